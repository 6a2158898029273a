/*
 * Keeps the logged-in account for the app. The UserInfo object lives only in memory and reaches
 * observers through LiveData. The token, login flag, user id and wx refresh data are written under
 * fixed SpManager keys. One instance is created inside the nested CacheHolder class and reached
 * through getInstance, the Companion field or CacheHolder. saveToken sets the flag that isLogin
 * reads, and logoutAndClearUserInfo resets those keys and drops the in-memory UserInfo.
 */
package com.business.linestool.net.login;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.business.linestool.config.AppConfig;
import com.business.linestool.storage.SpManager;

/**
 * 存储用户的账户信息数据
 */
public final class UserDataCacheManager {
    private static final String TAG = "UserDataCacheManager";
    /**
     * Public companion field so callers can write UserDataCacheManager.Companion.getInstance, as
     * SplashFragment does.
     */
    public static final Companion Companion = new Companion();

    /**
     * Starts as null; saveUserInfo posts each new UserInfo here, so observers get it on the main
     * thread even when it is saved from another thread.
     */
    private final MutableLiveData<UserInfo> userInfoLiveData = new MutableLiveData<>(null);

    /**
     * Memory-only copy read by getUserInfo and isVipExpire; it is never loaded from preferences,
     * so it stays null after a cold start until saveUserInfo runs.
     */
    private UserInfo userInfo;

    private UserDataCacheManager() {
    }

    public final UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Reads only the stored flag, so it can be true while userInfo is still null, for example
     * right after the app restarts.
     */
    public final boolean isLogin() {
        return SpManager.getInstance().getBoolean("isLogin", false);
    }

    public final void saveUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // The field is set before posting, so getUserInfo returns the new value at once, ahead of
        // any observer callback.
        userInfoLiveData.postValue(userInfo);
    }

    public final String getToken() {
        // The log records only whether a token exists, never the token itself.
        String token = SpManager.getInstance().getString("login_info");
        Log.i(TAG, "method->getToken token present: " + !TextUtils.isEmpty(token));
        return token;
    }

    /**
     * @return 存储成功
     */
    public final boolean saveToken(String token) {
        // A null or empty token is rejected and leaves both the token and the login flag
        // untouched; a non-empty one also marks the user as logged in.
        if (!TextUtils.isEmpty(token)) {
            SpManager.getInstance().putString("login_info", token);
            SpManager.getInstance().putBoolean("isLogin", true);
            return true;
        }
        return false;
    }

    public final String getUserId() {
        String userId = SpManager.getInstance().getString("user_id");
        Log.i(TAG, "method->getUserId userId: " + userId);
        return userId;
    }

    public final void saveUserId(String userId) {
        // An empty id is ignored, so any earlier stored id stays in place.
        if (!TextUtils.isEmpty(userId)) {
            SpManager.getInstance().putString("user_id", userId);
        }
    }

    public final MutableLiveData<UserInfo> getUserInfoLiveData() {
        return userInfoLiveData;
    }

    public final boolean isVipExpire() {
        //当前为空，失效
        if (userInfo == null) {
            return true;
        }

        // VIP and PRE_VIP are compared by enum ordinal, so the stored vip type must follow that
        // enum order. The account counts as expired only when it holds one of those types and
        // vipTime is earlier than serverTime: VIP with vipTime 100 and serverTime 200 gives true,
        // while any other type gives false.
        return ((userInfo.getVipType() == AppConfig.VipStatus.VIP.ordinal() ||
                userInfo.getVipType() == AppConfig.VipStatus.PRE_VIP.ordinal()) &&
                userInfo.getVipTime() < userInfo.getServerTime());
    }

    public final void saveWxLoginExpire(long expire, String refreshToken) {
        Log.i(TAG, "method->saveWxLoginExpire expire: " + expire + " refreshToken present: " + !TextUtils.isEmpty(refreshToken));
        // A positive expiry and a non-empty refresh token are both required, otherwise nothing is
        // written; the save moment is stored in milliseconds next to them.
        if (expire > 0 && !TextUtils.isEmpty(refreshToken)) {
            SpManager.getInstance().putLong("wx_login_expire", expire);
            SpManager.getInstance().putString("wx_refresh_token", refreshToken);
            SpManager.getInstance().putLong("wx_login_time", System.currentTimeMillis());
        }
    }

    public final long getWxExpireTime() {
        // 0 means no expiry has been saved.
        return SpManager.getInstance().getLong("wx_login_expire", 0L);
    }

    public final String getWxRefreshToken() {
        // An empty string means no refresh token has been saved.
        return SpManager.getInstance().getString("wx_refresh_token", "");
    }

    public final void logoutAndClearUserInfo() {
        SpManager.getInstance().putString("login_info", "");
        SpManager.getInstance().putBoolean("isLogin", false);
        SpManager.getInstance().putInt("wx_login_expire", 0);
        SpManager.getInstance().putInt("wx_login_time", 0);
        SpManager.getInstance().putString("wx_refresh_token", "");
        userInfo = null;
    }

    /**
     * The manager is created when this holder class is first initialised, so the JVM's
     * class-initialisation rules give one lazily built instance.
     */
    public static final class CacheHolder {
        public static final CacheHolder INSTANCE = new CacheHolder();
        private static final UserDataCacheManager instance = new UserDataCacheManager();

        private CacheHolder() {

        }

        public final UserDataCacheManager getInstance() {
            return instance;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final UserDataCacheManager getInstance() {
            return CacheHolder.INSTANCE.getInstance();
        }
    }

    /**
     * Static shortcut; this, Companion and CacheHolder all return the same instance.
     */
    public static final UserDataCacheManager getInstance() {
        return Companion.getInstance();
    }
}
