/*
 * Drives the light settings screen of a B02 or B03 anti-drop device and keeps the server's LED
 * record and the device's Bluetooth state in step. Server details arrive through the b01Details
 * observer. setOnLight turns them into the selected mode position, the seven colour swatches and,
 * when the light is on, a Bluetooth command. User taps flow the other way: a mode or colour tap
 * posts to the server, a success observer refetches details, and that refetch redraws the screen
 * and resends the command. Bluetooth replies come in through the EventBus handler, and mypostion,
 * inforDTO and mLightShowList are the state all these paths share.
 */
package com.selnerel.platform.ui.device.b01_4

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.AntiDropDetailDto
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.LedDTO
import com.selnerel.platform.bean.LightShowBean
import com.selnerel.platform.databinding.B01SetLightActivityBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.selfview.web.EBFragment
import com.selnerel.platform.selfview.wheelpicker.BottomDialogChooseTime
import com.selnerel.platform.ui.device.b01_4.utils.AntiDropBleOrderUtils
import com.selnerel.platform.ui.device.b01_4.utils.AntiDropLightShowAdapter2
import com.selnerel.platform.utils.NoDoubleItemClickListener
import com.selnerel.platform.ui.device.b01_4.vm.B01SetVm
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import com.google.gson.Gson
import com.luck.picture.lib.utils.ToastUtils
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class B02LightSetActivity : BaseActivity<B01SetVm, B01SetLightActivityBinding>() {
    /**
     * Latest server detail record. setOnLight, UpLedValue and both light branches of the event
     * handler dereference it, so they only work after the first b01Details emission.
     */
    var inforDTO: AntiDropDetailDto? = null
    /**
     * Holds the five mode entries built by setAntiDropLightMode. Their list order fixes the
     * positions 0 to 4 that mypostion, setQueryData and setOnLight use.
     */
    private var mLightShowList: List<LightShowBean?>? = ArrayList<LightShowBean?>()
    var device: HomeDevice? = null
    private var mAntiDropLightShowAdapter: AntiDropLightShowAdapter2? = null
    /**
     * Seven colour strings each for the light, flash and flow modes, filled by setOnLight from the
     * server record. A swatch tap at index n picks entry n of the array for the current mode.
     */
    var multDefault: Array<String>? = null
    var multFlash: Array<String>? = null
    var multFlow: Array<String>? = null
    /**
     * Written both by the query observer and by the queryB01Bag reply; the open button reads index
     * 7 of it.
     */
    private var mStrings: ArrayList<String>? = null //查询的状态数据
    private var isFirstSelect = true
    private var curUseLedDTO: LedDTO? = null
    /**
     * Becomes the text null when the extra is missing, because toString is called on a nullable
     * value.
     */
    var mCode = ""
    /**
     * Query command built once from the device's Bluetooth MAC and reused on every later resume.
     */
    var QUERYs: String? = ""
    /**
     * Current mode position: 0 light, 1 single-colour flash, 2 single-colour flow, 3 multi-colour
     * flash, 4 multi-colour flow, matching the order of the mode list.
     */
    private var mypostion = 0
    /**
     * Used both as the Bluetooth address and as the key for the stored on/off flag.
     */
    var mMac: String? = ""
    private val FLASH_TIME = 500L
    private val FLOW_TIME = 2000L
    private val LIGHT_TIME = 1000L

    /**
     * Created in initView; setClick and initData both use it, so they need initView to have run
     * first.
     */
    private lateinit var timeDialog: BottomDialogChooseTime //选择时间
    /**
     * Becomes true when the stored flag for this MAC reads on, or when any EventBus reply for this
     * MAC arrives. When it is false, the open button and setOnLight show the lang_key_335 toast,
     * and queryB01Bag skips silently.
     */
    private var isOkBle = false


    override fun getViewBinding(layoutInflater: LayoutInflater): B01SetLightActivityBinding {
        return B01SetLightActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): B01SetVm {
        return ViewModelProvider(this)[B01SetVm::class.java]
    }

    override fun initLanguage() {

    }

    override fun initView() {
        binding.ivLightLogoBg.visibility = View.GONE //手机端不显示背景大图
        setRegisterEventBus(true)
        timeDialog = BottomDialogChooseTime(this, R.style.BottomSheetDialog)

        if (intent != null) {
            mCode = intent.getStringExtra("deviceCode").toString()
            val value: ArrayList<HomeDevice>? = deviceVm.homeData.value
            // 只有唯一匹配的设备才会被选中
            device = value?.singleOrNull { it.deviceCode == mCode }
            // Precondition: exactly one home device must carry this code, because the lookup
            // yields null for none or several and this line unwraps it.
            mMac = device!!.bluetoothMac
        }

        device?.let {
            if (it.devModel == "B02") {
                binding.ivLightLogo.setImageResource(R.mipmap.icon_b02)
            } else if (it.devModel == "B03") {
                binding.ivLightLogo.setImageResource(R.mipmap.icon_b03)
            }
        }
        AppLog.e("co=== " + mCode + "...." + device!!.bluetoothMac)
        // The flag is read with the MAC as key and off as the default, so a device never marked on
        // starts with Bluetooth sends disabled until a reply event arrives.
        if (ShareUtil.getString(mMac, "off") == "on") {
            isOkBle = true
        }
        // The adapter must exist before setAntiDropLightMode runs, because setDataAdapter unwraps
        // it.
        mAntiDropLightShowAdapter = AntiDropLightShowAdapter2(this)
        binding.hlvLightMode.setOnItemClickListener(petItemClickListener)
        binding.hlvLightMode.setAdapter(mAntiDropLightShowAdapter)
        setAntiDropLightMode()


        binding.lay.tvTitle.text = LangComm.getString("lang_key_176")
        binding.lay.tvRight.text = LangComm.getString("lang_key_177")
        binding.openTv.text = LangComm.getString("lang_key_180")
        binding.synchronousTv.text = LangComm.getString("lang_key_178")

        binding.lay.tvRight.visibility = View.VISIBLE
        binding.lay.tvRight.setTextColor(getColor(R.color.c_3D84FE))



    }

    override fun setClick() {
        binding.lay.tvRight.clickWithTrigger(){
            //设置倒计时时间
            timeDialog.show()
        }
        // The chosen countdown goes to setLedTime with an empty status. The isSucceedTime observer
        // only resets the flags and does not refetch details.
        timeDialog.setOnItemClickListener { time ->
            //时间回调
            AppLog.Loge("lightTime", time.toString())
            mViewModel?.instance?.setLedTime(this@B02LightSetActivity, device!!.deviceCode, time.toString(), "")
        }

        binding.lay.ivBack.clickWithTrigger(){
            finish()
        }


        // Each of the seven swatches passes its index 0 to 6 and asks for an upload.
        // setCloleToDevice ignores the tap while a multi-colour mode (position 3 or 4) is active.
        binding.redIv.clickWithTrigger(){
                setCloleToDevice(0, true)
        }
        binding.pinkIv.clickWithTrigger(){
            setCloleToDevice(1,true)
        }
        binding.purpleIv.clickWithTrigger(){
            setCloleToDevice(2,true)
        }
        binding.blueIv.clickWithTrigger(){
            setCloleToDevice(3,true)
        }
        binding.xBlueIv.clickWithTrigger(){
            setCloleToDevice(4,true)
        }
        binding.greenIv.clickWithTrigger(){
            setCloleToDevice(5,true)
        }
        binding.yellowIv.clickWithTrigger(){
            setCloleToDevice(6,true)
        }

        binding.openLi.clickWithTrigger() {
            // If index 7 of the last status reply contains 1, the toggle is blocked with the
            // lang_key_1005 toast before any Bluetooth check.
            if (mStrings != null && mStrings!![7].contains("1")) {
                ToastView.showTrue(this, LangComm.getString("lang_key_1005"))
                return@clickWithTrigger
            }

            if (isOkBle) {
                if (inforDTO == null) return@clickWithTrigger
                mProgressDialog.showProgress("")
                // A record marked off means this tap turns the light on. setOnLight with isOpen
                // true sends the command for the current mode even though the record says off.
                if (inforDTO!!.ledStatus == "off") {
                    mMac?.let { setOnLight(it, true) }
                } else {
                    // 关灯
                    val closeOrder = AntiDropBleOrderUtils.closeLedAntiDrop(mMac, "" + inforDTO!!.userKey)
                    mViewModel?.instance?.sendOrderBind(mMac!!, closeOrder!!) { data ->
                        data.split(",")
                        mProgressDialog.dismiss()
                    }
                }

                // Fallback dismissal, so the progress stays up no longer than 5000 ms when no
                // reply callback fires.
                Handler(Looper.getMainLooper()).postDelayed({
                    // 5 秒后仍未返回则关闭进度框
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }
                }, 5000)
            } else {
                ToastUtils.showToast(this, LangComm.getString("lang_key_335"))
            }
        }
    }

    override fun initData() {
        // Fetches details first; the observers below then drive every later redraw.
        mViewModel?.instance?.getB01Details(this, mCode)
        // Each query result replaces mStrings and redraws the mode selection from index 5.
        mViewModel?.instance?.mQueryBacks?.observe(this) { data ->
                mStrings = data as ArrayList<String>?
                AppLog.e("l状态数据===-- " + mStrings)
                setQueryData(data)
        }
        // A successful mode upload resets the view-model flags and refetches details. The refetch
        // reaches setOnLight through the b01Details observer and redraws the mode and the
        // swatches.
        mViewModel?.instance?.isSucceedMode?.observe(this) { Boolean ->
            if (Boolean) {
                AppLog.e("防丢MODE更新成功")
                mViewModel?.instance?.initBoolean()
                mViewModel?.instance?.getB01Details(this, mCode)
            }
            }
        // Same path for a colour upload from UpLedValue: reset the flags, refetch, redraw.
        mViewModel?.instance?.isSucceedVALUE?.observe(this) { Boolean ->
            if (Boolean) {
                AppLog.e("防丢VALUE更新成功")
                mViewModel?.instance?.initBoolean()
                mViewModel?.instance?.getB01Details(this, mCode)
            }
            }
        mViewModel?.instance?.isSucceedTime?.observe(this) { Boolean ->
            if (Boolean) {
                AppLog.e("防丢Time更新成功")
                mViewModel?.instance?.initBoolean()
            }
            }

        // Each non-null record becomes inforDTO and sets the picker to ledMinute. Unless the
        // activity is finishing, it then redraws through setOnLight with isOpen false, so a
        // command is resent only when the record says on.
        mViewModel?.instance?.b01Details?.observe(this) { dto ->
            if (dto != null){
                //数据不为空
                AppLog.e("xq=== " + dto.alarmStatus + "....." + isFinishing)
                inforDTO = dto
                //ledMinute 倒计时
                val timeValue = dto.ledMinute
                timeDialog.setSelectTime(timeValue)
                if (!isFinishing) {
                    setOnLight(mMac!!, false)
                }
            }
        }
    }

    /**
     * Highlights swatch num (0 to 6) and, when isUpload is true, uploads the colour at that index
     * of the current mode's array. Positions 3 and 4 return at once, so multi-colour modes keep no
     * single highlight. Example: mypostion 1 and num 4 picks multFlash[4], marks linearBg5 and
     * sends the value through UpLedValue.
     */
    fun setCloleToDevice(num: Int, isUpload: Boolean) {
        if (mypostion >= 3) {
            return
        }

        var llValue: String? = ""
        if (mypostion == 0) {
            llValue = multDefault!![num]
        } else if (mypostion == 1) {
            llValue = multFlash!![num]
        } else if (mypostion == 2) {
            llValue = multFlow!![num]
        }

        // Exactly one of the seven backgrounds gets circle_white_f5f5f5 and the rest get
        // circle_white. A num outside 0 to 6 leaves every background unchanged.
        when (num) {
            0 -> {
                binding.linearBg1.setBackgroundResource(R.drawable.circle_white_f5f5f5)
                binding.linearBg2.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg3.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg4.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg5.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg6.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg7.setBackgroundResource(R.drawable.circle_white)
            }
            1 -> {
                binding.linearBg1.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg2.setBackgroundResource(R.drawable.circle_white_f5f5f5)
                binding.linearBg3.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg4.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg5.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg6.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg7.setBackgroundResource(R.drawable.circle_white)
            }
            2 -> {
                binding.linearBg1.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg2.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg3.setBackgroundResource(R.drawable.circle_white_f5f5f5)
                binding.linearBg4.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg5.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg6.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg7.setBackgroundResource(R.drawable.circle_white)
            }
            3 -> {
                binding.linearBg1.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg2.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg3.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg4.setBackgroundResource(R.drawable.circle_white_f5f5f5)
                binding.linearBg5.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg6.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg7.setBackgroundResource(R.drawable.circle_white)
            }
            4 -> {
                binding.linearBg1.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg2.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg3.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg4.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg5.setBackgroundResource(R.drawable.circle_white_f5f5f5)
                binding.linearBg6.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg7.setBackgroundResource(R.drawable.circle_white)
            }
            5 -> {
                binding.linearBg1.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg2.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg3.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg4.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg5.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg6.setBackgroundResource(R.drawable.circle_white_f5f5f5)
                binding.linearBg7.setBackgroundResource(R.drawable.circle_white)
            }
            6 -> {
                binding.linearBg1.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg2.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg3.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg4.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg5.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg6.setBackgroundResource(R.drawable.circle_white)
                binding.linearBg7.setBackgroundResource(R.drawable.circle_white_f5f5f5)
            }
        }

        // Redraws from setOneColorView pass false, so showing the server state never uploads it
        // back.
        if (!isUpload || llValue == null) return
        //上报mode模式和颜色
        UpLedValue(llValue)
    }

    /**
     * 上报颜色值给服务器
     */
    private fun UpLedValue(iColor: String) {

        // Writes the colour into the first led entry whose isUseStatus is set and uploads that
        // entry; when no entry is in use, nothing is sent. The payload is a JSON array. A single
        // entry sends only the new value, e.g. ["255000000"]; any other status sends the whole
        // multi-colour array unchanged.
        AppLog.e("更新222=== " + iColor)
        var dto: LedDTO? = null
        val ledDTOList: List<LedDTO> = inforDTO!!.led
        for (dto1 in ledDTOList) {
            if (dto1.isUseStatus) {
                dto = dto1
                break
            }
        }
        if (dto != null) {
            dto.getMultValue()
            dto.setSingleValue(iColor)
        }
        if (dto != null) {
            val colors: MutableList<String> = ArrayList()
            if ("single" == dto.getLedStatus()) {
                colors.add(dto.getSingleValue())
            } else {
                colors.addAll(dto.getMultValue())
            }
            val backcolor = Gson().toJson(colors)
            AppLog.Loge("lgq上报的颜色值为：$backcolor")
            AppLog.Loge("lgqdto = ==== " + AppUtils.parseObjToJsonStr(dto))

            // Mode and ledStatus go to the server as stored; only the colour payload reflects the
            // tap.
            mViewModel?.instance?.setLedVALUE(this, mCode, dto.getMode(),
                dto.getLedStatus(), backcolor)
        }
    }

    // data[3] 为 "0" 表示灯已关闭，否则为当前灯光模式序号
    fun setStatusData(data: List<String>) {
        // Only ifON changes here; the isSelect flags stay as they were, unlike in setQueryData. A
        // value of 2, for example, passes position 1 on.
        if (data[3] != "0") {
            binding.openIv.setBackgroundResource(R.drawable.radius15_3d84fe)
            binding.openTv.setTextColor(getColor(R.color.c_3D84FE))
            moveToSelectLightMode(data[3].toInt() - 1)
            for (bean in mLightShowList!!) {
                bean!!.ifON = true
            }
            mAntiDropLightShowAdapter!!.notifyDataSetChanged()
        } else {
            binding.openIv.setBackgroundResource(R.drawable.radius15_f5f5f5)
            binding.openTv.setTextColor(getColor(R.color.c_5D6C88))
            for (bean in mLightShowList!!) {
                bean!!.ifON = false
            }
            mAntiDropLightShowAdapter!!.notifyDataSetChanged()
        }
    }


    /**
     * Reads index 5 as 0 for off or as a 1-based mode number. Example: "3" selects entry 2
     * (single-colour flow) and marks only that entry as on; the other entries keep their ifON
     * value.
     */
    fun setQueryData(data: List<String>) {
        if (data[5] != "0") {
            binding.openIv.setBackgroundResource(R.drawable.radius15_3d84fe)
            binding.openTv.setTextColor(getColor(R.color.c_3D84FE))

            moveToSelectLightMode(data[5].toInt() - 1)
            val size = mLightShowList!!.size
            for (i in 0 until size) {
                if (i == data[5].toInt() - 1) {
                    mLightShowList!![i]!!.isSelect = true
                    mLightShowList!![i]!!.ifON = true
                } else {
                    mLightShowList!![i]!!.isSelect = false
                }
            }
            mAntiDropLightShowAdapter!!.notifyDataSetChanged()
        } else {
            // Off only restyles the button; the selection and ifON flags are left as they were.
            binding.openIv.setBackgroundResource(R.drawable.radius15_f5f5f5)
            binding.openTv.setTextColor(getColor(R.color.c_5D6C88))
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-queries the device each time the screen returns to the foreground.
        queryB01Bag()
    }

    /**
     * Builds the query command once and caches it in QUERYs. The reply overwrites mStrings
     * directly without a redraw, so only the open-button check sees it.
     */
    fun queryB01Bag() {
        if (isOkBle) {
            if (QUERYs!!.length == 0) {
                QUERYs = AntiDropBleOrderUtils.queryAntiDrop(device!!.bluetoothMac)
            }

            mViewModel?.instance?.sendOrderBind(device!!.bluetoothMac!!, QUERYs!!
            ) { byB01CurCommand ->
                mStrings = byB01CurCommand.split(",") as ArrayList<String>
            }
        }
    }

    /**
     * Rebuilds the screen from inforDTO and, when allowed, sends the matching Bluetooth light
     * command. The led entry in use fixes mypostion from its mode and ledStatus; if no entry is in
     * use, mypostion keeps its previous value. The command carries the duration in seconds,
     * ledMinute times 60 (5 minutes gives 300), with one colour, or all seven for multi-colour
     * modes.
     */
    private fun setOnLight(mac: String, isOpen: Boolean) {
        val ledList: List<LedDTO> = inforDTO!!.led
        val tMode: MutableList<String?> = ArrayList()
        var dto: LedDTO? = null
        //设置当前 颜色 多种 单种  模式：
        //进入的时候默认取有mode使用中的模式值
        var light: String? = null
        var flash: String? = null
        var flow: String? = null
        if (ledList.size > 0) {
            val size = ledList.size
            for (i in 0 until size) {
                dto = ledList[i]
                if (dto != null) {
                    // Every entry stores its single colour and multi array whether it is in use or
                    // not. After the loop, each mode present in the record has its array filled.
                    when (dto.getMode()) {
                        "light" -> {
                            // A light entry in use always maps to 0, whatever its ledStatus.
                            if (dto.isUseStatus) {
                                mypostion = 0
                            }
                            light = dto.getSingleValue()
                            multDefault = dto.getMultValue()
                        }

                        "flash" -> {
                            // In use as single maps to 1 and as mult to 3; the single colour is
                            // kept either way. Flow below maps the same way to 2 and 4.
                            flash = if (dto.isUseStatus && dto.getLedStatus() == "single") {
                                mypostion = 1
                                dto.getSingleValue()
                            } else if (dto.isUseStatus && dto.getLedStatus() == "mult") {
                                mypostion = 3
                                dto.getSingleValue()
                            } else {
                                dto.getSingleValue()
                            }
                            multFlash = dto.getMultValue()
                        }

                        "flow" -> {
                            flow = if (dto.isUseStatus && dto.getLedStatus() == "single") {
                                mypostion = 2
                                dto.getSingleValue()
                            } else if (dto.isUseStatus && dto.getLedStatus() == "mult") {
                                mypostion = 4
                                dto.getSingleValue()
                            } else {
                                dto.getSingleValue()
                            }
                            multFlow = dto.getMultValue()
                        }
                    }
                }
            }
        }
        AppLog.e("mode=== " + mypostion)
        //设置模式状态
        moveToSelectLightMode(mypostion)
        val size = mLightShowList!!.size
        for (i in 0 until size) {
            if (i == mypostion) {
                mLightShowList!![i]!!.isSelect = true
            } else {
                mLightShowList!![i]!!.isSelect = false
            }
        }
        mAntiDropLightShowAdapter!!.notifyDataSetChanged()
        // Position 0 builds the always-on command. Every other position starts from an empty
        // string that one of the blocks below replaces.
        var str: String? = if (mypostion == 0) {
            tMode.add(light)
            AntiDropBleOrderUtils.openLedAntiDropAlaways(
                mac,
                inforDTO!!.userKey,
                inforDTO!!.ledMinute * 60L,
                tMode
            )
        } else ""
        // Single-colour positions 0 to 2 also redraw the swatches from the matching array. The
        // unwrap requires the record to contain that mode.
        if (mypostion == 0) {
            setOneColorView(light!!, multDefault!!)
        }

        if (mypostion == 1) {
            tMode.add(flash)
            str = AntiDropBleOrderUtils.openLedAntiDropFlash(
                mac,
                inforDTO!!.userKey,
                inforDTO!!.ledMinute * 60L,
                tMode
            )
        }

        if (mypostion == 1) {
            setOneColorView(flash!!, multFlash!!)
        }

        if (mypostion == 2) {
            tMode.add(flow)
            str = AntiDropBleOrderUtils.openLedAntiDropBreath(
                mac,
                inforDTO!!.userKey,
                inforDTO!!.ledMinute * 60L,
                tMode
            )
        }


        if (mypostion == 2) {
            setOneColorView(flow!!, multFlow!!)
        }

        // Multi-colour flash sends all seven colours in array order and clears every swatch
        // highlight. Position 4 below does the same with the breath command.
        if (mypostion == 3) {
            tMode.add(multFlash!![0])
            tMode.add(multFlash!![1])
            tMode.add(multFlash!![2])
            tMode.add(multFlash!![3])
            tMode.add(multFlash!![4])
            tMode.add(multFlash!![5])
            tMode.add(multFlash!![6])
            str = AntiDropBleOrderUtils.openLedAntiDropFlash(
                mac,
                inforDTO!!.userKey,
                inforDTO!!.ledMinute * 60L,
                tMode
            )
            binding.linearBg1.setBackgroundResource(R.drawable.circle_white);
            binding.linearBg2.setBackgroundResource(R.drawable.circle_white);
            binding.linearBg3.setBackgroundResource(R.drawable.circle_white);
            binding.linearBg4.setBackgroundResource(R.drawable.circle_white);
            binding.linearBg5.setBackgroundResource(R.drawable.circle_white);
            binding.linearBg6.setBackgroundResource(R.drawable.circle_white);
            binding.linearBg7.setBackgroundResource(R.drawable.circle_white);
        }
        if (mypostion == 4) {
            tMode.add(multFlow!![0])
            tMode.add(multFlow!![1])
            tMode.add(multFlow!![2])
            tMode.add(multFlow!![3])
            tMode.add(multFlow!![4])
            tMode.add(multFlow!![5])
            tMode.add(multFlow!![6])
            str = AntiDropBleOrderUtils.openLedAntiDropBreath(
                mac,
                inforDTO!!.userKey,
                inforDTO!!.ledMinute * 60L,
                tMode
            )
            binding.linearBg1.setBackgroundResource(R.drawable.circle_white);
            binding.linearBg2.setBackgroundResource(R.drawable.circle_white);
            binding.linearBg3.setBackgroundResource(R.drawable.circle_white);
            binding.linearBg4.setBackgroundResource(R.drawable.circle_white);
            binding.linearBg5.setBackgroundResource(R.drawable.circle_white);
            binding.linearBg6.setBackgroundResource(R.drawable.circle_white);
            binding.linearBg7.setBackgroundResource(R.drawable.circle_white);
        }

        // Sends only when the record says on or the caller forces opening, so redrawing a light
        // that is off sends nothing.
        if (isOkBle) {
            if (inforDTO!!.ledStatus == "on" || isOpen) {
                mProgressDialog.showProgress("")
                mViewModel?.instance?.sendOrderBind(
                    device?.bluetoothMac!!,
                    str!!,
                )   {
                   byB01CurCommand ->
                    val fields: List<String> = byB01CurCommand.split(",")
                    mProgressDialog.dismiss()
                    AppLog.e("开灯返回B01==== " + AppUtils.parseObjToJsonStr(fields))
                    if (fields[1] == "0") {
                        AppLog.e("zhis duos=== " + AppUtils.parseObjToJsonStr(mStrings))
                        binding.openIv.setBackgroundResource(R.drawable.radius15_3d84fe)
                        binding.openTv.setTextColor(getColor(R.color.c_3D84FE))
                        for (bean in mLightShowList!!) {
                            bean!!.ifON = true
                        }
                        mAntiDropLightShowAdapter!!.notifyDataSetChanged()
                    } else {
                        binding.openIv.setBackgroundResource(R.drawable.radius15_f5f5f5)
                        binding.openTv.setTextColor(getColor(R.color.c_5D6C88))
                    }

                }

                Handler(Looper.getMainLooper()).postDelayed({
                    // 5 秒后仍未返回则关闭进度框
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }
                }, 5000)
            }
        } else {
            ToastUtils.showToast(this, LangComm.getString("lang_key_335"))
        }
    }

    /**
     * 一个颜色的value值，是否对应灯的颜色
     */
    private fun setOneColorView(singleValue: String, colors: Array<String>) {
        for (i in colors.indices) {
            if (colors[i] == singleValue) {
                AppLog.e("第几=== $i")
                setCloleToDevice(i,false)
            }
        }

        //设置颜色
       binding.redIv.setSrcColor(getColor(colors[0]))
       binding.pinkIv.setSrcColor(getColor(colors[1]))
       binding.purpleIv.setSrcColor(getColor(colors[2]))
       binding.blueIv.setSrcColor(getColor(colors[3]))
       binding.xBlueIv.setSrcColor(getColor(colors[4]))
       binding.greenIv.setSrcColor(getColor(colors[5]))
       binding.yellowIv.setSrcColor(getColor(colors[6]))
    }
    /**
     * Parses a nine-digit string as three three-digit decimal channels, e.g. "255128000" gives
     * rgb(255,128,0). Empty input, any other length or a non-number falls back to red.
     */
    private fun getColor(colorStr: String): Int {
        var color = Color.RED
        if (!TextUtils.isEmpty(colorStr) && colorStr.length == 9) { //颜色字符串长度为9
            color = try {
                val red = colorStr.substring(0, 3).toInt()
                val green = colorStr.substring(3, 6).toInt()
                val blue = colorStr.substring(6, 9).toInt()
                Color.rgb(red, green, blue)
            } catch (e: Exception) {
                e.printStackTrace()
                Color.RED
            }
        }
        return color
    }

    /**
     * Item taps store the tapped position as mypostion and post that entry's mode and ledStatus to
     * the server. The redraw follows through isSucceedMode and the details refetch, where
     * setOnLight derives mypostion again from the record.
     */
    var petItemClickListener: NoDoubleItemClickListener =
        object : NoDoubleItemClickListener() {
            override fun onNoDoubleItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                //这里处理点击事件
                if (mAntiDropLightShowAdapter!!.list != null && mAntiDropLightShowAdapter!!.list.size > 0) {
                    val mLightShow = mAntiDropLightShowAdapter!!.list[position]
                    mypostion = position
                    AppLog.e("dianj==== $mypostion")
                    setLightMode(mLightShow, false)
                }
            }
        }

    /**
     * Only refreshes the adapter and logs the position; position changes no state.
     */
    private fun moveToSelectLightMode(position: Int) {
        try {
            if (mAntiDropLightShowAdapter != null) {
                mAntiDropLightShowAdapter!!.notifyDataSetChanged()
            }
            AppLog.Loge("滚动到指定位置：$position")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles Bluetooth replies for this device. The payload loses its angle brackets and splits
     * on commas, so "<A,0,B>" becomes A, 0 and B. Replies for another MAC are dropped before
     * anything changes, and any reply for this MAC enables Bluetooth sends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EBFragment) {
        if (event.eventType == 1563) {
            //处理OK 主动设置mode 返回
            val refresh = event.data.toString()

            val mac_add = event.address

            if (mac_add != mMac) return

            //处理ok 主动查询mode 返回、
            val fields: List<String> =
                refresh.replace("<", "").replace(">", "").split(",")
            isOkBle = true
            AppLog.e("主动返回=== $refresh.....$mac_add")
            if (mac_add != mMac) return
            // Keyword checks run in this order, so a payload matching several keywords takes the
            // first branch; QUERY replies change nothing here.
            if (refresh.contains("STATUS")) {
                // A STATUS reply needs more than five fields before setStatusData reads index 3.
                if (fields.size > 5) {
                    setStatusData(fields)
                }
            } else if (refresh.contains("QUERY")) {
                //防丢查询mode数据查询


            } else if (refresh.contains("LIGHTBREATH") || refresh.contains(
                    "LIGHTALWAYS"
                ) || refresh.contains("LIGHTFLASH")
            ) {
                //处理OK 主动设置灯的 开和关
                if (fields[1] == "0") {
                    // On success the button shows on and the server is told the light is on with
                    // the current ledMinute. The local record is updated so the next open-button
                    // tap turns the light off.
                    binding.openIv.setBackgroundResource(R.drawable.radius15_3d84fe)
                    binding.openTv.setTextColor(getColor(R.color.c_3D84FE))

                    moveToSelectLightMode(refresh[3].code - 1)

                    mViewModel?.instance?.setLedTime(this, device!!.deviceCode, inforDTO!!.ledMinute.toString(), "on")
                    AppLog.e("开灯成功00")
                    inforDTO!!.ledStatus = "on"
                    for (bean in mLightShowList!!) {
                        bean!!.ifON = true
                    }
                    mAntiDropLightShowAdapter!!.notifyDataSetChanged()
                }
            } else if (refresh.contains("LIGHTOFF")) {
                //处理OK 主动设置灯的 开和关
                if (fields[1] == "0") {
                    // Success marks the record off, so the next open-button tap turns the light on
                    // again, and reports off to the server with the same minutes.
                    inforDTO!!.ledStatus = "off"
                    binding.openIv.setBackgroundResource(R.drawable.radius15_f5f5f5)
                    binding.openTv.setTextColor(getColor(R.color.c_5D6C88))
                    mViewModel?.instance?.setLedTime(this, device!!.deviceCode, inforDTO!!.ledMinute.toString(), "off")
                    AppLog.e("关灯成功11")
                }
            }
        }
    }

    /**
     * Sets isFirstSelect and forwards the entry's mode and ledStatus; a null entry is ignored.
     */
    private fun setLightMode(mLightShow: LightShowBean?, isDeviceAutoUp: Boolean) {
        if (mLightShow != null) {
            val mode = mLightShow.mode
            val type = mLightShow.ledStatus
            isFirstSelect = true
            setLedMode(mode, type, isDeviceAutoUp)
        }
    }

    /**
     * Posts mode and type for mCode only. The Bluetooth side follows after the refetch reaches
     * setOnLight.
     */
    private fun setLedMode(mode: String, type: String, isDeviceAutoUp: Boolean) {
        mViewModel?.instance?.setLedMode(this, mCode, mode, type)
    }

    /**
     * Rebuilds the five mode entries in a fixed order, which defines positions 0 to 4. The casts
     * rely on the field still holding the ArrayList it starts with.
     */
    private fun setAntiDropLightMode() {
        if (mLightShowList != null && mLightShowList!!.size > 0) {
            (mLightShowList as ArrayList<LightShowBean>).clear()
        }

        // light 常亮
        val mLightShow1 = LightShowBean()
        mLightShow1.isSelect = false
        mLightShow1.imgResou = R.mipmap.light_1
        mLightShow1.mode = "light"
        mLightShow1.ledStatus = "single"
        mLightShow1.modeName = LangComm.getString("lang_key_181")
        (mLightShowList as ArrayList<LightShowBean>).add(mLightShow1)

        //(3)一直闪烁 flash
        val mLightShow2 = LightShowBean()
        mLightShow2.isSelect = false
        mLightShow2.imgResou = R.mipmap.icon_single_breathe_off
        mLightShow2.mode = "flash"
        mLightShow2.ledStatus = "single"
        mLightShow2.modeName = LangComm.getString("lang_key_183")
        (mLightShowList as ArrayList<LightShowBean>).add(mLightShow2)

        // flow 单色
        val mLightShow3 = LightShowBean()
        mLightShow3.isSelect = false
        mLightShow3.imgResou = R.mipmap.icon_single_breathe_off
        mLightShow3.mode = "flow"
        mLightShow3.ledStatus = "single"
        mLightShow3.modeName = LangComm.getString("lang_key_182")
        (mLightShowList as ArrayList<LightShowBean>).add(mLightShow3)

        // flash 多色
        val mLightShow4 = LightShowBean()
        mLightShow4.isSelect = false
        mLightShow4.imgResou = R.mipmap.flicker_4_more
        mLightShow4.mode = "flash"
        mLightShow4.ledStatus = "mult"
        mLightShow4.modeName = LangComm.getString("lang_key_185")
        (mLightShowList as ArrayList<LightShowBean>).add(mLightShow4)

        // flow 多色
        val mLightShow5 = LightShowBean()
        mLightShow5.isSelect = false
        mLightShow5.imgResou = R.mipmap.flicker_4_more
        mLightShow5.mode = "flow"
        mLightShow5.ledStatus = "mult"
        mLightShow5.modeName = LangComm.getString("lang_key_184")
        (mLightShowList as ArrayList<LightShowBean>).add(mLightShow5)
        AppLog.Loge("ceshi", "2")
        setDataAdapter()
    }

    /**
     * Replaces the adapter's list with the current mode entries and redraws.
     */
    private fun setDataAdapter() {

        mAntiDropLightShowAdapter!!.list.clear() //清空之前的数据
        mAntiDropLightShowAdapter!!.setData(mLightShowList)
        mAntiDropLightShowAdapter!!.notifyDataSetChanged()
    }

}
