/*
 * Lists the audio recordings kept on one feeder device and lets the user add, play and delete
 * them. initView finds the device by the "deviceCode" extra in the shared home data and hands it
 * to F01AudioGetVm, which registers and loads the list. initData then drives the screen from the
 * view model's audios and isLoading values. The icons switch between a normal mode and a delete
 * mode. Adding a recording checks microphone permission, opens F01AudioAddActivity for a result
 * and passes the returned extras to addAudio. A GetAudioBean event reloads the list.
 */
package com.selnerel.platform.ui.device.feeder.f01.audio

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.GetAudioBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.ActivitySoundRecordingHomeBinding
import com.selnerel.platform.ui.device.feeder.f01.adapter.F01AudioAdapter
import com.selnerel.platform.ui.device.feeder.f01.vm.F01AudioAddVm
import com.selnerel.platform.ui.device.feeder.f01.vm.F01AudioGetVm
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.PermissionUtil
import org.greenrobot.eventbus.Subscribe
import pub.devrel.easypermissions.EasyPermissions

class F01AudioHomeActivity : BaseActivity<F01AudioGetVm, ActivitySoundRecordingHomeBinding>(),EasyPermissions.PermissionCallbacks {
    private val pers= arrayOf(Manifest.permission.RECORD_AUDIO)
    private var adapter: F01AudioAdapter?=null
    private var deviceCode:String = ""
    private var device: HomeDevice?=null
    private var rotationAnimator: ObjectAnimator? = null
    private val RESULT_ADD_RECORDER = 1
    var mFilePath: String? = null
    var nRecordTracks = -1
    var name: String? = null

    override fun initView() {
        setRegisterEventBus(true)
        deviceCode = intent.getStringExtra("deviceCode") ?: ""
        // singleOrNull gives null when no device matches or more than one does; then the
        // view-model setup below is skipped and the list never loads.
        device = deviceVm.homeData.value?.filter { it.deviceCode == deviceCode }?.singleOrNull()
        // The animator makes one full turn every 3 seconds at constant speed, and repeatCount -1
        // loops it until onStop cancels it.
        rotationAnimator =  ObjectAnimator.ofFloat(binding.viewBack, "rotation", 0f,  360f).setDuration(3000)
        rotationAnimator?.interpolator = LinearInterpolator()
        rotationAnimator?.repeatCount = -1
        adapter= F01AudioAdapter()
        binding.recycler.adapter=adapter
        device?.let {
            mViewModel?.setDevice(it)
            mViewModel?.register()
            mViewModel?.getAudio()
            mViewModel?.registerSendFile()
        }


    }

    override fun initLanguage() {
        binding.tv1Sound.text=LangComm.getString("lang_key_366")
        binding.tv2Sound.text=LangComm.getString("lang_key_708")
        binding.tvStart.text=LangComm.getString("lang_key_709")
        binding.delectTe.text=LangComm.getString("lang_key_289")

    }

    override fun setClick() {
        binding.ivBack.clickWithTrigger { finish() }
        binding.laySound.clickWithTrigger {
            // Without the permission the request is made and this click ends; onPermissionsGranted
            // later calls toAudioAct when the grant covers RECORD_AUDIO.
            if (!PermissionUtil.checkPermission(this,pers)){
                PermissionUtil.requestPermissionAct(this,pers)
            }else{
                toAudioAct()
            }
        }
        // Enters delete mode, where ivClose becomes visible; initData and showBack test that
        // visibility to tell which mode is active.
        binding.ivRight.clickWithTrigger {
            binding.laySound.visibility=View.GONE
            binding.raBottom.visibility=View.VISIBLE
            binding.ivBack.visibility=View.GONE
            binding.ivClose.visibility=View.VISIBLE
            binding.ivRight.visibility=View.GONE
            adapter?.setDelete(true)
        }
        binding.ivClose.clickWithTrigger {
            showBack()
            adapter?.setDelete(false)
        }
        // The list position is passed straight to play, and only when the device status check
        // passes.
        adapter?.setOnItemClickListener { adapter, view, position ->
            if (AppUtils.checkDeviceStatus(this,device)){
                mViewModel?.play(position)
            }
        }
        binding.linearDelete.clickWithTrigger {
            if (AppUtils.checkDeviceStatus(this,device)){
                // delete takes no argument, so which items are removed is decided inside the view
                // model.
                mViewModel?.delete()
            }
        }
    }

    /**
     * Leaves delete mode and restores the normal icons.
     */
    private fun showBack(){
        binding.ivBack.visibility=View.VISIBLE
        binding.ivClose.visibility=View.GONE
        binding.raBottom.visibility=View.GONE
        binding.ivRight.visibility=View.VISIBLE
        binding.laySound.visibility=View.VISIBLE
        // The add tile stays hidden at three or more recordings, the same cap initData applies; a
        // null list counts as 0, so the tile shows.
        if((mViewModel?.audios?.value?.size?:0)>=3){
            binding.laySound.visibility=View.GONE
        }
    }
    private fun toAudioAct(){
        if (AppUtils.checkDeviceStatus(this,device)){
            // Next default name number is the current count plus one, e.g. 2 recordings gives 3;
            // with no list loaded yet it gives 1.
            var defaultNum = (mViewModel?.audios?.value?.size?:0) + 1
            val intent = Intent(this, F01AudioAddActivity::class.java).apply {
                putExtra("deviceCode", deviceCode)  // 传递参数
                putExtra("default_name",defaultNum)  // 传递参数
            }
            // The result comes back in onActivityResult under request code 1.
            startActivityForResult(intent,RESULT_ADD_RECORDER)
        }
    }

    override fun initData() {
        // For a non-empty list, the edit icon shows only outside delete mode. The add tile hides
        // at 3 or more items, and below that it shows only outside delete mode. For an empty or
        // null list, delete mode is left. ivRight is hidden after showBack, because showBack would
        // otherwise make it visible with nothing to delete.
        mViewModel?.audios?.observe(this){
            adapter?.setList(it)
            if (!it.isNullOrEmpty()){
                if (binding.ivClose.visibility==View.VISIBLE){
                    binding.ivRight.visibility=View.GONE
                }else{
                    binding.ivRight.visibility= View.VISIBLE
                }
                if (it.size>=3){
                    binding.laySound.visibility=View.GONE
                }else{
                    if (binding.ivClose.visibility==View.GONE){
                        binding.laySound.visibility=View.VISIBLE
                    }
                }
            }else{
                adapter?.setDelete(false)
                showBack()
                binding.ivRight.visibility= View.GONE
            }
        }
        mViewModel?.isLoading?.observe(this) {
            if (it.show){
                // The isShowing check keeps a repeated show from reopening a dialog that is
                // already up.
                if (!mProgressDialog.isShowing){
                    mProgressDialog.showProgress(it.msg)
                }
            }else{
                mProgressDialog.dismiss()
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

    override fun onDestroy() {
        super.onDestroy()
        // These calls pair with register and registerSendFile in initView, but they run even when
        // no device was found there.
        mViewModel?.unregister()
        mViewModel?.unRegisterSendFile()
    }

    /**
     * Runs for every GetAudioBean posted while the subscription from setRegisterEventBus(true) is
     * active; the event's contents are ignored and the list is fetched again.
     */
    @Subscribe
    fun getAudio(au:GetAudioBean){
        mViewModel?.getAudio()
    }

    override fun getViewModel(): F01AudioGetVm = ViewModelProvider(this).get(F01AudioGetVm::class.java)

    override fun getViewBinding(inflater: LayoutInflater): ActivitySoundRecordingHomeBinding  = ActivitySoundRecordingHomeBinding.inflate(inflater)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions dispatches the result to onPermissionsGranted or onPermissionsDenied
        // below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (perms.containsAll(pers.toList())){
            toAudioAct()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // A denial of RECORD_AUDIO only shows the permission dialog; its callback is empty, so
        // nothing else follows here.
        if (perms.containsAll(pers.toList())){
            PermissionUtil.showPermissionDialog(this){

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RESULT_ADD_RECORDER && resultCode == Activity.RESULT_OK && data != null) {
            mFilePath = data.getStringExtra(F01AudioAddVm.FILEPATH)
            nRecordTracks = data.getIntExtra(F01AudioAddVm.RECORDSIZE, -1)
            name = data.getStringExtra(F01AudioAddVm.AUDIONAME)
            // A missing track count reads as the -1 default, and an empty or absent name or path
            // also stops the add; this check is what keeps the !! calls below from failing.
            if (nRecordTracks == -1 || TextUtils.isEmpty(name) || TextUtils.isEmpty(mFilePath)) return
            mViewModel?.addAudio(this,name!!,nRecordTracks,mFilePath!!)
        }
    }
}
