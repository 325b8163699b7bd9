/*
 * Checks the splash screen's timing on the paused main looper: at 2400 ms nothing has started, and
 * 100 ms later, at 2500 ms, the home screen is started and the splash is finishing.
 */
package app.lansara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.lansara.Activity.ziptounzip_HomeActivity;
import app.lansara.Activity.ziptounzip_SplashActivity;

public class StartTest extends AppTest {

    @Test
    public void splashOpensTheHomeScreenAfter2500msAndFinishes() {
        ziptounzip_SplashActivity splash = start(ziptounzip_SplashActivity.class);
        // Time moves only through idleMainLooper, so the two calls split the delay at 2400 ms.
        ShadowLooper.idleMainLooper(2400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(ziptounzip_HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
