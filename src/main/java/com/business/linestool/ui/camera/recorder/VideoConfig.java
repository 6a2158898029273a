package com.business.linestool.ui.camera.recorder;

import android.opengl.EGLContext;

import java.io.File;

/**
 * Video size, the folder for recordings and the renderer's shared EGL context (kept only: the
 * recorder reads frames on the renderer's own thread). Each recording gets a new file in the
 * folder; reset forgets the current one.
 */
public class VideoConfig {

    private int width;
    private int height;
    private String directory;
    private String filePath;
    private EGLContext sharedContext;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setSharedContext(EGLContext sharedContext) {
        this.sharedContext = sharedContext;
    }

    public String getFilePath() {
        if (filePath == null) {
            filePath = new File(directory, System.currentTimeMillis() + ".mp4").getPath();
        }
        return filePath;
    }

    public void reset() {
        filePath = null;
    }
}
