/*
 * Shows a device's scheduled feeding plans in a list and lets the user add, edit, switch on or
 * off, and delete them. initView resolves the device from the UID extra, asks the view model for
 * the plan list, and creates the adapter and the hidden bottom sheet. The feedPlan observer in
 * initData then fills the adapter and sets which toolbar and add-button controls are visible.
 * Edits happen in F05EditFeedPlanActivity, and a GetFeedPlan event reloads the list afterwards.
 * The adapter must exist before setClick attaches its listeners.
 */
package com.selnerel.platform.ui.device.feeder.f05

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.FeedPlanBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.event_bus.GetFeedPlan
import com.selnerel.platform.databinding.ActivityFeedPlanBinding
import com.selnerel.platform.ui.device.feeder.f05.vm.F05FeedPlanVm
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.f10.adapter.F05FeedPlanAdapter
import com.selnerel.platform.ui.device.feeder.f10.add_feed_plan.EditFeedPlanActivity
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.lifecycle.ViewModelProvider
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class F05FeedPlanActivity : BaseActivity<F05FeedPlanVm, ActivityFeedPlanBinding>() {


    var adapter: F05FeedPlanAdapter? = null

    /**
     * Bottom sheet holding the delete bar; it is hidden at start and toggled by the right and
     * close icons.
     */
    private lateinit var behavior: BottomSheetBehavior<*>
    /**
     * True while the list is in delete-selection mode; the adapter is told each time it changes,
     * and the add button does nothing while it is set.
     */
    private var canDelete = false
    private var uid: String? = null
    private var device: HomeDevice? = null
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityFeedPlanBinding {

        return ActivityFeedPlanBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): F05FeedPlanVm {
        return ViewModelProvider(this)[F05FeedPlanVm::class.java]
    }

    override fun initView() {
        // Registers this activity with EventBus so getFeed receives GetFeedPlan events.
        setRegisterEventBus(true)
        intent?.apply {
            uid = getStringExtra(F10HomeActivity.UID)
            // singleOrNull gives null when no device, or more than one device, has this UID, so
            // the screen closes unless there is exactly one match.
            device = deviceVm.homeData.value?.singleOrNull { it.devUid == uid }
            if (device == null) {
                finish()
                return
            }
            // The plan list is fetched by deviceCode, while the switch, delete and edit actions
            // below use the UID.
            device?.deviceCode?.let { mViewModel?.getFeedPlan(this@F05FeedPlanActivity, it) }

        }
        // The adapter is created here, and the setClick listeners attach to it; if setClick ran
        // before this, adapter would be null and no listeners would be set.
        adapter = F05FeedPlanAdapter()
        binding.recycler.adapter = adapter


        behavior = BottomSheetBehavior.from(binding.raBottom)
        behavior.apply {
            isHideable = true
            state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    override fun initLanguage() {
        binding.tv1.text = LangComm.getString("lang_key_301")
        binding.tv2.text = LangComm.getString("lang_key_752")
        binding.tvDelete.text = LangComm.getString("lang_key_289")
        binding.btAddFeed.text = LangComm.getString("lang_key_753")
    }

    override fun setClick() {


        binding.ivBack.clickWithTrigger {
            finish()
        }

        binding.ivRight.clickWithTrigger {
            // Normally flips false to true, because the right icon is hidden below until the close
            // icon or a short list shows it again.
            canDelete = !canDelete
            binding.ivRight.visibility = View.GONE
            binding.ivBack.visibility = View.GONE
            binding.ivClose.visibility = View.VISIBLE
            binding.linearDelete.visibility = View.VISIBLE


            if (behavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
            }

            adapter?.setCanDelete(canDelete)

        }

        binding.ivClose.clickWithTrigger {
            binding.ivRight.visibility = View.VISIBLE
            binding.ivBack.visibility = View.VISIBLE
            binding.ivClose.visibility = View.GONE
            canDelete = false
            adapter?.setCanDelete(canDelete)

            if (behavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }

        // Switching a plan on or off sends it with type "2" and the new state once the device
        // status check passes. The callback then redraws only that row.
        adapter?.setListener(object : F05FeedPlanAdapter.Click{
            override fun open(on: Boolean, item: FeedPlanBean) {
                device?.let {
                    if (AppUtils.checkDeviceStatus(this@F05FeedPlanActivity, it)){
                        uid?.let { it1 -> mViewModel?.setOnFeed(this@F05FeedPlanActivity,it1, item,"2",on){
                            adapter?.apply {
                                val itemPosition = getItemPosition(item)
                                notifyItemChanged(itemPosition)
                            }
                        } }
                    }
                }
            }
        })


        adapter?.setOnItemClickListener { adapter, _, position ->
            toEditPlan(false,adapter.data[position] as FeedPlanBean)
        }

        //Delete scheduled feeding
        binding.linearDelete.clickWithTrigger {
            device?.let {
                if (AppUtils.checkDeviceStatus(this, it)){
                    mViewModel?.deleteFeed(this,it.devUid)
                }
            }
        }
        binding.btAddFeed.clickWithTrigger {
            if (canDelete) return@clickWithTrigger
            // Collects the feedIndex values already in use so the new plan can take a free slot.
            val list = arrayListOf<Int>()
            adapter?.data?.forEach {
                list.add(it.feedIndex)
            }

            // This is the fallback when slots 1 to 20 are all taken: the list size plus one. The
            // loop below takes the lowest free slot instead, so used indexes 1, 2 and 4 give 3. If
            // the adapter is null, idx stays null and the bean keeps its default index.
            var idx = adapter?.data?.let { it.size + 1 }
            for (i in 1..20) {
                if (!list.contains(i)) {
                    idx = i
                    break
                }
            }
            val bean = FeedPlanBean()
            // The default weight for a new plan is twice the model's feed weight.
            bean.feedWeight = AppUtils.feedWeight(device?.devModel)*2
            idx?.let { bean.feedIndex = it }
            toEditPlan(true,bean)
        }

    }

    /**
     * Opens the editor only if the device status check passes. It passes the UID, the add flag,
     * the plan, and the current plan count.
     */
    private fun toEditPlan(isAdd:Boolean,feedPlanBean: FeedPlanBean){
        device?.let {
            if (AppUtils.checkDeviceStatus(this, it)){
                startActivity(
                    Intent().setClass(
                        this, F05EditFeedPlanActivity::class.java
                    ).putExtra(F10HomeActivity.UID, uid)
                        .putExtra(EditFeedPlanActivity.IDADD, isAdd)
                        .putExtra(EditFeedPlanActivity.FEEDBEAN, feedPlanBean)
                        .putExtra(EditFeedPlanActivity.FEED_PLAN_SIZE, adapter?.data?.size)
                )
            }
        }

    }

    override fun initData() {
        mViewModel?.isLoading()?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }

        mViewModel?.feedPlan?.observe(this) {

            // The delete entry appears only when there are more than 3 plans. In that case the add
            // button hides once the count reaches the model's limit.
            if (it.size > 3) {
                binding.ivRight.visibility = View.VISIBLE
                val feedPlanCount = AppUtils.feedPlanCount(device?.devModel)
                if (it.size >= feedPlanCount) {
                    binding.btAddFeed.visibility = View.GONE
                } else {
                    binding.btAddFeed.visibility = View.VISIBLE
                }
            } else {
                // With 3 or fewer plans, delete mode is fully reset and the sheet is hidden, so
                // the screen cannot stay stuck in it.
                binding.ivRight.visibility = View.GONE
                binding.ivClose.visibility = View.GONE
                binding.linearDelete.visibility = View.GONE
                binding.ivBack.visibility = View.VISIBLE
                binding.btAddFeed.visibility = View.VISIBLE
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
                canDelete = false
                adapter?.setCanDelete(canDelete)

            }


            adapter?.setList(it)

        }

    }

    /**
     * Runs on the main thread when a GetFeedPlan event is posted and reloads the plan list by
     * deviceCode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getFeed(get: GetFeedPlan) {
        device?.deviceCode?.let { mViewModel?.getFeedPlan(this, it) }
    }

}
