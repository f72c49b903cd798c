/*
 * Robolectric tests of the StartActivity splash screen: after its delay it must start MainActivity
 * and finish, and two back presses, a warning toast between them, must finish it. Method names
 * carry a and b prefixes so that the NAME_ASCENDING order runs them in that sequence.
 */
package com.zenlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.luckychip.nv.camera.R;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
// The splash test runs first, so the sandbox is warm when the back test races the 2 s splash.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartActivityTest {

    @Test
    public void a_splashOpensMainActivityAfterTwoSeconds() throws Exception {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        // Sleeps 2.5 s of wall-clock time, half a second past the delay, without idling the main
        // looper; the launch is then read from the shadow.
        Thread.sleep(2500);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void b_backOnceWarnsTwiceFinishes() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // Both presses must happen before the 2 s splash delay elapses, or the splash's own launch
        // would finish the activity first.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(activity.getString(R.string.msg_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }
}
