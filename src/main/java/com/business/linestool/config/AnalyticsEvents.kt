package com.business.linestool.config

import cn.jiguang.analytics.android.api.CountEvent
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import com.business.linestool.LineApp

/** Names of the counted analytics events and the call that reports one. */
object AnalyticsEvents {
    val enterCameraPreview = "enter_camera_preview"
    val startRecorder = "start_recorder"
    val stopRecorder = "stop_recorder"
    val recorderFail = "recorder_fail"

    fun trackEvent(eventId: String) {
        JAnalyticsInterface.onEvent(LineApp.getInstance(), CountEvent(eventId))
    }
}
