/*
 * Records an audio clip for a feeder device, then lets the user play it back, delete it, or save
 * it under a name. Recording starts at once if RECORD_AUDIO is already granted. Otherwise it
 * starts after a grant arrives through the EasyPermissions callbacks, or after any activity result
 * once the permission is present. The view model reports its state through LiveData. The activity
 * copies that state into the recording, listening and canListen flags, which decide what a tap on
 * the audio area does. A rotation animation on viewBack2 runs while recording or playing and is
 * cancelled when either ends.
 */
package com.selnerel.platform.ui.device.feeder.f01.audio

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.ActivitySoundRecordingAddBinding
import com.selnerel.platform.selfview.DialogEditPlanName
import com.selnerel.platform.ui.device.feeder.f01.vm.F01AudioAddVm
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.PermissionUtil
import com.selnerel.platform.utils.SnackBarUtil2
import com.selnerel.platform.utils.clickWithTrigger
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pub.devrel.easypermissions.EasyPermissions

class F01AudioAddActivity : BaseActivity<F01AudioAddVm, ActivitySoundRecordingAddBinding>(),
    EasyPermissions.PermissionCallbacks {

    private var rotationAnimator: ObjectAnimator? = null
    private var dialogEditAudioName: DialogEditPlanName? = null
    /**
     * Mirrors isRecording from the view model; it is read only to choose between stopping and
     * starting the recorder.
     */
    private var recording = false
    /**
     * True while playback runs; it is derived as the inverse of listeningDone.
     */
    private var listening = false
    /**
     * Set to true each time isRecording turns false and reset only when it turns true again. While
     * true, taps on the audio area toggle playback instead of recording.
     */
    private var canListen = false
    private var snackbar: Snackbar? = null
    /**
     * Stays empty if the intent has no "deviceCode" extra, and the device lookup then matches only
     * a device whose code is also empty.
     */
    private var deviceCode = ""
    /**
     * Appended to a localized prefix to form the suggested clip name. For example, 3 gives that
     * prefix followed by "3".
     */
    private var defaultName = 1
    var device: HomeDevice? = null

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivitySoundRecordingAddBinding {
        return ActivitySoundRecordingAddBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): F01AudioAddVm {
        return ViewModelProvider(this)[F01AudioAddVm::class.java]
    }

    @SuppressLint("ObjectAnimatorBinding")
    override fun initView() {
        deviceCode = intent.getStringExtra("deviceCode") ?: ""
        defaultName = intent.getIntExtra("default_name", 1)
        val devices = deviceVm.homeData.value
        // 只有唯一匹配的设备才会被采用
        device = devices?.singleOrNull { it.deviceCode == deviceCode }
        // 创建一个 ObjectAnimator 来动画化视图的 rotation 属性，从 0 到 360。

        rotationAnimator = ObjectAnimator.ofFloat(binding.viewBack2, "rotation", 0f, 360f)
            .setDuration(3000)

        // 创建一个线性插值器实例
        val linearInterpolator = LinearInterpolator()

// 设置旋转动画的插值器为线性插值器
        rotationAnimator?.interpolator = linearInterpolator

// 设置动画重复执行的次数为无限次数
        rotationAnimator?.repeatCount = ValueAnimator.INFINITE

        binding.lay.tvTitle.visibility = View.GONE
        // Grey colours mark the recording state; the blue pair is applied once recording or
        // playback finishes.
        setViewBack(R.color.c_B6C8D9, R.color.c_B6C8D9_50)
        dialogEditAudioName = DialogEditPlanName(this, R.style.BottomSheetDialog)
        // 设置默认名字
        dialogEditAudioName?.setDefaultName(LangComm.getString("lang_key_711") + defaultName)
        // The same permission check is repeated in onActivityResult, so recording also starts when
        // the user returns with the permission granted.
        if (!PermissionUtil.checkPermission(
                this, audioPermissions
            )
        ) {
            PermissionUtil.requestPermissionAct(this@F01AudioAddActivity, audioPermissions)
            SnackBarUtil2.show(
                this@F01AudioAddActivity,
                binding.lay.ivBack,
                LangComm.getString("lang_key_1063")
            ) {
                // Keeps the snackbar so it can be dismissed on a grant, on the denial dialog, or
                // on an activity result.
                snackbar = it
            }
        } else {
            // 开始旋转动画
            rotationAnimator?.start()
            mViewModel?.startRecorder(this)
        }
    }

    private fun setViewBack(color1: Int, color2: Int) {
        binding.viewBack1.background.setTint(resources.getColor(color1))
        binding.viewBack2.background.setTint(resources.getColor(color2))
    }

    override fun initLanguage() {
        binding.tv1.text = LangComm.getString("lang_key_718")
        binding.tv2.text = LangComm.getString("lang_key_719")
        binding.tvAudioStatus.text = LangComm.getString("lang_key_721")
        binding.tvDelete.text = LangComm.getString("lang_key_289")
        binding.tvSave.text = LangComm.getString("lang_key_604")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        // The tap does nothing unless checkDeviceStatus passes. Before the first recording ends,
        // the tap toggles the recorder. After that, it toggles playback of the recorded clip.
        binding.layAudio.clickWithTrigger {
            if (AppUtils.checkDeviceStatus(this, device))
                if (canListen) {
                    if (listening) {
                        mViewModel?.stopPlay()
                    } else {
                        mViewModel?.playSound(this)
                    }
                } else {
                    if (recording) {
                        mViewModel?.stopRecorder()
                    } else {
                        mViewModel?.startRecorder(this)
                    }
                }
        }
        binding.linearSave.clickWithTrigger {
            dialogEditAudioName?.show()
        }
        // Receives the name typed in the dialog. Playback is stopped first so the clip is not
        // playing while the view model checks and saves it for deviceCode.
        dialogEditAudioName?.setOnItemClickListener {
            if (AppUtils.checkDeviceStatus(this, device)) {
                if (listening) mViewModel?.stopPlay()
                mViewModel?.judeAudioName(this, it, deviceCode)
            }
        }
        binding.linearDelete.clickWithTrigger {
            // Only a confirmed dialog with a passing device check deletes the clip. The loading
            // indicator then shows for a fixed 1000 ms before the screen closes. Because the
            // coroutine lives in lifecycleScope, it is dropped if the activity is destroyed first.
            MyDialog.deleteAudio(this) {
                if (it && AppUtils.checkDeviceStatus(
                        this, device
                    )
                ) {
                    mViewModel?.deleteAudio()
                    lifecycleScope.launch {
                        mViewModel?.setLoad(true)
                        delay(1000)
                        mViewModel?.setLoad(false)
                        finish()
                    }
                }
            }
        }
    }

    override fun initData() {
        mViewModel?.isLoading?.observe(this) {
            if (it.show) mProgressDialog.showProgress(it.msg)
            else mProgressDialog.dismiss()
        }
        // A false value switches the screen to its review state. It reveals delete and save,
        // relabels the texts, turns the background blue, stops the spinner and enables playback.
        mViewModel?.isRecording?.observe(this) {
            recording = it
            if (it) {
                binding.tvAudioTime.visibility = View.VISIBLE
                binding.ivSound.visibility = View.GONE
                canListen = false
            } else {
                binding.tvAudioTime.visibility = View.GONE
                binding.ivSound.visibility = View.VISIBLE
                binding.linearDelete.visibility = View.VISIBLE
                binding.linearSave.visibility = View.VISIBLE
                binding.tvAudioStatus.text = LangComm.getString("lang_key_724")
                binding.tv1.text = LangComm.getString("lang_key_949")
                binding.tv2.text = LangComm.getString("lang_key_950")
                setViewBack(R.color.c_3D84FE, R.color.c_3D84FE_50)
                rotationAnimator?.cancel()
                canListen = true
            }
        }
        mViewModel?.recordingTime?.observe(this) {
            // The value is shown with an "s" suffix, so 12 displays as "12s".
            binding.tvAudioTime.text = "${it}s"
        }
        mViewModel?.listeningDone?.observe(this) {
            // A true value means playback finished, so listening becomes false and the icon and
            // colours return to the idle look. A false value restarts the spinner and shows the
            // playing icon.
            listening = !it
            if (it) {
                rotationAnimator?.cancel()
                binding.ivSound.setImageResource(R.mipmap.icon_sound1)
                binding.tvAudioStatus.text = LangComm.getString("lang_key_724")
                setViewBack(R.color.c_3D84FE, R.color.c_3D84FE_50)
            } else {
                rotationAnimator?.start()
                binding.ivSound.setImageResource(R.mipmap.icon_sound2)
                binding.tvAudioStatus.text = LangComm.getString("lang_key_725")
                setViewBack(R.color.c_B6C8D9, R.color.c_B6C8D9_50)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Calls stopRecorder whenever the screen stops being visible, so leaving the screen does
        // not leave the recorder running.
        mViewModel?.stopRecorder()
    }

    /**
     * Property initializers run when the activity is constructed, so this array already exists
     * when initView uses it even though it is declared further down.
     */
    private val audioPermissions =
        arrayOf(Manifest.permission.RECORD_AUDIO)

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        snackbar?.dismiss()
        // Recording starts only if RECORD_AUDIO is among the granted permissions.
        if (perms.containsAll(audioPermissions.toList())) {
            // 开始旋转动画
            rotationAnimator?.start()
            mViewModel?.startRecorder(this)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // When RECORD_AUDIO is refused, a dialog is shown, and the snackbar is dismissed from that
        // dialog's callback.
        if (perms.containsAll(audioPermissions.toList())) {
            PermissionUtil.showPermissionDialog(this) {
                snackbar?.dismiss()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to EasyPermissions, which reports back through onPermissionsGranted
        // or onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every activity result regardless of request code. If the permission is still
        // missing it asks again; otherwise it starts recording exactly as initView does.
        if (!PermissionUtil.checkPermission(
                this, audioPermissions
            )
        ) {
            PermissionUtil.requestPermissionAct(this@F01AudioAddActivity, audioPermissions)
        } else {
            snackbar?.dismiss()
            // 开始旋转动画
            rotationAnimator?.start()
            mViewModel?.startRecorder(this)
        }
    }
}
