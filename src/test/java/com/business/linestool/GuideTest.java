/*
 * Starts the splash screen and drives the guide pager only with its left and right arrows. Each
 * tap must move the pager by one page and move the indicator's selected child with it, the left
 * arrow must stay put on the first page, and a right tap on the last of the four pages must start
 * LoginActivity and finish the splash.
 */
package com.business.linestool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.business.linestool.ui.ActivitySplash;
import com.business.linestool.ui.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guide's four pages, its indicator and its arrows. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    @Rule
    public final TestRule fresh = TestSupport.fresh();


    @Test
    public void arrowsTurnThePagesTheIndicatorFollowsAndTheLastRightArrowOpensLogin() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        TestSupport.idle();
        ViewPager pager = splash.findViewById(R.id.viewPager);
        LinearLayout indicator = splash.findViewById(R.id.lLIndicator);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(indicator.getChildAt(0).isSelected());

        // On the first page the left arrow leaves the pager at 0.
        splash.findViewById(R.id.ivLeftBar).performClick();
        assertEquals(0, pager.getCurrentItem());
        // Each right tap advances one page, e.g. on page 2 child 2 is selected and child 1 no
        // longer is.
        for (int page = 1; page <= 3; page++) {
            splash.findViewById(R.id.ivRightBar).performClick();
            TestSupport.idle();
            assertEquals(page, pager.getCurrentItem());
            assertTrue(indicator.getChildAt(page).isSelected());
            assertFalse(indicator.getChildAt(page - 1).isSelected());
        }
        // From the last page (3) a left tap goes back to 2.
        splash.findViewById(R.id.ivLeftBar).performClick();
        assertEquals(2, pager.getCurrentItem());
        // From 2 the right arrow only reaches page 3 and does not leave the guide yet.
        splash.findViewById(R.id.ivRightBar).performClick();
        assertFalse(splash.isFinishing());
        // A right tap on the last page starts LoginActivity and finishes the splash.
        splash.findViewById(R.id.ivRightBar).performClick();
        TestSupport.started(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }
}
