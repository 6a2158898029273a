/*
 * Tests how ActivitySplash routes a start: the first build in a test shows the guide fragment, and
 * later builds show the splash fragment. After about one second the splash opens login, or, with a
 * stored login, it fetches the account and opens main. A failed fetch sends the user back to login
 * with a toast. Tests that check the splash path therefore build one unused ActivitySplash first.
 */
package com.business.linestool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.business.linestool.net.login.UserDataCacheManager;
import com.business.linestool.ui.ActivitySplash;
import com.business.linestool.ui.GuideFragment;
import com.business.linestool.ui.SplashFragment;
import com.business.linestool.ui.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start and its routing. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Clears shared LiveData observers and values after each test.
     */
    @Rule
    public final TestRule fresh = TestSupport.fresh();


    /**
     * The fragment currently in the container, or null if none was added.
     */
    private static Fragment shown(ActivitySplash splash) {
        return splash.getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }

    @Test
    public void firstStartShowsTheGuideLaterStartsTheSplashWhichOpensLoginAfterOneSecond() {
        ActivitySplash first = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Runs the fragment transaction and the posted work before the views are inspected.
        TestSupport.idle();
        assertTrue(shown(first) instanceof GuideFragment);
        TextView firstWord = first.findViewById(R.id.tvFirstWord);
        assertEquals(first.getResources().getStringArray(R.array.guide_first)[0], firstWord.getText().toString());

        ActivitySplash later = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertTrue(shown(later) instanceof SplashFragment);
        // At 900 ms nothing has started, and by 1100 ms login has, so the delay falls between the
        // two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(later).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestSupport.started(later, LoginActivity.class);
        assertTrue(later.isFinishing());
    }

    @Test
    public void aSplashLeftBeforeItsSecondIsUpOpensNothing() {
        // This build only uses up the first start, which shows the guide.
        Robolectric.buildActivity(ActivitySplash.class).setup();
        ActivityController<ActivitySplash> later = Robolectric.buildActivity(ActivitySplash.class).setup();
        // Leaves and destroys the screen before its second is up. Idling 1100 ms then passes the
        // point where login would open, and no start must appear.
        later.get().onBackPressed();
        later.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(shadowOf(later.get()).getNextStartedActivity());
    }

    @Test
    public void loggedInStartLoadsTheAccountAndOpensMain() {
        String uid = TestSupport.login("13800000001").uid;
        // Clearing the cached user info forces the splash to fetch the account from the server.
        UserDataCacheManager.getInstance().saveUserInfo(null);
        ActivitySplash first = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        TestSupport.waitUntil(splash::isFinishing);
        TestSupport.started(splash, MainActivity.class);
        // The cached uid matches the signed-in account, so the splash saved what it loaded.
        assertEquals(uid, UserDataCacheManager.getInstance().getUserInfo().getUid());
    }

    @Test
    public void failedAccountLoadSendsTheUserBackToLoginWithAToast() {
        // Stores a user id and a token without signing in, so the splash takes the logged-in path
        // and its account request fails.
        UserDataCacheManager.getInstance().saveUserId("1");
        UserDataCacheManager.getInstance().saveToken("not-a-token");
        Robolectric.buildActivity(ActivitySplash.class).setup();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        TestSupport.waitUntil(splash::isFinishing);
        TestSupport.started(splash, LoginActivity.class);
        assertEquals("获取用户信息失败，检查网络后重新登录", ShadowToast.getTextOfLatestToast());
    }
}
