/*
 * Stream kinds in a MediaSource; VideoRecorder reports VIDEO for the muxed file.
 */
package com.business.linestool.ui.camera.recorder;

public enum MediaType {
    AUDIO, VIDEO
}
