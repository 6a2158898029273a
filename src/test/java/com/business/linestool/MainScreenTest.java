/*
 * Covers the main screen and the me page against accounts created by TestSupport.login on the
 * server. The screens read the account through UserDataCacheManager; UiState acts as a shared
 * signal: setting its code to 0 makes main fetch the account again, and setting loading to true
 * closes main. The VIP and name checks save UserInfo objects straight into the cache and read the
 * labels the me page derives from them. The settings test runs logout and a second phone login,
 * checking that logout leaves loading set without closing the main screen built after the new
 * login.
 */
package com.business.linestool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.business.linestool.config.AppConfig;
import com.business.linestool.config.UiState;
import com.business.linestool.net.core.ESRetrofitWrapper;
import com.business.linestool.net.login.AccessTokenResponse;
import com.business.linestool.net.login.UserDataCacheManager;
import com.business.linestool.net.login.UserInfo;
import com.business.linestool.net.login.WXLoginResponse;
import com.business.linestool.ui.login.LoginActivity;
import com.business.linestool.ui.me.SettingActivity;
import com.business.linestool.ui.me.VipActivity;
import com.business.linestool.ui.setting.CustomerServiceActivity;
import com.business.linestool.ui.setting.FeedbackActivity;
import com.business.linestool.ui.web.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

import stubserver.AppServer;

/** The main screen, the me page, settings, and the VIP and name rules they show. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public final TestRule fresh = TestSupport.fresh();


    private static MainActivity startMain(AppServer.Account account) {
        // The cached info is cleared first, so the wait below only passes once main has fetched
        // the account from the server.
        UserDataCacheManager.getInstance().saveUserInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> UserDataCacheManager.getInstance().getUserInfo() != null);
        assertEquals(account.uid, UserDataCacheManager.getInstance().getUserInfo().getUid());
        return main;
    }

    private static String text(Activity activity, int id) {
        // Reads the text of a TextView on the given screen by id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsSwitchTheAccountIsRefreshedAfterPaymentAndLogoutClosesMain() {
        AppServer.Account account = TestSupport.login("13700000001");
        MainActivity main = startMain(account);
        // The word list exists only while the home tab is shown; it is absent on the me tab and
        // present again after switching back.
        assertNotNull(main.findViewById(R.id.rvWord));
        main.findViewById(R.id.navigation_me).performClick();
        TestSupport.idle();
        assertNull(main.findViewById(R.id.rvWord));
        assertEquals("ID:" + account.uid, text(main, R.id.tvId));
        main.findViewById(R.id.navigation_home).performClick();
        TestSupport.idle();
        assertNotNull(main.findViewById(R.id.rvWord));

        // A payment result of 0 refreshes the account once.
        account.name = "renamed";
        // The code is consumed as soon as it is seen: it reads -1 straight after being set, and
        // the account, renamed on the server, is fetched again.
        UiState.INSTANCE.getCode().setValue(0);
        assertEquals(-1, (int) UiState.INSTANCE.getCode().getValue());
        TestSupport.waitUntil(() -> "renamed".equals(UserDataCacheManager.getInstance().getUserInfo().getName()));

        // A true loading flag is what closes main here.
        UiState.INSTANCE.getLoading().setValue(true);
        assertTrue(main.isFinishing());
    }

    @Test
    public void mePageShowsTheAccountAndItsRowsOpenTheirScreens() {
        AppServer.Account account = TestSupport.login("13700000002");
        MainActivity main = startMain(account);
        main.findViewById(R.id.navigation_me).performClick();
        TestSupport.idle();
        assertEquals("13700000002", text(main, R.id.tvName));
        // An unpaid account shows the expired line in red, with the default photo from its mipmap
        // resource.
        assertEquals("您的VIP已过期", text(main, R.id.tvVip));
        assertEquals(main.getResources().getColor(R.color.red), ((TextView) main.findViewById(R.id.tvVip)).getCurrentTextColor());
        assertEquals(R.mipmap.default_photo, shadowOf(((ImageView) main.findViewById(R.id.ciPhoto)).getDrawable()).getCreatedFromResId());

        // After the account is marked paid on the server and a refresh is signalled, the VIP line
        // shows the account's vipTime as yyyy-MM-dd.
        TestSupport.setPaid(account);
        UiState.INSTANCE.getCode().setValue(0);
        String until = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(account.vipTime);
        TestSupport.waitUntil(() -> text(main, R.id.tvVip).equals("VIP有效期至：" + until));

        // A WeChat account's picture is fetched from its URL.
        ESRetrofitWrapper api = ESRetrofitWrapper.getInstance();
        // A WeChat account is made through the API with a unique code, and its id and token are
        // put into the cache, so the next refresh loads that account.
        AccessTokenResponse wx = TestSupport.await(api.getWxAccessToken("wx-code-" + System.nanoTime()));
        WXLoginResponse signedIn = TestSupport.await(api.wxLogin(wx.getOpenid(), wx.getAccess_token())).getData();
        UserDataCacheManager.getInstance().saveUserId(signedIn.getUid());
        UserDataCacheManager.getInstance().saveToken(signedIn.getToken());
        UiState.INSTANCE.getCode().setValue(0);
        TestSupport.waitUntil(() -> {
            Drawable photo = ((ImageView) main.findViewById(R.id.ciPhoto)).getDrawable();
            // The photo counts as loaded once it is a bitmap that was not created from the default
            // photo resource.
            return photo instanceof BitmapDrawable && shadowOf(photo).getCreatedFromResId() != R.mipmap.default_photo;
        });

        // Rows and screens are paired by index, so lLShare opens VipActivity, lLContract opens
        // CustomerServiceActivity, and so on; each click must start its own screen.
        int[] rows = {R.id.lLShare, R.id.lLContract, R.id.lLFeedback, R.id.lLSetting};
        Class<?>[] screens = {VipActivity.class, CustomerServiceActivity.class, FeedbackActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            TestSupport.started(main, screens[i]);
        }
    }

    @Test
    public void nameRuleAndVipLineFollowTheAccount() {
        TestSupport.login("13700000003");
        MainActivity main = startMain(TestSupport.server().accounts.get(UserDataCacheManager.getInstance().getUserId()));
        main.findViewById(R.id.navigation_me).performClick();
        // The VIP time passed in is one second before now, so only the vipType decides the VIP
        // line in these cases.
        long now = System.currentTimeMillis(), past = now - 1000;
        String[][] cases = {
                // accountName, name, vipType, shown name, VIP line starts with
                {"wx_o123", "微信用户", "0", "微信用户", "您的VIP已过期"},
                {"mobile", "x", "1", "达人提词器", "您的VIP已过期"},
                {"mobile_13700000003_b", "x", "2", "13700000003", "VIP有效期至："},
        };
        for (String[] c : cases) {
            // The fields set here are positional: c[0] is the account name, c[1] the name, past
            // the VIP time and c[2] the VIP type.
            UserDataCacheManager.getInstance().saveUserInfo(
                    new UserInfo(c[0], now, c[1], "7", past, Integer.parseInt(c[2]), "image", now));
            TestSupport.idle();
            // A wx_ account shows its own name, the plain account name mobile shows a fixed name,
            // and mobile_13700000003_b shows 13700000003.
            assertEquals(c[3], text(main, R.id.tvName));
            assertTrue(text(main, R.id.tvVip).startsWith(c[4]));
        }
    }

    @Test
    public void vipExpiresOnlyForVipAndPreVipPastTheirTime() {
        UserDataCacheManager cache = UserDataCacheManager.getInstance();
        cache.saveUserInfo(null);
        // With no account cached, the VIP counts as expired.
        assertTrue(cache.isVipExpire());
        // The clock reading 1_000_000 ms lies long before the real time, yet a VIP time equal to
        // it counts as valid; so the check compares the VIP time with the last constructor value,
        // not with the device clock.
        long now = 1_000_000L;
        int vip = AppConfig.VipStatus.VIP.ordinal(), preVip = AppConfig.VipStatus.PRE_VIP.ordinal();
        // A VIP time one millisecond before that value expires both VIP and PRE_VIP, but type 2
        // with the same time does not expire.
        cache.saveUserInfo(new UserInfo("a", 0, "n", "1", now - 1, vip, "", now));
        assertTrue(cache.isVipExpire());
        cache.saveUserInfo(new UserInfo("a", 0, "n", "1", now - 1, preVip, "", now));
        assertTrue(cache.isVipExpire());
        cache.saveUserInfo(new UserInfo("a", 0, "n", "1", now, vip, "", now));
        assertFalse(cache.isVipExpire());
        cache.saveUserInfo(new UserInfo("a", 0, "n", "1", now - 1, 2, "", now));
        assertFalse(cache.isVipExpire());
    }

    @Test
    public void settingsOpensPrivacyHidesDebugAndLogsOutAndANewLoginKeepsItsMainScreen() {
        TestSupport.login("13700000004");
        TestSupport.loadAccount();
        // Main lies stopped beneath settings, as on a device.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The debug row is hidden on this build of settings.
        assertEquals(View.GONE, settings.findViewById(R.id.tvDebug).getVisibility());
        settings.findViewById(R.id.privateLayout).performClick();
        assertEquals(AppConfig.INSTANCE.getPrivacyUrl(), shadowOf(settings).getNextStartedActivity().getStringExtra("extra_web_url"));

        // Logout opens the login screen, finishes settings, sets loading to true and clears the
        // login state, the token and the cached account.
        settings.findViewById(R.id.logoutLayout).performClick();
        TestSupport.idle();
        Intent toLogin = TestSupport.started(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertTrue(UiState.INSTANCE.getLoading().getValue());
        assertFalse(UserDataCacheManager.getInstance().isLogin());
        assertEquals("", UserDataCacheManager.getInstance().getToken());
        assertNull(UserDataCacheManager.getInstance().getUserInfo());

        // The login intent that logout started is reused, so the new login screen starts the same
        // way it would on a device.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((CheckBox) login.findViewById(R.id.cbTerm)).setChecked(true);
        ((EditText) login.findViewById(R.id.username)).setText("13700000004");
        login.findViewById(R.id.tvVerify).performClick();
        TestSupport.waitUntil(() -> !login.findViewById(R.id.tvVerify).isEnabled());
        TestSupport.tapLogin(login, "13700000004", TestSupport.server().smsCodes.get("13700000004"));
        TestSupport.waitUntil(login::isFinishing);
        // The main screen built from the intent the login started stays open, even though loading
        // is still true from the logout.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.started(login, MainActivity.class)).setup().get();
        TestSupport.idle();
        assertFalse(main.isFinishing());
    }
}
