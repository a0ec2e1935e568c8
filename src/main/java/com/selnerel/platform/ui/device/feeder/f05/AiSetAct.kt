/*
 * Shows and edits the settings of one assistant on one device. It reads the shared AiHomeVm's
 * aiList and picks the entry whose speakerType matches the intent extra. It then shows that
 * entry's feed weight, interval, on/off state and option texts. A weight dialog, an interval
 * dialog and the on/off image each send a change through setAi, and the screen redraws whenever
 * aiList emits. The dialogs are created in initView, and setClick attaches their listeners through
 * safe calls, so those listeners take effect only once initView has run.
 */
package com.selnerel.platform.ui.device.feeder.f05

import android.view.LayoutInflater
import android.view.View
import com.selnerel.platform.R
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.AiListBean
import com.selnerel.platform.databinding.ActAiSetBinding
import com.selnerel.platform.selfview.BottomDialogRepeat
import com.selnerel.platform.selfview.DialogFeedSelect
import com.selnerel.platform.ui.device.feeder.f05.vm.AiHomeVm
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class AiSetAct : BaseActivity<AiHomeVm, ActAiSetBinding>() {
    var deviceCode: String? = null
    private var speakerType: String? = null

    private var dialogChoosePlan: DialogFeedSelect? = null
    private var dialogRepeat: BottomDialogRepeat? = null

    /**
     * The matched entry; the weight dialog edits this bean in place.
     */
    private var ai: AiListBean? = null
    /**
     * Used when the entry's weight is 0 and as the weight dialog's preselection; after a choice it
     * holds the last chosen weight.
     */
    private var defaultWeight: Int = 1

    override fun getViewBinding(layoutInflater: LayoutInflater): ActAiSetBinding =
        ActAiSetBinding.inflate(layoutInflater)

    override fun getViewModel(): AiHomeVm = AiHomeVm.instance

    override fun initView() {
        dialogChoosePlan = DialogFeedSelect(this, R.style.BottomSheetDialog).apply {
            setNmu(11)
        }
        dialogRepeat = BottomDialogRepeat(this, R.style.BottomSheetDialog)
        binding.lay.tvTitle.visibility = View.GONE

        intent?.let {
            deviceCode = it.getStringExtra("deviceCode")
            speakerType = it.getStringExtra("speakerType")
        }

        // Draws at once from any list the shared view model already holds; if it holds none, the
        // screen stays blank until aiList emits.
        mViewModel?.aiList?.value?.let { setViews(it) }
        // setViews never changes defaultWeight, so at this point the preselection is always 1.
        dialogChoosePlan?.setDefaultPosition(defaultWeight)
    }

    override fun initLanguage() {
        binding.tvIns.text = LangComm.getString("lang_key_705")
    }

    private fun setViews(data: List<AiListBean>) {
        // If speakerType is null, ai keeps its earlier value; if no entry matches, or several do,
        // ai becomes null and the next line leaves the views as they were.
        if (speakerType != null) {
            // only a unique match for the speaker type is taken
            ai = data.singleOrNull { it.speakerType == speakerType }
        }
        val a = ai ?: return
        // A weight of 0 is written back into the shared bean, so with the default of 1 the screen
        // shows "1" followed by the unit text.
        if (a.feedWeight == 0) a.feedWeight = defaultWeight
        binding.tvNumber.text = a.feedWeight.toString() + LangComm.getString("lang_key_488")

        // The interval dialog multiplies its choice by 60 before sending, and this division
        // reverses it: 1800 shows as 30. Integer division drops any remainder, and 0 has its own
        // text.
        binding.tvInterval.text = when (a.feedInterval) {
            0 -> LangComm.getString("lang_key_407")
            else -> String.format(LangComm.getString("lang_key_792"), a.feedInterval / 60)
        }

        if (a.status == "on") binding.ivOn.setImageResource(R.mipmap.icon_on)
        else binding.ivOn.setImageResource(R.mipmap.icon_off)

        binding.itemTvAiName.text = a.statusOption
        binding.tvFeedOption.text = a.feedWeightOption
        binding.tvIntervalOption.text = a.feedIntervalOption
        binding.tvDescOption.text = a.feedIntervalDesc
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger { finish() }
        binding.cInstructions.clickWithTrigger {
            ai?.let { a ->
                val url = HttpApi.H5_SERVER + "/selnerel/html/assistant.html?assistant=%s&lang=%s"
                // The two placeholders are filled with speakerType and the app's current language,
                // and speakerName is passed as the page title.
                AppUtils.toWeb(this, String.format(url, a.speakerType, AppUtils.getAppCurrentLanguage(this)), a.speakerName)
            }
        }

        binding.linearNumber.clickWithTrigger { dialogChoosePlan?.show() }
        // The weight arrives as text and is shown as it is; toInt throws if that text is not an
        // integer.
        dialogChoosePlan?.setOnItemClickListener { weight ->
            binding.tvNumber.text = weight + LangComm.getString("lang_key_488")
            defaultWeight = weight.toInt()
            deviceCode?.let { code ->
                ai?.let {
                    // The bean is updated before the request, which sends the new weight and -1
                    // for the interval.
                    it.feedWeight = defaultWeight
                    mViewModel?.setAi(this, code, it.speakerType, it.status, it.feedWeight, -1)
                }
            }
        }

        binding.interval.clickWithTrigger { dialogRepeat?.show() }
        // The chosen value is sent multiplied by 60, so 30 goes as 1800, with -1 for the weight.
        // The bean is not changed here, so the label updates only when aiList emits.
        dialogRepeat?.setOnItemClickListener { weight ->
            deviceCode?.let { code ->
                ai?.let { a ->
                    mViewModel?.setAi(this, code, a.speakerType, a.status, -1, weight * 60)
                }
            }
        }

        binding.ivOn.clickWithTrigger {
            // Sends the opposite status with -1 for both numbers; the icon changes only through
            // the aiList observer.
            ai?.let { a ->
                val on = if (a.status == "on") "off" else "on"
                deviceCode?.let { code ->
                    mViewModel?.setAi(this, code, a.speakerType, on, -1, -1)
                }
            }
        }
    }

    override fun initData() {
        // Each emission repeats the speakerType match, so a refreshed list replaces the bean held
        // in ai.
        mViewModel?.aiList?.observe(this) {
            setViews(it)
        }
    }
}
