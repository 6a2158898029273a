/*
 * Saves the account data from a code-200 response into the shared user cache and ignores any other
 * or null response. MainActivity registers its single INSTANCE once, on creation.
 */
package com.business.linestool;

import androidx.lifecycle.Observer;

import com.business.linestool.net.core.ApiResponse;
import com.business.linestool.net.login.UserDataCacheManager;
import com.business.linestool.net.login.UserInfo;

final class InitialAccountObserver implements Observer<ApiResponse<UserInfo>> {
    public static final InitialAccountObserver INSTANCE = new InitialAccountObserver();

    InitialAccountObserver() {
    }

    @Override
    public final void onChanged(ApiResponse<UserInfo> it) {
        if (it != null && it.getCode() == 200) {
            UserDataCacheManager.Companion.getInstance().saveUserInfo(it.getData());
        }

    }
}
