/*
 * Plays back a recorded video passed in by intent URI and lets the user save it to the public
 * DCIM/Recorder folder or delete it. setupViews reads the extras and wires the buttons, seek bar
 * and VideoView listeners. One Handler drives two loops: progressRunnable refreshes the seek bar
 * every 30 ms while playing, and hideRunnable hides the controls 4 seconds after they were shown.
 * Saving moves the file, registers it with MediaStore and a media scan, and the scan callback
 * closes the screen. Back presses go through a non-cancelable dialog, so leaving needs a save or
 * delete choice.
 */
package com.business.linestool.ui.result

import android.annotation.SuppressLint
import android.content.ContentValues
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toFile
import androidx.databinding.DataBindingUtil
import c.b.a.a.a.a.a.a
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import com.business.linestool.R
import com.business.linestool.databinding.ActivityRecorderResultBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

class RecorderResultActivity : AppCompatActivity() {

    private lateinit var binding: ActivityRecorderResultBinding

    /**
     * Shared by progressRunnable and hideRunnable; created with the activity, so both run on the
     * main thread.
     */
    private val handler = Handler()

    /**
     * Posted by setControlsVisible with a 4000 ms delay and set to null in onDestroy.
     */
    private var hideRunnable: Runnable? = object : Runnable {
        override fun run() {
            setControlsVisible(false, false)
        }
    }
    /**
     * Set from the "uri_key" extra and replaced with the moved file's URI after a save; toFile()
     * on it accepts only file: URIs.
     */
    private var videoUri: Uri? = null

    /**
     * Re-posts itself every 30 ms only while the video is playing, so after a pause or completion
     * the loop ends after one more tick.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            updateProgress()
            if (binding.videoView.isPlaying) {
                handler.postDelayed(this, 30)
            }
        }
    }

    private fun setPlayIcon(isPlaying: Boolean) {
        val resourceId = if (isPlaying) R.mipmap.icon_video_pause else R.mipmap.icon_video_play
        binding.ivVideoPlayer.setImageResource(resourceId)
    }

    private fun releaseCallbacks() {
        removeHideCallback()
        hideRunnable = null
    }

    /**
     * time is in milliseconds, as passed from File.lastModified(); DATA records the absolute path
     * so the MediaStore row points at the moved file.
     */
    private fun buildVideoValues(file: File, time: Long): ContentValues {
        val values = ContentValues()
        values.put(MediaStore.Video.Media.TITLE, file.name)
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        values.put(MediaStore.Video.Media.DATE_TAKEN, time)
        // DATE_TAKEN is in milliseconds, the other two dates in seconds.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, time / 1000)
        values.put(MediaStore.Video.Media.DATE_ADDED, time / 1000)
        values.put(MediaStore.Video.Media.DATA, file.absolutePath)
        values.put(MediaStore.Video.Media.SIZE, file.length())
        return values
    }

    private fun setupViews() {

        intent?.let {
            videoUri = it.getParcelableExtra<Uri?>("uri_key")
            val fileName: String? = it.getStringExtra("file_name_key")
            if (!TextUtils.isEmpty(fileName)) {
                binding.tvTitle.text = fileName
            }
        }

        binding.btnBack.setOnClickListener {
            showSaveDialog()
        }

        binding.btnSave.setOnClickListener {
            val file = videoUri?.toFile()
            saveVideoToGallery(file!!, binding.tvTitle.text.toString())
        }

        // Toggles playback from the current state; each branch also shows the controls and
        // restarts their 4-second auto-hide.
        binding.ivVideoPlayer.setOnClickListener {
            if (binding.videoView.isPlaying) {
                binding.videoView.pause()
                updatePlayPauseState(false, true)
            } else {
                binding.videoView.start()
                updatePlayPauseState(true, true)
            }
        }

        binding.videoSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.leftTime.text = a.b(progress.toLong())
                // Progress set by updateProgress also triggers this callback, so only user drags
                // seek the video; seeking on every tick would feed the position back into the
                // player.
                if (fromUser) {
                    binding.videoView.seekTo(progress)
                }
            }

            // Stops the progress loop while dragging so it does not overwrite the thumb, and
            // cancels auto-hide so the controls stay up.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                removeHideCallback()
                stopProgressUpdates()
            }

            // Restarts the loop even when paused, in which case it runs once and stops. The hide
            // callback is not re-posted, so the controls stay visible.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                startProgressUpdates()
            }

        })

        binding.btnToggle.setOnClickListener {
            // True when the title is hidden, so the click shows the controls (with auto-hide),
            // otherwise hides them.
            val isVisible: Boolean = binding.lLTitle.visibility != View.VISIBLE
            setControlsVisible(isVisible, true)
        }

        // A failed save only shows a toast; on success the activity finishes later, from the media
        // scan callback.
        binding.btnSave.setOnClickListener {

            val file = videoUri?.toFile()
            val success = saveVideoToGallery(file!!, binding.tvTitle.text.toString())
            if (!success) {
                Toast.makeText(this, "保存视频失败", Toast.LENGTH_LONG).show()
            }
        }

        videoUri?.let { fileUri ->
            binding.videoView.setOnPreparedListener { mp ->
                mp.seekTo(10)
                binding.leftTime.text = a.b(0)
                binding.rightTime.text = a.b(mp.duration.toLong())
                // Seek bar units are milliseconds, matching VideoView positions, so progress maps
                // straight to seekTo.
                binding.videoSeek.max = mp.duration
            }
            // At the end the icon returns to play and the progress loop stops, since the video is
            // no longer playing.
            binding.videoView.setOnCompletionListener {
                updatePlayPauseState(false, true)
            }
            binding.videoView.setVideoURI(fileUri)
        }
    }

    private fun scanMediaFile(path: String) {
        // scanFile returns at once; the callback fires after the scan, and posting through btnSave
        // runs the toast and finish on the UI thread.
        MediaScannerConnection.scanFile(this, arrayOf(path), arrayOf("video/mp4")) { path, uri ->
            binding.btnSave.post {
                Toast.makeText(this, "成功保存到相册", Toast.LENGTH_LONG).show()
                finish()
            }
            Log.i("RecorderResultActivity", " 扫描完成 path: $path uri: $uri")
        }
    }

    private fun removeHideCallback() {
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable!!)
        }
    }

    private fun removeFile(file: File) {
        // Deletion runs on the IO dispatcher without being awaited, so showSaveDialog finishes the
        // activity before the file may be gone.
        GlobalScope.launch(Dispatchers.IO) {
            if (file.exists()) file.delete()
        }
    }

    private fun saveVideoToGallery(file: File, videoName: String): Boolean {
        // Target folder is <DCIM>/Recorder/; a missing folder is created before the move.
        val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val outputPath = folder?.path + File.separator + "Recorder" + File.separator
        val outputFile = File(outputPath)
        if (!outputFile.exists()) {
            outputFile.mkdirs()
        }

        try {
            if (!file.exists()) {
                return false
            }
            // Appends the extension only when missing: "clip" becomes "clip.mp4", while "clip.mp4"
            // stays as is.
            val videoName = if (videoName.endsWith(".mp4")) videoName else "$videoName.mp4"
            val destFile = File(outputFile, videoName)

            // A failed move (for example to another storage volume) saves nothing.
            if (!file.renameTo(destFile)) {
                return false
            }

            // 替换原文件uri为新的文件uri
            videoUri = Uri.fromFile(destFile)

            val values: ContentValues = buildVideoValues(destFile, destFile.lastModified())

            // The insert result is only logged; the media scan below also indexes the file.
            val localUri =
                contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            Log.d(
                "RecorderResultActivity",
                "method->saveVideo2Gallery localUri: $localUri originFile: ${file.path} destFile: ${destFile.path}"
            )

            scanMediaFile(destFile.absolutePath)
            // true means the file was moved; the activity closes later, in scanMediaFile's
            // callback.
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false;
        }
    }

    private fun showSaveDialog() {
        // With setCancelable(false) only the two buttons close the dialog. Save finishes at once
        // only on failure, as success finishes after the scan; Delete finishes immediately while
        // removeFile runs in the background.
        AlertDialog.Builder(this)
            .setTitle("是否保存视频")
            .setCancelable(false)
            .setPositiveButton(
                "保存"
            ) { _, _ ->
                val file = videoUri?.toFile()
                val success = saveVideoToGallery(file!!, binding.tvTitle.text.toString())
                if (!success)
                    finish()
            }
            .setNegativeButton(
                "删除"
            ) { _, _ ->
                removeFile(videoUri?.toFile()!!)
                finish()
            }
            .show()

    }

    private fun stopProgressUpdates() {
        handler.removeCallbacks(progressRunnable)
    }

    private fun setControlsVisible(
        showControls: Boolean,
        autoHide: Boolean
    ) {
        if (showControls) {
            // Only lLController's visibility is checked; the title and play icon are switched
            // together with it, so they stay in step.
            if (binding.lLController.visibility != View.VISIBLE) {
                binding.lLController.visibility = View.VISIBLE
                binding.lLTitle.visibility = View.VISIBLE
                binding.ivVideoPlayer.visibility = View.VISIBLE
            }
        } else {
            if (binding.lLController.visibility != View.GONE) {
                binding.lLController.visibility = View.GONE
                binding.lLTitle.visibility = View.GONE
                binding.ivVideoPlayer.visibility = View.GONE
            }
        }

        // Cancels any pending hide first so at most one is queued; with autoHide false the
        // controls keep their new state until the next call.
        removeHideCallback()

        if (autoHide) {
            handler.postDelayed(hideRunnable, 4000)
        }
    }

    private fun togglePlaybackUpdates(
        isPlaying: Boolean
    ) {
        if (isPlaying) {
            startProgressUpdates()
        } else {
            stopProgressUpdates()
        }
    }

    private fun updateProgress() {
        val currentPosition: Int = binding.videoView.currentPosition
        // Clamps the position to the seek bar range: with max 5000 and position 5030 the progress
        // becomes 5000.
        if (currentPosition < binding.videoSeek.max) {
            binding.videoSeek.progress = currentPosition
        } else {
            binding.videoSeek.progress = binding.videoSeek.max
        }
    }

    /**
     * Every call in this activity passes showControls true, so each play, pause or completion
     * shows the controls and arms the 4-second hide.
     */
    private fun updatePlayPauseState(isPlaying: Boolean, showControls: Boolean) {
        Log.i("RecorderResultActivity", "setPlayPauseViewIcon() called with: isPlaying = [${isPlaying}]")

        // 根据播放状态启动或停止进度更新
        togglePlaybackUpdates(isPlaying)

        // 更新播放和暂停图标
        setPlayIcon(isPlaying)

        // 显示或隐藏控制界面，并决定是否自动隐藏
        setControlsVisible(showControls, showControls)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_recorder_result)

        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseCallbacks()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onPageStart in onResume, using the class's canonical name as the page name.
        JAnalyticsInterface.onPageEnd(this, RecorderResultActivity::class.java.canonicalName)
    }

    override fun onResume() {
        super.onResume()
        JAnalyticsInterface.onPageStart(this, RecorderResultActivity::class.java.canonicalName)
    }

    fun startProgressUpdates() {
        // Removing first keeps a single pending progressRunnable whatever the caller; the first
        // refresh comes 30 ms later.
        stopProgressUpdates()
        handler.postDelayed(progressRunnable, 30L)
    }

    override fun onBackPressed() {
        // Replaces the default close with the save-or-delete dialog.
        showSaveDialog()
    }
}
