package com.business.linestool.ui.camera.recorder;

import com.business.linestool.ui.camera.device.RecordCallback;

/**
 * A RecorderListener that is also told when recording starts and how long it has run.
 */
public interface MediaSourceListener extends RecorderListener, RecordCallback {

    @Override
    default void onStreamStarted(MediaType type) {
    }
}
