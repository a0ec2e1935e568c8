/*
 * Screen that starts a recording session on a feeder device as soon as it opens. It shows a
 * spinning ring and a seconds counter, and closes itself once the view model reports that
 * recording has stopped. initView reads the intent extras and looks up the device in the shared
 * home device list. It then starts the animation and calls start(), which picks the recording path
 * by device model. initData wires the loading, recording-state and elapsed-time observers, and
 * tapping the audio area asks the view model to stop an active recording.
 */
package com.selnerel.platform.ui.device.feeder.f05

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.ActivitySoundRecordingAddBinding
import com.selnerel.platform.ui.device.feeder.f05.vm.F05AddAudioVm
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

/**
 * F05 录音模式界面
 */
class F05AddAudioAct : BaseActivity<F05AddAudioVm, ActivitySoundRecordingAddBinding>() {

    /**
     * Matched against each HomeDevice.deviceCode to find the device. It is also passed to
     * startRecord and stopRecord, and is empty when the extra is missing.
     */
    private var deviceCode = ""
    /**
     * Passed to the view model through setIsEdit before any recording call.
     */
    private var isF05EditFeedPlan = false
    /**
     * Kept so onDestroy can cancel the endlessly repeating animation.
     */
    private var rotationAnimator: ObjectAnimator? = null
    /**
     * Stays null when no matching device is found, and start() then returns without recording.
     */
    private var device: HomeDevice? = null

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivitySoundRecordingAddBinding {
        return ActivitySoundRecordingAddBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): F05AddAudioVm {
        return ViewModelProvider(this)[F05AddAudioVm::class.java]
    }

    override fun initView() {
        deviceCode = intent.getStringExtra("deviceCode") ?: ""
        isF05EditFeedPlan = intent.getBooleanExtra("isF05EditFeedPlan", false)
        mViewModel?.setIsEdit(isF05EditFeedPlan)

        // singleOrNull gives null for zero matches and also for two or more, so a duplicated
        // deviceCode aborts setup too.
        val list = deviceVm.homeData.value as ArrayList<HomeDevice>?
        device = list?.singleOrNull { it.deviceCode == deviceCode }
        // Without a device, the animation, title hiding, tinting and recording start are all
        // skipped.
        if (device == null) return

        // One full turn every 3000 ms. A repeatCount of -1 means infinite, so it loops until
        // cancelled.
        rotationAnimator = ObjectAnimator.ofFloat(binding.viewBack2, "rotation", 0f, 360f).setDuration(3000)
        val linearInterpolator = LinearInterpolator()
        rotationAnimator?.interpolator = linearInterpolator
        rotationAnimator?.repeatCount = -1
        rotationAnimator?.start()
        binding.lay.tvTitle.visibility = View.GONE

        // Grey tint while waiting or recording. The isRecording observer switches it to blue when
        // recording ends.
        setViewBack(R.color.c_B6C8D9, R.color.c_B6C8D9_50)

        start()
    }

    override fun initLanguage() {
        binding.tv1.text = LangComm.getString("lang_key_716")
        binding.tv2.text = LangComm.getString("lang_key_717")
        binding.tvDelete.text = LangComm.getString("lang_key_289")
        binding.tvSave.text = LangComm.getString("lang_key_604")
    }

    /**
     * 设置背景颜色
     */
    private fun setViewBack(color1: Int, color2: Int) {
        binding.viewBack1.background.setTint(resources.getColor(color1))
        binding.viewBack2.background.setTint(resources.getColor(color2))
    }

    private fun start() {
        val device = device ?: return
        // Recording starts only when this status check returns true.
        val token = AppUtils.checkDeviceStatus(this, device)
        if (!token) return
        val devModel = device.devModel
        // DNS609 and DNS608 hide raSound and start through f05StartRecord with devUid. All other
        // models show raSound and use startRecord with deviceCode.
        if (devModel == "DNS609" || devModel == "DNS608") {
            binding.raSound.visibility = View.GONE
            mViewModel?.f05StartRecord(this, device.devUid)
        } else {
            binding.raSound.visibility = View.VISIBLE
            mViewModel?.startRecord(this, deviceCode)
        }
    }

    override fun setClick() {
        // 返回按钮
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        // 录音按钮
        binding.layAudio.clickWithTrigger {
            if (!AppUtils.checkDeviceStatus(this, device)) return@clickWithTrigger
            // A null state counts as not recording, so a tap while idle does nothing.
            val isRecording = mViewModel?.isRecording?.value ?: false
            if (isRecording) {
                mViewModel?.stopRecord(this, deviceCode)
            }
        }
    }

    override fun initData() {
        // Shows or dismisses the progress dialog with the message from the view model.
        mViewModel?.isLoading?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }

        // 录音状态观察
        mViewModel?.isRecording?.observe(this) { isRecording ->
            if (!isRecording) {
                // Sets the finished look before finish() closes the screen.
                binding.tvAudioTime.visibility = View.GONE
                binding.ivSound.visibility = View.VISIBLE
                binding.tv1.text = LangComm.getString("lang_key_949")
                setViewBack(R.color.c_3D84FE, R.color.c_3D84FE_50)
                // 录音完成后自动关闭
                finish()
            } else {
                binding.tvAudioTime.visibility = View.VISIBLE
                binding.ivSound.visibility = View.GONE
            }
        }

        // 录制时间观察
        mViewModel?.recordingTime?.observe(this) { time ->
            binding.tvAudioTime.text = "${time}s"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the infinite rotation so it does not keep running after the screen is gone.
        rotationAnimator?.cancel()
    }
}
