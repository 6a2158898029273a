package com.business.linestool.ui.camera.presenter;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lifecycle hooks the activity forwards to its presenter. The activity itself is not kept.
 */
public abstract class BasePresenter<T extends AppCompatActivity> {

    BasePresenter(T activity) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRelease() {
    }
}
