/*
 * Shows a device's feeding plans in a list and lets the user switch each plan on or off, edit one,
 * add a new one or delete plans from a bottom sheet. initView finds the device by the UID extra in
 * deviceVm.homeData and asks FeedPlanVm to load its plans, and the feedPlan observer in initData
 * fills the adapter and sets which header buttons show. A GetFeedPlan event on the EventBus
 * reloads the list. Delete mode is shared state: canDelete, the header icons, the bottom sheet,
 * the adapter's delete flag and the add button all change together.
 */
package com.selnerel.platform.ui.device.feeder.f10.add_feed_plan

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.FeedPlanBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.event_bus.GetFeedPlan
import com.selnerel.platform.databinding.ActivityFeedPlanBinding
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.f10.adapter.FeedPlanAdapter
import com.selnerel.platform.ui.device.feeder.vm.FeedPlanVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FeedPlanActivity : BaseActivity<FeedPlanVm, ActivityFeedPlanBinding>() {
    var adapter: FeedPlanAdapter?=null
    private lateinit var behavior: BottomSheetBehavior<*>
    private var device: HomeDevice? = null
    private var uid: String? = null
    private var canDelete: Boolean = false
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityFeedPlanBinding =
        ActivityFeedPlanBinding.inflate(layoutInflater)

    override fun getViewModel(): FeedPlanVm {
        return ViewModelProvider(this).get(FeedPlanVm::class.java)
    }

    override fun initView() {
        setRegisterEventBus(true)
         intent?.let {
             uid = it.getStringExtra(F10HomeActivity.UID)
             // singleOrNull gives null when no device, or more than one device, has this UID, and
             // either case closes the screen.
             device = deviceVm.homeData.value?.singleOrNull { it.devUid == uid }
             if (device ==null){
                 finish()
                 // let is inline, so this returns from initView itself and skips the adapter and
                 // bottom sheet setup below.
                 return
             }
             device?.deviceCode?.let {
                 mViewModel?.getFeedPlan(this@FeedPlanActivity, it)
             }
         }
        adapter= FeedPlanAdapter()
        binding.recycler.adapter=adapter
        // The sheet holds the delete action and starts hidden, so it is only shown once the user
        // enters delete mode.
        behavior = BottomSheetBehavior.from(binding.raBottom)
        behavior.isHideable = true//可滑动隐藏控件
        behavior.state = BottomSheetBehavior.STATE_HIDDEN//隐藏控件

    }

    override fun initLanguage() {
        binding.tv1.text=LangComm.getString("lang_key_301" )
        binding.tv2.text=LangComm.getString("lang_key_752" )
        binding.tvDelete.text=LangComm.getString("lang_key_289" )
        binding.btAddFeed.text=LangComm.getString("lang_key_753" )
    }

    override fun setClick() {
        binding.ivBack.clickWithTrigger {
            finish()
        }

        binding.ivRight.clickWithTrigger {
            // The icon hides itself just below, so it enters delete mode but does not leave it;
            // ivClose does that.
            canDelete=!canDelete
            binding.ivRight.visibility=View.GONE
            binding.ivBack.visibility=View.GONE
            binding.ivClose.visibility=View.VISIBLE
            binding.linearDelete.visibility=View.VISIBLE
            // The sheet is toggled between hidden and expanded based on its current state, not
            // forced open.
            if (behavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
            adapter?.setCanDelete(canDelete)
        }
        binding.ivClose.clickWithTrigger {
            binding.ivRight.visibility=View.VISIBLE
            binding.ivBack.visibility=View.VISIBLE
            binding.ivClose.visibility=View.GONE
            canDelete=false
            adapter?.setCanDelete(canDelete)
            if (behavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
        // Runs when a row's switch is used. The device status is checked first, and only that row
        // is redrawn once the view model calls back.
        adapter?.setListener(object : FeedPlanAdapter.Click{
            override fun open(on: Boolean, item: FeedPlanBean) {
                device?.let {
                    if (AppUtils.checkDeviceStatus(this@FeedPlanActivity,it)){
                        uid?.let { it1 ->
                            mViewModel?.setOnFeed(this@FeedPlanActivity,
                                it1,item,"2",on
                            ) {
                                adapter?.getItemPosition(item)?.let { position -> adapter?.notifyItemChanged(position) }
                            }
                        }
                    }
                }
            }

        })
        // Tapping a row opens the editor for that existing plan.
        adapter?.setOnItemClickListener { adapter, view, position ->
            var item=adapter.data.get(position) as FeedPlanBean
            toEditPlan(false, item)
        }
        binding.linearDelete.clickWithTrigger {
            device?.let {device->
                if (AppUtils.checkDeviceStatus(this@FeedPlanActivity,device)){
                    mViewModel?.deleteFeed(this@FeedPlanActivity,device.devModel,device.deviceCode)
                }
            }
        }
        binding.btAddFeed.clickWithTrigger {
            // Adding is blocked while the list is in delete mode.
            if (canDelete)return@clickWithTrigger
           // F15A holds at most 8 plans
           if (device?.devModel=="F15A"){
               AppLog.e("geshu==== ${adapter?.data?.size!!}")
            // For the F15A model, adding stops once the list holds 8 plans.
            if (adapter?.data?.size!! >=8)return@clickWithTrigger
           }

            var list: ArrayList<Int> = arrayListOf()
            adapter?.data?.forEach { item->

                list.add(item.feedIndex)
            }
            // take the lowest unused index from 1 to 20
            var no=adapter?.data?.size?.plus(1)
            // Example: existing indexes [1, 2, 4] give 3. If all of 1 to 20 are taken, no keeps
            // its start value of size plus 1, such as 21 for 20 plans.
            for (i in 1..20) {
                if (i !in list){
                    no=i
                    break
                }
            }

            var bean= FeedPlanBean().apply {
                // A new plan starts at twice the per-unit weight that AppUtils.feedWeight gives
                // for this model.
                feedWeight=2*AppUtils.feedWeight(device?.devModel)
                no?.let {
                    feedIndex=it
                }

            }
            toEditPlan(true,bean)

        }
    }
    /**
     * Opens EditFeedPlanActivity only when AppUtils.checkDeviceStatus allows it, passing the UID,
     * the add flag, the plan and the current plan count.
     */
    private fun toEditPlan(isAdd: Boolean, feedPlanBean: FeedPlanBean){
        device?.let {
            if (AppUtils.checkDeviceStatus(this@FeedPlanActivity,it)) {
                val intent = Intent()
                intent.setClass(this@FeedPlanActivity, EditFeedPlanActivity::class.java)
                intent.putExtra(F10HomeActivity.UID, uid)
                intent.putExtra(EditFeedPlanActivity.IDADD, isAdd)
                intent.putExtra(EditFeedPlanActivity.FEEDBEAN, feedPlanBean)
                intent.putExtra(EditFeedPlanActivity.FEED_PLAN_SIZE, adapter?.data?.size)
                startActivity(intent)
            }
        }
    }

    override fun initData() {
        mViewModel?.isLoading?.observe(this){info->
            if (info.show) mProgressDialog.showProgress(info.msg) else mProgressDialog.dismiss()
        }
        mViewModel?.feedPlan?.observe(this){list->
            if (list.size > 3){
                binding.ivRight.visibility=View.VISIBLE
                if (list.size >= AppUtils.feedPlanCount(device?.devModel)) binding.btAddFeed.visibility=View.GONE else binding.btAddFeed.visibility=View.VISIBLE
            }else{
                binding.ivRight.visibility=View.GONE
                binding.ivClose.visibility=View.GONE
                binding.linearDelete.visibility=View.GONE
                binding.ivBack.visibility=View.VISIBLE
                binding.btAddFeed.visibility=View.VISIBLE
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
                canDelete=false
                adapter?.setCanDelete(canDelete)
            }
            adapter?.setList(list)
        }
    }
    /**
     * EventBus calls this on the main thread. It only reaches this screen because initView
     * registers it through setRegisterEventBus(true).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getFeed(get: GetFeedPlan) {
        device?.deviceCode?.let {
            mViewModel?.getFeedPlan(this@FeedPlanActivity, it)
        }
    }
}
