/*
 * Checks that the splash screen waits four seconds, then opens Login or Home depending on whether
 * the stored session says the user is logged in, and finishes itself as it does so.
 */
package us.NorsaRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import us.NorsaRa.Activities.Home;
import us.NorsaRa.Activities.Login;
import us.NorsaRa.Activities.Splash;
import us.NorsaRa.Common.AppSession;

public class SplashTest extends AppTest {

    private String openedAfterFourSeconds() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Showing the screen plays the 1.5 s animations; the next screen waits for 4 s.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // idleFor advances the looper's fake clock, so the four-second delay passes at once in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The splash closes as the next screen opens, so back from there leaves the app.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensLoginWithoutAStoredLogin() {
        assertEquals(Login.class.getName(), openedAfterFourSeconds());
    }

    @Test
    public void opensHomeWhenTheSessionHoldsALogin() {
        // Only the login flag is set and no user is stored, so Splash is expected to choose Home
        // from the flag alone.
        new AppSession(app()).setLogin(true);
        assertEquals(Home.class.getName(), openedAfterFourSeconds());
    }
}
