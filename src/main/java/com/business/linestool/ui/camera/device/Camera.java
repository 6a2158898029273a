package com.business.linestool.ui.camera.device;

/**
 * A camera device that previews into a SurfaceTexture and reports it and its frames to callbacks.
 */
public interface Camera {

    int getOrientation();

    int getPreviewWidth();

    int getPreviewHeight();

    void startPreview();

    void stopPreview();

    void setPreviewCallback(PreviewCallback callback);

    void setFrameCallback(FrameCallback callback);

    void setRecordCallback(RecordCallback callback);

    void setSurfaceSize(int width, int height);

    void close();

    /** Closes this camera and previews from the one facing the other way. */
    void switchCamera();
}
