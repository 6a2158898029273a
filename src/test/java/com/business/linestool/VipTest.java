/*
 * Tests VipActivity: it loads the AppServer's products into three price rows (year, quarter,
 * month), selects a row, opens a pay chooser and creates an order. Alipay's answer and WeChat's
 * answer, delivered through WXPayEntryActivity, are checked for the toasts they raise, the UiState
 * code they set, and whether the screen closes. openVip waits for a VipActivity log line as its
 * only sign that the recharge list was handled. orders counts the server's orders per account,
 * because the server is shared across tests.
 */
package com.business.linestool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.business.linestool.config.UiState;
import com.business.linestool.net.login.UserDataCacheManager;
import com.business.linestool.ui.me.VipActivity;
import com.business.linestool.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.AppServer;

/** VIP purchase, its recharge list and the answers of Alipay and WeChat Pay. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    @Rule
    public final TestRule fresh = TestSupport.fresh();


    @Before
    public void resetPayState() {
        // Minus one means that no pay answer has arrived yet. The Alipay test waits for the code
        // to change, so a leftover value would end that wait at once.
        UiState.INSTANCE.getCode().setValue(-1);
    }

    /**
     * Joins the texts of the given TextViews with single spaces and trims the trailing one. For
     * example, three rows give "￥98 ￥38 ￥18".
     */
    private static String text(Activity activity, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(((TextView) activity.findViewById(id)).getText()).append(' ');
        }
        return texts.toString().trim();
    }

    /**
     * The shared server keeps orders from every test, so matching on uid as well as productId
     * keeps the count to this account.
     */
    private static long orders(AppServer.Account account, String productId) {
        return TestSupport.server().orders.values().stream()
                .filter(o -> o.get("uid").equals(account.uid) && o.get("productId").equals(productId)).count();
    }

    /** Opens VipActivity and waits until it has handled the recharge list. */
    private static VipActivity openVip(Intent intent) {
        // Without the clear, a log line from an earlier VipActivity would satisfy the wait
        // immediately.
        ShadowLog.clear();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> ShadowLog.getLogsForTag("VipActivity").stream().anyMatch(l -> l.msg.startsWith("method->getRechargeList")));
        return vip;
    }

    /**
     * The first click opens the pay chooser, and the second picks cancel, WeChat or Alipay inside
     * it.
     */
    private static void pay(Activity vip, int choice) {
        vip.findViewById(R.id.button).performClick();
        vip.findViewById(choice).performClick();
    }

    @Test
    public void weChatPayFromTheMePageBuysTheChosenRowThenRefreshesTheAccountAndCloses() throws Exception {
        AppServer.Account account = TestSupport.login("13800001101");
        // The me page needs the account cached before it is shown.
        TestSupport.loadAccount();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.navigation_me).performClick();
        TestSupport.idle();
        main.get().findViewById(R.id.lLShare).performClick();
        Intent next = TestSupport.started(main.get(), VipActivity.class);
        // Stops main as if the VIP screen covers it; restarting it later makes it refresh the
        // account.
        main.pause().stop();
        VipActivity vip = openVip(next);

        // Each row shows its price, the old price with its period, and a per-day figure. These
        // match 98/365 ≈ 0.27, 38/90 ≈ 0.42 and 18/30 = 0.60.
        assertEquals("￥98 ￥298/年 ￥0.27 ￥38 ￥98/季度 ￥0.42 ￥18 ￥38/月 ￥0.60", text(vip, R.id.tvYearPrice, R.id.tvOldYearPrice,
                R.id.tvDayYearPrice, R.id.tvQuarterPrice, R.id.tvOldQuarterPrice, R.id.tvDayQuarterPrice, R.id.tvMonthPrice,
                R.id.tvOldMonthPrice, R.id.tvDayMonthPrice));
        Spanned oldPrice = (Spanned) ((TextView) vip.findViewById(R.id.tvOldQuarterPrice)).getText();
        // The old price carries exactly one strikethrough span.
        assertEquals(1, oldPrice.getSpans(0, oldPrice.length(), StrikethroughSpan.class).length);
        // Selecting the second row must also deselect the first, which starts out selected.
        vip.findViewById(R.id.rlSecond).performClick();
        assertTrue(vip.findViewById(R.id.rlSecond).isSelected());
        assertFalse(vip.findViewById(R.id.rlFirst).isSelected());

        pay(vip, R.id.tvCancel);
        // Cancel empties the container that holds the chooser.
        assertEquals(0, ((ViewGroup) vip.findViewById(R.id.payContainer)).getChildCount());
        pay(vip, R.id.tvWXPay);
        // The quarter row produces one vip_quarter order, but without a payment the account stays
        // expired.
        TestSupport.waitUntil(() -> orders(account, "vip_quarter") == 1);
        assertTrue(UserDataCacheManager.getInstance().isVipExpire());

        // WeChat takes the payment; its payment notice to the server is what setPaid stands for.
        TestSupport.setPaid(account);
        PayResp paid = new PayResp();
        paid.errCode = 0;
        // Building the entry activity with this intent delivers errCode 0 as WeChat would. Idling
        // lets the answer reach the VIP screen.
        Robolectric.buildActivity(WXPayEntryActivity.class, TestSupport.wechatAnswer(WXPayEntryActivity.class, paid)).setup();
        TestSupport.idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(vip.isFinishing());
        // Resuming main triggers the account refresh, which must end the expiry.
        main.restart().resume();
        TestSupport.waitUntil(() -> !UserDataCacheManager.getInstance().isVipExpire());
    }

    @Test
    public void alipayAnswersUnpaidSoThePayFailedToastShowsItsMemoAndTheScreenStaysOpen() {
        AppServer.Account account = TestSupport.login("13800001102");
        VipActivity vip = openVip(null);
        pay(vip, R.id.tvAliPay);
        // The Alipay SDK answers asynchronously, and its status lands in UiState code.
        TestSupport.waitUntil(() -> UiState.INSTANCE.getCode().getValue() != -1);

        int status = UiState.INSTANCE.getCode().getValue();
        // Either of the two statuses is accepted.
        assertTrue("status " + status, status == 4000 || status == 5000);
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast starts with the pay-failed text, and the memo follows it, neither missing nor
        // printed as null.
        assertTrue(toast, toast.startsWith(vip.getString(R.string.pay_failed)) && toast.length() > 4 && !toast.endsWith("null"));
        // With no row clicked, the year row is the one ordered.
        assertEquals(1, orders(account, "vip_year"));
        assertEquals(View.GONE, vip.findViewById(R.id.progressBar).getVisibility());
        assertFalse(vip.isFinishing());
    }

    @Test
    public void onlyTypeZeroEntriesFillTheRowsAndFewerThanThreeLeaveNothingToPay() {
        TestSupport.login("13800001103");
        List<Map<String, Object>> products = TestSupport.server().products;
        // The served list is copied so that the products can be changed in place and restored
        // afterwards.
        List<Map<String, Object>> served = new ArrayList<>(products);
        try {
            products.clear();
            // Only three entries are served: 3, 0 and 1.
            products.addAll(List.of(served.get(3), served.get(0), served.get(1)));
            VipActivity few = openVip(null);
            // With these entries, every row shows "￥--".
            assertEquals("￥-- ￥-- ￥--", text(few, R.id.tvYearPrice, R.id.tvQuarterPrice, R.id.tvMonthPrice));
            few.findViewById(R.id.rlSecond).performClick();
            pay(few, R.id.tvAliPay);
            pay(few, R.id.tvWXPay);
            assertEquals(View.GONE, few.findViewById(R.id.progressBar).getVisibility());
            // No row was selected and no payment started, because the progress bar stays hidden.
            assertFalse(few.findViewById(R.id.rlFirst).isSelected());

            // Adding entry 2 fills the rows in year, quarter, month order and selects the first
            // row.
            products.add(served.get(2));
            VipActivity rows = openVip(null);
            assertEquals("￥98 ￥38 ￥18", text(rows, R.id.tvYearPrice, R.id.tvQuarterPrice, R.id.tvMonthPrice));
            assertTrue(rows.findViewById(R.id.rlFirst).isSelected());
        } finally {
            // Restores the full list for the other tests that use the shared server.
            products.clear();
            products.addAll(served);
        }
    }

    @Test
    public void weChatPayCodesReachTheVipScreenAndOnlyZeroCountsAsPaid() throws Exception {
        TestSupport.login("13800001104");
        VipActivity vip = openVip(null);
        // Each case gives an errCode, an errStr and the expected toast. A non-empty errStr is
        // shown as the toast itself, and otherwise the code picks the text.
        String[][] cases = {{"-2", "", "取消支付"}, {"-1", "签名错误", "签名错误"}, {"-1", "", "支付失败"}};
        for (String[] c : cases) {
            PayResp resp = new PayResp();
            resp.errCode = Integer.parseInt(c[0]);
            resp.errStr = c[1];
            Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, TestSupport.wechatAnswer(WXPayEntryActivity.class, resp)).setup().get();
            TestSupport.idle();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // The entry passes errCode through UiState code to the VIP screen.
            assertEquals(resp.errCode, (int) UiState.INSTANCE.getCode().getValue());
            assertTrue(entry.isFinishing());
        }
        // None of the codes is 0, so the VIP screen stays open.
        assertFalse(vip.isFinishing());
    }
}
