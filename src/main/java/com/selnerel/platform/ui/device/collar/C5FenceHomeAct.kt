/*
 * Shows the fences stored for one collar, which is picked by the "deviceCode" extra, and lets the
 * user switch, edit, delete or add them. initView builds the adapter and asks C5FenceVm for the
 * list, and initData puts each list that arrives into the adapter. The click handlers look up the
 * device in C5CenterVm and go ahead only if it is known. Edits and additions open C5EditFenceAct.
 * A SetFenceBean event with doType 2 or 3 reloads the list.
 */
package com.selnerel.platform.ui.device.collar

import android.app.Dialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.event_bus.SetFenceBean
import com.selnerel.platform.databinding.ActC5FenceBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.collar.adapter.AdapterFence
import com.selnerel.platform.ui.device.collar.vm.C5FenceVm
import com.selnerel.platform.ui.home.home_page.vm.C5CenterVm
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class C5FenceHomeAct : BaseActivity<C5FenceVm, ActC5FenceBinding>() {

    /**
     * Read once from the launching intent. While it is null, no list is loaded and the item
     * handlers do nothing, because the device lookup is skipped and gives null.
     */
    private var deviceCode: String? = null
    /**
     * Built in setClick and shown by the right title icon. Its own callback dismisses it.
     */
    private var dialog: Dialog? = null
    private var deleteFenceId = ""
    /**
     * Created in initView, so setClick and initData must run after initView or the lateinit access
     * throws.
     */
    private lateinit var adapterFence: AdapterFence
    override fun getViewBinding(layoutInflater: LayoutInflater): ActC5FenceBinding {
        return ActC5FenceBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): C5FenceVm {
        return ViewModelProvider(this)[C5FenceVm::class.java]
    }

    override fun initView() {
        if (intent != null) {
            deviceCode = intent.getStringExtra("deviceCode")
        }

        // Needed for setFence below to receive SetFenceBean events while this screen is
        // registered.
        setRegisterEventBus(true)
        binding.lay.ivRight.visibility = View.VISIBLE
        binding.lay.tvTitle.visibility = View.GONE

        adapterFence = AdapterFence()
        binding.recycler.adapter = adapterFence
        adapterFence.setEmptyView(R.layout.lay_empty)

        if(deviceCode !=null){
            mViewModel?.getFence(this,deviceCode!!)
        }
    }

    override fun initLanguage() {
        binding.tvFence.setText(LangComm.getString("lang_key_388"))
        binding.btAdd.setText(LangComm.getString("lang_key_607"))
    }

    override fun setClick() {

        dialog = MyDialog.fenceShowC5Dialog(this){
            dialog?.dismiss()
        }

        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.lay.ivRight.clickWithTrigger {
            dialog?.show()
        }
        // Sends the inverse of the item's isStatus, so a fence with isStatus true is sent false.
        // Unlike edit and delete, this does not check the collar's fenceStatus.
        adapterFence.setOnItemChildClickListener{ adapter, view, position ->

            val c5 = deviceCode?.let { C5CenterVm.instance.getC5(it) }

            if(c5 !=null){
                val item = adapterFence.getItem(position)

                mViewModel?.setFence(this,item.fenceID,!item.isStatus)
            }


        }

        // While the collar's fence is switched on, fences can be neither deleted nor edited
        adapterFence.setOnItemLongClickListener { adapter, view, position ->
            val c5 = deviceCode?.let { C5CenterVm.instance.getC5(it) }
            if (c5 != null) {

                // Only the exact value "on" blocks the delete. A null, empty or any other
                // fenceStatus lets it go ahead.
                if (!c5.fenceStatus.isNullOrEmpty() &&c5.fenceStatus=="on"){
                    ToastView.centerShow(this, LangComm.getString("lang_key_608"))
                }else{
                    val fenceID = adapterFence.getItem(position).fenceID
                    deviceCode?.let {
                        mViewModel?.deleteFence(this, it,fenceID )
                    }
                }
            }
            // Returning true consumes the long press.
            true
        }
        adapterFence.setOnItemClickListener{ adapter, view, position ->
            val c5 = deviceCode?.let { C5CenterVm.instance.getC5(it) }
            if (c5 != null) {
                if (!c5.fenceStatus.isNullOrEmpty() &&c5.fenceStatus=="on"){
                    ToastView.centerShow(this, LangComm.getString("lang_key_608"))
                }else{
                    val item = adapterFence.getItem(position)
                    // An existing fence travels as "c5_fence". The add button below starts the
                    // same screen without it.
                    startActivity(Intent(this,C5EditFenceAct::class.java)
                        .putExtra("deviceCode",deviceCode)
                        .putExtra("c5_fence",item)
                    )
                }
            }

        }

        binding.btAdd.clickWithTrigger {
            startActivity(Intent(this,C5EditFenceAct::class.java)
                .putExtra("deviceCode",deviceCode))
        }
    }

    override fun initData() {

        mViewModel?.isLoading?.observe(this){
            if(it.show!!){
                mProgressDialog.showProgress(it.msg)
            }else{
                mProgressDialog.dismiss()
            }
        }

        // Each emitted list replaces the adapter's whole contents. An empty list shows lay_empty.
        mViewModel?.mFenceData?.observe(this){
            adapterFence.setList(it)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setFence(setFenceBean: SetFenceBean) {
       // Only doType 2 or 3 reloads the list from the view model. Any other value is ignored.
       if(setFenceBean.doType ==2 || setFenceBean.doType ==3 ){
           deviceCode?.let { mViewModel?.getFence(this, it) }
       }
    }


}
