/*
 * Shows how close an anti-drop tag is, using the RSSI of BLE scan results, and lets the user send
 * it a find command. When the screen opens it reads the tag address from the intent, checks
 * permissions and starts a LE scan. Each scan callback maps RSSI to a level, but the view is
 * repainted only when refreshView allows. onResume reads a saved online flag and either queries
 * the tag or connects to it first. Queries repeat every 5 s until a reply fills mStrings. EventBus
 * type 304 throttles repaints and retries the scan, and type 1563 carries tag replies that update
 * mStrings and the find button. The details observer in initData sets inforDTO and isokhttp, and
 * both of these must be set before replies can be rendered.
 */
package com.selnerel.platform.ui.device.b01_4

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.AntiDropDetailDto
import com.selnerel.platform.databinding.B01FindActivityBinding
import com.selnerel.platform.selfview.web.EBFragment
import com.selnerel.platform.ui.device.b01_4.utils.AntiDropBleOrderUtils
import com.selnerel.platform.ui.device.b01_4.vm.B01SetVm
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger
import com.luck.picture.lib.utils.ToastUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions

class B01FindRssiActivity :
    BaseActivity<B01SetVm, B01FindActivityBinding>(), EasyPermissions.PermissionCallbacks {

    /**
     * Counts type-304 events. Every third one resets the count to zero and reopens refreshView,
     * and if no scan result has arrived yet it also reconnects and rescans.
     */
    var changeTime = 0
    /**
     * Set to true only by the b01Details observer. QUERY replies are applied only after that, and
     * the initial query string in initView is used only if details already arrived.
     */
    var isokhttp = false
    /**
     * Device details from the view model. devModel picks the icon set and userKey goes into the
     * find command, so the render methods dereference it with !!.
     */
    var inforDTO: AntiDropDetailDto? = null
    private var mBluetoothAdapter: BluetoothAdapter? = null
    /**
     * True when the saved flag for mMac is "on", or once a 1563 reply from this address arrives.
     * It gates querying and finding, and decides whether scans show the measured level or 0.
     */
    private var isOkBle = false
    /**
     * Set by the first scan callback. A later 304 cycle retries connect and scan only while this
     * is still false.
     */
    private var isOkRssi = false
    /**
     * Comma-split fields of the last query reply. Null means no reply yet, which keeps the 5 s
     * query retry running and lets findOpen send without checking. Field 6 equal to "0" is the
     * case that shows the gray button and allows another find.
     */
    private var mStrings: ArrayList<String>? = null
    private var isOpenBle = false
    private var isOpenLocation = false
    /**
     * Carries the query retry posts so onDestroy can cancel them. The scan-stop and dialog
     * timeouts use their own handlers and stay queued.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    var mMac = ""
    var mQuerys = ""
    var deviceCode = ""
    /**
     * One-shot gate for setViewStatus. The first scan result after each reopen paints the level,
     * and later results are ignored until the next third 304 event.
     */
    private var refreshView = true
    /**
     * Cached query command for mMac, built on first use when empty.
     */
    var QUERYs: String? = ""

    override fun initView() {
        setRegisterEventBus(true)
        // The !! throws if any of the three extras is missing, so callers must supply mac, mQuerys
        // and deviceCode.
        mMac = intent.getStringExtra("mac")!!
        mQuerys = intent.getStringExtra("mQuerys")!!
        deviceCode = intent.getStringExtra("deviceCode")!!
        AppLog.e("mac==== $mMac")
        binding.tvTitle.text = LangComm.getString("lang_key_651")
        binding.findTv.text = LangComm.getString("lang_key_648")
        binding.statusTv.text = LangComm.getString("lang_key_652")

        // Split on commas the same way a QUERY reply is, and only when details exist, because
        // setQueryData dereferences inforDTO.
        if (mQuerys.isNotEmpty() && isokhttp) {
            val msg_ = mQuerys.split(",").toList()
            setQueryData(msg_)
        }
        // checkPer does not wait for the permission result. If BLUETOOTH_SCAN is still missing on
        // API 31+, the return below skips both the scan and its stop timer.
        checkPer()
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        mBluetoothAdapter!!.getRemoteDevice(mMac)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        mBluetoothAdapter!!.startLeScan(mLeScanCallback)

        // Stops the scan after 8 s only while no query reply has arrived. Once mStrings is set,
        // the scan keeps running until onDestroy.
        Handler(Looper.getMainLooper()).postDelayed({
            if (mStrings == null) {
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter?.stopLeScan(mLeScanCallback)
                }
            }
        }, 8000)
    }

    private val mLeScanCallback =
        BluetoothAdapter.LeScanCallback { device, rssi, scanRecord ->
            val level: Int = AppUtils.getAntiDropSignLevel(rssi)
            isOkRssi = true
            // Until the tag is known to be online, level 0 is painted instead of the measured
            // level.
            if (isOkBle){
                setViewStatus(level)
            }else{
                setViewStatus(0)
            }
        }

    override fun onResume() {
        super.onResume()
        // The saved flag is keyed by MAC. Only the exact string "on" counts, and a missing key
        // reads as "", which hides the find button.
        if (mMac.length != 0) {
            val curDateStr: String = ShareUtil.getString(mMac, "")
            AppLog.e("在线状态==== $curDateStr")
            if (curDateStr.equals("on")) {
                isOkBle = true
                binding.findBgLi.visibility = View.VISIBLE
                binding.findTv.visibility = View.VISIBLE
            } else {
                isOkBle = false
                binding.findBgLi.visibility = View.INVISIBLE
                binding.findTv.visibility = View.INVISIBLE
            }
        }
        // When online, the tag is queried directly. Otherwise it connects first, and the connect
        // callback issues the query.
        if (isOkBle) queryB01Bag() else connectB01(mMac)
    }

    override fun initLanguage() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing mHandler ends the query retry chain. The scan stop uses the same permission
        // guard as the scan start.
        mHandler.removeCallbacksAndMessages(null)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
            mBluetoothAdapter?.stopLeScan(mLeScanCallback)
        }
        AppLog.e("销毁 ")
    }

    override fun getViewBinding(layoutInflater: LayoutInflater): B01FindActivityBinding =
        B01FindActivityBinding.inflate(layoutInflater)

    override fun setClick() {
        binding.ivBack.clickWithTrigger {
            finish()
        }

        binding.findIv.clickWithTrigger {
            findOpen()
        }
    }

    override fun getViewModel(): B01SetVm = ViewModelProvider(this).get(B01SetVm::class.java)

    override fun initData() {
        // If item.pet is null the head image is left unchanged. A null portrait loads "" so the
        // placeholder is shown.
        mViewModel?.instance?.b01Details?.observe(
            this,
        ) { item ->
            AppLog.e("xq=== " + item.alarmStatus)
            isokhttp = true

            inforDTO = item
            if (item.pet != null) {
                if (item.pet.portrait == null) {
                    ImageUtil.getCircleImageToIv(
                        binding.petHeadImg,
                        "",
                        R.mipmap.pet_placeholder_icon
                    )
                } else {
                    ImageUtil.getCircleImageToIv(
                        binding.petHeadImg,
                        item.pet.portrait,
                        R.mipmap.pet_placeholder_icon
                    )
                }
            }
        }
    }

    /**
     * Reads index 6, so data needs seven or more entries and inforDTO must be set. "0" gives the
     * gray idle look with lang_key_648; any other value gives the blue active look with
     * lang_key_647. B02 and B03 get their own icons.
     */
    fun setQueryData(data: List<String>) {
        if (data[6].equals("0")) {
            if (inforDTO!!.devModel.equals("B03") || inforDTO!!.devModel.equals("B02")) {
                binding.findIv.setImageResource(R.mipmap.icon_c5_light)
            } else {
                binding.findIv.setImageResource(R.mipmap.find_gray)
            }
            binding.findBgLi.setBackgroundResource(R.mipmap.white_gray_circle)
            binding.findTv.text = LangComm.getString("lang_key_648")
            binding.findTv.setTextColor(resources.getColor(R.color.c_5D6C88))
        } else {
            if (inforDTO!!.devModel.equals("B03") || inforDTO!!.devModel.equals("B02")) {
                binding.findIv.setImageResource(R.mipmap.icon_c5_light_w)
            } else {
                binding.findIv.setImageResource(R.mipmap.find_white)
            }
            binding.findBgLi.setBackgroundResource(R.drawable.circle_3d84fe)
            binding.findTv.text = LangComm.getString("lang_key_647")
            binding.findTv.setTextColor(resources.getColor(R.color.c_3D84FE))
        }
    }

    /**
     * Renders the same two looks as setQueryData, keyed on index 4 of a STATUS reply. That is the
     * same value the event handler copies into mStrings[6].
     */
    fun setStatusData(data: List<String>) {
        if (data[4].equals("0")) {
            if (inforDTO!!.devModel.equals("B03") || inforDTO!!.devModel.equals("B02")) {
                binding.findIv.setImageResource(R.mipmap.icon_c5_light)
            } else {
                binding.findIv.setImageResource(R.mipmap.find_gray)
            }
            binding.findBgLi.setBackgroundResource(R.mipmap.white_gray_circle)
            binding.findTv.text = LangComm.getString("lang_key_648")
            binding.findTv.setTextColor(resources.getColor(R.color.c_5D6C88))
        } else {
            if (inforDTO!!.devModel.equals("B03") || inforDTO!!.devModel.equals("B02")) {
                binding.findIv.setImageResource(R.mipmap.icon_c5_light_w)
            } else {
                binding.findIv.setImageResource(R.mipmap.find_white)
            }
            binding.findBgLi.setBackgroundResource(R.drawable.circle_3d84fe)
            binding.findTv.text = LangComm.getString("lang_key_647")
            binding.findTv.setTextColor(resources.getColor(R.color.c_3D84FE))
        }
    }

    /**
     * A tap sends the find command only before any query reply, or when field 6 of the stored
     * reply is "0". Otherwise it only arms the dialog timeout. The userKey and the values 10 and
     * "255000000" are passed through unchanged.
     */
    fun findOpen() {
        if (isOkBle) {
            if (inforDTO == null) return
            if (mStrings == null) {
                mProgressDialog.showProgress("")
                val orderData = AntiDropBleOrderUtils.findAntiDrop(
                    mMac, "" + inforDTO!!.userKey, 10, "255000000"
                )

                mViewModel?.instance?.sendOrderBind(mMac, orderData) {
                    val order: List<String> = it.split(",")
                    mProgressDialog.dismiss()
                    // Re-querying after the acknowledgement refreshes mStrings, so the button
                    // state follows the tag.
                    queryB01Bag()
                }
            } else {
                if (mStrings!![6].equals("0")) {
                    mProgressDialog.showProgress("")
                    val orderData = AntiDropBleOrderUtils.findAntiDrop(
                        mMac, "" + inforDTO!!.userKey, 10, "255000000"
                    )

                    mViewModel?.instance?.sendOrderBind(mMac, orderData) {
                        val order: List<String> = it.split(",")
                        mProgressDialog.dismiss()
                        queryB01Bag()
                    }
                }
            }
            // Dismisses the progress dialog after 5 s if no acknowledgement has closed it.
            Handler(Looper.getMainLooper()).postDelayed({
                if (mProgressDialog.isShowing) {
                    mProgressDialog.dismiss()
                }
            }, 5000)
        } else {
            // Shown when the tag is not known to be online; nothing is sent.
            ToastUtils.showToast(this, LangComm.getString("lang_key_335"))
        }
    }

    /**
     * A level outside 0..3 still changes the text but keeps the previous background color.
     */
    fun setViewStatus(level: Int) {
        if (refreshView) {
            refreshView = false
            val distanceText = AppUtils.getAntiDropDistanceLevel(level)
            binding.statusTv.setText(distanceText)
            when (level) {
                0 -> binding.statusLibg.setBackgroundColor(resources.getColor(R.color.c_3E84FE))
                1 -> binding.statusLibg.setBackgroundColor(resources.getColor(R.color.c_52D1AD))
                2 -> binding.statusLibg.setBackgroundColor(resources.getColor(R.color.c_FF8D1A))
                3 -> binding.statusLibg.setBackgroundColor(resources.getColor(R.color.c_FF3333))
            }
        }
    }

    /**
     * A failed connect is ignored here and retried only by the 304 cycle, and only while no scan
     * result has arrived. On success the query goes out only if isOkBle is already true, since
     * queryB01Bag checks it.
     */
    fun connectB01(mac: String) {
        BleManager.getInstance().init(this@B01FindRssiActivity)
        mViewModel?.instance!!.connectBle(mac) {
            if (it) {
                if (mStrings == null) {
                    AppLog.e("B01连接成功")
                    QUERYs = AntiDropBleOrderUtils.queryAntiDrop(mac)
                    queryB01Bag()
                }
            }
        }
    }

    /**
     * Does nothing while offline. Each call sends the query and schedules a recheck in 5 s, so the
     * query repeats until a reply sets mStrings.
     */
    fun queryB01Bag() {
        AppLog.e("搜索==== $mMac")
        if (isOkBle) {
            if (QUERYs!!.isEmpty()) {
                QUERYs = AntiDropBleOrderUtils.queryAntiDrop(mMac)
            }
            mViewModel?.instance?.sendOrderBind(mMac, QUERYs!!) {
                val order: List<String> = it.split(",")
                // The reply is stored without a length check; later code reads indexes 5 and 6 of
                // it.
                mStrings = ArrayList(order)
            }
            // Each call starts its own chain, so calls from onResume, connect and findOpen can run
            // side by side until mStrings is set.
            mHandler.postDelayed({
                if (mStrings == null) {
                    queryB01Bag()
                }
            }, 5000)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EBFragment) {
        when (event.eventType) {
            304 -> {
                val time = event.data as Long
                changeTime++
                if (changeTime == 3) {
                    changeTime = 0
                    if (!isOkRssi){
                        connectB01(mMac)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                            return
                        }
                        mBluetoothAdapter!!.startLeScan(mLeScanCallback)
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (mStrings == null) {
                                if (mBluetoothAdapter != null) {
                                    mBluetoothAdapter?.stopLeScan(mLeScanCallback)
                                }
                            }
                        }, 8000)
                    }
                    // Reopened on every third event whether or not a scan result arrived, so the
                    // shown level updates at most once per three events.
                    refreshView = true
                }
            }
            1563 -> {
                val data = event.data.toString()
                var adderss = event.address
                // Replies for other devices are dropped.
                if (!adderss.equals(mMac)) {
                    return
                }
                // The angle brackets are stripped before splitting on commas.
                val content = data.replace("<", "").replace(">", "")
                isOkBle = true
                AppLog.e("主动返回数据=== " + data + "....." + adderss)
                val strings: List<String> = content.split(",").toList()
                if (!adderss.equals(mMac)) {
                    return
                }
                // A STATUS reply with more than five fields copies fields 3 and 4 into positions 5
                // and 6 of mStrings. For example, if field 4 is "0", then mStrings[6] becomes "0"
                // and findOpen may send again.
                if (content.contains("STATUS")) {
                    if (strings.size > 5) {
                        if (mStrings != null) {
                            mStrings!![5] = strings[3]
                            mStrings!![6] = strings[4]
                        }
                        if (inforDTO != null) setStatusData(strings)
                    }
                } else if (content.contains("QUERY") && strings.size > 5 && isokhttp) {
                    mStrings = ArrayList<String>(strings)
                    mViewModel?.instance?.mQueryBacks?.value = strings
                    setQueryData(strings)
                }
            }
            else -> {}
        }
    }

    /**
     * Only logs. Scanning is not started again when permissions arrive.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if(perms.containsAll(locationPermissions)){
            AppLog.e("返回11")
        }
        if (Build.VERSION.SDK_INT >= 31) {
            if(perms.containsAll(blePermissionsApi31)){
                AppLog.e("返回113333")
            }
        }else{
            if(perms.containsAll(blePermissionsLegacy)){
                AppLog.e("返回1144444")
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {

    }

    private val locationPermissions = listOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
    )
    private val blePermissionsApi31 = listOf(
        Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT,
    )

    private val blePermissionsLegacy = listOf(
        Manifest.permission.BLUETOOTH,
        Manifest.permission.BLUETOOTH_ADMIN,
    )
    /**
     * Collects missing permissions. Only checkPer adds to it and nothing clears it.
     */
    var permission = ArrayList<String>()
    /**
     * Missing location permissions are always requested. If the Bluetooth permissions are granted
     * but Bluetooth is off, a dialog offers to enable it; otherwise the Bluetooth permissions are
     * added to the request. The request uses code 101 and is made only when something is missing.
     */
    private fun checkPer() {
        isOpenLocation = checkPermission(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        isOpenBle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            checkPermission(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        }else{
            checkPermission(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN
            )
        }

        if (!isOpenLocation) {
            permission.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            permission.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (isOpenBle) {
            if (!AppUtils.isBleEnabled(this)) {
                MyDialog.showTwoButton(
                    this,
                    LangComm.getString("lang_key_936"),
                    LangComm.getString("lang_key_35"),
                    LangComm.getString("lang_key_59")
                ) {
                    if (it) {
                        showBLEDialog()
                    }
                }

            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                permission.add(Manifest.permission.BLUETOOTH_SCAN)
                permission.add(Manifest.permission.BLUETOOTH_CONNECT)
            }else{
                permission.add(Manifest.permission.BLUETOOTH)
                permission.add(Manifest.permission.BLUETOOTH_ADMIN)
            }
        }
        val permissions: Array<String> = permission.toTypedArray()
        if (permission.isNotEmpty()) {
            EasyPermissions.requestPermissions(
                this,
                LangComm.getString("lang_key_901"),
                101,
                *permissions
            )
        }
    }

    /**
     * On API 31+ without BLUETOOTH_CONNECT it returns silently. Otherwise it asks the system to
     * enable Bluetooth with request code 551.
     */
    private fun showBLEDialog() {
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        startActivityForResult(enableBtIntent, 551)
    }

    private fun checkPermission(vararg permission: String): Boolean {
        return EasyPermissions.hasPermissions(this, *permission)
    }

}
