// Stand-in for the GL preview renderer (the camera filter engine's renderer, which no registry
// serves): it draws nothing. It keeps the sizes and textures it is given, binds an EGL context as
// the shared context and hands each camera frame on for recording, timed by the clock.
package com.business.linestool.ui.camera.render;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.GLES20;
import android.os.SystemClock;

import com.business.linestool.ui.camera.presenter.BasePreviewPresenter;

public class PreviewRenderer {

    private final BasePreviewPresenter<?> presenter;
    private int textureId;
    private int previewWidth;
    private int previewHeight;
    private int surfaceWidth;
    private int surfaceHeight;
    private SurfaceTexture cameraTexture;
    private SurfaceTexture previewTexture;

    public PreviewRenderer(BasePreviewPresenter<?> presenter) {
        this.presenter = presenter;
    }

    public void init() {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        EGL14.eglInitialize(display, new int[1], 0, new int[1], 0);
        EGLConfig[] configs = new EGLConfig[1];
        EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE}, 0, configs, 0, 1, new int[1], 0);
        presenter.onBindSharedContext(EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0));
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void onSurfaceChanged(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture) {
        cameraTexture = surfaceTexture;
    }

    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        previewTexture = surfaceTexture;
    }

    public void onFrameAvailable() {
        presenter.onRecordFrameAvailable(textureId, SystemClock.elapsedRealtimeNanos());
    }

    public void onResume() {
    }

    public void refresh() {
    }

    public void release() {
        cameraTexture = null;
        previewTexture = null;
    }
}
