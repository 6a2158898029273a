/*
 * Hosts a camera recording screen that shows a WordBean's text over the preview and scrolls it
 * while a video is recorded. Lifecycle events, the surface texture and record commands are
 * forwarded to CameraPreviewPresenter, which shares the CameraViewModel with this activity. The
 * activity observes that model's LiveData for text size and alpha, panel visibility, elapsed time,
 * scroll speed and the finished recording's file. A record press first checks VIP status, then
 * runs a three-step countdown before recording starts and the text begins scrolling on the main
 * Handler. When a recording ends, the file is either opened in RecorderResultActivity or, if the
 * user chose to leave, deleted before the activity finishes.
 */
package com.business.linestool.ui.camera

import android.content.DialogInterface
import android.content.Intent
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import com.business.linestool.R
import com.business.linestool.config.AnalyticsEvents
import com.business.linestool.config.UiState
import com.business.linestool.databinding.ActivityCameraBinding
import com.business.linestool.dialog.DialogBuilder
import com.business.linestool.net.core.ApiResponse
import com.business.linestool.net.core.ESRetrofitWrapper
import com.business.linestool.net.login.ShootBean
import com.business.linestool.net.login.UserDataCacheManager
import com.business.linestool.ui.camera.b.WordParams
import com.business.linestool.ui.camera.c.BeautyFragment
import com.business.linestool.ui.camera.c.TextSettingFragment
import com.business.linestool.ui.camera.c.WordSpeedFragment
import com.business.linestool.ui.camera.device.settings.CameraNativeLoader
import com.business.linestool.ui.camera.presenter.CameraPreviewPresenter
import com.business.linestool.ui.camera.recorder.CameraState
import com.business.linestool.ui.home.WordBean
import com.business.linestool.ui.me.VipActivity
import com.business.linestool.ui.result.RecorderResultActivity
import com.business.linestool.ui.widget.RecordButton
import com.business.linestool.ui.widget.RecordCountDownView
import com.business.linestool.util.PermissionUtils
import com.media.camera.filter.gl.base.utils.FilterUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CameraActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate before anything else reads it; every listener and observer below goes
     * through it.
     */
    private lateinit var binding: ActivityCameraBinding

    /**
     * Null until onCreate builds it; every call uses a safe call, so lifecycle callbacks tolerate
     * the null.
     */
    private var cameraController: CameraPreviewPresenter? = null

    /**
     * Scoped to this activity through ViewModelProvider, so the presenter receives the same
     * instance and its LiveData updates reach the observers in bindViewModel.
     */
    private val viewModel: CameraViewModel by lazy {
        ViewModelProvider(this)[CameraViewModel::class.java]
    }

    /**
     * Last fragment placed in flDetailControlContainer, kept so a tvNative click can remove it.
     */
    private var currentFragment: Fragment? = null

    /**
     * Text source read from the launching intent; its id is also sent with the shoot request.
     */
    private var word: WordBean? = null

    // Set when the user confirmed leaving during a recording; the resulting file is then discarded
    private var exitConfirmed = false

    /**
     * Main-thread Handler that drives scrollRunnable; its callbacks are removed in onDestroy and
     * whenever scrolling restarts.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display on for the whole preview and recording.
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_camera)
        CameraNativeLoader.load()
        cameraController = CameraPreviewPresenter(this, viewModel)
        cameraController?.initCamera(this)
        // initPage, which attaches the surface and record listeners and the observers, runs only
        // when write, camera and record-audio permissions are all granted; otherwise the activity
        // closes.
        if (!PermissionUtils.isWritePermissionEnable(this)
            || !PermissionUtils.isCameraEnable(this)
            || !PermissionUtils.hasRecordAudioPermission(this)
        ) {
            finish()
        } else {
            initPage()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending scroll step so it cannot touch the binding after destruction.
        handler.removeCallbacks(scrollRunnable)
        cameraController?.onDestroy()
        Log.d(TAG, "onDestroy: ")
    }

    override fun onPause() {
        super.onPause()
        cameraController?.onPause()
        Log.d(TAG, "onPause: ")
        // Page end is reported under the class's canonical name, pairing with the page start in
        // onResume.
        JAnalyticsInterface.onPageEnd(this, CameraActivity::class.java.canonicalName)
    }

    override fun onResume() {
        super.onResume()
        cameraController?.onResume()
        Log.d(TAG, "onResume: ")
        JAnalyticsInterface.onPageStart(this, CameraActivity::class.java.canonicalName)
    }

    override fun onClick(v: View?) {
        // Every click shows the detail panel and hides the bottom bar through viewModel.visible,
        // except tvNative, which hides the panel.
        v?.let { view ->
            viewModel.visible.postValue(view.id != R.id.tvNative)

            // Each settings tab replaces the panel content with a new fragment instance and
            // commits allowing state loss, so a click after the state is saved does not throw.
            when (view.id) {
                R.id.tvBeauty -> {
                    currentFragment = BeautyFragment.newInstance()
                    supportFragmentManager.beginTransaction().replace(R.id.flDetailControlContainer, currentFragment!!).commitAllowingStateLoss()
                }

                R.id.tvScrollSpeed -> {
                    currentFragment = WordSpeedFragment.newInstance()
                    supportFragmentManager.beginTransaction().replace(R.id.flDetailControlContainer, currentFragment!!).commitAllowingStateLoss()
                }

                R.id.tvWordSize -> {
                    currentFragment = TextSettingFragment.newInstance()
                    supportFragmentManager.beginTransaction().replace(R.id.flDetailControlContainer, currentFragment!!).commitAllowingStateLoss()
                }

                R.id.tvNative -> {
                    // Removes whichever settings fragment was last shown; currentFragment is not
                    // cleared, so a later tvNative click repeats the removal.
                    if (currentFragment != null) {
                        supportFragmentManager.beginTransaction().remove(currentFragment!!).commitAllowingStateLoss()
                    }
                    Toast.makeText(this@CameraActivity, "期待中...", Toast.LENGTH_LONG).show()
                }

                else -> {}
            }
        }
    }

    override fun onStart() {
        super.onStart()
        cameraController?.onStart()
        Log.d(TAG, "onStart: ")
    }

    override fun onStop() {
        super.onStop()
        cameraController?.onStop()
        Log.d(TAG, "method->onStop: ")
    }

    private fun bindViewModel() {
        // Size is applied in sp and transparency as a percentage: size 24 and transparency 60 give
        // 24sp text at alpha 0.6.
        viewModel.wordParams.observe(this, object : Observer<WordParams> {
            override fun onChanged(value: WordParams?) {
                value?.let {
                    binding.tvWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.size.toFloat())
                    binding.tvWord.alpha = it.transparency.toFloat() / 100f
                }
            }
        })
        // True shows the settings panel in place of the bottom controls; false or null restores
        // the controls.
        viewModel.visible.observe(this, object : Observer<Boolean> {
            override fun onChanged(value: Boolean?) {
                if (value == true) {
                    binding.flDetailControlContainer.visibility = View.VISIBLE
                    binding.rlBottomContainer.visibility = View.GONE
                } else {
                    binding.flDetailControlContainer.visibility = View.GONE
                    binding.rlBottomContainer.visibility = View.VISIBLE
                }
            }
        })
        viewModel.timestamp.observe(this, object : Observer<Long> {
            override fun onChanged(value: Long?) {
                value?.let {
                    // The timestamp is divided by 1000 before formatting, so 65000 is passed as
                    // 65.
                    binding.tvRecordTime.text = FilterUtils.durationFormat(it / 1000)
                }
            }
        })
        viewModel.speed.observe(this, object : Observer<Int> {
            override fun onChanged(value: Int?) {
                // Any speed change restarts the text from the top.
                startWordScroll()
            }
        })
        // Each emitted state carries the finished recording's filePath.
        viewModel.state.observe(this, object : Observer<CameraState> {
            override fun onChanged(value: CameraState?) {
                value?.let {
                    // The flag is reset first so only this one result is discarded; the file is
                    // deleted on an IO coroutine while the activity finishes at once.
                    if (exitConfirmed) {
                        exitConfirmed = false
                        GlobalScope.launch(Dispatchers.IO) {
                            val deleteFile = File(it.filePath)
                            if (deleteFile.exists()) {
                                deleteFile.delete()
                            }
                        }
                        finish()
                    } else {
                        val intent = Intent(this@CameraActivity, RecorderResultActivity::class.java)
                        intent.putExtra("uri_key", Uri.fromFile(File(it.filePath)))
                        // Takes the part after the last separator: /sdcard/v/a.mp4 gives a.mp4.
                        val fileName = it.filePath.substring(it.filePath.lastIndexOf(File.separator) + 1, it.filePath.length)
                        intent.putExtra("file_name_key", fileName)
                        startActivity(intent)
                    }
                }
            }
        })
        UiState.code.observe(this, object : Observer<Int> {
            override fun onChanged(value: Int?) {
                // Acts only on code 0 and writes -1 straight back, so the same value does not
                // register the account observer again; AccountInfoObserver then caches user info
                // from successful responses.
                value?.takeIf { it == 0 }?.run {
                    UiState.code.value = -1
                    ESRetrofitWrapper.getInstance().account.observe(this@CameraActivity, AccountInfoObserver)
                }
            }
        })

        binding.ivCameraSwitch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                cameraController?.switchCamera()
            }
        })
    }

    private fun initViews() {
        binding.tvBeauty.setOnClickListener(this)
        binding.tvScrollSpeed.setOnClickListener(this)
        binding.tvNative.setOnClickListener(this)
        binding.tvWordSize.setOnClickListener(this)
        binding.ivCameraBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // While recording, leaving needs confirmation; otherwise the back icon closes
                // immediately.
                if (cameraController?.isRecording() == true) {
                    showExitDialog()
                } else {
                    finish()
                }
            }
        })

        intent?.let {
            // A missing extra, or one that is not a WordBean, ends the activity, since the screen
            // has no text to show.
            word = it.getParcelableExtra<Parcelable>("recorder_word_key") as? WordBean
            if (word == null) {
                finish()
                return
            }
            binding.tvWord.text = word?.content
        }
    }

    private fun initSurface() {
        binding.cameraTextureView.surfaceTextureListener = surfaceListener
        binding.btnRecord.setRecordListener(recordListener)
    }

    private fun initPage() {
        // initSurface and bindViewModel run before initViews, so listeners and observers are
        // attached even when initViews then finishes for a missing word.
        AnalyticsEvents.trackEvent(AnalyticsEvents.enterCameraPreview)
        initSurface()
        bindViewModel()
        initViews()
    }

    private val surfaceListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            // The presenter gets the texture first, then the current size; later size changes are
            // forwarded on their own.
            cameraController?.setPreviewTexture(surface)
            cameraController?.onSurfaceSizeChanged(width, height)
            Log.d(TAG, "onSurfaceTextureAvailable: width: $width  height: $height")
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            cameraController?.onSurfaceSizeChanged(width, height)
            Log.d(TAG, "onSurfaceTextureSizeChanged: width: $width height: $height")
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            cameraController?.refreshPreview()
            Log.d(TAG, "onSurfaceTextureDestroyed: ")
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        }
    }

    private fun showExitDialog() {
        // The dialog cannot be cancelled by back or outside taps; the positive button only
        // dismisses, while the negative one sets exitConfirmed and stops recording, so the next
        // state emission deletes the file and finishes.
        AlertDialog.Builder(this@CameraActivity).setTitle("您正在录制视频，确定要退出").setCancelable(false)
            .setPositiveButton("取消", DismissOnClickListener).setNegativeButton("确定",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                        exitConfirmed = true
                        cameraController?.stopRecording()
                    }
                }).show()
    }

    private val recordListener = object : RecordButton.RecordListener {
        // Returning false tells RecordButton the press was refused: when VIP has expired (the pay
        // dialog opens instead) or while a countdown is already running.
        override fun onRecordStart(): Boolean {
            if (UserDataCacheManager.getInstance().isVipExpire) {
                showContinuePayDialog()
                return false
            } else {
                if (binding.countDownView.isCounting()) {
                    Log.d(TAG, "it is in countDowning")
                    return false
                }
                AnalyticsEvents.trackEvent(AnalyticsEvents.startRecorder)
                binding.countDownView.visibility = View.VISIBLE
                binding.tvRecordTime.text = "00:00"
                // Recording and text scrolling start only after the three-step countdown finishes,
                // and the countdown view is then hidden.
                binding.countDownView.setCountDown(3)
                binding.countDownView.setOnCountDownFinishListener(object : RecordCountDownView.OnCountDownFinishListener {
                    override fun onCountDownFinished() {
                        cameraController?.startRecording()
                        startWordScroll()
                        binding.countDownView.visibility = View.GONE
                    }
                })
                binding.countDownView.startCountDown()

                // While counting down, any scroll in progress is stopped and the text is put back
                // at the top.
                handler.removeCallbacks(scrollRunnable)
                binding.slWord.smoothScrollTo(0, 0)
                word?.let {
                    // The shoot request goes out at countdown start with the word id, or an empty
                    // string when the id is null; a non-200 response shows its message as a toast
                    // when there is one, and every response is logged.
                    ESRetrofitWrapper.getInstance().shoot(it.id ?: "").observe(this@CameraActivity, object : Observer<ApiResponse<ShootBean>> {
                        override fun onChanged(value: ApiResponse<ShootBean>?) {
                            value?.let {
                                if (it.code != 200) {
                                    if (!TextUtils.isEmpty(it.message)) {
                                        Toast.makeText(this@CameraActivity, it.message, Toast.LENGTH_LONG).show()
                                    }
                                }
                                Log.i(TAG, "method->shoot response: $it")
                            }
                        }
                    })
                }
            }
            return true
        }

        override fun onRecordStop() {
            AnalyticsEvents.trackEvent(AnalyticsEvents.stopRecorder)
            cameraController?.stopRecording()
        }

        override fun onProgressChanged(progress: Float) {

        }
    }

    /**
     * Does nothing for empty text; otherwise cancels a pending step, jumps to the top and
     * schedules the first step 100 ms later.
     */
    private fun startWordScroll() {
        if (!TextUtils.isEmpty(binding.tvWord.text)) {
            handler.removeCallbacks(scrollRunnable)
            binding.slWord.scrollTo(0, 0)
            handler.postDelayed(scrollRunnable, 100)
        }
    }

    // Scrolls the text step by step every 100 ms until its end is visible
    private val scrollRunnable: Runnable = object : Runnable {
        override fun run() {
            val tvHeight = binding.tvWord.measuredHeight
            val screenHeight = binding.slWord.height
            // sub is how far the text can scroll: a 2000 px text in an 800 px view gives 1200.
            val sub = tvHeight - screenHeight

            // A null speed counts as 0 pixels per step.
            val amount = viewModel.speed.value ?: 0

            // Text that fits the view is not scrolled. With sub 1200 and speed 5, each step moves
            // 5 px and reposting stops once scrollY reaches 1200, after about 240 steps or 24
            // seconds.
            if (sub > 0) {
                binding.slWord.scrollBy(0, amount)
                if (binding.slWord.scrollY < sub) {
                    handler.postDelayed(this, 100)
                }
            }
        }
    }

    private fun showContinuePayDialog() {
        // Both the close icon and the pay button dismiss the dialog; the pay button also opens
        // VipActivity.
        val builder = DialogBuilder.create(this, R.layout.dialog_continue_pay)
        builder.setDismissOnClick(R.id.ivClose, true)
        builder.setDismissOnClick(R.id.tvPayVip, true)
        builder.setOnClick(R.id.tvPayVip, object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@CameraActivity, VipActivity::class.java)
                startActivity(intent)
            }
        })
        builder.setCancelable(true)
        builder.setCanceledOnTouchOutside(true)
        builder.build().show()
    }

    override fun onBackPressed() {
        // Back matches the back icon: confirmation while recording, normal back handling
        // otherwise.
        if (cameraController?.isRecording() == true) {
            showExitDialog()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        private const val TAG = "CameraActivity"
    }
}
