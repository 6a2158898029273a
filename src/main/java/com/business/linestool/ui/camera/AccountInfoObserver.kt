/*
 * Observes account responses and caches their user data through UserDataCacheManager only when the
 * code is 200; null responses and other codes are ignored.
 */
package com.business.linestool.ui.camera

import androidx.lifecycle.Observer
import com.business.linestool.net.core.ApiResponse
import com.business.linestool.net.login.UserDataCacheManager
import com.business.linestool.net.login.UserInfo

object AccountInfoObserver : Observer<ApiResponse<UserInfo>> {
    override fun onChanged(t: ApiResponse<UserInfo>?) {
        t?.run {
            if (code == 200) {
                UserDataCacheManager.getInstance().saveUserInfo(data)
            }
        }
    }
}
