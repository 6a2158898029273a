/*
 * Recording progress events; VideoRecorder sends onRecordStart once and onElapsedTime with each
 * encoded frame's time in milliseconds.
 */
package com.business.linestool.ui.camera.device;

public interface RecordCallback {

    void onRecordStart();

    void onElapsedTime(long timeMillis);
}
