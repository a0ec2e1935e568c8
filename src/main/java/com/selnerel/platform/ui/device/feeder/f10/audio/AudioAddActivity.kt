/*
 * Records an audio clip for the device whose code arrives in the intent, then lets the user play
 * it back, name and save it, or delete it. initView looks up the device, builds the rotation
 * animation and the name dialog, and then either asks for microphone access or starts recording at
 * once. The view model drives the screen through LiveData: isRecording switches it from recording
 * mode to playback mode, listeningDone toggles the playback look, and recordingTime feeds the
 * seconds counter. The permission callbacks and onActivityResult start recording once access is
 * held, and onStop stops any recording.
 */
package com.selnerel.platform.ui.device.feeder.f10.audio

import android.Manifest
import android.animation.ObjectAnimator
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.databinding.ActivitySoundRecordingAddBinding
import com.selnerel.platform.selfview.DialogEditPlanName
import com.selnerel.platform.ui.device.feeder.vm.AudioAddVm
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

class AudioAddActivity :
    BaseActivity<AudioAddVm, ActivitySoundRecordingAddBinding>(),
    EasyPermissions.PermissionCallbacks {

    /**
     * Stays false until isRecording reports false; after that the audio area plays the clip
     * instead of recording, so the first tap always records.
     */
    private var canListen = false
    private var listening = false// Whether the audio is playing
    private var recording = false// Is it recording
    private var dialogEditAudioName: DialogEditPlanName? = null
    private var rotateAnimator: ObjectAnimator? = null// Rotate animation
    var device: HomeDevice? = null
    private var deviceCode = ""
    /**
     * Appended to the lang_key_711 text to form the dialog's suggested name, so a value of 3 gives
     * that text followed by "3". It falls back to 1 when the extra is absent.
     */
    private var defaultName = 1// Default number

    override fun getViewBinding(inflater: LayoutInflater): ActivitySoundRecordingAddBinding {
        return ActivitySoundRecordingAddBinding.inflate(inflater)
    }

    override fun getViewModel(): AudioAddVm {
        return ViewModelProvider(this)[AudioAddVm::class.java]
    }

    override fun initView() {
        deviceCode = intent.getStringExtra("deviceCode") ?: ""
        defaultName = intent.getIntExtra("default_name", 1)
        val deviceList = deviceVm.homeData.value
        // singleOrNull yields null when the list is not loaded or when zero or several devices
        // share the code. The device-status checks then receive null.
        device = deviceList?.singleOrNull { it.deviceCode == deviceCode }

        // Record sound animation
        rotateAnimator = ObjectAnimator.ofFloat(binding.viewBack2, "rotation", 0f, 360f).apply {
            // One full turn every 3000 ms at constant speed, repeating until cancel is called.
            duration = 3000
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
        }
        binding.lay.tvTitle.visibility = View.GONE
        setViewBack(R.color.c_B6C8D9, R.color.c_B6C8D9_50)
        dialogEditAudioName= DialogEditPlanName(this@AudioAddActivity, R.style.BottomSheetDialog)
        dialogEditAudioName?.setDefaultName(LangComm.getString("lang_key_711") + defaultName)
        // Recording starts here only if RECORD_AUDIO is already held. Otherwise the request is
        // made, and the snackbar is kept so the permission callbacks can dismiss it.
        if (!PermissionUtil.checkPermission(this@AudioAddActivity, pers)) {
            PermissionUtil.requestPermissionAct(this@AudioAddActivity, pers)
            SnackBarUtil2.show(this@AudioAddActivity, binding.lay.ivBack, LangComm.getString("lang_key_1063")) { snackBar ->
                snackbar = snackBar
            }
        } else {
            rotateAnimator?.start()
            // Only an explicit true result starts recording; false or null leaves the screen idle.
            if (AppUtils.checkDeviceStatus(this@AudioAddActivity, device) == true) {
                mViewModel?.startRecordingAudio(this@AudioAddActivity)
            }
        }
    }
    private fun setViewBack(v1:Int,v2:Int){
        binding.viewBack1.background.setTint(resources.getColor(v1))
        binding.viewBack2.background.setTint(resources.getColor(v2))
    }
    override fun initLanguage() {
        binding.tv1.text = LangComm.getString("lang_key_718")
        binding.tv2.text = LangComm.getString("lang_key_719")
        binding.tvAudioStatus.text = LangComm.getString("lang_key_721")
        binding.tvDelete.text = LangComm.getString("lang_key_289")
        binding.tvSave.text = LangComm.getString("lang_key_604")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger { finish() }
        // One tap target serves both modes, using canListen to pick recording control or playback
        // control and recording or listening to pick start or stop.
        binding.layAudio.clickWithTrigger {
            if (AppUtils.checkDeviceStatus(this@AudioAddActivity, device) != true) return@clickWithTrigger
            if (canListen) {
                if (listening) mViewModel?.stopPlay() else mViewModel?.playSound(this@AudioAddActivity)
            } else {
                if (recording) mViewModel?.stopRecordingAudio(false) else mViewModel?.startRecordingAudio(
                    this@AudioAddActivity
                )
            }
        }
        binding.linearSave.clickWithTrigger { dialogEditAudioName?.show() }
        // Runs with the name confirmed in the dialog. Playback is stopped first, and then the name
        // and device code go to the view model's judeAudioName.
        dialogEditAudioName?.setOnItemClickListener {
            if (AppUtils.checkDeviceStatus(this@AudioAddActivity, device) != true) return@setOnItemClickListener
            if (listening) mViewModel?.stopPlay()
            mViewModel?.judeAudioName(this@AudioAddActivity, it, deviceCode)
        }
        binding.linearDelete.clickWithTrigger {
            MyDialog.deleteAudio(this@AudioAddActivity) { isDelete ->
                if (AppUtils.checkDeviceStatus(this@AudioAddActivity, device) != true) return@deleteAudio
                if (isDelete) {
                    mViewModel?.deleteAudio()
                    // Shows the loading indicator for a fixed 1000 ms and then closes the page.
                    // The coroutine belongs to lifecycleScope, so it is cancelled if the activity
                    // is destroyed first.
                    lifecycleScope.launch {// Exit the current page after 1000 ms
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
        mViewModel?.isLoading?.observe(this) { state: LoadingInfo ->
            if (state.show) mProgressDialog.showProgress(state.msg)
            else mProgressDialog.dismiss()
        }
        // A false value reveals delete and save, swaps the time counter for the sound icon, stops
        // the rotation, turns the colours blue and sets canListen. From then on, taps play the
        // clip.
        mViewModel?.isRecording?.observe(this) {
            recording=it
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
                rotateAnimator?.cancel()
                canListen = true
            }
        }
        // Shows the elapsed count with an "s" suffix, so 7 appears as "7s".
        mViewModel?.recordingTime?.observe(this) { binding.tvAudioTime.text = "${it}s" }
        // True means playback has ended. listening is stored as the inverse so the tap handler
        // knows whether to stop or start playback.
        mViewModel?.listeningDone?.observe(this) {
            listening = !it
            if (it) {
                rotateAnimator?.cancel()
                binding.ivSound.setImageResource(R.mipmap.icon_sound1)
                binding.tvAudioStatus.text = LangComm.getString("lang_key_724")
                setViewBack(R.color.c_3D84FE, R.color.c_3D84FE_50)
            } else {
                rotateAnimator?.start()
                binding.ivSound.setImageResource(R.mipmap.icon_sound2)
                binding.tvAudioStatus.text = LangComm.getString("lang_key_725")
                setViewBack(R.color.c_B6C8D9, R.color.c_B6C8D9_50)
            }
        }
    }

    /**
     * Although it is declared below initView, this initializer runs at construction, so pers is
     * already set when initView reads it.
     */
    private val pers = arrayOf(Manifest.permission.RECORD_AUDIO)

    override fun onStop() {
        super.onStop()
        // Every time the activity leaves the foreground, recording is stopped and true is passed,
        // unlike the false passed by a tap.
        mViewModel?.stopRecordingAudio(true)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        snackbar?.dismiss()
        // Recording restarts only when the granted list includes RECORD_AUDIO; other grants only
        // clear the snackbar.
        if (perms.containsAll(pers.toList())) {
            rotateAnimator?.start()
            mViewModel?.startRecordingAudio(this@AudioAddActivity)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // A microphone denial opens PermissionUtil's dialog, and the snackbar is dismissed from
        // that dialog's callback.
        if (perms.containsAll(pers.toList())) PermissionUtil.showPermissionDialog(this@AudioAddActivity) {
            snackbar?.dismiss()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Assigned through the SnackBarUtil2 callback in initView and dismissed by the permission
     * paths.
     */
    private var snackbar: Snackbar? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        snackbar?.dismiss()
        // Any result returning to this activity rechecks the microphone permission, asking again
        // if it is missing or starting the animation and recording if it is held.
        if (!PermissionUtil.checkPermission(this@AudioAddActivity, pers)) {
            PermissionUtil.requestPermissionAct(this@AudioAddActivity, pers)
        } else {
            rotateAnimator?.start()
            mViewModel?.startRecordingAudio(this@AudioAddActivity)
        }
    }
}
