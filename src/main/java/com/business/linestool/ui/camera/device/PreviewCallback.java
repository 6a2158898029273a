/*
 * CameraController calls this once, when it first creates the preview texture, and never again for
 * that texture.
 */
package com.business.linestool.ui.camera.device;

import android.content.Context;
import android.graphics.SurfaceTexture;

import androidx.annotation.NonNull;

public interface PreviewCallback {

    /**
     * Called once the camera previews into surfaceTexture.
     */
    void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture);

    @NonNull
    Context getContext();
}
