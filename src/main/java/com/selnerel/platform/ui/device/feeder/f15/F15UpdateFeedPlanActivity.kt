/*
 * Lets the user edit one feeding plan for a feeder device and send it back to the server. initView
 * reads the plan and context from the launching Intent, and initWheel and initRepeat then show its
 * time and repeat days. Each choice in the time wheels, the seven weekday buttons and the name,
 * portion and audio dialogs is written into the shared item, dates, day flags and
 * mHour/mMin/defaultWeight/mAudio fields. Save sends item through FeedPlanVm.addFeedF15 and Delete
 * calls deleteOneFeed. The LiveData observers in initData show progress, fill the audio list and
 * close the screen when either call reports success.
 */
package com.selnerel.platform.ui.device.feeder.f15

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.FeedPlanBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.RecodeAudioBean
import com.selnerel.platform.bean.event_bus.BaseMsgBean
import com.selnerel.platform.databinding.F15EditFeedPlanActivityBinding
import com.selnerel.platform.selfview.DialogChooseAudio
import com.selnerel.platform.selfview.DialogEditPlanName
import com.selnerel.platform.selfview.DialogFeedSelect
import com.selnerel.platform.ui.device.feeder.f10.audio.AudioAddActivity
import com.selnerel.platform.ui.device.feeder.vm.FeedPlanVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger
import java.util.Calendar
import java.util.TimeZone
import org.greenrobot.eventbus.EventBus

class F15UpdateFeedPlanActivity : BaseActivity<FeedPlanVm,F15EditFeedPlanActivityBinding>(){

    override fun getViewBinding(layoutInflater: LayoutInflater): F15EditFeedPlanActivityBinding {
        return F15EditFeedPlanActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): FeedPlanVm {
        // ViewModelProvider(this) scopes the view model to this activity, so the same FeedPlanVm
        // instance survives a configuration change.
        return ViewModelProvider(this)[FeedPlanVm::class.java]
    }

    var devModel: String? = null
    /**
     * Repeat days as text: "0" means every day, otherwise comma-separated digits with 1 to 6 for
     * Monday to Saturday and 7 for Sunday, such as "7,1,5". initRepeat reads it and
     * seletonumstring rebuilds it.
     */
    var dates: String? = null
    var codes:String? = null
    var uId:String? = null
    /**
     * Each of the seven flags mirrors the highlight of one weekday button and is the only input
     * seletonumstring uses to rebuild dates.
     */
    var selectedSun = false
    var selectedMon = false
    var selectedTues = false
    var selectedWednes = false
    var selectedThurs = false
    var selectedFri = false
    var selectedSatur = false
    /**
     * Set when the audio row opens AudioAddActivity because no audio exists. The next non-empty
     * audio list then selects its first entry and clears the flag.
     */
    var autoSelected = false
    /**
     * Reused scratch buffer. seletonumstring clears it on every call, so output from an earlier
     * click never leaks into the next one.
     */
    var stringBuffer = StringBuffer()
    /**
     * The plan being edited. initView replaces it with the Intent extra, the wheels and dialogs
     * write into it, and Save sends it as is.
     */
    var item = FeedPlanBean()
    /**
     * Replaced whenever audioList emits. mAudio indexes into it, so mAudio is only valid for the
     * list it was picked from.
     */
    var mRecodeAudioBeanlist:List<RecodeAudioBean> = ArrayList()
    /**
     * Taken from the "all" extra, -1 when missing. Any value of 3 or less hides Delete and makes
     * its click do nothing.
     */
    private var mAll =0
    var device: HomeDevice? = null
    private var dialogAudio: DialogChooseAudio?=null
    private var dialogEditPlanName: DialogEditPlanName?=null
    private var dialogChoosePlan: DialogFeedSelect?=null
    /**
     * -1 means the hour has not been set yet. initView replaces it before initWheel uses it as a
     * wheel position.
     */
    private var mHour = -1
    private var mMin = -1
    /**
     * Index into mRecodeAudioBeanlist. -1 means no audio picked, and Save then sends "0" as the
     * audio id.
     */
    private var mAudio = -1
    /**
     * Portion count. The stored weight is ten times this value: feedWeight 30 shows as 3 portions,
     * and saving 3 sends 30.
     */
    private var defaultWeight = 2

    /**
     * Keys for the hour and minute Intent extras read in initView.
     */
    companion object {
        val HOUR = "hour"
        val MIN = "min"
    }
    override fun initView() {
        // The dialogs are created here and setClick attaches listeners through ?. calls, so they
        // must exist before setClick runs or no listener is attached.
        dialogEditPlanName = DialogEditPlanName(this,R.style.BottomSheetDialog)
        dialogChoosePlan = DialogFeedSelect(this,R.style.BottomSheetDialog)
        dialogAudio = DialogChooseAudio(this,R.style.BottomSheetDialog)

        dialogChoosePlan?.setNmu(39)
        // The id is a position in mRecodeAudioBeanlist. A negative id is ignored, so the earlier
        // choice and label stay.
        dialogAudio!!.setOnItemClickListener { id->
            AppLog.e("选择了=== $id")
            if (id>=0) {
                mAudio = id
                binding.tvAudio.text = mRecodeAudioBeanlist[id].audioName
            }
        }
        binding.lay.tvTitle.text = LangComm.getString("lang_key_745")
        binding.repeatTv.text = LangComm.getString("lang_key_728")
        binding.tv1.text = LangComm.getString("lang_key_744")
        // The plan to edit comes in the "select_country" extra as a Serializable FeedPlanBean.
        item = intent.getSerializableExtra("select_country") as FeedPlanBean
        if (intent!=null){
            // Both extras default to -1 when absent. When a plan is present, its feedTime
            // overrides them a few lines below.
            mHour = intent.getIntExtra(HOUR,-1)
            mMin = intent.getIntExtra(MIN,-1)
            dates = intent.getStringExtra("date")
            codes = intent.getStringExtra("code")
            uId = intent.getStringExtra("uId")
            devModel = intent.getStringExtra("devModel")
            mAll = intent.getIntExtra("all",-1)
            AppLog.e("code=== $codes" + "..."+uId+"....."+mAll)
            // INVISIBLE rather than GONE keeps the button's space in the layout. The click handler
            // repeats the same mAll check.
            if (mAll<=3){
                binding.btDelete.visibility = View.INVISIBLE
            }else{
                binding.btDelete.visibility = View.VISIBLE
            }
            // The device list is read once from the current homeData value. The matched device is
            // later passed to checkDeviceStatus before Save on models other than F16 and F19.
            val lists: ArrayList<HomeDevice>? = deviceVm.homeData.value
            // Only a single device with this code counts as a match
            device  =  lists?.singleOrNull { it.deviceCode==codes }
        }
        // F16 and F19 hide the audio row. onResume only loads audio for F15 and F18.
        if (devModel == "F16" || devModel == "F19"){
            binding.linearAudio.visibility = View.GONE
        }
        // Models other than F15, F16, F18 and F19 leave the portion dialog's weight setting
        // untouched.
        if (devModel == "F16" || devModel == "F15") {
            dialogChoosePlan!!.setWeight(5)
        }
        if (devModel == "F19" || devModel == "F18"){
            dialogChoosePlan!!.setWeight(34)
        }
        // With a plan present, its usedate replaces the "date" extra as the source of the repeat
        // days.
        if(item!=null){
            AppLog.e("详情=== " + AppUtils.parseObjToJsonStr(item))
            //时间
            dates = item.usedate
            // feedTime must be "hour:minute" with numeric parts. "08:05" gives 8 and 5, text
            // without a colon throws an index error, and non-digits throw NumberFormatException.
            mHour = item.feedTime.split(":")[0].toInt()
            mMin = item.feedTime.split(":")[1].toInt()
            // initDefault writes default labels, so it runs before the plan's name and portion
            // count overwrite tvName and tvNumber.
            initDefault()

            binding.tvName.setText(item.planName)
            //多少份
            defaultWeight = item.feedWeight / 10
            binding.tvNumber.text = "$defaultWeight" + LangComm.getString("lang_key_488")
            defaultWeight = item.feedWeight / 10
            dialogChoosePlan?.setDefaultPosition(defaultWeight)
            dialogEditPlanName?.setDefaultName(item.planName)
        }else{
            //默认时间
            if (mHour==-1){
                val c = Calendar.getInstance(TimeZone.getDefault())
                mHour = c[Calendar.HOUR_OF_DAY]
                mMin = c[Calendar.MINUTE]
                initDefault()
            }
            dialogChoosePlan?.setDefaultPosition(defaultWeight)
            // The name dialog starts from whatever text the label shows, which initDefault may
            // have just set.
            dialogEditPlanName?.setDefaultName(binding.tvName.text.toString())
        }
        // Both methods read mHour, mMin and dates, so they run only after the branches above have
        // filled them.
        initWheel()
        initRepeat()
    }

    private fun initDefault(){
        // Sets the localized default texts for every label and button. tvNumber uses the current
        // defaultWeight, which is 2 unless a plan changed it.
        binding.tvName.text = LangComm.getString("lang_key_755")
        binding.tvNumber.text = "$defaultWeight" + LangComm.getString("lang_key_488")
        binding.tvAudio.text = LangComm.getString("lang_key_407")
        binding.btSave.text = LangComm.getString("lang_key_604")
        binding.btDelete.text = LangComm.getString("lang_key_289")
        binding.nameTv.text = LangComm.getString("lang_key_747")
        binding.numTv.text = LangComm.getString("lang_key_748")
        binding.videoTv.text = LangComm.getString("lang_key_749")
    }

    private fun initRepeat(){
        // Each day is marked when its digit occurs anywhere in dates. "7,1,5" highlights Sunday,
        // Monday and Friday and sets their flags. "0" contains none of 1 to 7, so the every-day
        // branch below marks all seven.
        if (dates != null) {
            val temp = AppUtils.numToString(dates!!)
            binding.tvRepeat.text = temp
            if (dates!!.contains("1")){
                binding.xqyite.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqyite.setTextColor(resources.getColor(R.color.white))
                selectedMon = true
            }
            if (dates!!.contains("2")){
                binding.xqerte.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqerte.setTextColor(resources.getColor(R.color.white))
                selectedTues = true
            }
            if (dates!!.contains("3")){
                binding.xqsante.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqsante.setTextColor(resources.getColor(R.color.white))
                selectedWednes = true
            }
            if (dates!!.contains("4")){
                binding.xqsite.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqsite.setTextColor(resources.getColor(R.color.white))
                selectedThurs = true
            }
            if (dates!!.contains("5")){
                binding.xqwute.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqwute.setTextColor(resources.getColor(R.color.white))
                selectedFri = true
            }
            if (dates!!.contains("6")){
                binding.xqliute.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqliute.setTextColor(resources.getColor(R.color.white))
                selectedSatur = true
            }
            if (dates!!.contains("7")){
                selectedSun = true
                binding.xqrite.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqrite.setTextColor(resources.getColor(R.color.white))
            }
            //每天
            if (dates == "0")
            {
                selectedSun = true
                binding.xqrite.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqrite.setTextColor(resources.getColor(R.color.white))
                binding.xqliute.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqliute.setTextColor(resources.getColor(R.color.white))
                selectedSatur = true
                binding.xqwute.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqwute.setTextColor(resources.getColor(R.color.white))
                selectedFri = true
                binding.xqsite.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqsite.setTextColor(resources.getColor(R.color.white))
                selectedThurs = true
                binding.xqsante.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqsante.setTextColor(resources.getColor(R.color.white))
                selectedWednes = true
                binding.xqerte.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqerte.setTextColor(resources.getColor(R.color.white))
                selectedTues = true
                binding.xqyite.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqyite.setTextColor(resources.getColor(R.color.white))
                selectedMon = true
            }
        }else{
            // With no dates, the summary is hidden. The day buttons still work because
            // seletonumstring assigns dates before any handler reads it.
            binding.tvRepeat.visibility = View.INVISIBLE
        }

        // The day labels are set after the state branches, so they appear whether or not dates was
        // null.
        binding.xqrite.setText(LangComm.getString("lang_key_730"))
        binding.xqyite.setText(LangComm.getString("lang_key_731"))
        binding.xqerte.setText(LangComm.getString("lang_key_732"))
        binding.xqsante.setText(LangComm.getString("lang_key_733"))
        binding.xqsite.setText(LangComm.getString("lang_key_734"))
        binding.xqwute.setText(LangComm.getString("lang_key_735"))
        binding.xqliute.setText(LangComm.getString("lang_key_736"))


        // Each day button flips its flag and swaps its look: circle_3d84fe with white text when
        // selected, circle_e2ecf5 with black text when not. It then rebuilds dates and the summary
        // line. The six handlers below repeat this for their own day and flag.
        binding.xqrite.setOnClickListener { v: View? ->
            if (!selectedSun) {
                binding.xqrite.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqrite.setTextColor(resources.getColor(R.color.white))
                selectedSun = selectedSun xor true
            } else {
                if (selectedSun) {
                    selectedSun = !selectedSun
                    binding.xqrite.setBackgroundResource(R.drawable.circle_e2ecf5)
                    binding.xqrite.setTextColor(resources.getColor(R.color.black))
                }
            }
            binding.tvRepeat.text = ""
            // Must run before numToString, because it writes the new value into dates and
            // item.usedate.
            seletonumstring()
            val temp = AppUtils.numToString(dates!!)
            binding.tvRepeat.text = temp
        }
        // Monday, digit 1 in dates.
        binding.xqyite.setOnClickListener { v: View? ->
            if (!selectedMon) {
                binding.xqyite.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqyite.setTextColor(resources.getColor(R.color.white))
                selectedMon = selectedMon xor true
            } else {
                if (selectedMon) {
                    selectedMon = !selectedMon
                    binding.xqyite.setBackgroundResource(R.drawable.circle_e2ecf5)
                    binding.xqyite.setTextColor(resources.getColor(R.color.black))
                }
            }
            binding.tvRepeat.text = ""
            seletonumstring()
            val temp = AppUtils.numToString(dates!!)
            binding.tvRepeat.text = temp
        }
        // Tuesday, digit 2.
        binding.xqerte.setOnClickListener { v: View? ->
            if (!selectedTues) {
                binding.xqerte.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqerte.setTextColor(resources.getColor(R.color.white))
                selectedTues = selectedTues xor true
            } else {
                if (selectedTues) {
                    selectedTues = !selectedTues
                    binding.xqerte.setBackgroundResource(R.drawable.circle_e2ecf5)
                    binding.xqerte.setTextColor(resources.getColor(R.color.black))
                }
            }

            binding.tvRepeat.text = ""
            seletonumstring()
            val temp = AppUtils.numToString(dates!!)
            binding.tvRepeat.text = temp
        }
        // Wednesday, digit 3.
        binding.xqsante.setOnClickListener { v: View? ->
            if (!selectedWednes) {
                binding.xqsante.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqsante.setTextColor(resources.getColor(R.color.white))
                selectedWednes = selectedWednes xor true
            } else {
                if (selectedWednes) {
                    selectedWednes = !selectedWednes
                    binding.xqsante.setBackgroundResource(R.drawable.circle_e2ecf5)
                    binding.xqsante.setTextColor(resources.getColor(R.color.black))
                }
            }

            binding.tvRepeat.text = ""
            seletonumstring()
            val temp = AppUtils.numToString(dates!!)
            binding.tvRepeat.text = temp
        }
        // Thursday, digit 4.
        binding.xqsite.setOnClickListener { v: View? ->
            if (!selectedThurs) {
                binding.xqsite.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqsite.setTextColor(resources.getColor(R.color.white))
                selectedThurs = selectedThurs xor true
            } else {
                if (selectedThurs) {
                    selectedThurs = !selectedThurs
                    binding.xqsite.setBackgroundResource(R.drawable.circle_e2ecf5)
                    binding.xqsite.setTextColor(resources.getColor(R.color.black))
                }
            }

            binding.tvRepeat.text = ""
            seletonumstring()
            val temp = AppUtils.numToString(dates!!)
            binding.tvRepeat.text = temp
        }
        // Friday, digit 5.
        binding.xqwute.setOnClickListener { v: View? ->
            if (!selectedFri) {
                binding.xqwute.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqwute.setTextColor(resources.getColor(R.color.white))
                selectedFri = selectedFri xor true
            } else {
                if (selectedFri) {
                    selectedFri = !selectedFri
                    binding.xqwute.setBackgroundResource(R.drawable.circle_e2ecf5)
                    binding.xqwute.setTextColor(resources.getColor(R.color.black))
                }
            }

            binding.tvRepeat.text = ""
            seletonumstring()
            val temp = AppUtils.numToString(dates!!)
            binding.tvRepeat.text = temp
        }
        // Saturday, digit 6.
        binding.xqliute.setOnClickListener { v: View? ->
            if (!selectedSatur) {
                binding.xqliute.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqliute.setTextColor(resources.getColor(R.color.white))
                selectedSatur = selectedSatur xor true
            } else {
                if (selectedSatur) {
                    selectedSatur = !selectedSatur
                    binding.xqliute.setBackgroundResource(R.drawable.circle_e2ecf5)
                    binding.xqliute.setTextColor(resources.getColor(R.color.black))
                }
            }
            binding.tvRepeat.text = ""
            seletonumstring()
            val temp = AppUtils.numToString(dates!!)
            binding.tvRepeat.text = temp
        }
    }

    /**
     * Rebuilds dates from the seven flags as comma-separated day digits, Sunday first as 7, then 1
     * to 6 for Monday to Saturday. For example Sun, Mon and Fri give ",7,1,5", which becomes
     * "7,1,5". With no day selected the result is "0", which initRepeat reads as every day. In
     * both cases item.usedate is set to the new dates.
     */
    fun seletonumstring() {
        if (!selectedSun && !selectedMon && !selectedTues && !selectedWednes && !selectedThurs && !selectedFri && !selectedSatur) {
            // The buffer is a shared field, so it is cleared before the new value is written.
            stringBuffer.delete(0, stringBuffer.length)
            stringBuffer.append("0")
            dates = stringBuffer.toString()
            item.usedate = dates
        } else {
            dates = ""
            stringBuffer.delete(0, stringBuffer.length)
            if (selectedSun) {
                stringBuffer.append(",7")
            }
            if (selectedMon) {
                stringBuffer.append(",1")
            }
            if (selectedTues) {
                stringBuffer.append(",2")
            }
            if (selectedWednes) {
                stringBuffer.append(",3")
            }
            if (selectedThurs) {
                stringBuffer.append(",4")
            }
            if (selectedFri) {
                stringBuffer.append(",5")
            }
            if (selectedSatur) {
                stringBuffer.append(",6")
            }
            dates = stringBuffer.toString()
            // At least one flag is set in this branch, so the buffer starts with a comma and is
            // never empty, and substring(0, 1) cannot fail.
            if (dates!!.substring(0, 1) == ",") {
                dates = dates!!.substring(1, dates!!.length)
            }
            AppLog.e("选择了==== $dates")
            item.usedate = dates
        }
    }




    private fun initWheel(){

        // The labels run "00" to "23" in order, so a label's index equals its hour. That is why
        // setSelectedItemPosition can take mHour directly.
        val hour: MutableList<String> = ArrayList()
        for (i in 0..23) {
            hour.add(String.format("%02d", i))
        }
        binding.timeHour.setData(hour)
        binding.timeHour.setCyclic(true)
        // 显示3个item
        binding.timeHour.setVisibleItemCount(3)
        // The chosen label is parsed back to an int and feedTime is rebuilt with zero padding. For
        // hour 7 and minute 5 the plain form "7:5" becomes "7:05" and then "07:05". For hour 14 it
        // stays "14:05".
        binding.timeHour.setOnItemSelectedListener { picker, `object`, index ->
            mHour = Integer.parseInt(`object` as String)
            item.feedTime = mHour.toString() + ":" + mMin
            if (mMin<10){
                item.feedTime = "$mHour" + ":0" + "$mMin"
            }
            if (mHour<10){
                item.feedTime = "0" + "$mHour" + ":" + "$mMin"
                if (mMin<10)
                    item.feedTime = "0" + "$mHour" + ":0" + "$mMin"
            }
        }
        val selectedHour = mHour
        //设置默认显示
        binding.timeHour.setIsValidate(true)
        // mHour already holds a value from 0 to 23 from initView, so it is a valid wheel position.
        binding.timeHour.setSelectedItemPosition(selectedHour,true)

        //min
        val min: MutableList<String> = ArrayList()
        // Minute labels "00" to "59" follow the same index-equals-value rule as the hours.
        for (i in 0..59) {
            val mins =  String.format("%02d", i)
            min.add(mins)
        }
        binding.timeMin.setData(min)
        binding.timeMin.setCyclic(true)
        // 显示3个item
        binding.timeMin.setVisibleItemCount(3)
        binding.timeMin.setOnItemSelectedListener { picker, `object`, index ->
            val m = `object` as String
            mMin = Integer.parseInt(m)

            // The label is already two digits, so "8" plus ":" plus "05" is correct even before
            // the padding checks run.
            item.feedTime =
                mHour.toString() + ":" + `object`
            if (mMin<10){
                item.feedTime =
                    mHour.toString() + ":0" + "$mMin"
            }
            if (mHour<10){
                item.feedTime =  "0"+ "$mHour" + ":" + "$mMin"
                if (mMin<10){
                    item.feedTime =  "0"+ "$mHour" + ":0" + "$mMin"
                }
            }

            AppLog.e("时间==== " + item.feedTime)
        }
        val selectedMin = mMin
        //设置默认显示
        binding.timeMin.setIsValidate(true)
        // mMin holds a value from 0 to 59 from initView, matching the label at that index.
        binding.timeMin.setSelectedItemPosition(selectedMin,true)

        // Normalizes feedTime once at startup, so saving without touching the wheels still sends
        // padded text. A plan stored as "8:5" goes out as "08:05".
        item.feedTime = mHour.toString() + ":" + mMin
        if (mMin<10){
            item.feedTime =  mHour.toString() + ":0" + "$mMin"
        }
        if (mHour<10){
            item.feedTime =  "0"+ "$mHour" + ":" + "$mMin"
            if (mMin<10){
                item.feedTime =  "0"+ "$mHour" + ":0" + "$mMin"
            }
        }

    }

    override fun initLanguage() {

    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        // F16 and F19 save at once. Other models save only when checkDeviceStatus returns true for
        // the matched device. Both paths copy the name, portions and audio into item and send it
        // with codes and "2". Nothing is sent when codes is null.
        binding.btSave.clickWithTrigger {

            if (devModel == "F16" || devModel == "F19"){
                item.planName = binding.tvName.text.toString()
                //多少份
                item.feedWeight = defaultWeight * 10
                //音频id
                if(mAudio!=-1){
                    // mAudio is a position in the current audio list, so the stored value is that
                    // entry's audioId, not the index.
                    item.audio = mRecodeAudioBeanlist[mAudio].audioId
                }else{
                    item.audio = "0"
                }
                if (item!=null){
                    AppLog.e("xq=== " + AppUtils.parseObjToJsonStr(item))
                }

                codes?.let { mViewModel?.addFeedF15(this@F15UpdateFeedPlanActivity, it, item, "2",item.isGofeed) }

            }else {
                if (AppUtils.checkDeviceStatus(this@F15UpdateFeedPlanActivity,device)) {
                    item.planName = binding.tvName.text.toString()
                    //多少份
                    item.feedWeight = defaultWeight * 10
                    //音频id
                    if (mAudio != -1) {
                        item.audio = mRecodeAudioBeanlist[mAudio].audioId
                    } else {
                        item.audio = "0"
                    }
                    if (item != null) {
                        AppLog.e("xq=== " + AppUtils.parseObjToJsonStr(item))
                    }

                    codes?.let {
                        mViewModel?.addFeedF15(
                            this@F15UpdateFeedPlanActivity,
                            it,
                            item,
                            "2",
                            item.isGofeed
                        )
                    }
                }
            }

        }

        binding.btDelete.clickWithTrigger {
            // Repeats the visibility rule, so the handler stays inert even if the button were
            // shown.
            if (mAll<=3){
                return@clickWithTrigger
            }
            AppLog.e("删除的id==yy= " + item.feedIndex)

            MyDialog.DeletePlanDialog(this@F15UpdateFeedPlanActivity){ isDelete->
                if (devModel == "F16" && devModel == "F19") {
                    AppUtils.checkDeviceStatus(this@F15UpdateFeedPlanActivity,device)
                } else if (isDelete) {
                            // Runs only after the user confirms. It deletes by uId and the plan's
                            // feedIndex, and nothing is sent when uId is null.
                            uId?.let {
                                mViewModel?.deleteOneFeed(
                                    this@F15UpdateFeedPlanActivity,
                                    it,
                                    item.feedIndex
                                )
                            }
                    AppLog.e("确定删除  ")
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
            // The dialog gets the latest list each time it opens, because audioList can replace
            // the list between openings.
            if (mRecodeAudioBeanlist!=null){
                dialogAudio?.setData(mRecodeAudioBeanlist)
                AppLog.e("已创建。。。")
            }

            // With no audio yet, the user is sent to create one, and autoSelected makes the reload
            // in onResume select the first entry.
            if(mRecodeAudioBeanlist.isEmpty()){
                autoSelected = true
                val intent1 =  Intent(this@F15UpdateFeedPlanActivity, AudioAddActivity::class.java)
                intent1.putExtra("deviceCode", codes)
                intent1.putExtra("default_name", 0)
                startActivity(intent1)
            }else{
                dialogAudio?.show()
            }
        }
        // A chosen name goes straight into item. A portion choice below only changes
        // defaultWeight, and Save turns it into feedWeight.
        dialogEditPlanName?.setOnItemClickListener {name->
            binding.tvName.text = name
            item.planName = name
        }
        dialogChoosePlan?.setOnItemClickListener {choose->
            defaultWeight = choose.toInt()
            binding.tvNumber.text = "$choose"+LangComm.getString("lang_key_488")
        }
    }

    override fun initData() {
        // Shows the shared progress dialog with the given message while a view model call is
        // running and dismisses it when the call ends.
        mViewModel?.isLoading?.observe(this@F15UpdateFeedPlanActivity){
            AppLog.e("显示加载--- "+it.show+"....."+it.msg)
            if (it.show){
                mProgressDialog.showProgress(it.msg)
            }else{
                mProgressDialog.dismiss()
            }
        }

        mViewModel?.audioList?.observe(this@F15UpdateFeedPlanActivity){
            AppLog.e("音频=33== " + AppUtils.parseObjToJsonStr(it))
            // A null emission keeps the previous list.
            if (it==null) return@observe
            mRecodeAudioBeanlist = it.audioMsgList
            AppLog.e("音频=== " + AppUtils.parseObjToJsonStr(mRecodeAudioBeanlist))
            if (!mRecodeAudioBeanlist.isNullOrEmpty()) {
                // Picks the first audio only after a round trip through AudioAddActivity. It sets
                // mAudio, the label and the entry's isSelect flag.
                if (autoSelected) {
                    autoSelected = false
                    mAudio = 0
                    binding.tvAudio.text = mRecodeAudioBeanlist[0].audioName
                    mRecodeAudioBeanlist[0].isSelect = true
                }
                // Shows the name of the audio whose id equals item.audio. It runs after the
                // auto-select, so a match replaces the first entry's label.
                for (audioBean in mRecodeAudioBeanlist) {
                    if (item.audio.equals(audioBean.audioId)) {
                        binding.tvAudio.text = audioBean.audioName
                    }
                }
            }
        }

        mViewModel?.addSuccess?.observe(this@F15UpdateFeedPlanActivity){
            AppLog.e("新增成功  "+ it)
            if(it){
                // Before closing, a BaseMsgBean is posted on the default EventBus so that
                // subscribers elsewhere can react to the saved plan. A false value keeps the
                // screen open.
                EventBus.getDefault().post(BaseMsgBean("null",2349))
                finish()
            }
        }

        // A successful delete closes the screen without posting any event.
        mViewModel?.deleteSuccess?.observe(this@F15UpdateFeedPlanActivity){
            AppLog.e("删除成功  "+ it)
            if(it){
                finish()
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Runs each time the screen becomes visible, including the return from AudioAddActivity,
        // so a newly recorded audio reaches the audioList observer.
        if (devModel == "F15" || devModel == "F18") {
            codes?.let {
                mViewModel?.getAudioData(this, it)
            }
        }

    }



}
