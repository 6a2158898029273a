package com.business.linestool.ui.camera.recorder;

/**
 * Recording speed modes; the ratio scales the audio buffer size.
 */
public enum AudioMode {
    MODE_NORMAL(1f);

    private final float ratio;

    AudioMode(float ratio) {
        this.ratio = ratio;
    }

    public float getRatio() {
        return ratio;
    }
}
