/*
 * Shows one recorded track: it reads the record from the intent, shows its name and duration, has
 * the view model load its points onto the map, and offers a popup menu to rename or delete it.
 * Seek bar changes drive the view model's progress, and view model results come back through the
 * observers set up in initData. A successful rename or delete posts a RefreshRecord on the default
 * EventBus, and a delete also closes the screen. setClick attaches the dismiss listener to pop, so
 * pop must already be built by initView.
 */
package com.selnerel.platform.ui.device.collar.track_record

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.TrackRecodeBean
import com.selnerel.platform.bean.event_bus.RefreshRecord
import com.selnerel.platform.databinding.ActRecordDetailsBinding
import com.selnerel.platform.ui.device.collar.track_record.vm.RecordDetailsVm
import com.selnerel.platform.utils.DensityUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class TrackRecordDetailsAct: BaseActivity<RecordDetailsVm, ActRecordDetailsBinding>(){

    /**
     * Stays null when the intent has no DATA extra; then no details are requested, but the map is
     * still added.
     */
    var bean : TrackRecodeBean?=null
    var pop : PopupWindow?=null
    var dialogChangeName: Dialog?= null
    /**
     * Holds the name last sent to setName, because the setName observer only receives a success
     * flag and reads the new name from here.
     */
    var changeName = ""

    var popView : View?=null

    companion object {
        val DATA = "data"
    }

    override fun getViewBinding(layoutInflater: LayoutInflater): ActRecordDetailsBinding {
        return ActRecordDetailsBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): RecordDetailsVm {
      return   ViewModelProvider(this).get(RecordDetailsVm::class.java)
    }

    override fun initView() {
        // A missing extra gives null, but an extra of another type makes the cast throw.
        if (intent!=null)bean = intent.getSerializableExtra(DATA) as TrackRecodeBean?

        bean?.let {
            binding.tvName.text = it.transcribeName
            val minutes: Long = TimeUnit.MILLISECONDS.toMinutes(it.length)
            // Hours are not wrapped, while minutes and seconds are taken modulo 60. For example,
            // 3,725,000 ms gives 1 h, 62 % 60 = 2 min and 3725 % 60 = 5 s, shown as "01:02:05".
            var time = String.format(
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(it.length),
                minutes % 60,
                TimeUnit.MILLISECONDS.toSeconds(it.length) % 60
            )
            binding.tvSpentTime.text = time
            mViewModel?.getDetails(this,it.deviceCode, it.id.toString())
        }
        mViewModel?.addMap(binding.mapView)

        setPopWindow()
    }

    private fun setPopWindow(){
        popView = layoutInflater.inflate(R.layout.pop_set_track_record, null, false)
        val tvName = popView?.findViewById<TextView>(R.id.tv_set_name)
        val tvDelete = popView?.findViewById<TextView>(R.id.tv_delete)

        tvName?.text = LangComm.getString("lang_key_548")

        tvDelete?.text = LangComm.getString("lang_key_550")
            // The popup is 180 dp wide and as tall as its content.
            pop = PopupWindow(
                popView, DensityUtil.dip2px(
                    this,
                    180f
                ), LinearLayout.LayoutParams.WRAP_CONTENT
            )
            pop?.isOutsideTouchable = true
            tvName?.clickWithTrigger {
                pop?.dismiss()
                // The dialog is created once and then reused, so it keeps the record and the
                // prefilled name it was created with. If bean is null it stays null and nothing
                // shows.
                if (dialogChangeName == null) {
                    dialogChangeName =bean?.let { data->
                        MyDialog.changeDevNameDialog(
                            this@TrackRecordDetailsAct,
                            data.transcribeName
                        ) { name ->
                            changeName = name
                            mViewModel?.setName(this@TrackRecordDetailsAct, name,data.id.toString())
                        }
                    }
                }
                dialogChangeName?.show()
            }
            tvDelete?.clickWithTrigger {
                pop?.dismiss()
                // The callback receives true only when the user confirms, and the delete request
                // is sent only in that case.
                MyDialog.deleteRecord(this){
                    if (it){
                        bean?.let { data->
                            mViewModel?.deleteRecord(this,data.deviceCode,data.id)
                        }
                    }
                }
            }
    }

    override fun initLanguage() {
        binding.tvTime.text = LangComm.getString("lang_key_547")
    }

    override fun setClick() {
        binding.ivBack.clickWithTrigger {
            finish()
        }

        binding.ivRight.clickWithTrigger {
            // Shifts the popup left by three icon widths and up by half an icon height. For a 40
            // px icon that is 120 px left and 20 px up.
            pop?.showAsDropDown(
                binding.ivRight,
                -binding.ivRight.width * 3,
                -binding.ivRight.height / 2
            )
            // The window is dimmed on a later pass of the popup view's message queue, after
            // showAsDropDown has run.
            popView?.post {
                backgroundAlpha(0.5f)
            }
        }
        binding.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // This also fires when the index observer sets progress from code, so onProgress
                // runs for user drags and for view model updates alike.
                mViewModel?.onProgress(this@TrackRecordDetailsAct,progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }

        })
        binding.rePoint.clickWithTrigger {
            mViewModel?.setOldPoint(this)
        }
        binding.reSee.clickWithTrigger {
            mViewModel?.seeAllMaker()
        }
        // Restores full brightness whenever the popup closes, including when the user touches
        // outside it.
        pop?.setOnDismissListener {
            backgroundAlpha(1f)
        }
    }

    override fun initData() {

        mViewModel?.record?.observe(this){
            mViewModel?.addMarkerToMap(this,it)
        }

        mViewModel?.index?.observe(this){
            binding.seekbar.progress = it
        }

        mViewModel?.setName?.observe(this){
            if (it){
                bean?.transcribeName = changeName
                binding.tvName.text = changeName
                bean?.let { data->
                    val refreshRecord  = RefreshRecord(data.id)
                    refreshRecord.name = changeName
                    EventBus.getDefault().post(refreshRecord)
                }
            }
        }

        // The emitted value is ignored, so any emission posts the refresh and closes the screen.
        mViewModel?.deleteRecord?.observe(this){
            bean?.let {
                val refreshRecord  = RefreshRecord(it.id)
                EventBus.getDefault().post(refreshRecord)
                finish()
            }
        }
        mViewModel?.isLoading()?.observe(this){
            if (it.show) mProgressDialog.showProgress(it.msg) else mProgressDialog.dismiss()
        }
    }
    /**
     * Changes the alpha of the whole activity window, not just the background behind the popup.
     */
    private fun backgroundAlpha(bgAlpha: Float) {
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the rename dialog so that it is not left showing when the activity is
        // destroyed.
        dialogChangeName?.dismiss()
    }
}
