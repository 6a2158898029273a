package com.business.linestool.ui.camera.recorder

/** A finished recording: its file and its duration in milliseconds. */
data class CameraState(val filePath: String, val duration: Long)
