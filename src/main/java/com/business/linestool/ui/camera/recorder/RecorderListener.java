/*
 * Receives stream starts and finished sources; VideoRecorder and its AudioRecorder share one
 * listener.
 */
package com.business.linestool.ui.camera.recorder;

public interface RecorderListener {

    void onStreamStarted(MediaType type);

    void onMediaSourceAvailable(MediaSource source);
}
