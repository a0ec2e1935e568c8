/*
 * Lists recorded audio on this screen, with a delete mode. On start it asks the view model for
 * audio with an empty argument and hides the sound panel. Each later audioBean update replaces the
 * list with one entry, named by a localized string rather than by the emitted data, and shows the
 * right-hand button. That button switches the toolbar into delete mode, and the close button
 * switches it back through setDeleteViewGone.
 */
package com.selnerel.platform.ui.home.home_page.unreal.ui

import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.RecodeAudioBean
import com.selnerel.platform.databinding.ActivitySoundRecordingHomeBinding
import com.selnerel.platform.ui.device.feeder.f10.adapter.AudioAdapter
import com.selnerel.platform.ui.home.home_page.unreal.vm.F11UnrealAudioGetVm
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class F11UnrealAudioAct : BaseActivity<F11UnrealAudioGetVm, ActivitySoundRecordingHomeBinding>() {

    private var adapter: AudioAdapter? = null

    override fun getViewBinding(layoutInflater: LayoutInflater) =
        ActivitySoundRecordingHomeBinding.inflate(layoutInflater)

    override fun getViewModel() = ViewModelProvider(this)[F11UnrealAudioGetVm::class.java]

    override fun initView() {
        mViewModel?.getAudio(this, "")

        // The adapter must exist before setClick runs. The item listener there is attached through
        // adapter?, so it is skipped while adapter is null.
        adapter = AudioAdapter()
        binding.recycler.adapter = adapter

        binding.laySound.visibility = GONE

    }

    override fun initLanguage() {
        binding.apply {
            tv1Sound.text = LangComm.getString("lang_key_366")
            tv2Sound.text = LangComm.getString("lang_key_708")
            tvStart.text = LangComm.getString("lang_key_709")
        }
    }

    override fun setClick() {
        binding.ivBack.clickWithTrigger {
            finish()
        }

        // Entering delete mode swaps the back button for the close button, shows the bottom bar
        // and puts the adapter into delete state.
        binding.ivRight.clickWithTrigger {
            binding.laySound.visibility = GONE
            binding.raBottom.visibility = VISIBLE
            binding.ivBack.visibility = GONE
            binding.ivClose.visibility = VISIBLE
            binding.ivRight.visibility = GONE
            adapter?.setDelete(true)
        }

        binding.ivClose.clickWithTrigger {
            setDeleteViewGone()
        }

        // Item taps and the delete bar make the same playAudio call, with an empty argument and 3.
        adapter?.setOnItemClickListener { _, _, _ ->
            mViewModel?.playAudio(this, "", 3)
        }

        binding.linearDelete.clickWithTrigger {
            mViewModel?.playAudio(this, "", 3)
        }
    }

    /**
     * Undoes the ivRight handler's changes, except laySound, which stays hidden.
     */
    private fun setDeleteViewGone() {
        binding.ivBack.visibility = VISIBLE
        binding.ivClose.visibility = GONE
        binding.raBottom.visibility = GONE
        binding.ivRight.visibility = VISIBLE
        adapter?.setDelete(false)
    }

    override fun initData() {
        // The emitted value is ignored, and the list is rebuilt to a single entry on each
        // emission.
        mViewModel?.audioBean?.observe(this) {
            val audioEntity = RecodeAudioBean()
            audioEntity.audioName = LangComm.getString("lang_key_711")
            val list = mutableListOf<RecodeAudioBean>()
            list.add(audioEntity)
            adapter?.setList(list)
            binding.laySound.visibility = GONE
            binding.ivRight.visibility = VISIBLE
        }
    }

}
