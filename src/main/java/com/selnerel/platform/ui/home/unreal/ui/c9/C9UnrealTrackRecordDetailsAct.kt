/*
 * Shows one recorded track: initView reads a TrackRecodeBean from the intent, fills the name and
 * duration, asks C9UnrealRecordDetailsVm for the details and gives it the map view. setClick
 * relies on the popup menu that initView builds in setPopWindow. The seek bar and the view model
 * drive each other: dragging calls onProgress, and the view model's index LiveData moves the bar
 * back. Rename and delete results come back through LiveData, which posts a RefreshRecord on
 * EventBus so other screens can update that record.
 */
package com.selnerel.platform.ui.home.unreal.ui.c9

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.TrackRecodeBean
import com.selnerel.platform.bean.event_bus.RefreshRecord
import com.selnerel.platform.databinding.ActRecordDetailsBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.unreal.vm.C9UnrealRecordDetailsVm
import com.selnerel.platform.utils.DensityUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

//异次元C9 历史轨迹记录详情
class C9UnrealTrackRecordDetailsAct : BaseActivity<C9UnrealRecordDetailsVm, ActRecordDetailsBinding>() {

    companion object {
        /**
         * Intent extra key under which callers put the Serializable TrackRecodeBean.
         */
        val DATA = "data"
    }

    private var bean: TrackRecodeBean? = null
    var dialogChangeName: Dialog? = null

    var pop: PopupWindow? = null
    var popView: View? = null
    private var changeName = ""

    override fun getViewBinding(layoutInflater: LayoutInflater) =
        ActRecordDetailsBinding.inflate(layoutInflater)

    override fun getViewModel() = ViewModelProvider(this)[C9UnrealRecordDetailsVm::class.java]

    override fun initView() {
        intent?.let {
            // If the extra is missing, bean stays null, so the name, time and details request are
            // skipped, but the map is still added below.
            bean = it.getSerializableExtra(DATA) as TrackRecodeBean?
        }
        bean?.let {
            binding.tvName.text = it.transcribeName
            // Splits the length in milliseconds into hours, minutes and seconds. For example,
            // 3,725,000 ms gives 1 h, 62 % 60 = 2 min and 3725 % 60 = 5 s, shown as "01:02:05".
            val hms = String.format(
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(it.length),
                TimeUnit.MILLISECONDS.toMinutes(it.length) % 60,
                TimeUnit.MILLISECONDS.toSeconds(it.length) % 60
            )
            binding.tvSpentTime.text = hms
            mViewModel?.getDetails(this, "", it.id.toString())
        }
        mViewModel?.addMap(binding.mapView)
        setPopWindow()
    }


    private fun setPopWindow() {
        popView = layoutInflater.inflate(R.layout.pop_set_track_record, null, false)
        val tvSetName = popView?.findViewById<TextView>(R.id.tv_set_name)
        val tvDelete =  popView?.findViewById<TextView>(R.id.tv_delete)
        tvSetName?.text =LangComm.getString("lang_key_548")
        tvDelete?.text = LangComm.getString("lang_key_550")
        // The height wraps the menu's content. The width comes from DensityUtil.dip2px(this,
        // 180f).
        pop = PopupWindow(
            popView,
            DensityUtil.dip2px(this, 180f),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        pop?.isOutsideTouchable = true
        tvSetName?.clickWithTrigger {
            pop?.dismiss()
            // The dialog is built once and then reused. If bean is null it stays null, nothing is
            // shown, and the next click tries again.
            if(dialogChangeName==null){
                //重命名
                dialogChangeName = bean?.let {
                    MyDialog.changeDevNameDialog(this, it.transcribeName) {
                        ToastView.centerShow(this, LangComm.getString("lang_key_1080"))
                    }
                }
            }
            dialogChangeName?.show()
        }
        tvDelete?.clickWithTrigger {
            pop?.dismiss()
            ToastView.centerShow(this, LangComm.getString("lang_key_1080"))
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
            // The offsets move the menu left by three icon widths and up by half the icon's
            // height. With a 48 px icon, that is x = -144 and y = -24.
            pop?.showAsDropDown(
                binding.ivRight,
                -3 * binding.ivRight.width,
                -binding.ivRight.height / 2
            )
            //设置背景色为半透明
            popView?.post {
                backgroundAlpha(0.5f)
            }
        }

        binding.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                mViewModel?.onProgress(this@C9UnrealTrackRecordDetailsAct, i)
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

        // pop is created in setPopWindow from initView. If it is still null here, the safe call
        // skips the listener and the window would stay dimmed after dismissal.
        pop?.setOnDismissListener {
            backgroundAlpha(1f)
        }

    }


    override fun initData() {
        mViewModel?.record?.observe(this) {
            mViewModel?.addMarkerToMap(this, it)
        }
        mViewModel?.index?.observe(this
        ) { index ->
            binding.seekbar.progress = index
        }
        mViewModel?.setName?.observe(this){
            // Only a true result applies changeName to the bean and the title, then posts it with
            // the record id.
            if(it){
                bean?.transcribeName = changeName
                binding.tvName.text = changeName
                bean?.let {
                    val refreshRecord = RefreshRecord(it.id)
                    refreshRecord.name=changeName
                    EventBus.getDefault().post(refreshRecord)
                }
            }
        }
        mViewModel?.deleteRecord?.observe(this){
            // Posts the deleted record's id with no name, then closes the screen. This only
            // happens while bean is non-null.
            bean?.let {
                val refreshRecord = RefreshRecord(it.id)
                EventBus.getDefault().post(refreshRecord)
                finish()
            }
        }
        mViewModel?.isLoading()?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    private fun backgroundAlpha(bgAlpha: Float) {
        // The window's attributes are read, changed and assigned back, because changing the alpha
        // only takes effect when it is reassigned.
        val lp = window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        window.attributes = lp
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the rename dialog so it does not outlive the activity that owns its window.
        dialogChangeName?.dismiss()
    }
}
