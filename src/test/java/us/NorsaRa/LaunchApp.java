/*
 * Finds the launcher activity through the package manager, builds it with setup, lets four seconds
 * of main-looper time pass and prints the class that activity started; it asserts nothing.
 */
package us.NorsaRa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app in its host: the manifest's launcher activity under Robolectric, then prints the
 * screen it opens. Not part of the test suite; README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The cast is unchecked because the class name only comes from the manifest at run time.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        System.out.println("Launcher: " + launcher.getSimpleName());
        // idleFor advances the looper's fake clock by four seconds, which covers the splash delay,
        // so the next activity has been started by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // If nothing was started, getNextStartedActivity returns null and this line throws a
        // NullPointerException.
        System.out.println("Opens: " + shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName());
    }
}
