/*
 * Receives the preview SurfaceTexture each time CameraController's frame listener fires.
 */
package com.business.linestool.ui.camera.device;

import android.graphics.SurfaceTexture;

public interface FrameCallback {

    void onFrameAvailable(SurfaceTexture surfaceTexture);
}
