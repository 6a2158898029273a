/*
 * Ties a camera device, a preview renderer and a video recorder together for one camera screen,
 * and reports recorded clips and elapsed time to a view model. initCamera must run first because
 * it sets the activity, output paths and callbacks, and creates the camera that the resume, pause,
 * size and switch paths use. Sizes start as the camera's preview dimensions, swapped at
 * orientation 90 or 270, and go to both the video config and the renderer. While recording, each
 * frame texture gets a timestamp relative to the first frame and is encoded. Finished audio and
 * video sources are paired into a CameraState segment that is posted to the view model.
 */
package com.business.linestool.ui.camera.presenter;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.business.linestool.util.BrightnessUtils;
import com.business.linestool.utils.PathUtils;
import com.business.linestool.ui.camera.CameraActivity;
import com.business.linestool.ui.camera.CameraViewModel;
import com.business.linestool.ui.camera.device.Camera;
import com.business.linestool.ui.camera.device.CameraController;
import com.business.linestool.ui.camera.device.FrameCallback;
import com.business.linestool.ui.camera.device.PreviewCallback;
import com.business.linestool.ui.camera.device.RecordCallback;
import com.business.linestool.ui.camera.device.settings.CameraNativeLoader;
import com.business.linestool.ui.camera.recorder.AudioConfig;
import com.business.linestool.ui.camera.recorder.CameraState;
import com.business.linestool.ui.camera.recorder.MediaSource;
import com.business.linestool.ui.camera.recorder.MediaSourceListener;
import com.business.linestool.ui.camera.recorder.MediaType;
import com.business.linestool.ui.camera.recorder.VideoConfig;
import com.business.linestool.ui.camera.recorder.VideoRecorder;
import com.business.linestool.ui.camera.render.PreviewRenderer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraPreviewPresenter extends BasePreviewPresenter<CameraActivity> implements
        FrameCallback,
        RecordCallback,
        PreviewCallback,
        MediaSourceListener {

    private final PreviewRenderer previewRenderer;
    /**
     * Set by initCamera and nulled in onDestroy; getContext returns it, so it is null outside that
     * span.
     */
    private FragmentActivity activity;
    private Camera camera;
    private final VideoConfig videoConfig;
    private final AudioConfig audioConfig;
    private CameraViewModel viewModel = null;
    /**
     * Volatile, so writes by startRecording and stopRecording are visible to readers on other
     * threads, such as frame callbacks.
     */
    private volatile boolean recording=false;
    /**
     * Finished clips, one appended for each completed video source; nothing in this class clears
     * it.
     */
    private List<CameraState> segments = new ArrayList<>();
    /**
     * Hold the latest audio and video sources until a pair is complete; both are cleared together
     * once a segment is recorded.
     */
    private MediaSource pendingAudioSource;
    private MediaSource pendingVideoSource;
    private VideoRecorder recorder;
    /**
     * Nanosecond timestamp of the current recording's first encoded frame; 0 means none yet, and
     * startRecording resets it.
     */
    private long firstTimestamp=0;
    private CameraNativeLoader cameraSettings;

    public CameraPreviewPresenter(CameraActivity activity,CameraViewModel viewModel) {
        super(activity);
        this.viewModel = viewModel;
        cameraSettings = CameraNativeLoader.getInstance();
        previewRenderer = new PreviewRenderer(this);
        videoConfig = new VideoConfig();
        audioConfig = new AudioConfig();
    }

    private void updatePreviewSize() {
        // At orientation 90 or 270 the preview dimensions are swapped, so a 1920x1080 preview
        // becomes width 1080 and height 1920 for both the video config and the renderer, keeping
        // the two in agreement.
        boolean isLandscape = camera.getOrientation() == 90 || camera.getOrientation() == 270;

        int width = isLandscape ? camera.getPreviewHeight() : camera.getPreviewWidth();
        int height = isLandscape ? camera.getPreviewWidth() : camera.getPreviewHeight();

        videoConfig.setSize(width, height);
        previewRenderer.setPreviewSize(width, height);
        Log.d("CameraPreviewPresenter", "method->calculateImageSize width: " + width + "height: " + height);
    }

    private void startCameraPreview() {
        camera.startPreview();
    }

    private void stopCameraPreview() {
        camera.stopPreview();
    }

    @Override
    public void onMediaSourceAvailable(MediaSource source) {
        // Sources may arrive in either order; each one is parked until its partner shows up.
        if (source.getType() == MediaType.AUDIO) {
            pendingAudioSource = source;
        } else if (source.getType() == MediaType.VIDEO) {
            pendingVideoSource = source;
            pendingVideoSource.getDuration();
            videoConfig.reset();
        }
        if(recorder == null) {
            return;
        }
        // With a ready recorder, the method waits for both halves: audio arriving first leaves
        // video null and returns here, and the later video source completes the pair. A recorder
        // that is not ready skips this wait, so a lone video source is recorded at once.
        if (recorder.isReady() && (pendingAudioSource == null || pendingVideoSource == null)) {
            return;
        }
        // Only a video source produces a segment; its path and duration become the CameraState
        // that is stored and posted with postValue, which may be called off the main thread.
        if (pendingVideoSource != null) {
            CameraState cameraState = new CameraState(
                    pendingVideoSource.getPath(),
                    pendingVideoSource.getDuration());
            segments.add(
                    cameraState
            );
            viewModel.getState().postValue(cameraState);
            pendingAudioSource = null;
            pendingVideoSource = null;
        }
    }

    @Override
    public void onRecordStart() {

    }

    @Override
    public void onElapsedTime(long timeMillis) {
        // postValue lets the recorder report elapsed milliseconds from any thread.
        viewModel.getTimestamp().postValue(timeMillis);
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture) {
        // Reads the camera for logging, so initCamera must already have run.
        logCameraOpened();
        previewRenderer.onSurfaceTextureAvailable(surfaceTexture);
    }

    @NonNull
    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the activity so getContext returns null afterwards; the recorder is also nulled,
        // so later frame callbacks stop at the recorder check.
        activity = null;
        previewRenderer.release();
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The renderer resumes before the camera starts delivering preview frames.
        previewRenderer.onResume();
        startCameraPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopCameraPreview();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public void onBindSharedContext(EGLContext sharedContext) {
        // Kept in the video config, which startRecording passes to each new recorder's start.
        videoConfig.setSharedContext(sharedContext);
        Log.d("CameraPreviewPresenter", "onBindSharedContext: ");
    }

    @Override
    public void onRecordFrameAvailable(int textureId, long timestampNanos) {
        // Frames are dropped unless the flag is set and the recorder exists and reports recording;
        // stopRecording clears the flag first, so encoding stops at once.
        if (!recording || recorder == null || !recorder.isRecording()) {
            return;
        }
        // Timestamps become relative to the first frame: a first frame at 5,000,000,000 ns gives
        // 0, and a next frame at 5,033,000,000 ns gives 33,000,000.
        if(firstTimestamp==0) {
            firstTimestamp = timestampNanos;
        }
        long newTimestamp = timestampNanos - firstTimestamp;
        Log.d("CameraPreviewPresenter", "method->onRecordFrameAvailable newTimestamp: " + newTimestamp);
        recorder.encodeFrame(textureId,newTimestamp);
    }

    public boolean isRecording() {
        // Uses the same three checks that gate frame encoding.
        return recording && recorder != null && recorder.isRecording();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        previewRenderer.onFrameAvailable();
    }

    // Log the camera opened details, like orientation and preview size
    public void logCameraOpened() {
        Log.d("CameraPreviewPresenter", "onCameraOpened: orientation - "
                + camera.getOrientation() + "width - "
                + camera.getPreviewWidth() + ", height - "
                + camera.getPreviewHeight());
    }

    /**
     * Must run before any method that touches camera, because it creates the CameraController and
     * registers this presenter for preview, frame and record callbacks.
     */
    public void initCamera(FragmentActivity activity) {
        this.activity = activity;
        videoConfig.setDirectory(PathUtils.getVideoDirectory(activity));
        audioConfig.setFilePath(PathUtils.getAudioFilePath(activity));
        previewRenderer.init();
        camera = new CameraController(activity);
        camera.setPreviewCallback(this);
        camera.setFrameCallback(this);
        camera.setRecordCallback(this);
        // Brightness is -1 when the system is in automatic mode, otherwise the current system
        // brightness value.
        cameraSettings.brightness = BrightnessUtils.getSystemBrightnessMode(activity) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ? -1 : BrightnessUtils.getSystemBrightness(activity);
    }

    public void onSurfaceSizeChanged(int width, int height) {
        previewRenderer.onSurfaceChanged(width, height);
        // updatePreviewSize reads the camera's preview dimensions only after the camera has been
        // given the new surface size.
        camera.setSurfaceSize(width, height);
        updatePreviewSize();
    }

    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        previewRenderer.setPreviewTexture(surfaceTexture);
    }

    public void refreshPreview() {
        previewRenderer.refresh();
    }

    public void startRecording() {
        // A second call while recording is ignored; otherwise any earlier recorder is released and
        // replaced, so each recording gets a new VideoRecorder.
        if (recording) {
            return;
        }
        if (recorder != null) {
            recorder.release();
        }
        recorder = new VideoRecorder(this);
        // Each recording's timestamps start from its own first frame.
        firstTimestamp = 0;
        try {
            recorder.start(videoConfig, audioConfig);
        } catch (IOException e) {
            e.printStackTrace();
        }
        recording = true;
    }

    public void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        // The recorder is kept after stopping, so onMediaSourceAvailable, which returns early when
        // recorder is null, still builds segments after a stop.
        if (recorder != null) {
            recorder.stopRecording(videoConfig, audioConfig);
        }
    }

    public void closeCamera() {
        camera.close();
    }

    /** The other camera may preview at another size, which the encoder and renderer then take. */
    public void switchCamera() {
        camera.switchCamera();
        updatePreviewSize();
    }
}
