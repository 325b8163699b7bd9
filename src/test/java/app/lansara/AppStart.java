package app.lansara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.lansara.Activity.ziptounzip_SplashActivity;
import host.MediaStoreProvider;

/**
 * The app's start, with Robolectric as its Android host: launches the launcher activity, lets its
 * 2500 ms pass and prints which screen is then showing. Run it with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ActivityController<ziptounzip_SplashActivity> splash =
                Robolectric.buildActivity(ziptounzip_SplashActivity.class).setup();
        System.out.println("Showing: " + splash.get().getClass().getSimpleName());
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        System.out.println("Showing: " + screen.getClass().getSimpleName()
                + (splash.get().isFinishing() ? " (the splash has finished)" : ""));
    }
}
