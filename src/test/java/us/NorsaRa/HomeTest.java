/*
 * Checks the Home screen against the local server: the pupil's name and category, which buttons
 * the exam rights reveal, how the practice and test papers open, the refusal and lock paths, the
 * rank popup, sign-out and the double back press. Most tests sign in through Login first, so the
 * device has been claimed and Home has already loaded the rights before any click.
 */
package us.NorsaRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import us.NorsaRa.Activities.Home;
import us.NorsaRa.Activities.Login;
import us.NorsaRa.Activities.TestPaper;
import us.NorsaRa.Common.AppSession;
import us.NorsaRa.Modal.AppLogin;

public class HomeTest extends AppTest {

    @Test
    public void showsThePupilAndTheAllowedButtons() throws Exception {
        Home home = signIn("asha");
        assertEquals("Student Name : asha", text(home, R.id.Name));
        assertEquals("Category Name : Junior", text(home, R.id.Category));
        // The assertion expects this pupil's rights to allow all three of practice, test and rank.
        assertTrue(visible(home, R.id.Btn_Practice) && visible(home, R.id.btn_test) && visible(home, R.id.Btn_Rank));
    }

    @Test
    public void practiceAndTestOpenTheirPaperWithTheExamTime() throws Exception {
        Home home = signIn("asha");
        assertOpens(home, R.id.Btn_Practice, "P", "Practice Paper");
        assertOpens(home, R.id.btn_test, "T", "Test Paper");
        // This runs last because it stops the server; the failed practice click must still end in
        // the slow-connection alert with no progress left up.
        assertAFailedRequestFreesTheScreen(() -> click(home, R.id.Btn_Practice));
    }

    @Test
    public void aPupilWithoutRightsSeesNoButtonAndIsRefused() throws Exception {
        Home home = signIn("dev");
        assertFalse(visible(home, R.id.Btn_Practice) || visible(home, R.id.btn_test) || visible(home, R.id.Btn_Rank));
        // performClick works on a hidden button too, so this checks that Home refuses in code and
        // not only by hiding the button.
        click(home, R.id.Btn_Practice);
        assertEquals("You are not allowed for Practice .", waitForAlert());
        click(home, R.id.btn_test);
        assertEquals("You are not allowed for Test .", waitForAlert());
        // Neither refusal may start a paper.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aLockedAccountIsSentBackToLogin() throws Exception {
        // Writes a stored login straight into the session without going through Login, so Home
        // starts as it would for a returning pupil; kiran is the account that LoginTest shows as
        // locked.
        AppSession session = new AppSession(app());
        session.setUser(new Gson().fromJson("{\"Id\":4,\"UserName\":\"kiran\",\"LevelName\":\"Junior\",\"Level\":1}",
                AppLogin.class));
        session.setLogin(true);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        waitUntil(() -> latestDialog() instanceof AlertDialog);
        AlertDialog alert = (AlertDialog) latestDialog();
        assertEquals("User Block Alert", text(alert, androidx.appcompat.R.id.alertTitle));
        // Confirming the block alert must finish Home, open Login and clear the session flag.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Login.class.getName(), waitForStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(session.isLogin());
    }

    @Test
    public void rankShowsThePlaceComputedByTheServer() throws Exception {
        Home home = signIn("meera");
        click(home, R.id.Btn_Rank);
        waitUntil(() -> latestDialog() instanceof AlertDialog);
        AlertDialog popup = (AlertDialog) latestDialog();
        // The popup is expected to show the server's strings unchanged: place "2", "60.00%" and
        // "Good".
        assertEquals("2", text(popup, R.id.Rank));
        assertEquals("60.00%", text(popup, R.id.Percentage));
        assertEquals("Good", text(popup, R.id.Comment));
    }

    @Test
    public void signOutFreesTheDevice() throws Exception {
        Home home = signIn("asha");
        MaterialToolbar toolbar = home.findViewById(R.id.toolbar);
        // performIdentifierAction runs the menu item as a tap would, without opening the overflow
        // menu.
        toolbar.getMenu().performIdentifierAction(R.id.Sign_out, 0);
        assertEquals(Login.class.getName(), waitForStarted(home).getComponent().getClassName());
        // Home closes, so back from Login can't reach it with the session cleared.
        assertTrue(home.isFinishing());
        assertFalse(new AppSession(app()).isLogin());
        ShadowDialog.reset();
        // Signing in again succeeds only if sign-out released the device; a device still claimed
        // would get the logged-in-elsewhere alert instead.
        signIn("asha");
    }

    @Test
    public void backShowsAToastThenOpensTheLauncher() throws Exception {
        Home home = signIn("asha");
        // The first press only shows a warning toast and starts nothing.
        home.onBackPressed();
        assertEquals("Click one more time to exist app", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onBackPressed();
        // The second press sends the user to the launcher with an ACTION_MAIN intent in
        // CATEGORY_HOME.
        Intent launcher = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertEquals(true, launcher.hasCategory(Intent.CATEGORY_HOME));
    }

    /**
     * Clicks one paper button and checks that the TestPaper intent carries the type code ("P" or
     * "T"), the toolbar heading, and the exam time "20" that Home read from GetExamFor.
     */
    private static void assertOpens(Home home, int button, String type, String heading) throws Exception {
        click(home, button);
        Intent paper = waitForStarted(home);
        assertEquals(TestPaper.class.getName(), paper.getComponent().getClassName());
        assertEquals(type, paper.getStringExtra("Type"));
        assertEquals(heading, paper.getStringExtra("Heading"));
        assertEquals("20", paper.getStringExtra("Time"));
    }

    private static boolean visible(Home home, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE are both treated as hidden.
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
