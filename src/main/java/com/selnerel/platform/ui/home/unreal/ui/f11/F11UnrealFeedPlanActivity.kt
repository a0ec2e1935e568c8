/*
 * Shows the feed plans from the view model in a list and lets the user switch a plan on or off,
 * open it for editing, add a new one, or enter a delete mode backed by a bottom sheet. initView
 * builds the adapter, hides the sheet and asks the view model for plans. The plans come back
 * through the feedPlan observer set up in initData. setClick attaches the adapter listeners
 * through safe calls, so they take effect only if the adapter already exists. Both the edit and
 * add paths go through toEditPlan, which forwards the uid, add flag, bean and current list size to
 * the edit screen.
 */
package com.selnerel.platform.ui.home.unreal.ui.f11

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.FeedPlanBean
import com.selnerel.platform.databinding.ActivityFeedPlanBinding
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.f10.adapter.FeedPlanAdapter
import com.selnerel.platform.ui.device.feeder.f10.add_feed_plan.EditFeedPlanActivity
import com.selnerel.platform.ui.home.unreal.vm.F11UnrealFeedPlanVm
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import com.google.android.material.bottomsheet.BottomSheetBehavior

class F11UnrealFeedPlanActivity :
    BaseActivity<F11UnrealFeedPlanVm, ActivityFeedPlanBinding>() {

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityFeedPlanBinding {
        return ActivityFeedPlanBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): F11UnrealFeedPlanVm? {
        return ViewModelProvider(this).get(F11UnrealFeedPlanVm::class.java)
    }

    /**
     * Read from the launching intent and null if the extra is absent; it is forwarded unchanged to
     * the edit screen.
     */
    private var uid: String? = null
    /**
     * Mirrors the adapter's delete state: ivRight flips it and ivClose forces it back to false.
     */
    private var canDelete = false
    /**
     * Assigned in initView, so reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var behavior: BottomSheetBehavior<*>

    var adapter: FeedPlanAdapter? = null

    override fun initView() {
        setRegisterEventBus(true)
        this.intent?.apply {
            uid = getStringExtra(F10HomeActivity.UID)
        }
        adapter = FeedPlanAdapter()
        binding.recycler.adapter = adapter

        behavior = BottomSheetBehavior.from(binding.raBottom)
        behavior.isHideable = true
        //初始状态是隐藏的
        behavior.state = BottomSheetBehavior.STATE_HIDDEN

        // Only starts the request; the list fills when feedPlan emits to the observer in initData.
        mViewModel?.getFeedPlan(this, "")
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

            // ivRight is hidden right after this, and only ivClose shows it again after resetting
            // canDelete to false, so this flip turns delete mode on.
            canDelete = !canDelete

            binding.ivRight.visibility = View.GONE
            binding.ivBack.visibility = View.GONE
            binding.ivClose.visibility = View.VISIBLE
            binding.linearDelete.visibility = View.VISIBLE

            // Hidden goes to expanded, and any other state, including collapsed or dragging, goes
            // to hidden.
            if (this.behavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                this.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                this.behavior.state = BottomSheetBehavior.STATE_HIDDEN
            }

            adapter?.setCanDelete(canDelete)

        }
        binding.ivClose.clickWithTrigger {
            binding.ivRight.visibility = View.VISIBLE
            binding.ivBack.visibility = View.VISIBLE

            binding.ivClose.visibility = View.GONE

            canDelete = false

            adapter?.setCanDelete(canDelete)
            if (this.behavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                this.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                this.behavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
        adapter?.setListener(object : FeedPlanAdapter.Click {
            override fun open(on: Boolean, item: FeedPlanBean) {
                // On success the callback redraws only this row: getItemPosition finds the bean in
                // the adapter data and notifyItemChanged rebinds it.
                mViewModel?.setOnFeed(this@F11UnrealFeedPlanActivity, "", item, "2", on) {
                    adapter?.let {
                        val itemPosition = it.getItemPosition(item)
                        adapter?.notifyItemChanged(itemPosition)
                    }
                }
            }
        })
        adapter?.setOnItemClickListener { adapter, view, position ->

            val data = adapter.data.get(position) as FeedPlanBean
            toEditPlan(false, data)

        }
        binding.linearDelete.clickWithTrigger {

            mViewModel?.deleteFeed(this, "", "")
        }

        binding.btAddFeed.clickWithTrigger {

            val feedPlanBean = FeedPlanBean()
            // A new plan is handed to the editor with a default feed weight of 20.
            feedPlanBean.setFeedWeight(20)

            toEditPlan(true, feedPlanBean)
        }
    }

    private fun toEditPlan(isAdd: Boolean, feedPlanBean: FeedPlanBean) {
        val intent = Intent(this, F11UnrealEditFeedPlanActivity::class.java).apply {
            putExtra(F10HomeActivity.UID, uid)
            putExtra(EditFeedPlanActivity.IDADD, isAdd)
            putExtra(EditFeedPlanActivity.FEEDBEAN, feedPlanBean)
            // The editor receives the current plan count; if the adapter is null, the extra is
            // null.
            putExtra(EditFeedPlanActivity.FEED_PLAN_SIZE, adapter?.data?.size)
        }
        startActivity(intent)
    }


    override fun initData() {
        mViewModel?.run {
            // Each emission either shows the progress dialog with its message or dismisses it.
            isLoading.observe(this@F11UnrealFeedPlanActivity) {
                if (it.show) {
                    mProgressDialog.showProgress(it.msg)
                } else {
                    mProgressDialog.dismiss()
                }
            }
            feedPlan.observe(this@F11UnrealFeedPlanActivity) {
                // setList replaces the adapter's whole data set, so each emission overwrites the
                // list rather than appending to it.
                adapter?.setList(it)
            }
        }
    }
}
