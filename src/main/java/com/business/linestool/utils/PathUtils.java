package com.business.linestool.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class PathUtils {

    /**
     * The app's movies folder on external storage, or its files folder when there is none.
     */
    public static String getVideoDirectory(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        return (dir != null ? dir : context.getFilesDir()).getPath();
    }

    public static String getAudioFilePath(Context context) {
        return new File(context.getCacheDir(), "audio.aac").getPath();
    }
}
