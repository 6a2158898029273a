package com.business.linestool.util;

import android.content.Context;
import android.provider.Settings;

/**
 * System screen brightness; a missing setting reads as manual mode and mid brightness.
 */
public final class BrightnessUtils {

    public static int getSystemBrightnessMode(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public static int getSystemBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }
}
