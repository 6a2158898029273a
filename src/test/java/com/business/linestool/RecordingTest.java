/*
 * Records scripts and checks the result screen on a device set up per test: camera and audio
 * permissions, a front camera, video and audio encoders that copy each input buffer to the output,
 * and a media store provider that keeps its inserted rows. CameraActivity is reached either from
 * the home list after a script is created on the server, or directly with a WordBean extra;
 * preview then hands its texture view a surface so the camera starts. Recording is driven by
 * clicks and by frames pushed into the camera's SurfaceTexture, and the main looper clock is
 * advanced by hand, so countdowns, auto-scroll and control hiding all follow that clock. The
 * recorder's outcome is read from CameraViewModel's state, and the result screen is built from the
 * intent the camera screen started.
 */
package com.business.linestool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.business.linestool.net.core.ESRetrofitWrapper;
import com.business.linestool.ui.camera.CameraActivity;
import com.business.linestool.ui.camera.CameraViewModel;
import com.business.linestool.ui.camera.d.k.CameraParam;
import com.business.linestool.ui.camera.e.b.d.BeautyParams;
import com.business.linestool.ui.camera.presenter.CameraPreviewPresenter;
import com.business.linestool.ui.camera.recorder.AudioConfig;
import com.business.linestool.ui.camera.recorder.AudioRecorder;
import com.business.linestool.ui.camera.recorder.CameraState;
import com.business.linestool.ui.camera.recorder.MediaSource;
import com.business.linestool.ui.camera.recorder.MediaType;
import com.business.linestool.ui.camera.recorder.RecorderListener;
import com.business.linestool.ui.home.WordBean;
import com.business.linestool.ui.me.VipActivity;
import com.business.linestool.ui.result.RecorderResultActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.AppServer;

/** Recording a script and its result screen, with the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    @Rule
    public final TestRule fresh = TestSupport.fresh();


    /** The device's part: permissions granted by the user, a front camera, encoders with frame-sized buffers. */
    @Before
    public void device() {
        // The permissions are granted up front, so the camera screen finds them already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Camera id 0 is a front camera mounted at 270 degrees; the camera-switch test adds a back
        // camera as id 1.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = 270;
        ShadowCamera.addCameraInfo(0, info);
        // One 640 x 480 frame with 12 bits per pixel takes 640 * 480 * 3 / 2 = 460800 bytes; both
        // encoder buffers get that size, so one whole frame fits and is copied straight to the
        // output.
        int frame = 640 * 480 * 3 / 2;
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(frame, frame, (in, out) -> out.put(in)));
        // Audio buffers are 8192 bytes on both sides, and their content is also copied unchanged.
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
        // The provider is registered under the media store authority, so the app's media inserts
        // land in its rows list, where the save test reads them.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
    }

    /**
     * The device's media store. The host's own refuses the _data column on insert; this one keeps
     * the row with its file path, as a device's media store before Android 10 does.
     */
    private final MediaRows mediaStore = new MediaRows();

    /**
     * Keeps each inserted ContentValues in the order it arrives; queries return null, and updates
     * and deletes change nothing.
     */
    static final class MediaRows extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The new row's id is its 1-based position: the first insert returns the given URI
            // with /1 appended.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Advances the main looper's clock by the given time and runs whatever falls due, including
     * delayed posts.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Reads a private field by reflection; getDeclaredField looks only at the object's own runtime
     * class, so the field must be declared there and not in a superclass.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static CameraViewModel model(CameraActivity camera) {
        // The model is asked for with the activity as owner, so this returns the instance kept for
        // that activity, and its state is the one the screen posts to.
        return new ViewModelProvider(camera).get(CameraViewModel.class);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Builds the next screen from the intent the previous one started; TestSupport.started
        // supplies that intent for the given class.
        return Robolectric.buildActivity(type, TestSupport.started(from, type)).setup().get();
    }

    /** Signs in, adds a script on the server and taps it in the home list; the camera's preview surface appears. */
    private static CameraActivity fromHome(String content) {
        // The script is created on the server before main is built, so the home list loads it; the
        // first row shown is then clicked.
        TestSupport.loadAccount();
        TestSupport.await(ESRetrofitWrapper.getInstance().createTaiBen("台本", content));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rvWord);
        TestSupport.waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        return preview(next(main, CameraActivity.class));
    }

    private static CameraActivity opened(String content) {
        // Passes the script as a WordBean extra, which skips both login and the home list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("recorder_word_key", new WordBean("1", "台本", content, 0));
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    private static CameraActivity preview(CameraActivity camera) {
        TextureView view = camera.findViewById(R.id.cameraTextureView);
        // The view gets a new SurfaceTexture, and its listener is called by hand with a 1080 x
        // 1920 size, just as it is when the view's surface appears.
        SurfaceTexture display = new SurfaceTexture(0);
        view.setSurfaceTexture(display);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(display, 1080, 1920);
        return camera;
    }

    /** Camera frames, one each 33 ms; the encoder's thread gets a moment to hand its buffers back. */
    private static void frames(CameraActivity camera, int count) throws Exception {
        // The camera's SurfaceTexture is reached through cameraController, then camera, then
        // surfaceTexture; each lock and post on a Surface built on it delivers one frame.
        Surface surface = new Surface((SurfaceTexture) field(field(field(camera, "cameraController"), "camera"), "surfaceTexture"));
        for (int i = 0; i < count; i++) {
            surface.unlockCanvasAndPost(surface.lockCanvas(null));
            // Each frame advances the looper 33 ms, about 30 frames a second, and the 20 ms real
            // sleep gives the encoder's thread time to return its buffers.
            idleFor(33);
            Thread.sleep(20);
        }
        surface.release();
    }

    private static CameraState finished(CameraActivity camera, CameraState before) {
        // The recorder's threads time their last steps by the clock, which moves only with the main looper.
        TestSupport.waitUntil(() -> {
            idleFor(50);
            return model(camera).getState().getValue() != before;
        });
        return model(camera).getState().getValue();
    }

    /** A finger pressed and lifted at a fraction of the bar's width. */
    private static int drag(SeekBar bar, float fraction) {
        // Converts a fraction into a touch x inside the padding: for a 200 px bar with 10 px
        // padding on each side, 0.3 gives 10 + 180 * 0.3 = 64.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        long t = SystemClock.uptimeMillis();
        // A press and release at the same point sets the progress there; the progress returned is
        // the bar's own value after the looper has run.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        TestSupport.idle();
        return bar.getProgress();
    }

    private static String lines(int count) {
        // Builds count lines: a fixed first line, then lines numbered 2 to count, joined by
        // newlines; 60 lines are enough to need scrolling.
        StringBuilder text = new StringBuilder("第一行");
        for (int i = 1; i < count; i++) {
            text.append("\n第").append(i + 1).append("行");
        }
        return text.toString();
    }

    @Test
    public void paidUserRecordsAScriptFromHomeAndSavesItThenDiscardsASecondTake() throws Exception {
        AppServer.Account account = TestSupport.login("13900001401");
        TestSupport.setPaid(account);
        String content = lines(60);
        CameraActivity camera = fromHome(content);
        TextView word = camera.findViewById(R.id.tvWord);
        assertEquals(content, word.getText().toString());
        camera.findViewById(R.id.tvScrollSpeed).performClick();
        TestSupport.idle();
        // A non-zero speed is set here, so the text scrolls once recording starts.
        assertTrue(drag(camera.findViewById(R.id.sbSpeed), 0.3f) > 0);
        camera.findViewById(R.id.ivClose).performClick();
        TestSupport.idle();

        // The countdown: 3, 2, 1, then the recording starts; the shoot reaches the server meanwhile.
        camera.findViewById(R.id.btnRecord).performClick();
        TextView countDown = camera.findViewById(R.id.countDownView);
        CameraPreviewPresenter presenter = (CameraPreviewPresenter) field(camera, "cameraController");
        for (String shown : new String[]{"3", "2", "1"}) {
            assertEquals(shown, countDown.getText().toString());
            assertFalse(presenter.isRecording());
            idleFor(1000);
        }
        assertTrue(presenter.isRecording());
        assertEquals(View.GONE, countDown.getVisibility());
        // The shoot reaches the server with the id of the script being read.
        TestSupport.waitUntil(() -> account.shoots.size() == 1);
        assertEquals(account.scripts.get(0).get("id"), account.shoots.get(0));
        frames(camera, 6);
        // The text has scrolled during those six frames because the speed set above was non-zero.
        assertTrue(((ScrollView) camera.findViewById(R.id.slWord)).getScrollY() > 0);

        camera.findViewById(R.id.btnRecord).performClick();
        // Before the first take the state is null, so any state posted after stopping carries this
        // take's file.
        File take = new File(finished(camera, null).getFilePath());
        RecorderResultActivity result = next(camera, RecorderResultActivity.class);
        assertEquals(Uri.fromFile(take), result.getIntent().getParcelableExtra("uri_key"));
        assertEquals(take.getName(), ((TextView) result.findViewById(R.id.tvTitle)).getText().toString());
        result.findViewById(R.id.btnSave).performClick();
        // Saving moves the take into DCIM/Recorder under the same name and removes the original,
        // then hands the new path to the media scanner.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Recorder/" + take.getName());
        assertTrue(saved.exists() && !take.exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));

        // A second take starts its clock at its own first frame; back asks, and 确定 discards the file.
        CameraState first = model(camera).getState().getValue();
        camera.findViewById(R.id.btnRecord).performClick();
        // 3100 ms covers the three 1000 ms countdown steps and lets recording begin.
        idleFor(3100);
        frames(camera, 3);
        assertTrue(model(camera).getTimestamp().getValue() > 0);
        // The timestamp has moved, yet the time shown is still 00:00: the three frames add up to
        // about 99 ms, counted from the take's own first frame.
        assertEquals("00:00", ((TextView) camera.findViewById(R.id.tvRecordTime)).getText().toString());
        camera.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button is the one that discards; the state posted afterwards differs from
        // the first take's, and its file is deleted.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        File discarded = new File(finished(camera, first).getFilePath());
        TestSupport.waitUntil(() -> !discarded.exists());
        assertTrue(camera.isFinishing());
        // A discarded take finishes the camera screen without opening the result screen.
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    @Test
    public void unpaidUserMeetsThePayDialog() {
        AppServer.Account account = TestSupport.login("13900001402");
        CameraActivity camera = fromHome("台词");
        camera.findViewById(R.id.btnRecord).performClick();
        // Without a paid VIP, the record button opens the pay dialog instead of the countdown.
        assertEquals(View.GONE, camera.findViewById(R.id.countDownView).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPayVip).performClick();
        next(camera, VipActivity.class);
        // No shoot is reported to the server when recording never starts.
        assertTrue(account.shoots.isEmpty());
    }

    @Test
    public void panelsMapTheirSlidersToBeautyScrollStepAndText() {
        BeautyParams beauty = CameraParam.getInstance().beautyParams;
        // The beauty panel reads the shared params when it opens: 0.35 shows as progress 35.
        beauty.beautyIntensity = 0.35f;
        CameraActivity camera = opened(lines(60));
        camera.findViewById(R.id.tvBeauty).performClick();
        TestSupport.idle();
        SeekBar beautyBar = camera.findViewById(R.id.beautyIntensitySb);
        assertEquals(35, beautyBar.getProgress());
        int complexion = ((SeekBar) camera.findViewById(R.id.complexionIntensitySb)).getProgress();
        int moved = drag(beautyBar, 0.8f);
        // A moved slider writes progress / 100 into the params, and the complexion value stays at
        // its own slider's progress / 100.
        assertEquals(moved / 100f, beauty.beautyIntensity, 1e-6);
        assertEquals(complexion / 100f, beauty.complexionIntensity, 1e-6);

        // The text moves by the speed every 100 ms, from the top, until its end shows.
        camera.findViewById(R.id.tvScrollSpeed).performClick();
        TestSupport.idle();
        int speed = drag(camera.findViewById(R.id.sbSpeed), 0.5f);
        ScrollView scroll = camera.findViewById(R.id.slWord);
        TextView word = camera.findViewById(R.id.tvWord);
        // Every 100 ms the text moves down by the speed value; after a minute it stops at its
        // largest offset, the text height minus the view height.
        idleFor(100);
        assertEquals(speed, scroll.getScrollY());
        idleFor(100);
        assertEquals(2 * speed, scroll.getScrollY());
        idleFor(60000);
        assertEquals(word.getHeight() - scroll.getHeight(), scroll.getScrollY());

        camera.findViewById(R.id.tvWordSize).performClick();
        TestSupport.idle();
        int size = drag(camera.findViewById(R.id.sbWordSize), 0.4f);
        int transparency = drag(camera.findViewById(R.id.sbWordTransparent), 0.6f);
        // The size slider's progress is in sp, so the text size in pixels is progress times
        // scaledDensity.
        assertEquals(size * camera.getResources().getDisplayMetrics().scaledDensity, word.getTextSize(), 0.01);
        // Transparency progress / 100 becomes the text view's alpha.
        assertEquals(transparency / 100f, word.getAlpha(), 1e-6);

        // The native panel only shows a toast: the detail container is hidden, the bottom bar is
        // shown again, and no fragment is left in the container.
        camera.findViewById(R.id.tvNative).performClick();
        TestSupport.idle();
        assertEquals("期待中...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, camera.findViewById(R.id.flDetailControlContainer).getVisibility());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.rlBottomContainer).getVisibility());
        assertNull(camera.getSupportFragmentManager().findFragmentById(R.id.flDetailControlContainer));
    }

    @Test
    public void theSwitchTurnsToTheBackCameraAndBackAndKeepsThePreview() throws Exception {
        // A back camera at 90 degrees is added as id 1, so the switch has a camera to move to.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(1, back);
        CameraActivity camera = preview(opened("台词"));
        // The first click opens camera 1 and the second returns to 0; after each, the Camera
        // object reached through cameraController has its preview running.
        for (int id : new int[]{1, 0}) {
            camera.findViewById(R.id.ivCameraSwitch).performClick();
            assertEquals(id, ShadowCamera.getLastOpenedCameraId());
            assertTrue(shadowOf((Camera) field(field(field(camera, "cameraController"), "camera"), "camera")).isPreviewing());
        }
    }

    /** A release just after the end still reports the audio file; preparing again starts the new microphone. */
    @Test
    public void audioRecorderReportsItsFileWhenReleasedAtTheEndAndStartsTheNextPreparedTake() {
        AudioConfig config = new AudioConfig();
        config.setFilePath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.aac").getPath());
        AudioRecorder audio = new AudioRecorder();
        List<MediaType> started = new CopyOnWriteArrayList<>();
        List<MediaSource> sources = new CopyOnWriteArrayList<>();
        // The listener records each stream start and each finished media source, in lists that are
        // safe to read from the test thread.
        audio.setListener(new RecorderListener() {
            @Override
            public void onStreamStarted(MediaType type) {
                started.add(type);
            }

            @Override
            public void onMediaSourceAvailable(MediaSource source) {
                sources.add(source);
            }
        });
        MediaCodec.Callback releaseAtTheEnd = new MediaCodec.Callback() {
            @Override
            public void onInputBufferAvailable(MediaCodec codec, int index) {
            }

            @Override
            public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
                // Every output buffer goes back to the codec; the end-of-stream buffer also
                // triggers a release of the recorder from inside the codec callback.
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    audio.release();
                }
            }

            @Override
            public void onError(MediaCodec codec, MediaCodec.CodecException e) {
            }

            @Override
            public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
            }
        };
        audio.prepare(config, releaseAtTheEnd);
        audio.startRecord();
        TestSupport.waitUntil(() -> started.size() == 1);
        // stopRecord is called again on each try, with 50 ms of looper time added, until the
        // recorder reports its file, so repeated stops must be accepted.
        TestSupport.waitUntil(() -> {
            audio.stopRecord();
            idleFor(50);
            return !sources.isEmpty();
        });
        assertEquals(config.getFilePath(), sources.get(0).getPath());
        assertEquals(MediaType.AUDIO, sources.get(0).getType());

        // The same config and callback are prepared again after the release, and the new take has
        // to report a second stream start.
        audio.prepare(config, releaseAtTheEnd);
        audio.startRecord();
        TestSupport.waitUntil(() -> started.size() == 2);
        audio.release();
    }

    @Test
    public void presenterPairsEachTakesVideoWithItsAudio() {
        CameraActivity camera = opened("台词");
        // A separate view model is used here, so the states seen come only from the sources fed
        // below.
        CameraViewModel model = new CameraViewModel();
        CameraPreviewPresenter presenter = new CameraPreviewPresenter(camera, model);
        presenter.initCamera(camera);
        presenter.startRecording();
        MediaSource[] sources = {new MediaSource("a.aac", "a.aac", MediaType.AUDIO), new MediaSource("1.mp4", "1.mp4", MediaType.VIDEO),
                new MediaSource("2.mp4", "2.mp4", MediaType.VIDEO), new MediaSource("b.aac", "b.aac", MediaType.AUDIO)};
        // Expected file after each source: audio a alone posts nothing; 1.mp4 pairs with a and is
        // posted; 2.mp4 has no audio yet, so 1.mp4 remains; audio b completes 2.mp4 and it is
        // posted.
        String[] posted = {null, "1.mp4", "1.mp4", "2.mp4"};
        for (int i = 0; i < sources.length; i++) {
            presenter.onMediaSourceAvailable(sources[i]);
            TestSupport.idle();
            CameraState state = model.getState().getValue();
            assertEquals(posted[i], state == null ? null : state.getFilePath());
        }
        presenter.onDestroy();
    }

    private static RecorderResultActivity result(File file, String name) {
        // The result screen gets the file URI and the name shown as its title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecorderResultActivity.class)
                .putExtra("uri_key", Uri.fromFile(file)).putExtra("file_name_key", name);
        return Robolectric.buildActivity(RecorderResultActivity.class, intent).setup().get();
    }

    private static File take(String name) throws Exception {
        // Writes three bytes into the app's movies folder; the content is never played, because
        // playback details come from the media info registered for the URI.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    @Test
    public void resultScreenPlaysSeeksShowsTimesHidesItsControlsAndDeletes() throws Exception {
        File file = take("1.mp4");
        RecorderResultActivity screen = result(file, file.getName());
        VideoView video = screen.findViewById(R.id.videoView);
        assertEquals(Uri.fromFile(file).toString(), shadowOf(video).getVideoURIString());
        // A duration of 65000 ms is registered for this file, so the right time reads 01:05: 65 s
        // makes 1 minute 5 seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen, Uri.fromFile(file)), new ShadowMediaPlayer.MediaInfo(65000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(screen, Uri.fromFile(file));
        player.prepare();
        // The prepared player is handed to the view's listener by hand, which is what fills the
        // two time labels.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        TextView left = screen.findViewById(R.id.leftTime);
        assertEquals("00:00", left.getText().toString());
        assertEquals("01:05", ((TextView) screen.findViewById(R.id.rightTime)).getText().toString());

        View play = screen.findViewById(R.id.ivVideoPlayer);
        View title = screen.findViewById(R.id.lLTitle);
        play.performClick();
        assertTrue(video.isPlaying());
        play.performClick();
        assertFalse(video.isPlaying());
        // The title still shows 3900 ms after the last tap and is gone at 4000 ms, together with
        // the play button.
        idleFor(3900);
        assertEquals(View.VISIBLE, title.getVisibility());
        idleFor(100);
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.GONE, play.getVisibility());
        screen.findViewById(R.id.btnToggle).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lLController).getVisibility());
        // The controller shown by the toggle hides again after the same 4000 ms.
        idleFor(4000);
        assertEquals(View.GONE, screen.findViewById(R.id.lLController).getVisibility());

        screen.findViewById(R.id.btnToggle).performClick();
        int at = drag(screen.findViewById(R.id.videoSeek), 0.5f);
        assertTrue(at > 0);
        assertEquals(at, video.getCurrentPosition());
        // The left label is mm:ss of the seek position: for example 32500 ms gives 00:32.
        assertEquals(String.format("%02d:%02d", at / 60000, at / 1000 % 60), left.getText().toString());

        // Back asks first; the negative button deletes the file and finishes the screen.
        screen.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitUntil(() -> !file.exists());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void saveNamesTheFileByTheTitleWithMp4AndAFailedSaveSaysSo() throws Exception {
        File file = take("2.mp4");
        long modified = file.lastModified();
        // The title gets .mp4 appended for the saved name, and the media store row records the new
        // path, the display name and the file's last-modified time as the date taken.
        result(file, "片段").findViewById(R.id.btnSave).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Recorder/片段.mp4");
        assertTrue(saved.exists() && !file.exists());
        ContentValues row = mediaStore.rows.get(0);
        assertEquals(saved.getAbsolutePath(), row.getAsString(MediaStore.Video.Media.DATA));
        assertEquals("片段.mp4", row.getAsString(MediaStore.Video.Media.DISPLAY_NAME));
        assertEquals(modified, (long) row.getAsLong(MediaStore.Video.Media.DATE_TAKEN));

        // A move that fails (here a folder stands at the name) saves nothing and says so.
        File kept = take("3.mp4");
        // A folder with a child now takes the target name, so the move cannot replace it.
        assertTrue(new File(saved.getParentFile(), "占用.mp4/x").mkdirs());
        result(kept, "占用").findViewById(R.id.btnSave).performClick();
        assertEquals("保存视频失败", ShadowToast.getTextOfLatestToast());
        // The failed save adds no media row and leaves the source file where it was.
        assertEquals(1, mediaStore.rows.size());
        assertTrue(kept.exists());

        // A file that does not exist also fails to save; afterwards the positive button on the
        // back dialog finishes the screen.
        RecorderResultActivity failed = result(new File(file.getParent(), "gone.mp4"), "gone.mp4");
        failed.findViewById(R.id.btnSave).performClick();
        assertEquals("保存视频失败", ShadowToast.getTextOfLatestToast());
        failed.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(failed.isFinishing());
    }
}
