/*
 * Shows a feeder's recorded audio for the device code passed in the intent and lets the user play
 * it, delete it, or open the recording screen. initView looks up the device, builds the spin
 * animator and the adapter, and asks the view model to fetch the audio. setClick attaches the item
 * listener to the adapter made in initView, so that listener is lost if setClick runs first.
 * initData observes audioBean and switches between a one-item list with the spin stopped and an
 * empty list with the record entry shown. A GetAudioBean event triggers a refetch.
 */
package com.selnerel.platform.ui.device.feeder.f11

import android.animation.ObjectAnimator
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.GetAudioBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.RecodeAudioBean
import com.selnerel.platform.databinding.ActivitySoundRecordingHomeBinding
import com.selnerel.platform.ui.device.feeder.f05.F05AddAudioAct
import com.selnerel.platform.ui.device.feeder.f10.adapter.AudioAdapter
import com.selnerel.platform.ui.device.feeder.f11.vm.F11AudioGetVm
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

class F11AudioAct : BaseActivity<F11AudioGetVm, ActivitySoundRecordingHomeBinding>() {
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivitySoundRecordingHomeBinding =
        ActivitySoundRecordingHomeBinding.inflate(layoutInflater)

    override fun getViewModel(): F11AudioGetVm =
        ViewModelProvider(this)[F11AudioGetVm::class.java]

    private var adapter: AudioAdapter? = null
    private var device: HomeDevice? = null
    private var deviceCode: String? = null
    private var rotationAnimator: ObjectAnimator? = null

    override fun initView() {
        // Registration happens before the device check, so the event subscriber below is active
        // even when initView returns early.
        setRegisterEventBus(true)
        intent?.let {
            deviceCode = it.getStringExtra("deviceCode")
        }

        // 获取设备信息（仅当恰好有一个匹配的设备时）
        device = deviceVm.homeData.value?.singleOrNull { it.deviceCode == deviceCode }
        // When no device matches, or several share the code, the method stops here. The animator
        // and adapter stay null, their null-safe calls do nothing, and no audio is requested.
        if (device == null) return

        // 初始化动画
        rotationAnimator = ObjectAnimator.ofFloat(binding.viewBack, "rotation", 0f, 360f).apply {
            // One full turn every 3000 ms at constant speed, repeating until cancelled.
            duration = 3000
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
        }

        // 获取音频信息
        deviceCode?.let { mViewModel?.getAudio(this, it) }

        // 设置适配器
        adapter = AudioAdapter()
        binding.recycler.adapter = adapter
    }

    override fun initLanguage() {
        binding.tv1Sound.text = LangComm.getString("lang_key_366")
        binding.tv2Sound.text = LangComm.getString("lang_key_708")
        binding.tvStart.text = LangComm.getString("lang_key_709")
    }

    override fun setClick() {
        binding.ivBack.clickWithTrigger {
            finish()
        }

        // Enters delete mode. The record entry and back button give way to the bottom delete bar
        // and close button, and the adapter switches to selection mode. setDeleteViewGone undoes
        // each of these changes.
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

        adapter?.setOnItemClickListener { _, _, _ ->
            if (AppUtils.checkDeviceStatus(this, device)) {
                // The clicked position is ignored, so the same request is sent whatever item is
                // tapped, and only if the device passes the status check.
                deviceCode?.let { mViewModel?.playAudio(this, it, 3) }
            }
        }

        binding.linearDelete.clickWithTrigger {
            if (AppUtils.checkDeviceStatus(this, device)) {
                // Null or empty data counts as nothing selected, so no delete request is sent.
                val hasDeleteItem = adapter?.data?.any { it.delete == true } ?: false
                if (hasDeleteItem) {
                    deviceCode?.let { mViewModel?.deleteAudio(this, it, 4) }
                }
            }
        }

        binding.laySound.clickWithTrigger {
            val intent = Intent(this, F05AddAudioAct::class.java)
            intent.putExtra("deviceCode", deviceCode)
            startActivity(intent)
        }
    }

    private fun setDeleteViewGone() {
        binding.ivBack.visibility = View.VISIBLE
        binding.ivClose.visibility = View.GONE
        mViewModel?.let { vm ->
            val audio = vm.audioBean.value
            if (audio == null) {
                binding.laySound.visibility = View.VISIBLE
            } else {
                // The record entry shows for a null bean or existStatus 0. Any other status, for
                // example 1 or 2, hides it.
                binding.laySound.visibility = if (audio.existStatus == 0) View.VISIBLE else View.GONE
            }
        }
        binding.raBottom.visibility = View.GONE
        binding.ivRight.visibility = View.VISIBLE
        adapter?.setDelete(false)
        // Leaving delete mode restarts the spin only when no recording exists (existStatus not 1).
        if (mViewModel?.audioBean?.value?.existStatus != 1) {
            rotationAnimator?.start()
        }
    }

    override fun initData() {
        // existStatus 1 gives a single placeholder row named from lang_key_711 and cancels the
        // spin. A null bean or any other status clears the list and leaves delete mode, which
        // restarts the spin.
        mViewModel?.audioBean?.observe(this) { audio ->
            if (audio == null) {
                adapter?.data?.clear()
                adapter?.notifyDataSetChanged()
                setDeleteViewGone()
                // This must follow setDeleteViewGone, which makes ivRight visible; without this
                // line the delete button would show for an empty list.
                binding.ivRight.visibility = View.GONE
            } else {
                if (audio.existStatus == 1) {
                    val recodeAudioBean = RecodeAudioBean().apply {
                        audioName = LangComm.getString("lang_key_711")
                    }
                    adapter?.setList(arrayListOf(recodeAudioBean))
                    binding.laySound.visibility = View.GONE
                    binding.ivRight.visibility = View.VISIBLE
                    rotationAnimator?.cancel()
                } else {
                    adapter?.data?.clear()
                    adapter?.notifyDataSetChanged()
                    setDeleteViewGone()
                    binding.ivRight.visibility = View.GONE
                }
            }
        }

        mViewModel?.playTimes?.observe(this) { _ ->
            lifecycleScope.launch {
            }
        }

        // Shows the progress dialog with the state's message while loading and dismisses it
        // otherwise.
        mViewModel?.isLoading?.observe(this) { state ->
            if (state.show) {
                mProgressDialog.showProgress(state.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Pauses the spin while the screen is not visible. onResume starts it again whenever the
        // animator exists.
        rotationAnimator?.cancel()
    }

    override fun onResume() {
        super.onResume()
        rotationAnimator?.start()
    }

    /**
     * Any posted GetAudioBean refetches the audio for this screen's device code; the event's
     * contents are not read.
     */
    @Subscribe
    fun getAudio(au: GetAudioBean) {
        deviceCode?.let { mViewModel?.getAudio(this, it) }
    }
}
