/*
 * Shows the recordings stored on one device, lets the user play or delete them, and opens
 * AudioAddActivity to record a new one once microphone permission is held. initView reads the
 * device code from the intent, finds the matching device, builds an endless spinning animation and
 * asks the view model for the list. The audioList observer in initData then fills the adapter and
 * decides which header controls are visible. A delete mode swaps the record and edit controls for
 * a close button and a delete bar, and showBack restores the normal layout. Any GetAudioBean event
 * on the event bus reloads the list.
 */
package com.selnerel.platform.ui.device.feeder.f10.audio

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.GetAudioBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.RecodeAudioBean
import com.selnerel.platform.databinding.ActivitySoundRecordingHomeBinding
import com.selnerel.platform.ui.device.feeder.f10.adapter.AudioAdapter
import com.selnerel.platform.ui.device.feeder.vm.AudioGetVm
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.PermissionUtil
import com.selnerel.platform.utils.SnackBarUtil2
import com.selnerel.platform.utils.clickWithTrigger
import com.google.android.material.snackbar.Snackbar
import org.greenrobot.eventbus.Subscribe
import pub.devrel.easypermissions.EasyPermissions

class AudioHomeActivity :
    BaseActivity<AudioGetVm, ActivitySoundRecordingHomeBinding>(),
    EasyPermissions.PermissionCallbacks {
    private var adapter: AudioAdapter? = null
    private var rotationAnimator: ObjectAnimator? = null
    private var device: HomeDevice? = null
    private var deviceCode: String? = null
    /**
     * Filled by the SnackBarUtil2.show callback when the permission hint appears; both permission
     * callbacks use it to dismiss that hint.
     */
    var snackbar: Snackbar? = null

    /**
     * Both permission callbacks check this array with containsAll, so navigation goes ahead only
     * when RECORD_AUDIO is in the granted list.
     */
    private val pers = arrayOf(Manifest.permission.RECORD_AUDIO)

    override fun getViewBinding(inflater: LayoutInflater): ActivitySoundRecordingHomeBinding {
        return ActivitySoundRecordingHomeBinding.inflate(inflater)
    }

    override fun getViewModel(): AudioGetVm {
        return ViewModelProvider(this)[AudioGetVm::class.java]
    }

    override fun initView() {
        setRegisterEventBus(true)
        // A missing extra becomes an empty string, so deviceCode is non-null from here on and the
        // later let blocks always run.
        deviceCode = intent.getStringExtra("deviceCode") ?: ""
        // singleOrNull gives null when no device, or more than one, has this code, so device may
        // be null when it is passed to checkDeviceStatus.
        device = deviceVm.homeData.value?.singleOrNull { it.deviceCode == deviceCode }
        // 设置旋转角度从0度到360度
        rotationAnimator = ObjectAnimator.ofFloat(binding.viewBack, "rotation", 0f, 360f).setDuration(3000) // 设置动画时长为3000ms

        val interpolator = LinearInterpolator()
        rotationAnimator?.interpolator = interpolator

        // The animator is started in onResume and cancelled in onStop, so it spins only while the
        // screen is in front; the infinite repeat means it never ends by itself.
        rotationAnimator?.repeatCount= ValueAnimator.INFINITE
        // Initial load; the result comes back through audioList, which initData observes.
        deviceCode?.let { mViewModel?.getAudioData(this, it) }
        adapter = AudioAdapter()
        binding.recycler.adapter = adapter
    }

    override fun initLanguage() {
        binding.tv1Sound.text = LangComm.getString("lang_key_366")
        binding.tv2Sound.text = LangComm.getString("lang_key_715") + LangComm.getString("lang_key_718")
        binding.tvStart.text = LangComm.getString("lang_key_709")
        binding.delectTe.text = LangComm.getString("lang_key_289")
    }

    override fun setClick() {
        binding.ivBack.clickWithTrigger {
            finish()
        }
        binding.laySound.clickWithTrigger {
            // Without the permission, a hint is shown and a request is made. Navigation then
            // continues from onPermissionsGranted instead of from here.
            if (!PermissionUtil.checkPermission(this, pers)) {
                SnackBarUtil2.show(this, binding.ivBack, LangComm.getString("lang_key_1063")){
                    snackbar = it
                }
                PermissionUtil.requestPermissionAct(this, pers)
                return@clickWithTrigger
            }
            toAudioAct()
        }

        // Enters delete mode: the record entry, back button and edit button are hidden, and the
        // close button and delete bar are shown.
        binding.ivRight.clickWithTrigger {
            binding.laySound.visibility = View.GONE
            binding.raBottom.visibility = View.VISIBLE
            binding.ivBack.visibility = View.GONE
            binding.ivClose.visibility = View.VISIBLE
            binding.ivRight.visibility = View.GONE
            adapter?.setDelete(true)

        }
        binding.ivClose.clickWithTrigger {
            showBack()
            adapter?.setDelete(false)
        }
        // Uses a safe call, so the listener is attached only if initView has already created the
        // adapter.
        adapter?.setOnItemClickListener { adapter, view, position ->
            val b = AppUtils.checkDeviceStatus(this, device)
            if (!b) {
                return@setOnItemClickListener
            }
            val bean = adapter.data[position] as RecodeAudioBean
            deviceCode?.let { mViewModel?.playAudio(this, it, bean.audioId) }

        }
        binding.linearDelete.clickWithTrigger {
            val b = AppUtils.checkDeviceStatus(this, device)
            if (!b) {
                return@clickWithTrigger
            }
            deviceCode?.let { mViewModel?.deleteAudio(this, it) }
        }
    }

    private fun showBack() {
        binding.ivBack.visibility = View.VISIBLE
        binding.ivClose.visibility = View.GONE
        binding.laySound.visibility = View.VISIBLE
        binding.raBottom.visibility = View.GONE
        binding.ivRight.visibility = View.VISIBLE
    }

    private fun toAudioAct() {
        // Falls back to 0 when no list is loaded; with 2 recordings the new one is suggested as
        // number 3.
        val size = mViewModel?.audioList?.value?.audioMsgList?.size ?: 0
        val i=size+1
        val audioAddIntent = Intent(this, AudioAddActivity::class.java)
        audioAddIntent.putExtra("deviceCode", deviceCode)
        audioAddIntent.putExtra("default_name", i)
        startActivity(audioAddIntent)
    }

    override fun initData() {
        mViewModel?.audioList?.observe(this) {
            adapter?.setList(it.audioMsgList)
            val list = it.audioMsgList
            // A null or empty list leaves delete mode and hides the edit button, because there is
            // nothing to delete.
            if (list?.size==0||list == null){
                adapter?.setDelete(false)
                showBack()
                binding.ivRight.visibility = View.GONE
            }else{
                // While delete mode is on (the close button is visible), the edit button stays
                // hidden.
                if (binding.ivClose.visibility == View.VISIBLE){
                    binding.ivRight.visibility = View.GONE
                }else{
                    binding.ivRight.visibility = View.VISIBLE
                }
                // Caps the recordings at three. With 3 or more the record entry is hidden. With 2
                // it reappears, but only outside delete mode.
                if (list.size>=3){
                    binding.laySound.visibility = View.GONE
                }else{
                    if (binding.ivClose.visibility==View.GONE){
                        binding.laySound.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        rotationAnimator?.cancel()
    }

    override fun onResume() {
        super.onResume()
        rotationAnimator?.start()

    }

    @Subscribe
    fun getAudio(au: GetAudioBean){
        deviceCode?.let { mViewModel?.getAudioData(this, it) }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermission 的方法注册
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * 权限成功回调
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // The hint is dismissed as soon as any grant arrives, even before the containsAll check.
        snackbar?.dismiss()
        if (perms.containsAll(pers.asList())) {
            toAudioAct()
        }
    }

    /**
     * 权限被拒绝回调
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // 检查请求的权限是否被完全拒绝了
        if (perms.containsAll(pers.toList())) {
            // 提示用户开启权限
            PermissionUtil.showPermissionDialog(this) { snackbar?.dismiss() }
        }
    }

}
