/*
 * Drives the login screen end to end against the in-process server that TestSupport.server()
 * exposes, then checks what the screen leaves behind: the started activity, the toasts, and the
 * user id and token held by UserDataCacheManager. The phone tests request an SMS code and read the
 * issued code back from the server's smsCodes map, so a real code is always typed. The WeChat
 * tests build the auth answer by hand and feed it to WXEntryActivity, while the login screen stays
 * open and finishes once the exchange completes. The last tests call the API wrapper directly to
 * check token reuse, token refresh and how an HTTP error reaches the caller.
 */
package com.business.linestool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;

import com.business.linestool.config.AppConfig;
import com.business.linestool.net.core.ApiResponse;
import com.business.linestool.net.core.ESRetrofitUtil;
import com.business.linestool.net.core.ESRetrofitWrapper;
import com.business.linestool.net.login.AccessTokenResponse;
import com.business.linestool.net.login.UserDataCacheManager;
import com.business.linestool.ui.login.LoginActivity;
import com.business.linestool.ui.web.WebActivity;
import com.business.linestool.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import stubserver.AppServer;

/** Phone login, the agreement pages, WeChat login and the WeChat token refresh. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final TestRule fresh = TestSupport.fresh();


    /**
     * Returns the class name of the next activity the screen started, or null if none was started;
     * the shadow hands each started intent out only once, so a second call looks at the following
     * start.
     */
    private static String started(LoginActivity login) {
        Intent next = shadowOf(login).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void phoneLoginAsksForACodeCountsDownAndSignsIn() {
        // The server is touched before the screen is built, so the screen's first requests already
        // find it.
        TestSupport.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cbTerm)).setChecked(true);
        ((EditText) login.findViewById(R.id.username)).setText("13900000001");
        TextView verify = login.findViewById(R.id.tvVerify);
        verify.performClick();
        // The button is disabled only once the code request has come back, so waiting on that also
        // covers the network round trip.
        TestSupport.waitUntil(() -> !verify.isEnabled());
        assertEquals("成功获取验证码，请注意查收", ShadowToast.getTextOfLatestToast());
        // After 2 s of main-looper time the label shows 58, which fits a count from 60 that falls
        // by one each second; a further 59 s (61 in all) passes the end, so the button is enabled
        // again and the plain label is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("验证码（58）", verify.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(verify.isEnabled());
        assertEquals("验证码", verify.getText().toString());

        // The code the server issued for this number is typed, so only a correct code is tried
        // here.
        TestSupport.tapLogin(login, "13900000001", TestSupport.server().smsCodes.get("13900000001"));
        TestSupport.waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), started(login));
        // The cached user id is looked up in the server's accounts, so the account checked is the
        // one the login actually created or found.
        AppServer.Account account = TestSupport.server().accounts.get(UserDataCacheManager.getInstance().getUserId());
        assertEquals("mobile_13900000001", account.accountName);
        assertEquals(account.token, UserDataCacheManager.getInstance().getToken());
        assertTrue(UserDataCacheManager.getInstance().isLogin());
    }

    @Test
    public void loginChecksToastInOrderAndAWrongCodeIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The box is still unticked, so the agreement toast comes first even though the number and
        // code are valid; each following tap fixes one more field and shows the next check in
        // order.
        TestSupport.tapLogin(login, "13900000002", "123456");
        assertEquals("请勾选协议条款", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.cbTerm)).setChecked(true);
        TestSupport.tapLogin(login, "", "123456");
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        // The number is eleven digits long but starts with 12, and it is refused as invalid.
        TestSupport.tapLogin(login, "12900000002", "123456");
        assertEquals("手机号码不合法", ShadowToast.getTextOfLatestToast());
        TestSupport.tapLogin(login, "13900000002", "");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        TestSupport.await(ESRetrofitWrapper.getInstance().sendMobileCode("13900000002"));
        String code = TestSupport.server().smsCodes.get("13900000002");
        // Picks a code that cannot match: if the server sent 000000, 111111 is typed; otherwise
        // 000000.
        TestSupport.tapLogin(login, "13900000002", code.equals("000000") ? "111111" : "000000");
        TestSupport.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code keeps the screen open and starts nothing.
        assertFalse(login.isFinishing());
        assertNull(started(login));

        // The ticked box is remembered for the next login screen.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(((CheckBox) next.findViewById(R.id.cbTerm)).isChecked());
    }

    @Test
    public void theTwoLinksOpenTheAgreementPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView hint = login.findViewById(R.id.tvHint);
        Spanned text = (Spanned) hint.getText();
        // The hint text carries exactly two clickable spans, the user agreement first and the
        // privacy policy second.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Each span click starts a screen whose intent carries the page URL under extra_web_url.
        links[0].onClick(hint);
        Intent agreement = shadowOf(login).getNextStartedActivity();
        assertEquals(AppConfig.INSTANCE.getUserAgreementUrl(), agreement.getStringExtra("extra_web_url"));
        links[1].onClick(hint);
        Intent privacy = shadowOf(login).getNextStartedActivity();
        assertEquals(AppConfig.INSTANCE.getPrivacyUrl(), privacy.getStringExtra("extra_web_url"));
        assertEquals("隐私协议", privacy.getStringExtra("extra_web_title"));

        // The privacy intent captured above is reused, so the web screen's title and loaded URL
        // come only from those extras.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, privacy).setup().get();
        assertEquals("隐私协议", ((Toolbar) web.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(AppConfig.INSTANCE.getPrivacyUrl(), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void weChatLoginExchangesTheCodeAndSignsIn() throws Exception {
        TestSupport.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cbTerm)).setChecked(true);
        // The terms box is ticked before the label is clicked, so this click is not stopped by the
        // agreement check.
        login.findViewById(R.id.tvLabel).performClick();

        // WeChat (not here) answers the auth request with a code.
        SendAuth.Resp resp = new SendAuth.Resp();
        // The code is made unique with the clock because the server accepts a code only once, as
        // the last test shows.
        resp.code = "wx-code-" + System.nanoTime();
        resp.state = "wx_login";
        // TestSupport.wechatAnswer wraps the response in an intent for the entry screen, which
        // handles it and finishes at once while the login screen completes the exchange.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                TestSupport.wechatAnswer(WXEntryActivity.class, resp)).setup().get();
        assertTrue(entry.isFinishing());
        TestSupport.waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), started(login));
        String uid = UserDataCacheManager.getInstance().getUserId();
        assertTrue(TestSupport.server().accounts.get(uid).accountName.startsWith("wx_"));
        // A WeChat login also keeps a non-empty refresh token in the cache.
        assertNotEquals("", UserDataCacheManager.getInstance().getWxRefreshToken());

        // A refused authorisation only toasts WeChat's message.
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = -4;
        denied.errStr = "用户拒绝授权";
        Robolectric.buildActivity(WXEntryActivity.class, TestSupport.wechatAnswer(WXEntryActivity.class, denied)).setup();
        assertEquals("用户拒绝授权", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUsedCodeFailsAndARefreshTokenGivesANewAccessToken() {
        TestSupport.server();
        ESRetrofitWrapper api = ESRetrofitWrapper.getInstance();
        String code = "wx-code-" + System.nanoTime();
        AccessTokenResponse first = TestSupport.await(api.getWxAccessToken(code));
        // Exchanging the same code a second time gives a response without an openid instead of an
        // error.
        assertNull(TestSupport.await(api.getWxAccessToken(code)).getOpenid());

        // Refreshing keeps the same openid but issues a different access token; an unknown refresh
        // token returns no access token.
        AccessTokenResponse refreshed = TestSupport.await(api.refreshWxAccessToken(first.getRefresh_token()));
        assertEquals(first.getOpenid(), refreshed.getOpenid());
        assertNotEquals(first.getAccess_token(), refreshed.getAccess_token());
        assertNull(TestSupport.await(api.refreshWxAccessToken("unknown")).getAccess_token());
    }

    /** A path the server does not serve, through the app's own client. */
    interface Unserved {
        @FormUrlEncoded
        @POST("unserved")
        LiveData<ApiResponse<Object>> call(@FieldMap Map<String, String> param);
    }

    @Test
    public void anHttpErrorReachesTheCallerAsTheFailedLoadAnswer() {
        // The error does not surface as an exception; it comes back as an ApiResponse with code 1
        // and the failed-load message.
        ApiResponse<Object> answer = TestSupport.await(ESRetrofitUtil.getService(Unserved.class).call(Map.of("cmd", "x")));
        assertEquals(1, answer.getCode());
        assertEquals("加载失败，请检查网络", answer.getMessage());
    }
}
