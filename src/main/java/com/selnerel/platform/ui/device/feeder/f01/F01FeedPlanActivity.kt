/*
 * Shows one feeder's meal plan list and lets the user switch meals on or off, add, edit and delete
 * them. initView reads the device uid from the intent, finds that device in deviceVm's home data,
 * passes it to the view model and requests the plan. setClick wires the toolbar, the bottom sheet
 * and the adapter callbacks. initData observes the loading state and showList, which fills the
 * adapter and decides which controls are visible. The canDelete flag is shared by the toolbar, the
 * add button and the adapter, and the view model is registered only while the screen is resumed.
 */
package com.selnerel.platform.ui.device.feeder.f01

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.MealInfo
import com.selnerel.platform.bean.event_bus.GetFeedPlan
import com.selnerel.platform.databinding.ActivityFeedPlanBinding
import com.selnerel.platform.ui.device.feeder.f01.adapter.F01FeedPlanAdapter
import com.selnerel.platform.ui.device.feeder.f01.vm.F01PlanVm
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class F01FeedPlanActivity : BaseActivity<F01PlanVm, ActivityFeedPlanBinding>() {

    private var adapter: F01FeedPlanAdapter? = null

    private var uid: String? = null

    private var device: HomeDevice? = null

    private lateinit var behavior: BottomSheetBehavior<*>

    /**
     * True while delete mode is on. While it is true the add button does nothing, and the adapter
     * gets the same value through setCanDelete.
     */
    private var canDelete = false

    override fun getViewModel(): F01PlanVm = ViewModelProvider(this).get(F01PlanVm::class.java)

    override fun getViewBinding(inflater: LayoutInflater): ActivityFeedPlanBinding {
        return ActivityFeedPlanBinding.inflate(inflater)
    }

    override fun initView() {
        setRegisterEventBus(true)
        var intent = this.intent
        if (intent != null) {
            uid = intent.getStringExtra(F10HomeActivity.UID)
            // singleOrNull gives null when no device matches the uid or when more than one does.
            // In both cases the activity finishes before the view model or adapter is set up.
            var list = deviceVm.homeData.value as ArrayList<HomeDevice>?
            var singleOrNull = list?.singleOrNull { it.devUid == uid }
            device = singleOrNull
            if (device == null) {
                finish()
                return
            }
            mViewModel?.setDevice(device!!)
            mViewModel?.getFeedPlan()

        }

        adapter = F01FeedPlanAdapter()
        binding.recycler.adapter = adapter

        behavior = BottomSheetBehavior.from(binding.raBottom)
        // Hideable must be true here, or the sheet could not be put into STATE_HIDDEN on the next
        // line.
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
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
            // Enters delete mode: it swaps the back and right icons for the close icon and the
            // delete row. The sheet then flips between hidden and expanded depending on its
            // current state.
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
        // Leaves delete mode. It sets canDelete back to false and restores the toolbar icons, but
        // leaves the visibility of linearDelete unchanged.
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

        adapter?.setListener(object : F01FeedPlanAdapter.Click {
            override fun open(on: Boolean, item: MealInfo) {
                // The toggle reaches the view model only when AppUtils.checkDeviceStatus passes
                // for this device.
                var checkDeviceStatus = AppUtils.checkDeviceStatus(this@F01FeedPlanActivity, device)
                if (checkDeviceStatus) {
                    mViewModel?.setPlan(this@F01FeedPlanActivity, on, item)
                }
            }
        })
        adapter?.setOnItemClickListener { adapter, view, position ->
            toEditPlan(false, position)
        }
        binding.linearDelete.clickWithTrigger {
            if (device != null) {
                var checkDeviceStatus = AppUtils.checkDeviceStatus(this, device)
                if (checkDeviceStatus) {
                    // No item is passed, so the view model decides which meals to remove.
                    mViewModel?.deletePlan(this)
                }
            }
        }
        binding.btAddFeed.clickWithTrigger {
            if (canDelete) {
                return@clickWithTrigger
            }
            // -1 is the position used when adding a new meal rather than editing an existing row.
            toEditPlan(true, -1)
        }
    }

    /**
     * Serialises the view model's whole mealList to JSON with Gson. It sends that JSON with the
     * uid, the add flag, the row position and the current adapter size to F01EditFeedPlanActivity.
     * Nothing is started when the device is null or the status check fails.
     */
    private fun toEditPlan(isAdd: Boolean, position: Int) {
        if (device != null) {
            var checkDeviceStatus = AppUtils.checkDeviceStatus(this, device)
            if (checkDeviceStatus) {
                var gson = Gson()
                var json = gson.toJson(mViewModel?.mealList)
                val intent = Intent()
                intent.setClass(this, F01EditFeedPlanActivity::class.java)
                intent.putExtra(F10HomeActivity.UID, uid)
                intent.putExtra(F01EditFeedPlanActivity.IDADD, isAdd)
                intent.putExtra(F01EditFeedPlanActivity.FEEDBEAN, json)
                intent.putExtra(F01EditFeedPlanActivity.POSITON, position)
                intent.putExtra(F01EditFeedPlanActivity.FEED_PLAN_SIZE, adapter?.data?.size)
                startActivity(intent)
            }
        }
    }

    override fun initData() {
        mViewModel?.isLoading?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
        mViewModel?.showList?.observe(this) {

            // With more than 3 meals the delete icon shows, and the add button hides once the
            // count reaches AppUtils.feedPlanCount for the model. For example, with a limit of 6,
            // a list of 6 hides it and a list of 5 shows it. With 3 or fewer meals, delete mode is
            // cancelled and the add button always shows.
            if (it.size > 3) {
                binding.ivRight.visibility = View.VISIBLE
                var maxPlanSize = AppUtils.feedPlanCount(device?.devModel)
                if (it.size >= maxPlanSize) {
                    binding.btAddFeed.visibility = View.GONE
                } else {
                    binding.btAddFeed.visibility = View.VISIBLE
                }

            } else {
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
            // dealWith runs with the device uid after every list update.
            device?.let {
                mViewModel?.dealWith(this, it.devUid)
            }
        }

    }

    /**
     * Reloads the plan on the main thread whenever a GetFeedPlan event arrives. This works because
     * initView turned on event bus registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getFeed(get: GetFeedPlan) {
        mViewModel?.getFeedPlan()
    }

    override fun onResume() {
        super.onResume()
        // register here and unregister in onPause, so the view model listens only while the screen
        // is in the foreground.
        mViewModel?.register()
    }

    override fun onPause() {
        super.onPause()
        mViewModel?.unregister()
    }

}
