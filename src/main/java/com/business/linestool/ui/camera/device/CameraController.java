package com.business.linestool.ui.camera.device;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.util.Log;

import java.io.IOException;

/**
 * Drives the legacy android.hardware.Camera: the front camera if there is one, else the first;
 * switchCamera turns to the back one and again to the front.
 * The preview goes into a detached SurfaceTexture that is handed to the PreviewCallback, and each
 * new frame is reported to the FrameCallback.
 */
public class CameraController implements Camera {

    private android.hardware.Camera camera;
    private final CameraInfo info = new CameraInfo();
    private SurfaceTexture surfaceTexture;
    private PreviewCallback previewCallback;
    private FrameCallback frameCallback;
    private int facing = CameraInfo.CAMERA_FACING_FRONT;
    private int surfaceWidth;
    private int surfaceHeight;

    public CameraController(Context context) {
    }

    /**
     * Opens the camera on first use, so nothing opens before the preview is started.
     */
    private void open() {
        int id = 0;
        for (int i = 0; i < android.hardware.Camera.getNumberOfCameras(); i++) {
            android.hardware.Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        android.hardware.Camera.getCameraInfo(id, info);
        camera = android.hardware.Camera.open(id);
    }

    @Override
    public int getOrientation() {
        return info.orientation;
    }

    @Override
    public int getPreviewWidth() {
        return camera == null ? 0 : camera.getParameters().getPreviewSize().width;
    }

    @Override
    public int getPreviewHeight() {
        return camera == null ? 0 : camera.getParameters().getPreviewSize().height;
    }

    @Override
    public void startPreview() {
        if (camera == null) {
            open();
        }
        boolean created = surfaceTexture == null;
        if (created) {
            surfaceTexture = new SurfaceTexture(false);
            surfaceTexture.setOnFrameAvailableListener(texture -> {
                if (frameCallback != null) {
                    frameCallback.onFrameAvailable(texture);
                }
            });
        }
        try {
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            Log.e("CameraController", "setPreviewTexture", e);
        }
        camera.startPreview();
        if (created && previewCallback != null) {
            previewCallback.onSurfaceTextureAvailable(surfaceTexture);
        }
    }

    @Override
    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void setPreviewCallback(PreviewCallback callback) {
        previewCallback = callback;
    }

    @Override
    public void setFrameCallback(FrameCallback callback) {
        frameCallback = callback;
    }

    /**
     * This camera does not record by itself: recording goes through the presenter's VideoRecorder.
     */
    @Override
    public void setRecordCallback(RecordCallback callback) {
    }

    /**
     * Picks the largest supported preview size whose long side fits the surface's long side.
     */
    @Override
    public void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        if (camera == null) {
            return;
        }
        android.hardware.Camera.Parameters parameters = camera.getParameters();
        Size best = null;
        for (Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width <= Math.max(width, height) && (best == null || size.width > best.width)) {
                best = size;
            }
        }
        if (best != null) {
            camera.stopPreview();
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
            camera.startPreview();
        }
    }

    @Override
    public void close() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void switchCamera() {
        close();
        facing = facing == CameraInfo.CAMERA_FACING_FRONT ? CameraInfo.CAMERA_FACING_BACK : CameraInfo.CAMERA_FACING_FRONT;
        startPreview();
        setSurfaceSize(surfaceWidth, surfaceHeight);
    }
}
