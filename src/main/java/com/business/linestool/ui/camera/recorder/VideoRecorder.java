package com.business.linestool.ui.camera.recorder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;

/**
 * Records one file: frames read from the renderer's texture (as YUV buffers, there is no input
 * surface) and the AudioRecorder's stream, each encoded by MediaCodec in callback mode and written
 * by one MediaMuxer. Once both streams have ended the file goes to the listener as a VIDEO
 * MediaSource; the AudioRecorder reports its AUDIO source to the same listener.
 */
public class VideoRecorder {

    private final MediaSourceListener listener;
    // Video input buffers the codec has handed over and no frame has filled yet
    private final ArrayDeque<Integer> freeInputs = new ArrayDeque<>();
    private HandlerThread thread;
    private MediaCodec codec;
    private MediaMuxer muxer;
    private AudioRecorder audioRecorder;
    private String outputPath;
    private int width;
    private int height;
    private int videoTrack = -1;
    private int audioTrack = -1;
    private int openTracks = 2;
    private boolean muxerStarted;
    private boolean stopRequested;
    private long lastTimestampUs;
    private volatile boolean recording;
    // Set by release: codec callbacks still on their way then find the codecs and muxer gone
    private boolean released;

    public VideoRecorder(MediaSourceListener listener) {
        this.listener = listener;
    }

    public void start(VideoConfig config, AudioConfig audioConfig) throws IOException {
        width = config.getWidth();
        height = config.getHeight();
        outputPath = config.getFilePath();
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        thread = new HandlerThread("videoRecorder");
        thread.start();
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        codec.setCallback(new EncoderCallback(true), new Handler(thread.getLooper()));
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        audioRecorder = new AudioRecorder();
        audioRecorder.setListener(listener);
        audioRecorder.prepare(audioConfig, new EncoderCallback(false));
        codec.start();
        audioRecorder.startRecord();
        recording = true;
        listener.onRecordStart();
    }

    /**
     * Called on the renderer's GL thread. A frame that finds no free input buffer is dropped.
     */
    public synchronized void encodeFrame(int textureId, long timestampNanos) {
        Integer index = recording ? freeInputs.poll() : null;
        if (index == null) {
            return;
        }
        ByteBuffer input = codec.getInputBuffer(index);
        input.put(readFrame(textureId));
        lastTimestampUs = timestampNanos / 1000;
        codec.queueInputBuffer(index, 0, input.position(), lastTimestampUs, 0);
        listener.onElapsedTime(timestampNanos / 1000000);
    }

    /**
     * Reads the texture through a framebuffer as RGBA and converts it to I420.
     */
    private byte[] readFrame(int textureId) {
        ByteBuffer rgba = ByteBuffer.allocateDirect(width * height * 4);
        int[] frameBuffer = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
        byte[] yuv = new byte[width * height * 3 / 2];
        int u = width * height;
        int v = u + u / 4;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // GL rows run bottom-up
                int p = ((height - 1 - y) * width + x) * 4;
                int r = rgba.get(p) & 0xff;
                int g = rgba.get(p + 1) & 0xff;
                int b = rgba.get(p + 2) & 0xff;
                yuv[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int c = y / 2 * (width / 2) + x / 2;
                    yuv[u + c] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[v + c] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return yuv;
    }

    /**
     * Video ends with an end-of-stream buffer (now, or in the next free input buffer), audio
     * through the AudioRecorder. The configs carry nothing more to stop.
     */
    public void stopRecording(VideoConfig config, AudioConfig audioConfig) {
        synchronized (this) {
            if (!recording) {
                return;
            }
            recording = false;
            stopRequested = true;
            Integer index = freeInputs.poll();
            if (index != null) {
                onVideoInputAvailable(index);
            }
        }
        audioRecorder.stopRecord();
    }

    private synchronized void onVideoInputAvailable(int index) {
        if (released) {
            return;
        }
        if (stopRequested) {
            stopRequested = false;
            codec.queueInputBuffer(index, 0, 0, lastTimestampUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        } else {
            freeInputs.add(index);
        }
    }

    private synchronized void addTrack(boolean video, MediaFormat format) {
        if (released) {
            return;
        }
        if (video) {
            videoTrack = muxer.addTrack(format);
        } else {
            audioTrack = muxer.addTrack(format);
        }
        if (videoTrack >= 0 && audioTrack >= 0) {
            muxer.start();
            muxerStarted = true;
        }
    }

    /**
     * Samples that arrive before both tracks are known are dropped. When the last stream ends the
     * file is closed and reported.
     */
    private synchronized void writeSample(boolean video, MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        if (released) {
            return;
        }
        if (muxerStarted && info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
            muxer.writeSampleData(video ? videoTrack : audioTrack, codec.getOutputBuffer(index), info);
        }
        codec.releaseOutputBuffer(index, false);
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 && --openTracks == 0) {
            if (muxerStarted) {
                muxer.stop();
            }
            muxer.release();
            muxer = null;
            MediaSource source = new MediaSource(outputPath, outputPath, MediaType.VIDEO);
            source.duration = lastTimestampUs / 1000;
            listener.onMediaSourceAvailable(source);
        }
    }

    /**
     * True once started: the recording has an audio stream, so its AUDIO source is to be waited
     * for.
     */
    public boolean isReady() {
        return audioRecorder != null;
    }

    public boolean isRecording() {
        return recording;
    }

    public synchronized void release() {
        recording = false;
        released = true;
        if (audioRecorder != null) {
            audioRecorder.release();
        }
        if (codec != null) {
            codec.stop();
            codec.release();
        }
        if (thread != null) {
            thread.quitSafely();
        }
        if (muxer != null) {
            muxer.release();
        }
    }

    private class EncoderCallback extends MediaCodec.Callback {

        private final boolean video;

        EncoderCallback(boolean video) {
            this.video = video;
        }

        @Override
        public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
            // Audio input is filled by the AudioRecorder itself
            if (video) {
                onVideoInputAvailable(index);
            }
        }

        @Override
        public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
            writeSample(video, codec, index, info);
        }

        @Override
        public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
            Log.e("VideoRecorder", "encoder error", e);
        }

        @Override
        public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
            addTrack(video, format);
        }
    }
}
