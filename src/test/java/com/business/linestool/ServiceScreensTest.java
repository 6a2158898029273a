/*
 * Robolectric tests that drive the customer-service, feedback and debug screens through their
 * views, then check the clipboard, the toasts, whether each screen is finishing, and what the
 * AppServer recorded for the signed-in account. The feedback tests call TestSupport.login first,
 * so that the submission carries that account's token and its opinions list can be read back.
 */
package com.business.linestool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.business.linestool.net.login.UserDataCacheManager;
import com.business.linestool.ui.DebugActivity;
import com.business.linestool.ui.setting.CustomerServiceActivity;
import com.business.linestool.ui.setting.FeedbackActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.AppServer;

/** Customer service, feedback and the crash-test screen. */
@RunWith(RobolectricTestRunner.class)
public class ServiceScreensTest {
    /**
     * After each test, drops the observers left on the app's shared LiveData and resets their
     * values, because the screens built here are never destroyed.
     */
    @Rule
    public final TestRule fresh = TestSupport.fresh();


    /**
     * Clicks every ImageButton child of the toolbar, which reaches the AppCompat navigation (back)
     * button without knowing its id. If no such child exists, nothing is clicked and the caller's
     * finishing check fails.
     */
    private static void clickToolbarBack(Activity activity) {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /**
     * Builds the screen, runs pending main-looper work, types the text and fires the save menu
     * item directly. It returns without waiting, so any answer from the server must be awaited by
     * the caller.
     */
    private static FeedbackActivity feedback(String text) {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TestSupport.idle();
        ((EditText) activity.findViewById(R.id.etContent)).setText(text);
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.feedback_save, 0);
        return activity;
    }

    @Test
    public void customerServiceCopiesTheContactAndClosesByItsCloseIconOrTheToolbar() {
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        service.findViewById(R.id.tvCopy).performClick();
        ClipboardManager clipboard = service.getSystemService(ClipboardManager.class);
        // The first item of the primary clip must hold the copied contact.
        assertEquals("123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("成功获取客服微信号码", ShadowToast.getTextOfLatestToast());
        service.findViewById(R.id.ivClose).performClick();
        assertTrue(service.isFinishing());

        // A second instance is needed because the first one is already finishing.
        CustomerServiceActivity again = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        clickToolbarBack(again);
        assertTrue(again.isFinishing());
    }

    @Test
    public void feedbackIsStoredForTheAccountThenTheScreenCloses() {
        // Signing in stores a token the server accepts and gives the account whose opinions are
        // checked.
        AppServer.Account account = TestSupport.login("13800001201");
        FeedbackActivity activity = feedback("提词速度希望更细");
        // The submission is answered asynchronously, so the toast and the stored opinion are only
        // checked once the screen closes.
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // List equality proves that exactly one opinion was stored, word for word.
        assertEquals(List.of("提词速度希望更细"), account.opinions);
    }

    @Test
    public void emptyFeedbackSendsNothingAndAServerErrorShowsItsMessageAndStays() {
        AppServer.Account account = TestSupport.login("13800001202");
        FeedbackActivity empty = feedback("");
        // The toast comes at once, from the screen's own check, not from an answer of the server.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        // Overwrites the token saved by login with one the server refuses, while the stored user
        // id stays.
        UserDataCacheManager.getInstance().saveToken("expired-token");
        FeedbackActivity rejected = feedback("反馈");
        // The count reaches 2 only when the server's refusal toast follows the empty-content
        // toast.
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing() || rejected.isFinishing());
        // Nothing was stored, neither by the empty submission nor by the refused one.
        assertTrue(account.opinions.isEmpty());
    }

    @Test
    public void tappingTheTextOnTheDebugScreenRaisesTheCrashReportersTestCrash() {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        View text = debug.findViewById(R.id.tvNullPoint);
        // The click itself throws. The message is passed as the failure text, so a mismatch shows
        // what was actually raised.
        RuntimeException crash = assertThrows(RuntimeException.class, text::performClick);
        assertTrue(crash.getMessage(), crash.getMessage().contains("Bugly"));
    }
}
