/*
 * Tests the launch flow. The splash starts the media viewer for a result. When that result
 * returns, even as a cancel, the splash finishes and opens login, or main when the prefs hold a
 * login flag and a role. The media viewer shows one dot per page and closes after five seconds of
 * main-looper time or at once on skip.
 */
package com.torravia.activities;

import static com.torravia.TestSupport.fresh;
import static com.torravia.TestSupport.settle;
import static com.torravia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.torravia.R;
import com.torravia.utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        fresh();
    }

    @After
    public void tearDown() {
        settle();
    }

    /** Starts the launcher, lets the splash media close, and returns the screen it opens next. */
    private static String afterSplash() {
        // setup() runs the whole lifecycle, so by now the splash has already asked for the media
        // screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent media = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(ViewVideoOrImageActivity.class.getName(), media.getComponent().getClassName());
        // A cancelled result with no data is enough to end the splash, so the flow does not depend
        // on RESULT_OK.
        shadowOf(splash).receiveResult(media, Activity.RESULT_CANCELED, null);
        assertTrue(splash.isFinishing());
        // Callers compare this class name to tell which screen followed the splash.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashMediaShowsItsPagesAndClosesOnSkipOrAfterFiveSeconds() {
        // The intent the splash built is reused so the media viewer starts with the same extras.
        Intent media = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivityForResult().intent;
        ViewVideoOrImageActivity timed = Robolectric.buildActivity(ViewVideoOrImageActivity.class, media).setup().get();
        LinearLayout dots = timed.findViewById(R.id.SliderDots);
        // The dots appear only once the pages load, after which one dot per adapter page is
        // expected.
        waitFor(() -> dots.getChildCount() > 0, "the splash media");
        assertEquals(timed.viewPager.getAdapter().getCount(), dots.getChildCount());
        assertFalse(timed.isFinishing());
        // idleFor moves the main looper five seconds forward and runs the delayed close. Just
        // before that, the activity is not yet finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(timed.isFinishing());

        // A second viewer from the same intent checks that skip closes it without waiting.
        ViewVideoOrImageActivity skipped = Robolectric.buildActivity(ViewVideoOrImageActivity.class, media).setup().get();
        skipped.findViewById(R.id.skip).performClick();
        assertTrue(skipped.isFinishing());
    }

    @Test
    public void startOpensLoginForNobodyAndMainForAStoredRole() {
        // Fresh prefs hold no session, so the splash leads to login.
        assertEquals(LoginActivity.class.getName(), afterSplash());

        // Both the login flag and a role value must be present before the second run leads to
        // main.
        Utility.addToPref(RuntimeEnvironment.getApplication(), "isLogin", true);
        Utility.addToPref(RuntimeEnvironment.getApplication(), "is_admin", "1");
        assertEquals(MainActivity.class.getName(), afterSplash());
    }
}
