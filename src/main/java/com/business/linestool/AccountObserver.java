/*
 * Saves account data from an observed response into the shared user cache. MainActivity reuses the
 * single INSTANCE for each account reload.
 */
package com.business.linestool;

import androidx.lifecycle.Observer;

import com.business.linestool.net.core.ApiResponse;
import com.business.linestool.net.login.UserDataCacheManager;
import com.business.linestool.net.login.UserInfo;

final class AccountObserver implements Observer<ApiResponse<UserInfo>> {
    public static final AccountObserver INSTANCE = new AccountObserver();

    AccountObserver() {
    }

    @Override
    public final void onChanged(ApiResponse<UserInfo> it) {
        // Only code 200 counts as success, and a null response is skipped. The data is then passed
        // on without its own null check.
        if (it != null && it.getCode() == 200) {
            UserDataCacheManager.Companion.getInstance().saveUserInfo(it.getData());
        }

    }
}
