// Stand-in for a helper of the camera filter library (com.media.camera.filter), which no registry
// serves: formats a recording time.
package com.media.camera.filter.gl.base.utils;

import java.util.Locale;

public class FilterUtils {
    /** Seconds as "mm:ss" (minutes keep counting past 59). */
    public static String durationFormat(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
