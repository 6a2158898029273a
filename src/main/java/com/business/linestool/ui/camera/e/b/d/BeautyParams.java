package com.business.linestool.ui.camera.e.b.d;

/**
 * Beauty and complexion intensity, each from 0 to 1.
 */
public class BeautyParams {

    public float beautyIntensity = 0.5f;
    public float complexionIntensity = 0.5f;
}
