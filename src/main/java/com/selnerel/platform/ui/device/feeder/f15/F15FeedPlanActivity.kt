/*
 * Shows one device's feeding plans sorted by feed time and lets the user switch, edit, add or
 * bulk-delete them. initView looks up the device by the intent's uid and sets up the adapter and a
 * hidden bottom sheet. setClick wires the header, sheet and adapter actions, and initData observes
 * the view model's loading state, plan list and add/delete results. onResume requests the list,
 * and its observer rebuilds mFeedPlanBeanlist and computes newNum for the add screen. Models F16
 * and F19 act at once, while other models must first pass AppUtils.checkDeviceStatus.
 */
package com.selnerel.platform.ui.device.feeder.f15

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.FeedPlanBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.F15FeedPlanActivityBinding
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.vm.FeedPlanVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Arrays

class F15FeedPlanActivity :
    BaseActivity<FeedPlanVm, F15FeedPlanActivityBinding>() {
    override fun getViewBinding(layoutInflater: LayoutInflater): F15FeedPlanActivityBinding {
        return F15FeedPlanActivityBinding.inflate(layoutInflater)
    }
    override fun getViewModel(): FeedPlanVm {
        return ViewModelProvider(this).get(FeedPlanVm::class.java)
    }

    private var devModel: String? = null
    private var uid: String? = null
    private var adapter: F15FeedPlanAdapter?=null
    private var device: HomeDevice? = null
    /**
     * Time-sorted copy of the latest plan list that is handed to the adapter. Its size is also
     * sent as the "all" extra and checked by the three-item rule on ivRight.
     */
    val mFeedPlanBeanlist = mutableListOf<FeedPlanBean>()
    private lateinit var behavior: BottomSheetBehavior<*>
    private var canDelete = false//是否是多选删除
    /**
     * Lowest feed index in 0..21 that no current plan uses, passed as "num" to the add screen. It
     * stays 0 until the first list arrives.
     */
    private var newNum:Int=0
    override fun initView() {
        val intent = intent
        if (intent!= null) {
            uid = intent.getStringExtra(F10HomeActivity.UID)
            devModel =intent.getStringExtra("devModel")
            AppLog.e("计划uid=== "+uid+"......"+devModel)
            // singleOrNull gives null when homeData has no value, no device matches uid, or more
            // than one device matches; any of these closes the screen.
            device=deviceVm.homeData.value?.singleOrNull { it.devUid==uid }
            if (device==null){
                finish()
                return
            }
        }

        adapter= F15FeedPlanAdapter()
        binding.recycler.adapter=adapter


        // The sheet is hideable and starts hidden, so it only appears when ivRight toggles it.
        behavior = BottomSheetBehavior.from(binding.raBottom)
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {

                AppLog.e("状态==33=   ---$newState")
                when (newState) {
                    // However the sheet gets hidden (swipe, ivClose or a successful delete), the
                    // header is restored and delete mode ends, which keeps canDelete, the sheet
                    // and the adapter in step.
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        binding.ivRight.visibility=View.VISIBLE
                        binding.ivBack.visibility=View.VISIBLE
                        binding.ivClose.visibility=View.GONE
                        canDelete=false
                        adapter?.setCanDelete(canDelete)
                    }
                }
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }

    override fun initLanguage() {
        binding.tv1.setText(LangComm.getString("lang_key_301"))
        binding.tv2.setText(LangComm.getString("lang_key_752"))
        binding.tvDelete.setText(LangComm.getString("lang_key_289"))
        binding.btAdd.setText(LangComm.getString("lang_key_753"))
    }

    override fun setClick() {
        binding.ivBack.clickWithTrigger {
            finish()
        }

        binding.ivRight.clickWithTrigger {
            // With exactly three plans the toggle does nothing; the list observer also hides
            // ivRight at that size.
            if (mFeedPlanBeanlist.size==3){
                return@clickWithTrigger
            }

            // ivRight is hidden right after this and only shows again once delete mode ends, so in
            // practice this flips canDelete from false to true while the sheet opens.
            canDelete=!canDelete

            binding.ivRight.visibility=View.GONE
            binding.ivBack.visibility=View.GONE
            binding.ivClose.visibility=View.VISIBLE
            if (behavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
            }

            adapter?.setCanDelete(canDelete)
        }

        // Always leaves delete mode, then toggles the sheet; since the sheet is normally expanded
        // while ivClose is visible, this hides it and the callback repeats the same reset.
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

        // The adapter's switch callback sends the new on/off state for one plan with the fixed
        // argument "2". The call is skipped when device or uid is null, or when a non-F16/F19
        // device fails the status check. Because the adapter is reached through ?., nothing is
        // wired if it was never created.
        adapter?.setListener(object : F15FeedPlanAdapter.Click {
            override fun open(on: Boolean, item: FeedPlanBean) {
                if (device!=null){
                    if (devModel=="F16"||devModel=="F19"){
                        if(uid!=null){
                            mViewModel?.setOnFeedF15(this@F15FeedPlanActivity,device!!.deviceCode,item,"2",on)
                        }
                    }else{
                        var b = AppUtils.checkDeviceStatus(this@F15FeedPlanActivity, device)
                        if (b&&uid!=null){
                            mViewModel?.setOnFeedF15(this@F15FeedPlanActivity,device!!.deviceCode,item,"2",on)
                        }
                    }
                }

            }
        })

        // Both branches build the same intent: the tapped bean under "select_country" plus code,
        // uid, model and the current plan count. Only models other than F16/F19 must pass the
        // status check first.
        adapter?.setOnItemClickListener { adapter, view, position ->
            if (devModel=="F16"||devModel=="F19"){
                var intent=Intent(this@F15FeedPlanActivity,F15UpdateFeedPlanActivity::class.java)
                var bundle = Bundle()
                bundle.putSerializable("select_country", adapter.getItem(position) as FeedPlanBean)

                bundle.putString("code", device?.deviceCode)
                bundle.putString("uId", device?.devUid)
                bundle.putString("devModel",device?.devModel)
                bundle.putInt("all",mFeedPlanBeanlist.size)
                intent.putExtras(bundle)
                startActivity(intent)
            } else {
                var b = AppUtils.checkDeviceStatus(this@F15FeedPlanActivity, device)
                if (b){
                    var intent=Intent(this@F15FeedPlanActivity,F15UpdateFeedPlanActivity::class.java)
                    var bundle = Bundle()
                    bundle.putSerializable("select_country", adapter.getItem(position) as FeedPlanBean)
                    bundle.putString("code", device?.deviceCode)
                    bundle.putString("uId", device?.devUid)
                    bundle.putString("devModel",device?.devModel)
                    bundle.putInt("all",mFeedPlanBeanlist.size)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
        }

        //删除
        binding.linearDelete.clickWithTrigger {
            // deleteFeed gets only the model and device code, and its outcome comes back through
            // deleteSuccess in initData.
            if (device!=null){
                if (devModel=="F16"||devModel=="F19"){
                    mViewModel?.deleteFeed(this@F15FeedPlanActivity,device!!.devModel,device!!.deviceCode)
                } else {
                    var b = AppUtils.checkDeviceStatus(
                        this@F15FeedPlanActivity,
                        device
                    )
                    if (b){
                        mViewModel?.deleteFeed(this@F15FeedPlanActivity,device!!.devModel,device!!.deviceCode)
                    }
                }


            }
        }



        //添加
        binding.btAdd.clickWithTrigger {
            // Adding is ignored while delete mode is on.
            if (canDelete){
                return@clickWithTrigger
            }
            // "date" is the fixed "0", and "num" is the free index computed by the list observer.
            if (devModel=="F16"||devModel=="F19"){
                startActivity(
                    Intent(this, F15EditFeedPlanActivity::class.java).putExtra("date","0")
                        .putExtra("code", device!!.deviceCode)
                        .putExtra("devModel", device!!.devModel)
                        .putExtra("num",newNum)
                )
            } else {
                var b = AppUtils.checkDeviceStatus(this@F15FeedPlanActivity, device)
                if (b){
                    startActivity(
                        Intent(this, F15EditFeedPlanActivity::class.java).putExtra("date","0")
                            .putExtra("code", device!!.deviceCode)
                            .putExtra("devModel", device!!.devModel)
                            .putExtra("num",newNum)
                    )
                }
            }
        }
    }


    override fun initData() {
        // Shows the progress dialog with the given message while the view model reports loading,
        // and dismisses it otherwise.
        mViewModel?.isLoading?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }

        mViewModel?.feedPlan?.observe(this) {
            // The list is rebuilt from scratch on each emission, so entries from an older emission
            // never stay in it.
            if (!mFeedPlanBeanlist.isEmpty()){
                mFeedPlanBeanlist.clear()
            }
            AppLog.e("changdu==== "+it.size)
            if (it.size==3){
                binding.ivRight.visibility=View.GONE
            } else {
                binding.ivRight.visibility=View.VISIBLE
            }
            // The add button hides at 12 plans for F16/F19 and at 20 for F15/F18. For any other
            // model its visibility is left unchanged.
            if (device!!.devModel.equals("F16")||device!!.devModel.equals("F19")){
                if (it.size==12){
                    binding.btAdd.visibility=View.GONE
                } else {
                    binding.btAdd.visibility=View.VISIBLE
                }
            } else if (device!!.devModel.equals("F15")||device!!.devModel.equals("F18")){
                if (it.size==20){
                    binding.btAdd.visibility=View.GONE
                } else {
                    binding.btAdd.visibility=View.VISIBLE
                }
            }
            // ls holds each plan's time stamp and sj its feed index, both in the order of the
            // incoming list.
            var ls= arrayOfNulls<Long>(it.size)
            var sj= arrayOfNulls<Int>(it.size)
            for (i in 0 until it.size){
                var feedTime=it!!.get(i).feedTime
                var fedi=it!!.get(i).feedIndex
                ls[i]=AppUtils.dateToStamp(feedTime)
                sj[i]=fedi
            }

            // first feed index in 0..21 not used yet
            for (i in 0..21){
                var cun = false
                for (y in sj){
                    if (y==i){
                        cun=true
                    }
                }
                // For example, indices [0, 1, 3] give newNum 2. If every index 0..21 is taken,
                // newNum keeps its previous value.
                if (!cun){
                    newNum=i
                    AppLog.e("changdu==222== "+ls.size+"......"+newNum)
                    break;
                }
            }
            // Sorts the stamps in ascending order; the loop below then finds, for each stamp, the
            // plan that carries it.
            Arrays.sort(ls)
            AppLog.e("changdu==222== "+ls.size+"......")
            // rebuild the list ordered by feed time
            var jishu=-1
            for (i in 0 until ls.size){
                for (j in it!!.indices){
                    var stamp=AppUtils.dateToStamp(it!!.get(j).feedTime)
                    if ((ls[i]==stamp)&&(jishu!=j)){
                        mFeedPlanBeanlist!!.add(it!!.get(j))
                        jishu=j
                        break
                    }
                }
            }
            AppLog.e("changdu==33== "+mFeedPlanBeanlist!!.size)
            adapter?.setList(mFeedPlanBeanlist)
        }

        mViewModel?.addSuccess?.observe(this){
            AppLog.e("添加成功=== "+it)
            // After a successful add, the plan list is fetched again.
            if (it){
                device?.deviceCode?.let { it1 -> mViewModel?.getFeedPlan(this,it1) }
            }
        }

        mViewModel?.deleteSuccess?.observe(this){
            if (it){
                // Hiding the sheet fires the callback, which clears delete mode before the list is
                // fetched again.
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
                device?.deviceCode?.let { it1 -> mViewModel?.getFeedPlan(this,it1) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
       // Runs on every return to the screen, including after the edit or add screen closes, so the
       // list always shows the latest plans.
       device?.deviceCode?.let { mViewModel?.getFeedPlan(this, it) }

    }
}
