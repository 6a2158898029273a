package com.business.linestool.ui.camera.recorder;

/**
 * A finished stream of one type. outputPath, the encoder's output path, is always path here, so
 * it is not kept. Audio is muxed into the video's file; its path only names the stream. The
 * duration (milliseconds) is known for video only.
 */
public class MediaSource {

    private final String path;
    private final MediaType type;
    long duration;

    public MediaSource(String path, String outputPath, MediaType type) {
        this.path = path;
        this.type = type;
    }

    public MediaType getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
