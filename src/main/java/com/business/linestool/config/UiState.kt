package com.business.linestool.config

import androidx.lifecycle.MutableLiveData

/**
 * Signals shared between screens: loading true closes the main screen (logout), code carries a
 * payment result (0 is success), message carries the WeChat auth code.
 */
object UiState {
    val loading = MutableLiveData(false)
    val code = MutableLiveData<Int>()
    val message = MutableLiveData("")
}
