/*
 * Encodes PCM to AAC: start configures the codec, queueInput and queueEndOfStream feed the input
 * buffers it hands to the callback, and getOutputBuffer reads results. Timestamps come only from
 * the running byte count, so queued sizes must be whole samples. release ends one run, and start
 * must be called again before feeding any more input.
 */
package com.business.linestool.ui.camera.recorder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC encoder in MediaCodec callback mode. Input is 16-bit PCM; presentation times follow from
 * the number of bytes queued. The codec is created in start, so its callbacks run on the looper
 * of the thread that calls start.
 */
public class AudioEncoder {

    private final int sampleRate;
    private final int channelCount;
    private int bitRate;
    private int bufferSize;
    private String outputPath;
    private MediaCodec codec;
    /**
     * Total PCM bytes queued so far. It is the only basis for presentation times and is not reset
     * by start.
     */
    private long queuedBytes;

    public AudioEncoder(int bitRate, int sampleRate, int channelCount) {
        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }

    /**
     * Must be set before start, because it becomes KEY_MAX_INPUT_SIZE; if it is never set, zero is
     * used.
     */
    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    /**
     * The callback is set before configure, as MediaCodec's asynchronous mode requires.
     */
    public void start(MediaCodec.Callback callback) throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        codec.setCallback(callback);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
    }

    /**
     * Each 16-bit sample takes 2 bytes per channel. At 44100 Hz stereo that is 176400 bytes a
     * second, so 88200 queued bytes give 500000 µs. Long arithmetic keeps the product from
     * overflowing.
     */
    private long presentationTimeUs() {
        return queuedBytes * 1000000L / (2L * channelCount * sampleRate);
    }

    /**
     * The index must be one the codec offered through onInputBufferAvailable, and size must fit
     * that buffer. The time is taken before queuedBytes grows, so each buffer is stamped with its
     * start time and the first one with 0.
     */
    public void queueInput(int index, byte[] data, int size) {
        codec.getInputBuffer(index).put(data, 0, size);
        codec.queueInputBuffer(index, 0, size, presentationTimeUs(), 0);
        queuedBytes += size;
    }

    /**
     * The empty end-of-stream buffer is stamped just after the last queued audio.
     */
    public void queueEndOfStream(int index) {
        codec.queueInputBuffer(index, 0, 0, presentationTimeUs(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    public ByteBuffer getOutputBuffer(int index) {
        return codec.getOutputBuffer(index);
    }

    /**
     * The rate is kept for the next start, and a running codec is also sent it through
     * setParameters.
     */
    public void setBitrate(int bitRate) {
        this.bitRate = bitRate;
        if (codec != null) {
            Bundle parameters = new Bundle();
            parameters.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitRate);
            codec.setParameters(parameters);
        }
    }

    /**
     * codec is set to null, so calling release a second time does nothing.
     */
    public void release() {
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
    }
}
