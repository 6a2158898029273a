package com.business.linestool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.business.linestool.config.UiState;
import com.business.linestool.net.core.ApiResponse;
import com.business.linestool.net.core.ESRetrofitWrapper;
import com.business.linestool.net.login.TokenResponse;
import com.business.linestool.net.login.UserDataCacheManager;
import com.business.linestool.net.login.UserInfo;
import com.business.linestool.ui.login.LoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;

/** What the tests share: the stand-in server, waiting for its answers, signing in, WeChat's part. */
public final class TestSupport {
    private TestSupport() {
    }

    public static AppServer server() {
        try {
            return AppServer.shared();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The app's shared LiveData outlive a test, and so would the observers of the screens a test
     * leaves open (the host never destroys them): this rule forgets them and resets the values
     * after each test. Use as {@code @Rule public final TestRule fresh = TestSupport.fresh();}.
     */
    public static TestRule fresh() {
        return new ExternalResource() {
            @Override
            protected void after() {
                UserDataCacheManager cache = UserDataCacheManager.getInstance();
                for (LiveData<?> data : List.of(UiState.INSTANCE.getLoading(), UiState.INSTANCE.getCode(),
                        UiState.INSTANCE.getMessage(), cache.getUserInfoLiveData())) {
                    forgetObservers(data);
                }
                UiState.INSTANCE.getLoading().setValue(false);
                UiState.INSTANCE.getCode().setValue(-1);
                UiState.INSTANCE.getMessage().setValue("");
                cache.saveUserInfo(null);
                idle();
            }
        };
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void forgetObservers(LiveData data) {
        try {
            Field field = LiveData.class.getDeclaredField("mObservers");
            field.setAccessible(true);
            List<Observer> observers = new ArrayList<>();
            for (Object entry : (SafeIterableMap) field.get(data)) {
                observers.add((Observer) ((Map.Entry) entry).getKey());
            }
            observers.forEach(data::removeObserver);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, so the server's answers can arrive. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T> T await(LiveData<T> liveData) {
        server();
        AtomicReference<T> value = new AtomicReference<>();
        liveData.observeForever(value::set);
        waitUntil(() -> value.get() != null);
        return value.get();
    }

    /** Signs in with a phone number through the app's own calls and keeps the login as the app does. */
    public static AppServer.Account login(String mobile) {
        server();
        ESRetrofitWrapper api = ESRetrofitWrapper.getInstance();
        await(api.sendMobileCode(mobile));
        ApiResponse<TokenResponse> answer = await(api.mobileLogin(mobile, server().smsCodes.get(mobile)));
        UserDataCacheManager.getInstance().saveUserId(answer.getData().getUid());
        UserDataCacheManager.getInstance().saveToken(answer.getData().getToken());
        return server().accounts.get(answer.getData().getUid());
    }

    /** Types a phone number and a code into the login screen and taps its login button. */
    public static void tapLogin(LoginActivity login, String phone, String code) {
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        ((EditText) login.findViewById(R.id.etVerifyCode)).setText(code);
        login.findViewById(R.id.tvStatus).performClick();
    }

    /** Loads the signed-in account into the cache, as the splash does. */
    public static UserInfo loadAccount() {
        UserInfo info = await(ESRetrofitWrapper.getInstance().getAccount()).getData();
        UserDataCacheManager.getInstance().saveUserInfo(info);
        return info;
    }

    /** Test-only: gives the account paid VIP time for a month, which the stand-in never does itself. */
    public static void setPaid(AppServer.Account account) {
        account.vipType = 1;
        account.vipTime = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
    }

    /** The activity started next from this one, which must be the expected screen. */
    public static Intent started(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The intent WeChat sends to an entry activity with its answer, checksum included. */
    public static Intent wechatAnswer(Class<?> entryActivity, BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp", appPackage = "com.tencent.mm";
        int sdkVersion = 0x27000D00;
        String check = (content + sdkVersion + appPackage + "mMcShCsTr").substring(1, 9);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_appPackage", appPackage);
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", sdkVersion);
        extras.putByteArray("_mmessage_checksum", AppServer.md5(check).getBytes(StandardCharsets.UTF_8));
        return new Intent(RuntimeEnvironment.getApplication(), entryActivity).putExtras(extras);
    }
}
