/*
 * Records microphone PCM with AudioRecord and feeds it to an AudioEncoder through MediaCodec's
 * asynchronous callbacks, passing every codec event on to the caller's callback. Calls go in the
 * order prepare, startRecord, stopRecord, release: prepare tears down any earlier session and
 * builds a handler thread, the AudioRecord and the encoder, while startRecord and stopRecord only
 * post messages to that thread. recordState moves from IDLE to RECORDING once the encoder starts,
 * to STOP on request, and back to IDLE when end-of-stream is queued; the listener then gets a
 * MediaSource for the file. release and the PCM read and queue steps share the instance lock, so
 * audioRecord and encoder are not nulled partway through one of those steps.
 */
package com.business.linestool.ui.camera.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.business.linestool.config.AnalyticsEvents;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class AudioRecorder {

    /**
     * IDLE skips codec input, RECORDING fills each input buffer with PCM, and STOP ends the stream
     * on the next input buffer.
     */
    enum RecordState {
        IDLE, RECORDING, STOP
    }
    private AudioRecord audioRecord;
    private AudioEncoder encoder;
    /**
     * Encoder buffer size in bytes; it starts at 8192 and prepare may raise it.
     */
    private int bufferSize = 8192;
    /**
     * Set by the handler thread on quit; release checks it before sending the quit message.
     */
    private volatile boolean threadQuit = false;
    private Handler handler;
    private volatile RecordState recordState = RecordState.IDLE;
    private MediaCodec.Callback codecCallback;
    /**
     * True until startRecordingLoop has started the AudioRecord.
     */
    boolean startPending = true;
    private RecorderListener listener;
    private AudioConfig config;
    /**
     * Bytes read from AudioRecord for each codec input buffer, 20 ms of audio.
     */
    private int readBufferSize;

    private void initHandlerThread() {
        HandlerThread handlerThread = new HandlerThread("audioRecorder");
        handlerThread.start();
        threadQuit = false;
        handler = new Handler(handlerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // Message codes: 1 starts recording, 2 requests stop, 3 quits the thread.
                int code = msg.what;
                // The quit message arrives after release() has already cleared the encoder
                if (encoder == null && code != 3) {
                    Log.w("AudioRecorder", "RecordHandler.handleMessage: encoder is null");
                    return;
                }
                switch (code) {
                    case 1:
                        try {
                            // Any exception while starting is reported as an analytics event and
                            // not rethrown, so the handler thread keeps running.
                            startRecordingLoop();
                        } catch (Exception e) {
                            AnalyticsEvents.INSTANCE.trackEvent(AnalyticsEvents.INSTANCE.getRecorderFail());
                        }
                        break;
                    case 2:
                        requestStop();
                        break;
                    case 3:
                        Log.d("AudioRecorder", ">>>>>>>>>>>>>>>>> audio recorder thread quit <<<<<<<<<<<<<<<<<");
                        threadQuit = true;
                        // quitSafely still runs messages already due, such as a posted
                        // end-of-stream notification: release sends this message as late as that.
                        Looper.myLooper().quitSafely();
                        break;
                }
            }
        };
    }

    private void startRecordingLoop() throws IOException {
        // Spins, taking the lock on each pass, until the AudioRecord reports STATE_INITIALIZED;
        // the lock keeps release from running between the check and startRecording.
        while (startPending){
            synchronized (this) {
                if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    audioRecord.startRecording();
                    if (listener != null) {
                        listener.onStreamStarted(MediaType.AUDIO);
                    }
                    startPending = false;
                }
            }
        }
        // The anonymous callback wraps codecCallback: every event is forwarded to it, and input
        // buffers are also filled with PCM here.
        encoder.start(new MediaCodec.Callback() {
            @Override
            public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
                Log.d("AudioRecorder", "method->audio onInputBufferAvailable mRecordState: " + recordState + ",index: " + index);
                // Until recordState is set to RECORDING after encoder.start returns, input buffers
                // are skipped, as they are after end-of-stream.
                if (recordState == RecordState.IDLE) {
                    return;
                }
                // On stop, end-of-stream goes into the next input buffer and the state returns to
                // IDLE, so later input buffers are ignored. The listener is told 100 ms later on
                // the handler thread, with the output path that release may clear meanwhile.
                if (recordState == RecordState.STOP) {
                    recordState = RecordState.IDLE;
                    encoder.queueEndOfStream(index);
                    final String outputPath = encoder.getOutputPath();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("AudioRecorder", "audio onOutputBufferAvailable end of stream");
                            if (listener != null) {
                                listener.onMediaSourceAvailable(
                                        new MediaSource(
                                                config.getFilePath(),
                                                outputPath,
                                                getMediaType())
                                );
                            }
                        }
                    }, 100L);
                } else {
                    // The caller's callback sees the index before PCM is queued into that buffer.
                    codecCallback.onInputBufferAvailable(codec, index);
                    // At 44100 Hz this buffer holds 3528 bytes, which is 20 ms of 16-bit stereo.
                    byte[] buffer = new byte[readBufferSize];
                    int size;
                    // Retry until PCM data has been read for this input buffer
                    do {
                        synchronized (AudioRecorder.this) {
                            if (audioRecord == null) {
                                return;
                            }
                            Log.i("AudioRecorder", "start record audio pcm");
                            size = audioRecord.read(buffer, 0, buffer.length);
                            Log.i("AudioRecorder", "end record audio pcm size: " + size);
                        }
                        // A read of 0 or a negative error code waits 10 ms and retries, blocking
                        // this callback until data arrives or release nulls audioRecord.
                        if (size > 0) {
                            synchronized (AudioRecorder.this) {
                                // Rechecked under the lock, since release may have run after the
                                // read.
                                if (encoder == null) {
                                    return;
                                }
                                encoder.queueInput(index, buffer, size);
                            }
                        } else {
                            try {
                                Log.d("AudioRecorder", "audio size is less than 0 ,sleep 10 ms");
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                AnalyticsEvents.INSTANCE.trackEvent(AnalyticsEvents.INSTANCE.getRecorderFail());
                            }
                        }
                    } while (size <= 0);
                }
            }

            @Override
            public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
                codecCallback.onOutputBufferAvailable(codec, index, info);
                Log.d("AudioRecorder", "audio onOutputBufferAvailable size: " + info.size + ",info.flags:" + info.flags);
            }

            @Override
            public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
                codecCallback.onError(codec, e);
            }

            @Override
            public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
                codecCallback.onOutputFormatChanged(codec, format);
            }
        });
        recordState = RecordState.RECORDING;
    }

    private void requestStop(){
        Log.d("AudioRecorder", "stopAudioRecord");
        // Only changes the state; the next input buffer callback queues the end-of-stream.
        recordState = RecordState.STOP;
    }

    public MediaType getMediaType() {
        return MediaType.AUDIO;
    }

    public ByteBuffer getEncodedBuffer(int index) {
        // Returns null once release has cleared the encoder.
        if (encoder != null) {
            return encoder.getOutputBuffer(index);
        }
        return null;
    }

    public void prepare(@NonNull AudioConfig config,
                        MediaCodec.Callback callback) {

        // The delayed end-of-stream notification reads config when it runs, so it sees whichever
        // config was set most recently.
        this.config = config;

        // Tears down any earlier AudioRecord, encoder and handler thread before new ones are
        // built.
        release();
        // The new AudioRecord is started by the next start command.
        startPending = true;

        initHandlerThread();
        // The recording mode's ratio scales the encoder buffer size.
        float ratio = config.getMode().getRatio();
        // init audio record
        try {
            //20ms pcm data size
            readBufferSize = (int) (config.getSampleRate() * 4 * 0.02);
            // The encoder buffer is twice readBufferSize divided by ratio when that exceeds the
            // current bufferSize, otherwise 8192; with ratio 1 at 44100 Hz, 3528 * 2 = 7056 is not
            // larger than 8192, so 8192 is used.
            if (bufferSize < (readBufferSize / ratio) * 2)
                bufferSize = (int) ((readBufferSize / ratio) * 2);
            else {
                bufferSize = 8192;
            }
            // readBufferSize also serves as AudioRecord's internal buffer size in bytes.
            audioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    config.getSampleRate(),
                    config.getChannelConfig(),
                    config.getAudioFormat(),
                    readBufferSize);
        } catch (Exception e) {
            throw e;
        }
        // Any channel config other than mono counts as two channels.
        int channelCount = config.getChannelConfig() == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;//1 mono, 2 dual track
        encoder = new AudioEncoder(config.getBitRate(), config.getSampleRate(), channelCount);
        encoder.setBufferSize(bufferSize);
        encoder.setOutputPath(config.getFilePath());
        codecCallback = callback;
        // Left IDLE so that the start message, not prepare, begins capture.
        recordState = RecordState.IDLE;
    }

    /**
     * Synchronized with the read and queue blocks in the input callback, so the nulling below does
     * not interleave with them.
     */
    public synchronized void release() {
        Log.d("AudioRecorder", "method->release");
        if (audioRecord != null) {
            try {
                audioRecord.release();
            } catch (Exception e) {
                AnalyticsEvents.INSTANCE.trackEvent(AnalyticsEvents.INSTANCE.getRecorderFail());
            } finally {
                audioRecord = null;
            }
        }
        if (encoder != null) {
            encoder.release();
            encoder = null;
        }

        // Sends quit only once, 100 ms on, after an end-of-stream notification already posted.
        // Nulling the handler makes startRecord and stopRecord no-ops until the next prepare.
        if (handler != null && !threadQuit) {
            handler.sendMessageDelayed(handler.obtainMessage(3), 100L);
            handler = null;
        }
    }

    public void setBitrate(int bitrate) {
        // Ignored when no encoder exists, that is before prepare or after release.
        if (encoder != null) {
            encoder.setBitrate(bitrate);
        }
    }

    public void setListener(RecorderListener listener) {
        this.listener = listener;
    }

    public void startRecord() {
        // Acts only from IDLE and with a live handler; capture actually starts on the handler
        // thread.
        if (recordState == RecordState.IDLE) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(1));
            }
        }
    }

    public void stopRecord() {
        // Acts only while RECORDING, so a stop sent before the start message has set RECORDING is
        // dropped.
        if (recordState == RecordState.RECORDING) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(2));
            }
        }
    }
}
