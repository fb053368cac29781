/*
 * Checks the Login screen: a good sign-in stores the session and opens Home, empty fields stop at
 * their field errors, each refusal shows its alert and stores nothing, and an offline device gets
 * a warning without any request. Each test starts a new server, so device claims do not carry over
 * between tests.
 */
package us.NorsaRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;

import us.NorsaRa.Activities.Home;
import us.NorsaRa.Activities.Login;
import us.NorsaRa.Common.AppSession;

public class LoginTest extends AppTest {

    @Test
    public void signInClaimsTheDeviceAndOpensHome() throws Exception {
        Login login = typeLogin("asha", "asha123");
        assertEquals(Home.class.getName(), waitForStarted(login).getComponent().getClassName());
        AppSession session = new AppSession(app());
        assertTrue(session.isLogin());
        assertEquals("asha", session.getUser().getUserName());
        // The device is now claimed: a second sign-in is refused.
        assertEquals("You have logged in another device,Please logout other device and try again.",
                alertAfterLogin("asha", "asha123"));
    }

    @Test
    public void emptyFieldsShowTheirErrorAndSendNothing() throws Exception {
        // A username of a single space counts as empty, so the text is trimmed before the check.
        Login login = typeLogin(" ", "");
        assertEquals("Username Required", ((TextInputLayout) login.findViewById(R.id.TIL_UserName)).getError());
        // With a username present and no password, only the password field is expected to show its
        // error.
        login = typeLogin("asha", "");
        assertEquals("Password Required", ((TextInputLayout) login.findViewById(R.id.TIL_Password)).getError());
        // One pass of the looper flushes anything a request could have queued, so the nulls that
        // follow show that no dialog appeared and no screen opened.
        waitUntil(() -> true);
        assertNull(latestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void refusedSignInsShowTheirAlert() throws Exception {
        // Each refusal uses a different account: a wrong password, a locked account, and an
        // account already claimed by another device.
        assertEquals("Invalid Credentials", alertAfterLogin("asha", "wrong"));
        assertEquals("Your account has been locked. Please contact to administration.",
                alertAfterLogin("kiran", "kiran123"));
        assertEquals("You have logged in another device,Please logout other device and try again.",
                alertAfterLogin("tara", "tara123"));
        // No refused sign-in may store a user in the session.
        assertNull(new AppSession(app()).getUser());
        assertAFailedRequestFreesTheScreen(() -> typeLogin("asha", "asha123"));
    }

    @Test
    public void noNetworkWarnsAndSendsNothing() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what Utilities.isOffline reads as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        Login login = typeLogin("asha", "asha123");
        assertEquals("Please connect your device with internet. try again later ", waitForAlert());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private String alertAfterLogin(String user, String password) throws Exception {
        // Resets the dialog record so that the alert read back comes from this sign-in and not an
        // earlier one.
        org.robolectric.shadows.ShadowDialog.reset();
        typeLogin(user, password);
        return waitForAlert();
    }
}
