/*
 * Lets the user edit one feeding plan for a feeder: its name, time, portion and optional audio
 * clip. initView reads the plan, device uid and plan count from the Intent, and finds the device
 * in the shared home list. It then fills the hour and minute wheels and the bottom-sheet dialogs.
 * The wheels and dialogs write into shared fields (times, defaultWeight, audio, the name
 * TextView). Save copies those fields back into feedBean and passes it to the view model. initData
 * turns view-model results into a plan-refresh event and finish(), and the getAudio subscriber
 * re-requests data after a clip is recorded elsewhere.
 */
package com.selnerel.platform.ui.device.feeder.f05

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.FeedPlanBean
import com.selnerel.platform.bean.GetAudioBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.RecodeAudioBean
import com.selnerel.platform.bean.event_bus.GetFeedPlan
import com.selnerel.platform.databinding.ActivityEditFeedPlanBinding
import com.selnerel.platform.selfview.DialogChooseAudio
import com.selnerel.platform.selfview.DialogEditPlanName
import com.selnerel.platform.selfview.DialogFeedSelect
import com.selnerel.platform.ui.device.feeder.f05.vm.F05EditFeedPlanVm
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.TimeZone

class F05EditFeedPlanActivity : BaseActivity<F05EditFeedPlanVm, ActivityEditFeedPlanBinding>() {
    /**
     * Intent extra keys; FEED_PLAN_SIZE carries how many plans the device already has.
     */
    companion object {
        val IDADD = "idAdd"
        var FEEDBEAN = "feedBean"
        val FEED_PLAN_SIZE = "feed_plan_size"
    }

    /**
     * The plan being edited; save and delete do nothing to the device while it is null.
     */
    private var feedBean: FeedPlanBean? = null
    private var isAdd = false
    private var uid: String? = null
    /**
     * Number of existing plans; at 3 or fewer the delete button is hidden, so the device keeps at
     * least that many.
     */
    private var sizeAll = 0

    //时间数据
    private var mHour = -1
    /**
     * -1 means no time was parsed from the plan; initView then falls back to the current local
     * time.
     */
    private var mMin = -1

    // 喂食重量
    private var defaultWeight = 2
    /**
     * Portion in dialog units, one tenth of feedWeight: a feedWeight of 40 shows as 4. times holds
     * the zero-padded hour and minute strings that save joins as "HH:mm".
     */
    private var times = arrayOf("0", "0")

    private var dialogEditPlanName: DialogEditPlanName? = null
    private var dialogChoosePlan: DialogFeedSelect? = null
    private var dialogAudio: DialogChooseAudio? = null

    /**
     * Audio entries shown in dialogAudio; when empty, tapping the audio row opens the recording
     * screen instead of the dialog.
     */
    private var audioList = ArrayList<RecodeAudioBean>()
    /**
     * Set from the GetAudioBean event so that the next audioList emission marks its first entry as
     * selected.
     */
    private var isAddAudio = false
    /**
     * Currently chosen clip; null means save writes audio "0".
     */
    private var audio: RecodeAudioBean? = null

    private var device: HomeDevice? = null

    override fun getViewBinding(inflater: LayoutInflater): ActivityEditFeedPlanBinding {
        return ActivityEditFeedPlanBinding.inflate(inflater)
    }

    override fun getViewModel(): F05EditFeedPlanVm {
        return ViewModelProvider(this)[F05EditFeedPlanVm::class.java]
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        setRegisterEventBus(true)
        dialogEditPlanName = DialogEditPlanName(this, R.style.BottomSheetDialog)
        dialogChoosePlan = DialogFeedSelect(this, R.style.BottomSheetDialog)
        dialogAudio = DialogChooseAudio(this, R.style.BottomSheetDialog)

        binding.tvName.text = LangComm.getString("lang_key_755")
        intent?.let {
            uid = it.getStringExtra(F10HomeActivity.UID)
            isAdd = it.getBooleanExtra(IDADD, false)
            // Delete is hidden when the device has 3 plans or fewer; the isAdd check further down
            // hides it for new plans too.
            feedBean = it.getSerializableExtra(FEEDBEAN) as FeedPlanBean?
            sizeAll = it.getIntExtra(FEED_PLAN_SIZE, 0)
            if (sizeAll <= 3) {
                binding.btDelete.visibility = View.GONE
            }
            feedBean?.let { feedPlanBean ->
                try {
                    // feedTime is expected as "HH:mm". If the split or toInt fails, the exception
                    // is swallowed and the earlier -1 defaults stay.
                    val time = feedPlanBean.feedTime
                    val times: List<String> = time.split(":")
                    mHour = times[0].toInt()
                    mMin = times[1].toInt()
                } catch (e: java.lang.Exception) {
                }
                // Integer division, so a feedWeight of 45 becomes 4 and is saved back as 40.
                defaultWeight = feedPlanBean.feedWeight / 10
                if (!TextUtils.isEmpty(feedPlanBean.planName)) {
                    binding.tvName.text = feedPlanBean.planName
                }
                binding.tvNumber.text = (feedPlanBean.feedWeight / 10).toString() + LangComm.getString("lang_key_488")
                binding.tvAudio.text = LangComm.getString("lang_key_407")
                mViewModel?.setFeedPlan(feedPlanBean)
            }
        }
        // The device must match uid exactly once; singleOrNull yields null for zero or several
        // matches, and the page then closes.
        device = deviceVm.homeData.value?.filter {
            it.devUid == uid
        }?.singleOrNull()
        device?.let {
            // These models get no audio row, so audio stays null and save sends "0".
            when(it.devModel) {
                "F11", "F13", "F05A" -> {
                    binding.linearAudio.visibility = View.GONE
                }
                else -> {
                    binding.linearAudio.visibility = View.VISIBLE
                }
            }
        } ?: run {
            // 找不到设备时关闭页面
            finish()
            // Returning here skips the wheel and dialog setup below, because the page is already
            // finishing.
            return
        }

        // Count and weight come from per-model tables, so the portion picker fits the device found
        // above.
        dialogChoosePlan?.setNmu(AppUtils.feedNum(device?.devModel))
        dialogChoosePlan?.setWeight(AppUtils.feedWeight(device?.devModel))

        // A missing or unparsable time starts the wheels at the current hour and minute in the
        // default time zone.
        if (mHour == -1) {
            val c = Calendar.getInstance(TimeZone.getDefault())
            mHour = c[Calendar.HOUR_OF_DAY]
            mMin = c[Calendar.MINUTE]
        }

        dialogChoosePlan?.setDefaultPosition(defaultWeight)
        dialogEditPlanName?.setDefaultName(binding.tvName.text.toString())

        // A new plan cannot be deleted, whatever the plan count.
        if (isAdd) {
            binding.btDelete.visibility = View.GONE
        }
        initWheel()

        // Only an existing plan triggers the online check; it passes the plan's createTime.
        feedBean?.let { feedPlanBean ->
            device?.let { homeDevice ->
                mViewModel?.checkF05Online(this@F05EditFeedPlanActivity, homeDevice, feedPlanBean.createTime)
            }
        }
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_745")
        binding.tvNumber.text = defaultWeight.toString() + LangComm.getString("lang_key_488")
        binding.tvAudio.text = LangComm.getString("lang_key_407")
        binding.tvDinnerNameTag.text = LangComm.getString("lang_key_747")
        binding.tvFeedTag.text = LangComm.getString("lang_key_748")
        binding.tvAudioTag.text = LangComm.getString("lang_key_749")
        binding.tv1.text = LangComm.getString("lang_key_744")
        binding.btSave.text = LangComm.getString("lang_key_604")
        binding.btDelete.text = LangComm.getString("lang_key_289")
    }

    /**
     * Fills the wheels with "00"–"23" and "00"–"59". Each list index equals its value, so mHour
     * and mMin can be used directly as positions.
     */
    private fun initWheel() {

        // 小时数据初始化
        val hourArrays: MutableList<String> = ArrayList()
        var hourNum = 0
        while (hourNum < 24) {
            val hourFormat = String.format("%02d", hourNum)
            hourArrays.add(hourFormat)
            hourNum++
        }
        binding.timeHour.data = hourArrays
        binding.timeHour.isCyclic = true
        binding.timeHour.visibleItemCount = 3
        binding.timeHour.setOnItemSelectedListener { _, data, _ ->
            times[0] = data as String
        }
        // times is seeded from the starting time so that save sends the shown time even if the
        // user never scrolls. For example, mHour 7 becomes "07".
        if (mHour < 10) {
            times[0] = "0$mHour"
        } else {
            times[0] = mHour.toString()
        }
        binding.timeHour.setIsValidate(true)
        binding.timeHour.setSelectedItemPosition(mHour, true)

        // 分钟数据初始化
        val mMinArrays: MutableList<String> = ArrayList()
        var mNum = 0
        while (mNum < 60) {
            val format = String.format("%02d", mNum)
            mMinArrays.add(format)
            mNum++
        }
        binding.timeMin.data = mMinArrays
        binding.timeMin.isCyclic = true
        binding.timeMin.visibleItemCount = 3
        binding.timeMin.setOnItemSelectedListener { _, data, _ ->
            times[1] = data as String
        }
        if (mMin < 10) {
            times[1] = "0$mMin"
        } else {
            times[1] = mMin.toString()
        }
        binding.timeMin.setIsValidate(true)
        binding.timeMin.setSelectedItemPosition(mMin, true)
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }

        // The device-status check runs first; when it fails, nothing is sent or changed.
        binding.btSave.clickWithTrigger {
            // 判断连接
            if (AppUtils.checkDeviceStatus(this@F05EditFeedPlanActivity, device)) {
                feedBean?.let { feedPlanBean ->
                    feedPlanBean.planName = binding.tvName.text.toString()
                    // Converts dialog units back to stored weight: 4 becomes 40.
                    feedPlanBean.feedWeight = defaultWeight * 10
                    if (audio != null) {
                        feedPlanBean.audio = audio?.audioId ?: "0"
                    } else {
                        feedPlanBean.audio = "0"
                    }
                    // Gives "HH:mm" from the two wheel strings, e.g. "07" and "05" give "07:05".
                    feedPlanBean.feedTime = times[0] + ":" + times[1]
                }
                uid?.let {
                    feedBean?.let { feedPlanBean ->
                        mViewModel?.setOnFeed(this@F05EditFeedPlanActivity, it, feedPlanBean, "2", true)
                    }
                }
            }
        }
        binding.btDelete.clickWithTrigger {
            if (AppUtils.checkDeviceStatus(this@F05EditFeedPlanActivity, device)) {
                device?.let {
                    if (feedBean != null) {
                        // Only the device uid is passed. Without a feedBean the tap does nothing,
                        // even when the button is visible.
                        mViewModel?.deleteFeed(this@F05EditFeedPlanActivity, it.devUid)
                    }
                }
            }
        }
        binding.linearName.clickWithTrigger {
            dialogEditPlanName?.show()
        }
        binding.linearNumber.clickWithTrigger {
            dialogChoosePlan?.show()
        }
        binding.linearAudio.clickWithTrigger {
            // With no clips loaded yet, the user is sent to record one. That screen gets the
            // device code and the isF05EditFeedPlan flag.
            if (audioList.size > 0) {
                dialogAudio?.show()
            } else {
                device?.let { homeDevice ->
                    val intent = Intent()
                    intent.setClass(this@F05EditFeedPlanActivity, F05AddAudioAct::class.java)
                    intent.putExtra("isF05EditFeedPlan", true)
                    intent.putExtra("deviceCode", homeDevice.deviceCode)
                    startActivity(intent)
                }
            }
        }

        dialogEditPlanName?.setOnItemClickListener {
            binding.tvName.text = it
        }

        dialogChoosePlan?.setOnItemClickListener {
            binding.tvNumber.text = it.toString() + LangComm.getString("lang_key_488")
            // The dialog result becomes the new portion in dialog units; save multiplies it by 10.
            defaultWeight = it.toInt()
        }

        dialogAudio?.setOnItemClickListener {
            // -1 means no entry was picked and is ignored. Otherwise the entry's isSelect flag
            // decides between choosing it and clearing the choice, and its audioId is overwritten
            // with "1" or "0".
            if (it != -1) {
                val temp = audioList[it]
                if (temp.isSelect) {
                    temp.audioId = "1"
                    audio = temp
                    binding.tvAudio.text = audio?.audioName
                } else {
                    temp.audioId = "0"
                    audio = null
                    binding.tvAudio.text = LangComm.getString("lang_key_407")
                }
            }
        }
    }

    override fun initData() {
        // Both add and delete success post GetFeedPlan with the device code so listeners can
        // reload plans, then close this page.
        mViewModel?.addSuccess?.observe(this@F05EditFeedPlanActivity) {
            if (it) {
                device?.let { homeDevice -> EventBus.getDefault().post(GetFeedPlan(homeDevice.deviceCode)) }
                finish()
            }
        }
        mViewModel?.deleteSuccess?.observe(this@F05EditFeedPlanActivity) {
            if (it) {
                device?.let { homeDevice -> EventBus.getDefault().post(GetFeedPlan(homeDevice.deviceCode)) }
                finish()
            }
        }
        mViewModel?.isLoading()?.observe(this@F05EditFeedPlanActivity) {
            if (it.show) {
                // Skips showing on a destroyed activity or when the dialog is already up.
                if (!isDestroyed && !mProgressDialog.isShowing) {
                    mProgressDialog.showProgress(it.msg)
                }
            } else {
                mProgressDialog.dismiss()
            }
        }
        mViewModel?.audioList?.observe(this@F05EditFeedPlanActivity) {
            // Null or empty lists are ignored and the previous list stays. Only the first entry is
            // checked for selection, and it is forced selected after a new recording.
            if (it != null && it.isNotEmpty()) {
                val data = it[0]
                if (isAddAudio) {
                    data.isSelect = true
                }
                // 设置选中音频
                if (data.isSelect) {
                    audio = data
                    binding.tvAudio.text = audio?.audioName
                }
                audioList.clear()
                audioList.addAll(it)
                dialogAudio?.setData(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the progress dialog if it is still showing when the activity is destroyed.
        if (mProgressDialog.isShowing) mProgressDialog.dismiss()
    }

    // 如果是在新增音频页面新增了音频,我需要重新查询音频列表获取新增的音频,并选中新增的音频进行展示
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getAudio(get: GetAudioBean) {
        device?.let {
            // Runs on the main thread. It shows progress, waits 1000 ms, then repeats the online
            // check from initView for the existing plan. With no device or no feedBean, no request
            // is made.
            lifecycleScope.launch {
                // 设置为首个选中
                isAddAudio = get.isEditFeedPlan
                mProgressDialog.showProgress(LangComm.getString("lang_key_833"))
                delay(1000)
                feedBean?.let { feedPlanBean ->
                    mViewModel?.checkF05Online(this@F05EditFeedPlanActivity, it, feedPlanBean.createTime)
                }
            }
        }
    }
}
