package app.lansara;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.lansara.Activity.ziptounzip_SplashActivity;

/**
 * The app's start, with Robolectric as its Android host: launches the launcher activity, lets its
 * 2500 ms pass and prints which screen is then showing. Run it with `mvn -q test -Dtest=AppStart`.
 */
public class AppStart extends AppTest {

    @Test
    public void launch() throws Exception {
        ziptounzip_SplashActivity splash = start(ziptounzip_SplashActivity.class);
        System.out.println("Showing: " + splash.getClass().getSimpleName());
        // Advances the main looper's clock past the splash delay so the switch it queued runs;
        // follow then starts the screen that the switch asked for.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        Activity screen = follow(splash);
        System.out.println("Showing: " + screen.getClass().getSimpleName()
                + (splash.isFinishing() ? " (the splash has finished)" : ""));
    }
}
