/*
 * Shows and edits two values kept only in ShareUtil: an on/off flag under "isDuration" and a
 * duration number under "mDuration". initView builds one full-screen popup from an inflated
 * layout, fills the labels from LangComm, restores the saved duration and switch image, and then
 * calls initDurationData to load a wheel with six fixed choices. setClick wires the back button,
 * the switch and the row that opens the popup. The popup's confirm button copies the wheel's
 * current choice to the screen and saves only its number. The handlers in setClick use
 * durationView and duration_dialog, which are created in initView.
 */
package com.selnerel.platform.ui.device.cat_bags

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.CatLightSetActivityBinding
import com.selnerel.platform.selfview.wheelpicker.WheelPicker
import com.selnerel.platform.ui.device.cat_bags.vm.CatBagSetVm
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class CatLightSetActivity: BaseActivity<CatBagSetVm, CatLightSetActivityBinding>() {
    /**
     * Holds the current wheel label in the form "<number> <unit>". The confirm handler both shows
     * it and matches it to pick the number to save.
     */
    var selectduration: String = ""
    /**
     * The popup and its content view are created once in initView. showPop and the confirm handler
     * reuse this one instance instead of building a new popup each time.
     */
    private var duration_dialog: PopupWindow? = null
    private var durationView: View? = null

    override fun getViewBinding(layoutInflater: LayoutInflater) =
        CatLightSetActivityBinding.inflate(layoutInflater)

    override fun getViewModel() = ViewModelProvider(this).get(CatBagSetVm::class.java)
    /**
     * initDurationData fills all six slots before the wheel gets the list, so no null label
     * reaches the wheel.
     */
    private val durations = arrayOfNulls<String>(6)

    override fun initLanguage() {

    }

    override fun initView() {
        durationView =
            layoutInflater.inflate(R.layout.pet_repeat_popupwindow, null, false)
        duration_dialog = PopupWindow(
            durationView,
            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
            LinearLayoutCompat.LayoutParams.MATCH_PARENT
        )
        // The saved value is a bare number, and it defaults to "30" when nothing is stored. The
        // unit is appended here to match the wheel labels, so "90" is shown as "90 " followed by
        // the unit text.
        var duration =
            ShareUtil.getString("mDuration", "30")
        binding.unitText.text = duration + " " + LangComm.getString("lang_key_484")
        binding.lay.tvTitle.text = LangComm.getString("lang_key_176")
        binding.tvLightTag.text = LangComm.getString("lang_key_803")
        binding.tvUnitSettings.text = LangComm.getString("lang_key_177")

        // Defaults to true, so on first launch the switch shows as on. The click handler in
        // setClick uses the same default.
        val openDuration =
            ShareUtil.getBoolean("isDuration", true)
        if (openDuration) {
            binding.ivLed.setImageResource(R.mipmap.icon_on)
        } else {
            binding.ivLed.setImageResource(R.mipmap.icon_off)
        }
        initDurationData()

    }

    override fun initData() {
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.linearDesiccant.clickWithTrigger {
            showPop(duration_dialog, durationView!!)
        }
        binding.ivLed.clickWithTrigger {
            // The stored flag decides the new state, not the image. Each tap flips the saved
            // boolean and sets the icon that matches.
            val openDuration =
                ShareUtil.getBoolean("isDuration", true)
            if (openDuration) {
                binding.ivLed.setImageResource(R.mipmap.icon_off)
                ShareUtil.saveBoolean("isDuration", false)
            } else {
                binding.ivLed.setImageResource(R.mipmap.icon_on)
                ShareUtil.saveBoolean("isDuration", true)
            }
        }
    }

    private fun showPop(popupWindow: PopupWindow?, view: View) {
        // A null popup returns without showing anything.
        popupWindow ?: return
        //是否具有获取焦点的能力
        popupWindow.isFocusable = true
        //设置PopupWindow是否能响应外部点击事件
        popupWindow.isOutsideTouchable = true
        //在屏幕底部显示PopupWindow
        popupWindow.showAtLocation(this.findViewById<View>(R.id.health_add), Gravity.BOTTOM, 0, 0)

        // A touch that reaches the popup's root view closes the popup if it is showing. Returning
        // false leaves the event unconsumed.
        view.setOnTouchListener { _, _ ->
            //触摸时若PopupWindow正在显示则关闭
            if (popupWindow != null && popupWindow.isShowing) {
                popupWindow.dismiss()
            }
            false
        }
    }

    fun initDurationData() {
        // s is the unit text appended to each number, so the labels read like "60 <unit>".
        val s = LangComm.getString("lang_key_484")
        durations[0] = "30 $s"
        durations[1] = "60 $s"
        durations[2] = "90 $s"
        durations[3] = "120 $s"
        durations[4] = "150 $s"
        durations[5] = "180 $s"
        // Until the wheel reports a selection, this holds the first option, which the wheel
        // shows at start. Confirming without scrolling shows and saves that option.
        selectduration = durations[0]!!
        val health_wheel_repeat: WheelPicker? =
            durationView?.findViewById(R.id.health_wheel_repeat)
        // The wheel gets a mutable copy of the six labels. Its listener hands back one of them,
        // which is cast to String.
        health_wheel_repeat!!.setData(durations.toMutableList())
        health_wheel_repeat.setOnItemSelectedListener { _, data, _ ->
            selectduration = data as String
        }
        val dialog_cancel = durationView!!.findViewById<TextView>(R.id.dialog_cancel)
        val dialog_title = durationView!!.findViewById<TextView>(R.id.dialog_title)
        val dialog_confirm = durationView!!.findViewById<TextView>(R.id.dialog_confirm)
        dialog_cancel.text = LangComm.getString("lang_key_35")
        dialog_confirm.text = LangComm.getString("lang_key_59")
        dialog_title.text = LangComm.getString("lang_key_177")
        // Confirm closes the popup, shows the chosen label and saves only its number. The checks
        // run in order and stop at the first number the label contains. For example, "150 <unit>"
        // fails 30, 60, 90 and 120, so "150" is saved.
        dialog_confirm.setOnClickListener {
            duration_dialog!!.dismiss()
            binding.unitText.text =
                selectduration

            if(selectduration.contains("30")){
                ShareUtil.sharedPstring("mDuration", "30")
            }
            else if(selectduration.contains("60")){
                ShareUtil.sharedPstring("mDuration", "60")
            }
            else if(selectduration.contains("90")){
                ShareUtil.sharedPstring("mDuration", "90")
            }
            else if(selectduration.contains("120")){
                ShareUtil.sharedPstring("mDuration", "120")
            }
            else if(selectduration.contains("150")){
                ShareUtil.sharedPstring("mDuration", "150")
            }
            else if(selectduration.contains("180")){
                ShareUtil.sharedPstring("mDuration", "180")
            }

        }
    }
}
