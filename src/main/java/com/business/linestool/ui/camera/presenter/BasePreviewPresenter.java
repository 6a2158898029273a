/*
 * Declares two hooks for activity-bound presenters: one takes an EGL context to share, the other
 * takes each texture id and timestamp.
 */
package com.business.linestool.ui.camera.presenter;

import android.opengl.EGLContext;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BasePreviewPresenter<T extends AppCompatActivity> extends BasePresenter<T> {

    BasePreviewPresenter(T activity) {
        super(activity);
    }

    public abstract void onBindSharedContext(EGLContext eglContext);

    public abstract void onRecordFrameAvailable(int textureId, long timeStamp);
}
