package com.business.linestool.ui.camera.device.settings;

/**
 * Camera engine settings and its native loader. There is no native engine library, so load()
 * loads nothing.
 */
public final class CameraNativeLoader {

    private static final CameraNativeLoader INSTANCE = new CameraNativeLoader();

    // -1 follows the system's automatic brightness, otherwise the system brightness.
    public int brightness = -1;

    public static CameraNativeLoader getInstance() {
        return INSTANCE;
    }

    public static void load() {
    }
}
