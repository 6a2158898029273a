package com.business.linestool.ui.camera.d.k;

import com.business.linestool.ui.camera.e.b.d.BeautyParams;

/**
 * Camera settings shared by the panels, one instance per process.
 */
public final class CameraParam {

    private static final CameraParam INSTANCE = new CameraParam();

    public BeautyParams beautyParams = new BeautyParams();

    public static CameraParam getInstance() {
        return INSTANCE;
    }
}
