/*
 * Shows a device's recorded audio clip, plays it, deletes it, or opens the screen for adding a new
 * one. initView finds the device from the "deviceCode" extra among the view model's home devices.
 * Only when it finds one does it build a spinning animation and ask the view model to load the
 * audio. initData watches the view model's audioBean: true shows one placeholder row and hides the
 * add area, while false or null empties the list and leaves edit mode. A GetAudioBean event on the
 * event bus reloads the audio.
 */
package com.selnerel.platform.ui.device.feeder.f05

import android.animation.ObjectAnimator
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
import com.selnerel.platform.ui.device.feeder.f05.vm.F05AudioGetVm
import com.selnerel.platform.ui.device.feeder.f10.adapter.AudioAdapter
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.Subscribe

class F05AudioAct : BaseActivity<F05AudioGetVm, ActivitySoundRecordingHomeBinding>() {

    override fun getViewBinding(inflater: LayoutInflater): ActivitySoundRecordingHomeBinding =
        ActivitySoundRecordingHomeBinding.inflate(inflater)


    private var device: HomeDevice? = null

    private var deviceCode: String? = null

    private var adapter: AudioAdapter? = null

    private var rotateAnimator: ObjectAnimator? = null


    override fun getViewModel(): F05AudioGetVm {
        return ViewModelProvider(this)[F05AudioGetVm::class.java]
    }

    override fun initView() {
        setRegisterEventBus(true)
        deviceCode = intent?.getStringExtra("deviceCode")
        // Only the current value of homeData is read here; if it is not loaded yet, device stays
        // null and the screen builds nothing further.
        val homeDevices = deviceVm.homeData.value
        // Only a single matching device is accepted
        device = homeDevices?.singleOrNull { it.deviceCode == deviceCode }
        // Returning here leaves adapter and rotateAnimator null, so every later call on them is
        // skipped by its safe call.
        if (device == null) {
            return
        }
        // The view turns once every 3000 ms at a steady rate, 120 degrees per second, and repeats
        // until cancelled.
        rotateAnimator = ObjectAnimator.ofFloat(binding.viewBack, "rotation", 0f, 360f).setDuration(3000)
        rotateAnimator?.interpolator = LinearInterpolator()
        rotateAnimator?.repeatCount = ObjectAnimator.INFINITE

        adapter = AudioAdapter()
        binding.recycler.adapter = adapter
        device?.let {
            mViewModel?.getAudio(this,it)
        }
    }

    override fun initLanguage() {
        binding.tv1Sound.text = LangComm.getString("lang_key_366")
        binding.tv2Sound.text = LangComm.getString("lang_key_708")

        binding.tvStart.text = LangComm.getString("lang_key_709")

        binding.delectTe.text = LangComm.getString("lang_key_289")
    }

    override fun setClick() {

        binding.ivBack.clickWithTrigger {
            finish()
        }

        // Enters delete mode: the add area and this icon are hidden, the bottom delete bar
        // appears, and the close icon takes the place of back.
        binding.ivRight.clickWithTrigger {
            binding.laySound.visibility = View.GONE
            binding.raBottom.visibility = View.VISIBLE
            binding.ivBack.visibility = View.GONE
            binding.ivClose.visibility = View.VISIBLE
            binding.ivRight.visibility = View.GONE

            adapter?.setDelete(true)
        }

        binding.ivClose.clickWithTrigger {
            setDeleteViewGone()
        }

        // The clip is played by the device's devUid, so every row tap sends the same request once
        // the device status check passes.
        adapter?.setOnItemClickListener { adapter, view, position ->
            val result = AppUtils.checkDeviceStatus(this, device)
            if (result) {
                device?.let {
                    mViewModel?.playAudio(this, it.devUid)
                }
            }
        }

        binding.linearDelete.clickWithTrigger {
            val result = AppUtils.checkDeviceStatus(this, device)
            // deleteFlag turns true if any row is marked for deletion; if no row is marked, no
            // request is sent. The request itself carries only devUid.
            var deleteFlag = false
            if (result){
                adapter?.data?.forEach {
                    if (it.delete){
                        deleteFlag = true
                    }
                }
                if (deleteFlag) {
                    device?.let { it1 ->
                        mViewModel?.deleteAudio(this, it1.devUid)
                    }
                }
            }
        }

        binding.laySound.clickWithTrigger {
            val intent = Intent(this, F05AddAudioAct::class.java)
            // The add screen gets the same deviceCode so it can find the same device.
            intent.putExtra("deviceCode", deviceCode)
            startActivity(intent)
        }
    }

    // 关闭编辑状态
    private fun setDeleteViewGone() {
        binding.ivBack.visibility = View.VISIBLE
        binding.ivClose.visibility = View.GONE
        // A null or false audioBean means no clip exists, so the add area is shown; true hides it.
        mViewModel?.let {
            if (it.audioBean?.value == null) {
                binding.laySound.visibility = View.VISIBLE
            } else {
                binding.laySound.visibility = if (it.audioBean?.value == false) View.VISIBLE else View.GONE
            }
        }

        binding.raBottom.visibility = View.GONE
        binding.ivRight.visibility = View.VISIBLE

        adapter?.setDelete(false)

        // The animation restarts whenever no clip is loaded, that is, when the value is null or
        // false.
        if (mViewModel?.audioBean?.value != true) {
            rotateAnimator?.start()
        }
    }

    override fun initData() {

        // The null and false branches do the same thing. Both clear the list and leave edit mode,
        // then hide the edit icon that setDeleteViewGone had just shown.
        mViewModel?.audioBean?.observe(this) { it ->
            if (it ==null){
                adapter?.data?.clear()
                adapter?.notifyDataSetChanged()
                setDeleteViewGone()
                binding.ivRight.visibility = View.GONE
            }else if (it) {
                // The list shows one local row with a localized name rather than data from the
                // response.
                val recodeAudioBean = RecodeAudioBean().apply {
                    this.audioName =LangComm.getString("lang_key_711")
                }
                val mutableListOf = mutableListOf<RecodeAudioBean>()
                mutableListOf.add(recodeAudioBean)
                adapter?.setList(mutableListOf)
                binding.laySound.visibility = View.GONE
                binding.ivRight.visibility = View.VISIBLE
                rotateAnimator?.cancel()
            }else{
                adapter?.data?.clear()
                adapter?.notifyDataSetChanged()
                setDeleteViewGone()
                binding.ivRight.visibility = View.GONE
            }
        }

        // Drives the shared progress dialog from the view model's loading state and message.
        mViewModel?.isLoading()?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }

    }

    override fun onStop() {
        super.onStop()
        // This pairs with onResume, so the animation runs only while the screen is visible.
        rotateAnimator?.cancel()
    }

    override fun onResume() {
        super.onResume()
        rotateAnimator?.start()
    }

    @Subscribe
    fun getAudio(au: GetAudioBean) {
        device?.let {
            mViewModel?.getAudio(this,it)
        }
    }


}
