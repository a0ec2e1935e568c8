/*
 * Drives the LED settings screen of an anti-drop device over Bluetooth, keeping the on-screen
 * preview, mode list and colour swatches in step with the device. Device details from the view
 * model land in inforDTO, and setOnLight turns them into the active mode index (mypostion) and the
 * per-mode colour arrays. From those it builds a Bluetooth order, starts a matching preview
 * animation on ivLightLogoBg and repaints the swatches. Device replies come back two ways: through
 * sendOrderBind callbacks and through EventBus EBFragment events filtered by mMac, and both update
 * the on/off look. initView must run first, because it sets mCode, mMac, the adapter, the mode
 * list and timeDialog, which every later step reads.
 */
package com.selnerel.platform.ui.device.b01_4

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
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
import com.selnerel.platform.ui.device.b01_4.utils.BraetheInterpolator
import com.selnerel.platform.utils.NoDoubleItemClickListener
import com.selnerel.platform.ui.device.b01_4.vm.B01SetVm
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import com.google.gson.Gson
import com.luck.picture.lib.utils.ToastUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class B01LightSetActivity : BaseActivity<B01SetVm, B01SetLightActivityBinding>() {
    /**
     * Looked up in deviceVm.homeData by mCode; singleOrNull gives null when there is no match or
     * more than one, and the following device!! then throws.
     */
    var device: HomeDevice? = null
    /**
     * Comma-separated fields from the last query reply or from mQueryBacks; the open/close click
     * reads index 7, and setQueryData reads index 5.
     */
    private var mStrings: ArrayList<String>? = null
    /**
     * Latest details from the b01Details observer; it stays null until the first one arrives, and
     * the open/close click does nothing while it is null.
     */
    var inforDTO: AntiDropDetailDto? = null
    /**
     * Seven-colour arrays for the "light", "flash" and "flow" entries, filled by setOnLight and
     * indexed 0..6 by swatch number in setCloleToDevice and setOneColorView.
     */
    var multDefault: Array<String>? = null
    var multFlash: Array<String>? = null
    var multFlow: Array<String>? = null
    /**
     * Index of the active mode in mLightShowList: 0 light single, 1 flash single, 2 flow single, 3
     * flash mult, 4 flow mult. It is set by setOnLight from the device data and also set at once
     * by a list tap, before the server confirms.
     */
    private var mypostion = 0
    private var mAntiDropLightShowAdapter: AntiDropLightShowAdapter2? = null
    private var mLightShowList: MutableList<LightShowBean> = java.util.ArrayList()
    private var isFirstSelect = true
    private var curUseLedDTO: LedDTO? = null

    override fun getViewBinding(inflater: LayoutInflater): B01SetLightActivityBinding =
        B01SetLightActivityBinding.inflate(inflater)

    override fun getViewModel() = ViewModelProvider(this).get(B01SetVm::class.java)


    /**
     * Created in initView and used in setClick and the b01Details observer, so initView must run
     * before either.
     */
    private lateinit var timeDialog: BottomDialogChooseTime


    /**
     * Registers for EventBus first so onMessageEvent can receive device replies, then resolves the
     * device from the "deviceCode" extra, then fills the mode list before any details arrive.
     */
    override fun initView() {
        setRegisterEventBus(true)
        timeDialog = BottomDialogChooseTime(this, R.style.BottomSheetDialog)
        intent?.let { itt ->
            mCode = itt.getStringExtra("deviceCode").toString()
            device = deviceVm.homeData.value?.singleOrNull { it.deviceCode == mCode }
            mMac = device!!.bluetoothMac
        }
        AppLog.e("co=== $mCode....${device!!.bluetoothMac}")

        // isOkBle starts true only when the flag stored under this MAC is "on", with "off" as the
        // default; it is also switched on by any event that arrives from this MAC.
        if (ShareUtil.getString(mMac, "off") == "on") isOkBle = true

        mAntiDropLightShowAdapter = AntiDropLightShowAdapter2(this)
        binding.hlvLightMode.onItemClickListener = petItemClickListener
        binding.hlvLightMode.adapter = mAntiDropLightShowAdapter
        setAntiDropLightMode()

        binding.lay.tvTitle.text = LangComm.getString("lang_key_176")
        binding.lay.tvRight.text = LangComm.getString("lang_key_177")
        binding.openTv.text = LangComm.getString("lang_key_180")
        binding.synchronousTv.text = LangComm.getString("lang_key_178")

        binding.lay.tvRight.visibility = View.VISIBLE
        binding.lay.tvRight.setTextColor(getColor(R.color.c_3D84FE))
    }


    override fun setClick() {

        binding.lay.tvRight.clickWithTrigger() {
            // The chosen minutes go to setLedTime with an empty last argument, while
            // onMessageEvent passes "on" or "off" there after a light reply.
            timeDialog.show()
        }
        timeDialog.setOnItemClickListener {
            AppLog.Loge("lightTime", it.toString())

            mViewModel?.instance?.setLedTime(
                this,
                device!!.deviceCode, it.toString(), ""
            )

        }
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }

        // The seven swatches map in order to indices 0..6 (red, pink, purple, blue, xBlue, green,
        // yellow), and each tap uploads its colour.
        binding.redIv.clickWithTrigger {
            setCloleToDevice(0, true)
        }
        binding.pinkIv.clickWithTrigger {
            setCloleToDevice(1, true)
        }
        binding.purpleIv.clickWithTrigger {
            setCloleToDevice(2, true)
        }

        binding.blueIv.clickWithTrigger {
            setCloleToDevice(3, true)
        }
        binding.xBlueIv.clickWithTrigger {
            setCloleToDevice(4, true)
        }
        binding.greenIv.clickWithTrigger {
            setCloleToDevice(5, true)
        }
        binding.yellowIv.clickWithTrigger {
            setCloleToDevice(6, true)
        }

        binding.openLi.clickWithTrigger {
            // When field 7 of the last query contains "1", the switch is refused with a toast;
            // this needs at least eight fields in mStrings.
            if (mStrings != null && mStrings!![7].contains("1")) {
                ToastView.showTrue(this, LangComm.getString("lang_key_1005"));
                return@clickWithTrigger
            }
            if (isOkBle) {
                if (inforDTO == null) return@clickWithTrigger
                mProgressDialog.showProgress("")
                // When the details say "off", setOnLight is called with isOpen=true, which forces
                // the open order to be sent even though ledStatus is not "on". Otherwise a close
                // order keyed by userKey is sent.
                if (inforDTO!!.ledStatus == "off") {
                    mMac?.let {
                        setOnLight(it, true)
                    }
                } else {
                    val offOder = AntiDropBleOrderUtils.closeLedAntiDrop(mMac, "" + inforDTO!!.userKey)

                    mViewModel?.instance?.sendOrderBind(
                        mMac!!,
                        offOder!!
                    ) {
                        mProgressDialog.dismiss()
                    }

                }

                // Fallback: the spinner is closed after 5000 ms if no reply callback has dismissed
                // it by then.
                val mHandler = Handler(Looper.getMainLooper())
                mHandler.postDelayed(Runnable {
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
        // Details are requested once here; later refetches happen only after a mode or value
        // update succeeds.
        mViewModel?.instance?.getB01Details(this, mCode)
        mViewModel?.instance?.mQueryBacks?.observe(this@B01LightSetActivity) {
            mStrings = it as java.util.ArrayList<String>?
            AppLog.e("l状态数据===-- " + mStrings)
            // setQueryData reads index 5 of this list.
            setQueryData(it)
        }

        mViewModel?.instance?.isSucceedMode?.observe(this@B01LightSetActivity) {
            if (it) {
                AppLog.e("防丢MODE更新成功")

                // The flags are reset, then details are fetched again, so the new b01Details value
                // drives setOnLight with the saved mode.
                mViewModel?.instance?.initBoolean()

                mViewModel?.instance?.getB01Details(this, mCode)


            }
        }
        mViewModel?.instance?.isSucceedVALUE?.observe(this@B01LightSetActivity) {
            if (it) {
                AppLog.e("防丢VALUE更新成功")
                mViewModel?.instance?.initBoolean()
                mViewModel?.instance?.getB01Details(this, mCode)
            }
        }

        // A time update only resets the flags; it does not refetch details.
        mViewModel?.instance?.isSucceedTime?.observe(this@B01LightSetActivity) {
            if (it) {
                AppLog.e("防丢Time更新成功")
                mViewModel?.instance?.initBoolean()
            }
        }

        mViewModel?.instance?.b01Details?.observe(this@B01LightSetActivity) {

            it?.let {
                AppLog.e("xq=== " + it.alarmStatus + ".....${this.isFinishing}")
                inforDTO = it


                // The dialog is preset to the stored ledMinute so it opens at the current value.
                timeDialog.setSelectTime(it.ledMinute)


                if (!this.isFinishing)
                    // isOpen=false, so setOnLight sends an order only if the device's ledStatus is
                    // already "on"; otherwise it only refreshes the preview and swatches.
                    setOnLight(mMac!!, false)
            }

        }


    }




    /**
     * 选择设置灯颜色
     */
    fun setCloleToDevice(num: Int, isUpload: Boolean) {
        // Modes 3 and 4 use all seven colours, so they have no single colour to pick and the
        // method returns before highlighting anything. Example: mypostion 1 and num 2 give
        // lightColor = multFlash[2]. The array is read before the when block, so num must be a
        // valid index into it.
        if (mypostion >= 3) return
        var lightColor: String? = ""
        if (mypostion == 0) {
            lightColor = multDefault!![num]
        } else if (mypostion == 1) {
            lightColor = multFlash!![num]
        } else if (mypostion == 2) {
            lightColor = multFlow!![num]
        } else lightColor = ""
        binding.apply {
            // Exactly one background, linearBg(num+1), gets circle_white_f5f5f5 as the highlight;
            // the other six are reset to circle_white.
            when (num) {
                0 -> {
                    linearBg1.setBackgroundResource(R.drawable.circle_white_f5f5f5)
                    linearBg2.setBackgroundResource(R.drawable.circle_white)
                    linearBg3.setBackgroundResource(R.drawable.circle_white)
                    linearBg4.setBackgroundResource(R.drawable.circle_white)
                    linearBg5.setBackgroundResource(R.drawable.circle_white)
                    linearBg6.setBackgroundResource(R.drawable.circle_white)
                    linearBg7.setBackgroundResource(R.drawable.circle_white)
                }

                1 -> {
                    linearBg1.setBackgroundResource(R.drawable.circle_white)
                    linearBg2.setBackgroundResource(R.drawable.circle_white_f5f5f5)
                    linearBg3.setBackgroundResource(R.drawable.circle_white)
                    linearBg4.setBackgroundResource(R.drawable.circle_white)
                    linearBg5.setBackgroundResource(R.drawable.circle_white)
                    linearBg6.setBackgroundResource(R.drawable.circle_white)
                    linearBg7.setBackgroundResource(R.drawable.circle_white)
                }

                2 -> {
                    linearBg1.setBackgroundResource(R.drawable.circle_white)
                    linearBg2.setBackgroundResource(R.drawable.circle_white)
                    linearBg3.setBackgroundResource(R.drawable.circle_white_f5f5f5)
                    linearBg4.setBackgroundResource(R.drawable.circle_white)
                    linearBg5.setBackgroundResource(R.drawable.circle_white)
                    linearBg6.setBackgroundResource(R.drawable.circle_white)
                    linearBg7.setBackgroundResource(R.drawable.circle_white)
                }

                3 -> {
                    linearBg1.setBackgroundResource(R.drawable.circle_white)
                    linearBg2.setBackgroundResource(R.drawable.circle_white)
                    linearBg3.setBackgroundResource(R.drawable.circle_white)
                    linearBg4.setBackgroundResource(R.drawable.circle_white_f5f5f5)
                    linearBg5.setBackgroundResource(R.drawable.circle_white)
                    linearBg6.setBackgroundResource(R.drawable.circle_white)
                    linearBg7.setBackgroundResource(R.drawable.circle_white)
                }

                4 -> {
                    linearBg1.setBackgroundResource(R.drawable.circle_white)
                    linearBg2.setBackgroundResource(R.drawable.circle_white)
                    linearBg3.setBackgroundResource(R.drawable.circle_white)
                    linearBg4.setBackgroundResource(R.drawable.circle_white)
                    linearBg5.setBackgroundResource(R.drawable.circle_white_f5f5f5)
                    linearBg6.setBackgroundResource(R.drawable.circle_white)
                    linearBg7.setBackgroundResource(R.drawable.circle_white)
                }

                5 -> {
                    linearBg1.setBackgroundResource(R.drawable.circle_white)
                    linearBg2.setBackgroundResource(R.drawable.circle_white)
                    linearBg3.setBackgroundResource(R.drawable.circle_white)
                    linearBg4.setBackgroundResource(R.drawable.circle_white)
                    linearBg5.setBackgroundResource(R.drawable.circle_white)
                    linearBg6.setBackgroundResource(R.drawable.circle_white_f5f5f5)
                    linearBg7.setBackgroundResource(R.drawable.circle_white)
                }

                6 -> {
                    linearBg1.setBackgroundResource(R.drawable.circle_white)
                    linearBg2.setBackgroundResource(R.drawable.circle_white)
                    linearBg3.setBackgroundResource(R.drawable.circle_white)
                    linearBg4.setBackgroundResource(R.drawable.circle_white)
                    linearBg5.setBackgroundResource(R.drawable.circle_white)
                    linearBg6.setBackgroundResource(R.drawable.circle_white)
                    linearBg7.setBackgroundResource(R.drawable.circle_white_f5f5f5)
                }
            }
        }
        //是否上传到设备
        if (isUpload && lightColor != null) UpLedValue(lightColor)
    }


    /**
     * Takes the first led entry whose isUseStatus is true and overwrites its singleValue in
     * inforDTO in place. It then sends a JSON array: one element for "single" (for example
     * ["255000000"]) or the whole multValue otherwise. If no entry is in use, nothing is sent.
     * Success is seen by the isSucceedVALUE observer, which refetches details.
     */
    private fun UpLedValue(iColor: String) {
        AppLog.e("更新222=== ${iColor}")


        var dto: LedDTO? = null

        for (i in inforDTO!!.led.indices) {
            if (inforDTO!!.led[i].isUseStatus) {
                dto = inforDTO!!.led[i]
                break
            }
        }
        dto?.apply {
            val lMults = multValue
            singleValue = iColor
        }



        dto?.let {
            val newList = ArrayList<String?>()
            if ("single" == it.ledStatus) {
                newList.add(it.singleValue)
            } else {
                newList.addAll(it.multValue!!.toList())
            }

            val values = Gson().toJson(newList)
            AppLog.Loge("lgq上报的颜色值为：${values}")
            AppLog.Loge("lgqdto = ==== ${AppUtils.parseObjToJsonStr(it)}")

            // mode and ledStatus come from the same in-use entry, so the server gets the colours
            // together with the mode they belong to.
            mViewModel?.instance?.setLedVALUE(this, mCode, it.mode, it.ledStatus, values!!)
        }
    }

    /**
     * Handles STATUS events (called only when there are more than five fields). Field 3 equal to
     * "0" shows the off look; any other value k marks every item as on and targets mode k-1. A
     * non-numeric field throws NumberFormatException. The item selection is left unchanged.
     */
    fun setStatusData(data: List<String>) {


        if (data[3] != "0") {
            binding.openIv.setBackgroundResource(R.drawable.radius15_3d84fe)
            binding.openTv.setTextColor(getColor(R.color.c_3D84FE))
            binding.ivLightLogoBg.visibility = View.VISIBLE

            moveToSelectLightMode(data[3].toInt() - 1)

            mLightShowList.forEach { it.ifON = true }
            mAntiDropLightShowAdapter!!.notifyDataSetChanged()

        } else {
            binding.openIv.setBackgroundResource(R.drawable.radius15_f5f5f5)
            binding.openTv.setTextColor(getColor(R.color.c_5D6C88))
            binding.ivLightLogoBg.visibility = View.GONE

            mLightShowList.forEach { it.ifON = false }
            mAntiDropLightShowAdapter!!.notifyDataSetChanged()
        }

    }

    /**
     * Same as setStatusData but reads field 5, and in the on case also selects item k-1; for
     * example "3" selects index 2, flow single. The off case changes only the switch look, not the
     * list flags.
     */
    fun setQueryData(data: List<String>) {

        if (data[5] != "0") {
            binding.openIv.setBackgroundResource(R.drawable.radius15_3d84fe)
            binding.openTv.setTextColor(getColor(R.color.c_3D84FE))
            binding.ivLightLogoBg.visibility = View.VISIBLE

            moveToSelectLightMode(data[5].toInt() - 1)

            for (i in 0 until mLightShowList.size) {
                if (i == data[5].toInt() - 1) {
                    mLightShowList[i].select = true
                    mLightShowList[i].ifON = true
                } else {
                    mLightShowList[i].select = false
                }
            }
            mAntiDropLightShowAdapter!!.notifyDataSetChanged()

        } else {
            binding.openIv.setBackgroundResource(R.drawable.radius15_f5f5f5)
            binding.openTv.setTextColor(getColor(R.color.c_5D6C88))
            binding.ivLightLogoBg.visibility = View.GONE
        }


    }


    override fun onDestroy() {
        // Listeners are removed before cancel so no repeat callback touches the binding while the
        // activity is torn down.
        alphaAnimator?.removeAllListeners()
        alphaAnimator?.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // The device is queried again every time the screen returns to the foreground.
        queryB01Bag()
    }

    /**
     * The query order is built once from the MAC and then reused; it is rebuilt only while the
     * string is still empty.
     */
    var QUERYs: String? = ""
    fun queryB01Bag() {
        if (isOkBle) {
            if (QUERYs!!.isEmpty())
                QUERYs = AntiDropBleOrderUtils.queryAntiDrop(device!!.bluetoothMac)
            mViewModel?.instance?.sendOrderBind(
                device!!.bluetoothMac!!,
                QUERYs!!
            ) { data ->
                mStrings = data.split(",") as ArrayList<String>
            }
        }
    }


    /**
     * The first pass derives mypostion from whichever led entries are in use. For example, a
     * "flash" entry with isUseStatus true and ledStatus "mult" gives 3. If several entries are in
     * use, the last one in the list wins. If none is in use, mypostion keeps its previous value.
     */
    private fun setOnLight(mac: String, isOpen: Boolean) {


        var defaultLs: String? = null
        var openLs: String? = null
        var flowLs: String? = null

        if (inforDTO!!.led.size > 0) {
            for (led in inforDTO!!.led) {
                led?.let {
                    when (it.mode) {
                        "light" -> {
                            mypostion = if (it.isUseStatus) 0 else mypostion
                            defaultLs = it.singleValue
                            multDefault = it.multValue
                        }

                        "flash" -> {
                            mypostion = if (it.isUseStatus && it.ledStatus == "single") 1
                            else if (it.isUseStatus && it.ledStatus == "mult") 3
                            else mypostion
                            openLs = it.singleValue
                            multFlash = it.multValue
                        }

                        "flow" -> {
                            mypostion = if (it.isUseStatus && it.ledStatus == "single") 2
                            else if (it.isUseStatus && it.ledStatus == "mult") 4
                            else mypostion
                            flowLs = it.singleValue
                            multFlow = it.multValue
                        }
                    }
                }
            }
        }

        AppLog.e("mode=== $mypostion")
        moveToSelectLightMode(mypostion)
        for (i in 0 until mLightShowList.size) {
            if (i == mypostion) {
                mLightShowList[i].select = true
            } else {
                mLightShowList[i].select = false
            }
        }
        mAntiDropLightShowAdapter!!.notifyDataSetChanged()
        // The order stays empty when mypostion is outside 0..4, since no branch below matches.
        var order = ""//灯开关 --- 默认模式

        if (mypostion == 0) { //默认模式的单色  , 0单色常亮，1单色闪烁  2单色渐变 3多色闪烁 4多色渐变
            val colors = arrayListOf(defaultLs!!)
            useLightAnim(defaultLs!!)
            // The duration argument is ledMinute multiplied by 60; for example 5 becomes 300.
            order = AntiDropBleOrderUtils.openLedAntiDropAlaways(
                mac,
                inforDTO!!.userKey,
                inforDTO!!.ledMinute * 60L,
                colors
            )


            //常亮--单色
            setOneColorView(defaultLs, multDefault!!)
        }
        if (mypostion == 1) {
            val colors = arrayListOf(openLs!!)
            useFlashAnim11(colors)
            order = AntiDropBleOrderUtils.openLedAntiDropFlash(
                mac, inforDTO!!.userKey,
                inforDTO!!.ledMinute * 60L,
                colors
            )
            //闪烁--单色
            setOneColorView(openLs, multFlash!!)
        }

        if (mypostion == 2) {
            val colors = arrayListOf(flowLs!!)
            useFlowAnim11(colors)
            order = AntiDropBleOrderUtils.openLedAntiDropBreath(
                mac, inforDTO!!.userKey,
                inforDTO!!.ledMinute * 60L,
                colors
            )
            //渐变--单色
            setOneColorView(flowLs, multFlow!!)
        }

        // Multi-colour modes send all seven palette entries, so multFlash and multFlow must hold
        // at least seven items.
        if (mypostion == 3) {//闪烁多色
            val colors = arrayListOf(
                multFlash!![0],
                multFlash!![1],
                multFlash!![2],
                multFlash!![3],
                multFlash!![4],
                multFlash!![5],
                multFlash!![6]
            )
            useFlashAnim(colors)
            order = AntiDropBleOrderUtils.openLedAntiDropFlash(
                mac, inforDTO!!.userKey,
                inforDTO!!.ledMinute * 60L,
                colors
            )
            // The single-colour highlight is cleared, because in multi-colour modes no one swatch
            // is active.
            binding.linearBg1.setBackgroundResource(R.drawable.circle_white)
            binding.linearBg2.setBackgroundResource(R.drawable.circle_white)
            binding.linearBg3.setBackgroundResource(R.drawable.circle_white)
            binding.linearBg4.setBackgroundResource(R.drawable.circle_white)
            binding.linearBg5.setBackgroundResource(R.drawable.circle_white)
            binding.linearBg6.setBackgroundResource(R.drawable.circle_white)
            binding.linearBg6.setBackgroundResource(R.drawable.circle_white)

        }

        if (mypostion == 4) {//渐变多色
            val colors = arrayListOf(
                multFlow!![0],
                multFlow!![1],
                multFlow!![2],
                multFlow!![3],
                multFlow!![4],
                multFlow!![5],
                multFlow!![6]
            )
            useFlowAnim(colors)
            order = AntiDropBleOrderUtils.openLedAntiDropBreath(
                mac, inforDTO!!.userKey, inforDTO!!.ledMinute * 60L,
                colors
            )
            binding.linearBg1.setBackgroundResource(R.drawable.circle_white)
            binding.linearBg2.setBackgroundResource(R.drawable.circle_white)
            binding.linearBg3.setBackgroundResource(R.drawable.circle_white)
            binding.linearBg4.setBackgroundResource(R.drawable.circle_white)
            binding.linearBg5.setBackgroundResource(R.drawable.circle_white)
            binding.linearBg6.setBackgroundResource(R.drawable.circle_white)
            binding.linearBg6.setBackgroundResource(R.drawable.circle_white)

        }

        //开关加灯效果
        if (isOkBle) {

            // The order is sent only if the device light is already on or the caller asked to open
            // it. In the reply, a second field equal to "0" shows the lit look and marks every
            // item as on.
            if (inforDTO!!.ledStatus == "on" || isOpen) {

                mProgressDialog.showProgress("")
                mViewModel?.instance?.sendOrderBind(
                    device?.bluetoothMac!!,
                    order
                ) { data ->
                    val split = data.split(",")
                    mProgressDialog.dismiss()
                    AppLog.e("开灯返回B01==== " + AppUtils.parseObjToJsonStr(split))
                    if (split[1] == "0") {
                        AppLog.e("zhis duos=== " + AppUtils.parseObjToJsonStr(mStrings))
                        binding.openIv.setBackgroundResource(R.drawable.radius15_3d84fe)
                        binding.openTv.setTextColor(getColor(R.color.c_3D84FE))
                        binding.ivLightLogoBg.visibility = View.VISIBLE
                        mLightShowList.forEach { it.ifON = true }
                        mAntiDropLightShowAdapter!!.notifyDataSetChanged()
                    } else {
                        binding.openIv.setBackgroundResource(R.drawable.radius15_f5f5f5)
                        binding.openTv.setTextColor(getColor(R.color.c_5D6C88))
                        binding.ivLightLogoBg.visibility = View.GONE
                    }
                }

                // Same 5000 ms fallback as the click handler, in case the reply callback never
                // fires.
                val mHandler = Handler(Looper.getMainLooper())
                mHandler.postDelayed(Runnable {
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }

                }, 5000)


            }
        } else {
            // Without a Bluetooth link, only a toast is shown; the preview above has already been
            // updated.
            ToastUtils.showToast(this, LangComm.getString("lang_key_335"))
        }
    }


    /**
     * One animator is shared by every preview; each use* method cancels the previous one and
     * resets count, so colour cycling always restarts from the first colour.
     */
    private var alphaAnimator: ObjectAnimator? = null
    private var count = 0
    private val FLASH_TIME: Long = 500 //闪烁颜色变化频率
    private val FLOW_TIME: Long = 2000 //呼吸颜色变化频率
    private val LIGHT_TIME: Long = 1000 //常亮动画时长
    /**
     * Fades alpha from 1 to 0 every 500 ms, repeating forever; only onAnimationRepeat changes
     * colour or visibility. With one colour, odd counts show and even counts hide. With several,
     * odd counts show colors[(count/2) % size] and even counts hide; for example counts 1, 3, 5
     * show indices 0, 1, 2.
     */
    private fun useFlashAnim(colors: List<String>) {
        if (alphaAnimator != null) {
            alphaAnimator!!.removeAllListeners()
            alphaAnimator!!.cancel()
            count = 0
        }
        alphaAnimator =
            ObjectAnimator.ofFloat(binding.ivLightLogoBg, "alpha", 1f, 0f) //这里是把透明度在1到0之间变化
        alphaAnimator?.duration = FLASH_TIME //动画时间
        alphaAnimator?.interpolator = AccelerateDecelerateInterpolator() //中间快两头慢，类似抛物线
        alphaAnimator?.repeatCount = ValueAnimator.INFINITE
        alphaAnimator?.start() //启动动画
        alphaAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {
                // 动画不停地重复，count不停地被累加
                count++
                if (isFinishing) return

                AppLog.e("闪烁动画监听count：$count")

                if (colors.size == 1) {
                    binding.ivLightLogoBg.setColorFilter(getColor(colors[0])) //闪烁只有一种颜色
                    if (count % 2 == 0) {
                        binding.ivLightLogoBg.visibility = View.GONE
                    } else {
                        binding.ivLightLogoBg.visibility = View.VISIBLE
                    }
                } else {
                    if (count % 2 == 1) {
                        binding.ivLightLogoBg.visibility = View.VISIBLE
                        binding.ivLightLogoBg.setColorFilter(getColor(colors[(count / 2) % colors.size]))
                    } else {
                        binding.ivLightLogoBg.visibility = View.GONE
                    }
                }
            }
        })
    }

    /**
     * Same blink logic as useFlashAnim for the single-colour flash mode, except the isFinishing
     * check runs before count++; list entries must not be null because of the !!.
     */
    private fun useFlashAnim11(colors: List<String?>) {

        if (alphaAnimator != null) {
            alphaAnimator!!.removeAllListeners()
            alphaAnimator!!.cancel()
            count = 0
        }
        alphaAnimator =
            ObjectAnimator.ofFloat(binding.ivLightLogoBg, "alpha", 1f, 0f) //这里是把透明度在1到0之间变化
        alphaAnimator?.duration = FLASH_TIME //动画时间
        alphaAnimator?.interpolator = AccelerateDecelerateInterpolator() //中间快两头慢，类似抛物线
        alphaAnimator?.repeatCount = ValueAnimator.INFINITE
        alphaAnimator?.start() //启动动画
        alphaAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {
                if (isFinishing) return
                // 动画不停地重复，count不停地被累加
                count++

                if (colors.size == 1) {
                    binding.ivLightLogoBg.setColorFilter(getColor(colors[0]!!)) //闪烁只有一种颜色
                    if (count % 2 == 0) {
                        binding.ivLightLogoBg.visibility = View.GONE
                    } else {
                        binding.ivLightLogoBg.visibility = View.VISIBLE
                    }
                } else {
                    if (count % 2 == 1) {
                        binding.ivLightLogoBg.visibility = View.VISIBLE
                        binding.ivLightLogoBg.setColorFilter(getColor(colors[(count / 2) % colors.size]!!))
                    } else {
                        binding.ivLightLogoBg.visibility = View.GONE
                    }
                }
            }
        })
    }

    /**
     * Fades alpha from 0 to 1 over 2000 ms with BraetheInterpolator, repeating forever. Each
     * repeat moves to colors[count % size]; with three colours, counts 1, 2, 3 show indices 1, 2,
     * 0. No filter is set before the first repeat, so the first cycle keeps the previous tint.
     */
    private fun useFlowAnim(colors: List<String?>) {
        binding.ivLightLogoBg.visibility = View.VISIBLE
        if (alphaAnimator != null) {
            alphaAnimator!!.removeAllListeners()
            alphaAnimator!!.cancel()
            count = 0
        }
        alphaAnimator =
            ObjectAnimator.ofFloat(binding.ivLightLogoBg, "alpha", 0f, 1f) //这里是把透明度在0到1之间变化
        alphaAnimator?.duration = FLOW_TIME //动画时间
        alphaAnimator?.interpolator = BraetheInterpolator() //呼吸效果
        alphaAnimator?.repeatCount = ValueAnimator.INFINITE
        alphaAnimator?.start() //启动动画
        alphaAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
                if (isFinishing) return
                // 动画不停地重复，count不停地被累加
                count++
                AppLog.e("呼吸动画监听count：$count")
                binding.ivLightLogoBg.visibility = View.VISIBLE
                //只有一种颜色
                if (colors.size == 1) {
                    binding.ivLightLogoBg.setColorFilter(getColor(colors[0]!!))
                } else
                    binding.ivLightLogoBg.setColorFilter(getColor(colors[count % colors.size]!!))
            }

            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
        })
    }

    /**
     * Same breathing logic as useFlowAnim, used for the single-colour flow mode with a one-element
     * list.
     */
    private fun useFlowAnim11(colors: List<String?>) {
        binding.ivLightLogoBg.visibility = View.VISIBLE
        if (alphaAnimator != null) {
            alphaAnimator!!.removeAllListeners()
            alphaAnimator!!.cancel()
            count = 0
        }
        alphaAnimator =
            ObjectAnimator.ofFloat(binding.ivLightLogoBg, "alpha", 0f, 1f) //这里是把透明度在0到1之间变化
        alphaAnimator?.duration = FLOW_TIME //动画时间
        alphaAnimator?.interpolator = BraetheInterpolator() //呼吸效果
        alphaAnimator?.repeatCount = ValueAnimator.INFINITE
        alphaAnimator?.start() //启动动画
        alphaAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
                if (isFinishing) return
                // 动画不停地重复，count不停地被累加
                count++
                AppLog.e("呼吸动画监听count：$count")
                binding.ivLightLogoBg.visibility = View.VISIBLE
                //只有一种颜色
                if (colors.size == 1) {
                    binding.ivLightLogoBg.setColorFilter(getColor(colors[0]!!))
                } else
                    binding.ivLightLogoBg.setColorFilter(getColor(colors[count % colors.size]!!))
            }

            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
        })
    }

    /**
     * The colour is applied at once, and alpha is held at 1 with no listener, so nothing visibly
     * changes. The animator is still stored in alphaAnimator so the next preview cancels it like
     * the others.
     */
    private fun useLightAnim(color: String) {
        binding.ivLightLogoBg.visibility = View.VISIBLE
        binding.ivLightLogoBg.setColorFilter(getColor(color))
        if (alphaAnimator != null) {
            alphaAnimator!!.removeAllListeners()
            alphaAnimator!!.cancel()
            count = 0
        }
        alphaAnimator =
            ObjectAnimator.ofFloat(binding.ivLightLogoBg, "alpha", 1f, 1f) //透明度保持为1，常亮
        alphaAnimator?.duration = LIGHT_TIME //动画时间
        alphaAnimator?.interpolator = LinearInterpolator() //匀速效果
        alphaAnimator?.repeatCount = ValueAnimator.INFINITE
        alphaAnimator?.start() //启动动画
    }

    //再指定色状态下，判断是第几个，移动到第几个
    private fun setOneColorView(singleValue: String?, colors: Array<String>) {

        // If singleValue matches several entries, setCloleToDevice runs for each match and the
        // last match keeps the highlight. If nothing matches, the highlight is left as it was.
        // Passing false means only the look changes and nothing is uploaded.
        var colorIndex = 0;

        for (i in colors.indices) {
            if (colors[i] == singleValue) {
                AppLog.e("第几=== ${i}")
                colorIndex = i
                setCloleToDevice(colorIndex, false)
            }
        }

        // colors must hold at least seven entries, one per swatch.
        binding.redIv.setSrcColor( getColor(colors.get(0)))
        binding.pinkIv.setSrcColor( getColor(colors.get(1)))
        binding.purpleIv.setSrcColor( getColor(colors.get(2)))
        binding.blueIv.setSrcColor( getColor(colors.get(3)))
        binding.xBlueIv.setSrcColor( getColor(colors.get(4)))
        binding.greenIv.setSrcColor( getColor(colors.get(5)))
        binding.yellowIv.setSrcColor( getColor(colors.get(6)))
    }

    /**
     * Parses a nine-digit decimal string as three three-digit channels; for example "255128000"
     * gives rgb(255, 128, 0). Empty input, any length other than 9, or non-digits give red. Calls
     * with an R.color id resolve to the Context overload instead.
     */
    private fun getColor(colorStr: String): Int {
        if (TextUtils.isEmpty(colorStr) || colorStr.length != 9) return Color.RED
        try {
            val r = colorStr.substring(0, 3).toInt()
            val g = colorStr.substring(3, 6).toInt()
            val b = colorStr.substring(6, 9).toInt()
            return Color.rgb(r, g, b)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Color.RED
    }

    /**
     * 刷新模式列表
     */
    private fun moveToSelectLightMode(position: Int) {
        // Only refreshes the adapter and logs position; no scrolling happens here.
        try {
            mAntiDropLightShowAdapter?.notifyDataSetChanged()
            AppLog.Loge("滚动到指定位置：$position")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Set from the device in initView; every device event is compared with it and ignored on
     * mismatch.
     */
    var mMac: String? = ""
    var mCode: String = ""
    private var isOkBle = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(result: EBFragment) {
        when (result.eventType) {
            1563 -> {
                val data = result.data.toString()
                val address: String = result.address
                if (address != mMac) return
                val replace = data.replace("<", "").replace(">", "")
                // Any event from this device counts as proof of a live link and enables sending
                // orders.
                isOkBle = true


                AppLog.e("主动返回=== $data.....$address")
                val resultData = replace
                val split = resultData.split(",")
                if (address != mMac) return //主要是设置设备灯开关 查询成功后进入

                if (resultData.contains("STATUS")) {
                    if (split.size > 5) {
                        setStatusData(split)
                    }
                } else if (resultData.contains("QUERY")) {
                    // QUERY 返回在这里不处理
                } else if (resultData.contains("LIGHTBREATH") || resultData.contains("LIGHTALWAYS") || resultData.contains(
                        "LIGHTFLASH"
                    )
                ) {
                    // A second field equal to "0" counts as success.
                    if (split[1] == "0") {
                        binding.openIv.setBackgroundResource(R.drawable.radius15_3d84fe)
                        binding.openTv.setTextColor(getColor(R.color.c_3D84FE))
                        binding.ivLightLogoBg.visibility = View.VISIBLE

                        moveToSelectLightMode(data[3].code - 1)


                        // The on state and minutes are reported to the server, and inforDTO is
                        // marked "on" so the next switch tap takes the close path.
                        mViewModel?.instance?.setLedTime(
                            this,
                            device!!.deviceCode, inforDTO!!.ledMinute.toString(), "on"
                        )
                        AppLog.e("开灯成功00")
                        inforDTO!!.ledStatus = "on"
                        mLightShowList.forEach {
                            it.ifON = true
                        }
                        mAntiDropLightShowAdapter!!.notifyDataSetChanged()
                    }
                } else if (resultData.contains("LIGHTOFF")) {
                    // After a successful off reply, inforDTO is marked "off", so the next switch
                    // tap calls setOnLight with isOpen=true.
                    if (split[1] == "0") {
                        inforDTO!!.ledStatus = "off"
                        binding.ivLightLogoBg.visibility = View.GONE
                        binding.openIv.setBackgroundResource(R.drawable.radius15_f5f5f5)
                        binding.openTv.setTextColor(getColor(R.color.c_5D6C88))
                        mViewModel?.instance?.setLedTime(
                            this,
                            device!!.deviceCode, inforDTO!!.ledMinute.toString(), "off"
                        )
                        AppLog.e("关灯成功11")
                    }
                }

            }

        }
    }

    override fun initLanguage() {
    }

    /**
     * 指令分发
     */
    private fun setLightMode(lightShow: LightShowBean?, isDeviceAutoUp: Boolean) {
        // A null bean is ignored. The mode change goes to the server first; success fires
        // isSucceedMode, which refetches details, and setOnLight then builds and sends the device
        // order.
        if (lightShow != null) {

            val mode = lightShow.mode
            val ledStatus = lightShow.ledStatus
            isFirstSelect = true
            setLedMode(mode, ledStatus, isDeviceAutoUp)
        }
    }

    private fun setLedMode(mode: String, ledStatus: String, isDeviceAutoUp: Boolean) {
        mViewModel?.instance?.setLedMode(this, mCode, mode, ledStatus)

    }

    /**
     * Builds the five modes in the same order as the mypostion values 0..4, clearing the list
     * first so repeated calls do not add duplicates.
     */
    private fun setAntiDropLightMode() {
        if (mLightShowList.size > 0) {
            mLightShowList.clear()
        }

        val bean = LightShowBean()
        bean.select = false
         bean.imgResou = R.mipmap.light_1
        bean.mode = "light"
        bean.ledStatus = "single"
        bean.modeName = LangComm.getString("lang_key_181")
        mLightShowList.add(bean)


        val bean1 = LightShowBean()
        bean1.select = false
        bean1.imgResou = R.mipmap.icon_single_breathe_off
        bean1.mode = "flash"
        bean1.ledStatus = "single"
        bean1.modeName = LangComm.getString("lang_key_183")
        mLightShowList.add(bean1)

        val bean2 = LightShowBean()
        bean2.select = false
        bean2.imgResou = R.mipmap.icon_single_breathe_off
        bean2.mode = "flow"
        bean2.ledStatus = "single"
        bean2.modeName = LangComm.getString("lang_key_182")
        mLightShowList.add(bean2)



        val bean4 = LightShowBean()
        bean4.select = false
        bean4.imgResou = R.mipmap.flicker_4_more
        bean4.mode = "flash"
        bean4.ledStatus = "mult"
        bean4.modeName = LangComm.getString("lang_key_185")
        mLightShowList.add(bean4)


        val bean5 = LightShowBean()
        bean5.select = false
        bean5.imgResou = R.mipmap.flicker_4_more
        bean5.mode = "flow"
        bean5.ledStatus = "mult"
        bean5.modeName = LangComm.getString("lang_key_184")
        mLightShowList.add(bean5)

        AppLog.Loge("ceshi", "2")
        setDataAdapter()


    }


    private fun setDataAdapter() {
        // The adapter's own list is emptied before setData receives mLightShowList.
        mAntiDropLightShowAdapter!!.list.clear()
        mAntiDropLightShowAdapter!!.setData(mLightShowList)
        mAntiDropLightShowAdapter!!.notifyDataSetChanged()
    }

    var petItemClickListener: NoDoubleItemClickListener =
        object : NoDoubleItemClickListener() {
            override fun onNoDoubleItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Taps are ignored while the adapter list is empty; otherwise the tapped index
                // becomes mypostion at once, before the server confirms the mode.
                if (mAntiDropLightShowAdapter!!.list == null || mAntiDropLightShowAdapter!!.list.size <= 0) return
                val lightShow = mAntiDropLightShowAdapter!!.list[position] as LightShowBean?
                mypostion = position
                AppLog.e("dianj==== " + mypostion)
                if (lightShow != null) {
                    setLightMode(lightShow, false)
                }
            }
        }


}
