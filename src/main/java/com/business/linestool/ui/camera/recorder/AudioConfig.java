package com.business.linestool.ui.camera.recorder;

import android.media.AudioFormat;

/**
 * Defaults are 44100 Hz, stereo, 16-bit PCM and 128000 bits per second. The file path stays null
 * until setFilePath is called.
 */
public class AudioConfig {

    private String filePath;

    //Audio related configuration
    //Audio Sampling Rate
    private int sampleRate = 44100;
    //Audio Recording mode
    AudioMode mode = AudioMode.MODE_NORMAL;

    //Audio channel configuration
    private int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    public int getBitRate() {
        return bitRate;
    }

    //Audio encoding bit rate
    private int bitRate = 128000;
    //PCM sample format, used for encoding.
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    public int getAudioFormat() {
        return audioFormat;
    }
    public String getFilePath() {
        return filePath;
    }

    public int getChannelConfig() {
        return channelConfig;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public AudioMode getMode() {
        return mode;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
