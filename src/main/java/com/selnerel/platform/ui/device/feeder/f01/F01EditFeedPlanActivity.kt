/*
 * Lets the user create or edit one meal entry in a feeder's feeding plan: its time on two wheels,
 * its portion count, its name and an optional audio clip. initView reads the intent extras, hands
 * the parsed meal list to the view model, and finishes if the device for the uid cannot be found.
 * It then registers the view model's listeners and asks for the device's audio list. The editMeal
 * observer (add mode) or the showList observer (edit mode) picks the entry into mealInfo, and
 * setMeal copies it into the views and builds the wheels once. Save writes the view state back
 * into mealInfo and calls updatePlan; the updateSucceed observer posts a GetFeedPlan event and
 * closes the screen, and onDestroy undoes the registrations.
 */
package com.selnerel.platform.ui.device.feeder.f01

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.MealInfo
import com.selnerel.platform.bean.SSoundInfo
import com.selnerel.platform.bean.event_bus.GetFeedPlan
import com.selnerel.platform.databinding.ActivityEditFeedPlanBinding
import com.selnerel.platform.selfview.DialogChooseF01Audio
import com.selnerel.platform.selfview.DialogEditPlanName
import com.selnerel.platform.selfview.DialogFeedSelect
import com.selnerel.platform.ui.device.feeder.f01.audio.F01AudioAddActivity
import com.selnerel.platform.ui.device.feeder.f01.vm.F01AudioAddVm
import com.selnerel.platform.ui.device.feeder.f01.vm.F01EditFeedPlanVm
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.AudioUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class F01EditFeedPlanActivity : BaseActivity<F01EditFeedPlanVm, ActivityEditFeedPlanBinding>() {

    companion object {
        val IDADD = "idAdd"
        var FEEDBEAN = "feedBean"
        val FEED_PLAN_SIZE = "feed_plan_size"
        val POSITON = "positon"
    }

    /**
     * The entry being edited, taken from the view model's lists; save mutates this object in place
     * before updatePlan is called, and while it is null save does nothing.
     */
    private var mealInfo: MealInfo? = null
    /**
     * Zero-padded hour and minute labels, such as "07" and "05"; the wheel listeners overwrite
     * them and save parses them with toInt.
     */
    private var times = arrayOf("0", "0")
    /**
     * -1 means no time has been loaded yet; setMeal replaces a -1 hour with the current clock time
     * before the wheels are built.
     */
    private var mHour = -1
    private var mMin = -1
    private var audioList = ArrayList<SSoundInfo>()
    private var isAdd: Boolean = false
    /**
     * Keeps the wheels from being rebuilt when editMeal or showList emits again, which would reset
     * the user's choice to the stored time.
     */
    private var isInitWheel: Boolean = false
    /**
     * The number of plans passed in by the caller; a value of 3 or less hides the delete button.
     */
    private var sizeAll: Int = 0
    private var audio: SSoundInfo? = null
    /**
     * Index into the showList data for edit mode; -1 selects the first disabled entry instead.
     */
    private var position: Int = -1
    private var uid: String? = null
    private var device: HomeDevice? = null
    /**
     * Portion count shown to the user; it is stored as mealWeight = defaultWeight * 10, so 2
     * becomes 20, and setMeal divides by 10 to read it back.
     */
    private var defaultWeight: Int = 2

    private var dialogEditPlanName: DialogEditPlanName? = null
    private var dialogChoosePlan: DialogFeedSelect? = null
    private var dialogAudio: DialogChooseF01Audio? = null

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityEditFeedPlanBinding {
        return ActivityEditFeedPlanBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): F01EditFeedPlanVm {
        return ViewModelProvider(this)[F01EditFeedPlanVm::class.java]
    }

    override fun initView() {
        dialogEditPlanName = DialogEditPlanName(this, R.style.BottomSheetDialog)
        dialogChoosePlan = DialogFeedSelect(this, R.style.BottomSheetDialog)
        dialogAudio = DialogChooseF01Audio(this, R.style.BottomSheetDialog)
        binding.tvName.setText(LangComm.getString("lang_key_327"))
        val intent = intent

        if (intent != null) {
            uid = intent.getStringExtra(F10HomeActivity.UID)
            isAdd = intent.getBooleanExtra(IDADD, false)
            sizeAll = intent.getIntExtra(FEED_PLAN_SIZE, 0)
            position = intent.getIntExtra(POSITON, -1)
            // With sizeAll of 3 or fewer the delete button is hidden, and add mode hides it again
            // further down.
            if (sizeAll <= 3)
                binding.btDelete.visibility = View.GONE
            val mealBeanJson = intent.getStringExtra(FEEDBEAN)
            mealBeanJson?.let {
                // The TypeToken keeps the generic element type, so Gson builds MealInfo objects
                // rather than maps.
                val mealList = Gson().fromJson<List<MealInfo>>(mealBeanJson, object : TypeToken<List<MealInfo>>() {}.type)
                mViewModel?.setMealData(mealList)
            }
        }
        // singleOrNull yields null if no device, or more than one device, matches the uid; the
        // early return stops the rest of setup from running after finish.
        device = (deviceVm.homeData.value as ArrayList<HomeDevice>?)?.singleOrNull { it.devUid == uid }
        if (device == null) {
            finish()
            return
        }

        binding.linearAudio.visibility = View.VISIBLE

        device?.let {
            mViewModel?.setDevice(it)
            // The portion choices offered by the dialog depend on the device model.
            dialogChoosePlan?.setNmu(AppUtils.feedNum(it.devModel))
            dialogChoosePlan?.setWeight(AppUtils.feedWeight(it.devModel))
        }


        // Preselects the dialog at the starting portion count.
        dialogChoosePlan?.setDefaultPosition(defaultWeight)
        dialogEditPlanName?.defaultName = binding.tvName.text.toString()

        if (isAdd) {
            binding.btDelete.visibility = View.GONE
        }

        // Listeners are registered before the audio request is sent; unregister and
        // unRegisterSendFile in onDestroy undo them.
        mViewModel?.register()
        mViewModel?.registerSendFile()
        // Shows the progress dialog and waits 2 s before requesting the audio list; the dialog is
        // dismissed by the isLoading observer when it reports show false, or in onDestroy.
        lifecycleScope.launch {
            mProgressDialog.showProgress(LangComm.getString("lang_key_833"))
            delay(2000)
            mViewModel?.getAudio()
        }

    }

    override fun initLanguage() {
        binding.lay.tvTitle.setText(LangComm.getString("lang_key_745"))
        // Shows the default portion count until setMeal replaces it with the loaded value.
        binding.tvNumber.setText(defaultWeight.toString() + LangComm.getString("lang_key_488"))
        binding.tvAudio.setText(LangComm.getString("lang_key_407"))
        binding.tvDinnerNameTag.setText(LangComm.getString("lang_key_747"))
        binding.tvFeedTag.setText(LangComm.getString("lang_key_748"))
        binding.tvAudioTag.setText(LangComm.getString("lang_key_749"))
        binding.tv1.setText(LangComm.getString("lang_key_744"))
        binding.btSave.setText(LangComm.getString("lang_key_604"))
        binding.btDelete.setText(LangComm.getString("lang_key_289"))
    }

    /*
     设置selfview 时钟
     */
    private fun initWheel() {
        // Labels 00..23 sit at indexes equal to their hour, so setSelectedItemPosition(mHour)
        // lands on the right label.
        val hours: ArrayList<String> = ArrayList()
        for (i in 0..23) {
            val deviceRoom: String = String.format("%02d", i)
            hours.add(deviceRoom)
        }
        binding.timeHour.setData(hours)
        binding.timeHour.setCyclic(true)
        binding.timeHour.visibleItemCount = 3
        binding.timeHour.setOnItemSelectedListener { index, item, selectedItem ->
            times[0] = item as String
        }

        // Seeds times from the loaded hour, so saving without scrolling keeps it; mHour 7 gives
        // "07".
        if (mHour < 10) {
            times[0] = "0" + mHour
        } else {
            times[0] = mHour.toString()
        }
        binding.timeHour.setIsValidate(true)
        binding.timeHour.setSelectedItemPosition(mHour, true)

        // Minute labels 00..59 follow the same index-equals-value rule as the hours.
        val min: ArrayList<String> = ArrayList()
        for (i in 0..59) {
            val deviceRoom: String = String.format("%02d", i)
            min.add(deviceRoom)
        }
        binding.timeMin.setData(min)
        binding.timeMin.setCyclic(true)
        binding.timeMin.visibleItemCount = 3
        binding.timeMin.setOnItemSelectedListener { index, item, selectedItem ->
            times[1] = item as String
        }
        if (mMin < 10) {
            times[1] = "0" + mMin
        } else {
            times[1] = mMin.toString()
        }

        AppLog.Loge("时间：", mMin.toString())
        binding.timeMin.setIsValidate(true)
        binding.timeMin.setSelectedItemPosition(mMin, true)

    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.btSave.clickWithTrigger {
            // Save goes ahead only when checkDeviceStatus returns true for this device.
            val b = AppUtils.checkDeviceStatus(this, device)
            if (b) {
                mealInfo?.let {
                    mealInfo!!.mealAliase = binding.tvName.text.toString()
                    // A count of 3 is stored as a mealWeight of 30.
                    mealInfo!!.mealWeight = defaultWeight * 10
                    // musicIndex 10 means no audio; it is stored when no clip was picked or the
                    // picked clip is not marked selected, and setMeal shows the no-audio label for
                    // it.
                    if (audio != null) {
                        if (audio!!.isSelect) {
                            mealInfo!!.musicIndex = audio!!.index
                        } else {
                            mealInfo!!.musicIndex = 10
                        }
                    } else {
                        mealInfo!!.musicIndex = 10
                    }
                    mealInfo!!.Hour = times[0].toInt()
                    mealInfo!!.setMin(times[1].toInt())
                    // Marks the entry as changed by setting this field to 1.
                    mealInfo!!.bIsChangeNeedSendToMcu = 1
                    // Only new entries are switched on here; an edited entry keeps its current
                    // enabled state.
                    if (isAdd) {
                        mealInfo!!.isEnable =true
                    }

                    mealInfo?.let {
                        // The outcome comes back through updateSucceed, which is observed in
                        // initData.
                        mViewModel?.updatePlan(this)
                    }
                }

            }
        }
        binding.btDelete.clickWithTrigger {
            device?.let {

                val b = AppUtils.checkDeviceStatus(this, device!!)
                if (b) {
                    // The entry is deleted by its position in the list, not by the mealInfo
                    // object.
                    mViewModel?.deleteFeed(this, position)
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
            // With no clips loaded, the chooser is skipped and the recorder screen opens; its
            // result is handled in onActivityResult under RESULT_ADD_RECORDER.
            if (audioList.size > 0) {
                dialogAudio?.show()
            } else {
                device?.let {
                    val b = AppUtils.checkDeviceStatus(this, it)
                    if (b) {
                        val intentAddAudio = Intent(this, F01AudioAddActivity::class.java).apply {
                            putExtra("deviceCode", it.deviceCode)
                            putExtra("default_name", 1)
                        }
                        startActivityForResult(intentAddAudio, RESULT_ADD_RECORDER)
                    }
                }
            }
        }

        dialogEditPlanName?.setOnItemClickListener {
            binding.tvName.setText(it)
        }

        // The dialog returns the count as text, such as "3", which is shown with its unit and
        // parsed into defaultWeight.
        dialogChoosePlan?.setOnItemClickListener {
            binding.tvNumber.setText(it + LangComm.getString("lang_key_488"))
            defaultWeight = it.toInt()
        }

        dialogAudio?.setOnItemClickListener {
            // -1 means nothing was chosen; the index is looked up in audioList, which holds the
            // same data the dialog was given.
            if (it != -1) {
                val item = audioList[it]
                if (item.isSelect) {
                    audio = item
                    binding.tvAudio.setText(AudioUtils.getStringUTF(audio?.soundAliase))
                } else {
                    audio = null
                    binding.tvAudio.setText(LangComm.getString("lang_key_407"))
                }

            }
        }

    }

    override fun initData() {
        // On success, posts GetFeedPlan with the device code, then finishes.
        mViewModel?.updateSucceed?.observe(this, Observer {
            if (it) {
                device?.let {
                    EventBus.getDefault()
                        .post(GetFeedPlan(device!!.deviceCode))
                }
                finish()
            }
        })

        mViewModel?.isLoading?.observe(this, Observer {
            if (it.show) {
                // Skips showing while the activity is destroyed or while the dialog is already
                // visible.
                if (!this.isDestroyed && !mProgressDialog.isShowing) {
                    mProgressDialog.showProgress(it.msg)
                }
            } else {
                mProgressDialog.dismiss()
            }
        })

        mViewModel?.audios?.observe(this, Observer {
            AppLog.Loge("录音界面：", it.size.toString())
            if (it != null && it.size > 0) {
                for (item in it) {
                    // Preselects the clip whose index equals the saved musicIndex and stops at the
                    // first match.
                    if (mealInfo != null && mealInfo!!.musicIndex == item.index) {
                        audio = item
                        item.setSelect(true)
                        binding.tvAudio.setText(AudioUtils.getStringUTF(audio?.soundAliase))
                        break
                    }
                }
                // After a recording has been uploaded, the first entry of the refreshed list is
                // selected, overriding the match above; the flag is cleared so this happens once.
                if (isAddAudio) {
                    val item = it[0]
                    item.setSelect(true)
                    audio = item
                    binding.tvAudio.setText(AudioUtils.getStringUTF(audio?.soundAliase))
                    isAddAudio = false
                }
                // The whole list is replaced, so the indexes handed back by the audio dialog stay
                // in step with audioList.
                audioList.clear()
                audioList.addAll(it!!)
                dialogAudio?.setData(it)
            }
        })

        mViewModel?.editMeal?.observe(this, Observer {
            if (isAdd) {
                if (it != null) {
                    // In add mode the first entry with mealWeight 0 is used as the free slot and
                    // is given the current time and the default name; if there is none, mealInfo
                    // stays null and save does nothing.
                    mealInfo = it.firstOrNull { bean -> bean.mealWeight == 0 }
                    mealInfo?.let { bean ->
                        val calendar: Calendar = Calendar.getInstance(TimeZone.getDefault())
                        bean.Hour = calendar.get(Calendar.HOUR_OF_DAY)
                        bean.setMin(calendar.get(Calendar.MINUTE))
                        bean.mealAliase = LangComm.getString("lang_key_327")
                    }
                    setMeal()
                }
            }

        })

        mViewModel?.showList?.observe(this, Observer {
            if (!isAdd) {
                if (it != null) {
                    // In edit mode a position past the end is moved back by one before indexing;
                    // with 4 entries, position 4 becomes 3.
                    mealInfo = if (position == -1) {
                        it.firstOrNull { bean -> !bean.isEnable }
                    } else {
                        if (position > it.size - 1) {
                            position -= 1
                        }
                        it[position]
                    }
                    setMeal()
                }
            }
        })

    }

    private fun setMeal() {
        mealInfo?.let {
            AppLog.Loge("f01喂食计划：", mealInfo.toString())
            // If reading the time throws, mHour and mMin keep their earlier values.
            try {
                mHour = it.Hour
                mMin = it.getMin()
            } catch (e: Exception) {

            }
            // An unset weight of 0 becomes 20, which is 2 portions.
            if (it.mealWeight == 0) {
                it.mealWeight = 20
            }
            defaultWeight = it.mealWeight / 10
            if (!TextUtils.isEmpty(it.mealAliase)) {
                binding.tvName.setText(it.mealAliase)
            }
            binding.tvNumber.setText((it.mealWeight / 10).toString() + LangComm.getString("lang_key_488"))

            // Only the no-audio label is set here; a real clip's name is filled in when the audios
            // observer finds its index.
            if (it.musicIndex == 10) {
                binding.tvAudio.setText(LangComm.getString("lang_key_407"))
            }

            if (!isInitWheel) {
                isInitWheel = true
                if (mHour == -1) {
                    val calendar: Calendar = Calendar.getInstance(TimeZone.getDefault())
                    mHour = calendar.get(Calendar.HOUR_OF_DAY)
                    mMin = calendar.get(Calendar.MINUTE)
                }
                initWheel()
            }
        }

    }

    //---------------------------------录音开始-----------------------------------------
    var mFilePath: String? = null
    /**
     * Fields for the recording flow; onActivityResult fills them from the recorder's result.
     */
    val FILTER_DEFAULT_RECORDER = "invalid"
    /**
     * Request code used to start the recorder and to match its result.
     */
    private val RESULT_ADD_RECORDER = 1
    var nRecordTracks = -1
    var name: String? = null
    /**
     * Set only once an upload has started; the audios observer consumes it to preselect the new
     * list's first entry.
     */
    private var isAddAudio: Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            //录音 , add recorder
            RESULT_ADD_RECORDER -> {
                // The upload starts only for an OK result with a track count other than -1, a
                // non-empty name and path, and a device check that passes.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    mFilePath = data.getStringExtra(F01AudioAddVm.FILEPATH)
                    nRecordTracks = data.getIntExtra(F01AudioAddVm.RECORDSIZE, -1)
                    name = data.getStringExtra(F01AudioAddVm.AUDIONAME)
                    if (nRecordTracks != -1 && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(mFilePath)) {
                       val b= AppUtils.checkDeviceStatus(this,device)
                        if(b){
                            isAddAudio = true
                            mViewModel?.addAudio(this, name!!, nRecordTracks, mFilePath!!)
                        }

                    }

                }
            }
        }
    }
    //---------------------------------录音结束-----------------------------------------

    override fun onDestroy() {
        // Dismisses a progress dialog that is still showing and removes the view model
        // registrations made in initView.
        super.onDestroy()
        if (mProgressDialog.isShowing) {
            mProgressDialog.dismiss()
        }
        mViewModel?.unregister()
        mViewModel?.unRegisterSendFile()
    }
}
