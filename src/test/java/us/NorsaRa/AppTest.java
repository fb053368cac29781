/*
 * Base class for the Robolectric UI tests. A fresh local server starts before each test and stops
 * after it. The helpers drive real activities, pump the main looper until the server's answers
 * arrive, and read back dialogs, views and started intents. Answers are delivered on the main
 * looper, so every wait goes through waitUntil, which idles the looper in a loop. The dialog
 * helpers rely on ShadowDialog's record of the latest dialog, so tests reset that record before
 * waiting on a new alert.
 */
package us.NorsaRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import us.NorsaRa.Activities.Home;
import us.NorsaRa.Activities.Login;

/**
 * Runs each test against a fresh stand-in server, and drives the app as a pupil does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test means that device claims, recorded answers and scores from
        // one test cannot leak into the next.
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        // Stopping frees the fixed port for the next test's server.
        server.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper deliver the server's answers until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The budget is ten seconds from the first call, so a condition that is still false after
        // that fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // idle() runs only what is already queued on the main looper; the 10 ms sleep between
            // rounds gives Volley's background threads time to post the server's answer.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            Thread.sleep(10);
        }
    }

    /** The next activity the given one started, waiting for the server's answer first. */
    protected static Intent waitForStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the lambda keeps it in the
        // one-element array rather than calling it again afterwards.
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The content of the newest SweetAlertDialog, once one with content is shown. */
    protected static String waitForAlert() throws InterruptedException {
        // A dialog with null content is skipped, because a progress dialog shown before the answer
        // arrives may already be the latest one.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText() != null);
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
    }

    protected static Login typeLogin(String user, String password) {
        // setup() takes the activity through create, start and resume, so the fields and the
        // button exist before the text is typed and the click fires.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.EDT_Username)).setText(user);
        ((EditText) login.findViewById(R.id.EDT_Pass)).setText(password);
        login.findViewById(R.id.Btn_Login).performClick();
        return login;
    }

    /** Signs in through the Login screen and opens Home as the app does. */
    protected static Home signIn(String user) throws InterruptedException {
        // Every pupil signed in this way has the password made of the user name plus "123", for
        // example asha and asha123.
        Intent next = waitForStarted(typeLogin(user, user + "123"));
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        // Home is built from the intent that Login started, so it receives whatever extras Login
        // put into it.
        Home home = Robolectric.buildActivity(Home.class, next).setup().get();
        // Home asks GetExamFor at once; its progress dialog hides when the answer is in.
        waitUntil(() -> !latestDialog().isShowing());
        return home;
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A missing view fails here with a clear assertion instead of a NullPointerException on
        // the click.
        assertNotNull(view);
        view.performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Whether a screen's "Please Wait.." progress dialog still blocks it. */
    protected static boolean progressShowing() {
        // Scans every dialog shown since the last reset, not just the latest, because an error
        // alert can appear on top while a progress dialog stays up underneath it.
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof SweetAlertDialog
                && ((SweetAlertDialog) dialog).getAlerType() == SweetAlertDialog.PROGRESS_TYPE && dialog.isShowing());
    }

    /** Stops the server, then waits for the alert a failed request shows, with no progress left up. */
    protected void assertAFailedRequestFreesTheScreen(Runnable request) throws InterruptedException {
        // With the server down the request fails, but the device still reports a connected
        // network, so the offline check passes and the slow-connection alert is expected.
        server.stop();
        // Clears the dialog record so that waitForAlert cannot pick up an alert shown earlier in
        // the test.
        ShadowDialog.reset();
        request.run();
        assertEquals("Your internet connection is very slow. Please try again later.", waitForAlert());
        // Checks that the failure path also dismissed the progress dialog and left the screen
        // usable.
        assertFalse(progressShowing());
    }
}
