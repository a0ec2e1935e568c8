/*
 * Shows a list of audio recordings that always holds exactly one entry, named from lang_key_711
 * and rebuilt each time the view model's audioBean emits; the emitted value itself is not used.
 * initView asks the view model for audio, installs the adapter and hides laySound. The ivRight and
 * ivClose buttons switch a delete mode on and off. They do this by swapping the toolbar and
 * bottom-bar visibility and the adapter's delete flag. Tapping an item and tapping the delete bar
 * both call playAudio with the same fixed arguments.
 */
package com.selnerel.platform.ui.home.unreal.ui.f11

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.RecodeAudioBean
import com.selnerel.platform.databinding.ActivitySoundRecordingHomeBinding
import com.selnerel.platform.ui.device.feeder.f10.adapter.AudioAdapter
import com.selnerel.platform.ui.home.unreal.vm.F11UnrealAudioGetVm
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.LangComm

class F11UnrealAudioAct :
    BaseActivity<F11UnrealAudioGetVm, ActivitySoundRecordingHomeBinding>() {
    /**
     * Created in initView; every use goes through a safe call, so anything run before initView
     * quietly does nothing.
     */
    private var adapter: AudioAdapter? = null
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivitySoundRecordingHomeBinding {
        return ActivitySoundRecordingHomeBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): F11UnrealAudioGetVm? {
        return ViewModelProvider(this).get(F11UnrealAudioGetVm::class.java)
    }

    override fun initView() {
        // The request is sent before the adapter exists; its result arrives later through the
        // audioBean observer set up in initData.
        mViewModel?.getAudio(this, "")
        adapter = AudioAdapter()
        binding.recycler.adapter = adapter
        // laySound starts hidden, and the observer hides it again on every update, so nothing in
        // this screen ever shows it.
        binding.laySound.visibility = View.GONE
    }

    override fun initLanguage() {
        binding.tv1Sound.text = LangComm.getString("lang_key_366");

        binding.tv2Sound.text=LangComm.getString("lang_key_708");
        binding.tvStart.text=LangComm.getString("lang_key_709");

    }

    override fun setClick() {
        binding.ivBack.clickWithTrigger { finish() }
        // Enters delete mode by hiding back and right and showing close and the bottom bar;
        // setDeleteViewGone reverses each of these changes.
        binding.ivRight.clickWithTrigger {
            binding.laySound.visibility = View.GONE
            binding.raBottom.visibility = View.VISIBLE
            binding.ivBack.visibility = View.GONE
            binding.ivClose.visibility = View.VISIBLE
            binding.ivRight.visibility = View.GONE
            adapter?.setDelete(true)
        }
        binding.ivClose.clickWithTrigger { setDeleteViewGone() }
        // The listener is attached only if initView has already created the adapter; the position
        // is ignored, so every item behaves the same.
        adapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->

            mViewModel?.playAudio(this, "", 3)

        }
        binding.linearDelete.clickWithTrigger { mViewModel?.playAudio(this, "", 3) }
    }

    private fun setDeleteViewGone() {
        binding.ivBack.visibility = View.VISIBLE
        binding.ivClose.visibility = View.GONE
        binding.raBottom.visibility = View.GONE
        binding.ivRight.visibility = View.VISIBLE
        adapter?.setDelete(false)
    }

    override fun initData() {

        // Each emission replaces the whole list with one new item, so repeated emissions never add
        // up to more than one row.
        mViewModel?.audioBean?.observe(this) {

            var b=RecodeAudioBean()
            b.setAudioName(LangComm.getString("lang_key_711"))
            val list: MutableList<RecodeAudioBean> = ArrayList<RecodeAudioBean>()
            list.add(b)
            adapter?.setList(list)
            binding.laySound.visibility = View.GONE


          // The delete-mode button appears only after the first data arrives.
          binding.ivRight.visibility = View.VISIBLE
        }
    }
}
