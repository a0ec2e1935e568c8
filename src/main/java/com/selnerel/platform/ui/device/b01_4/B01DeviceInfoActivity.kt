/*
 * Shows the details of one paired device (name, model, identifiers and versions) and lets the
 * owner rename it. For B01 devices it also downloads a firmware package and runs an OTA update
 * over Bluetooth. The device is found by matching the intent's UID against the shared home-device
 * list. Each emission of that list rebinds the device, builds a fresh OtaPresenter for its
 * Bluetooth MAC and reattaches it to a matching GATT connection. Server version data sets
 * isUpdate, which gates the update click. While the update dialog is open, EventBus ticks drive
 * reconnects and version re-queries, then a timeout.
 */
package com.selnerel.platform.ui.device.b01_4

import android.Manifest
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.antidrop.bean.AntiDropVersionDTO
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.B01DeviceInfoActivityBinding
import com.selnerel.platform.selfview.web.EBFragment
import com.selnerel.platform.ui.device.b01_4.jlota.IOtaContract
import com.selnerel.platform.ui.device.b01_4.jlota.OtaPresenter
import com.selnerel.platform.ui.device.b01_4.utils.AntiDropBleOrderUtils
import com.selnerel.platform.ui.device.b01_4.vm.B01DeviceDetailsVm
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.type_t.TypeTDialogUpdate
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.DownLangComm
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger
import com.jieli.jl_bt_ota.util.BluetoothUtil
import com.luck.picture.lib.utils.ToastUtils
import okhttp3.Call
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class B01DeviceInfoActivity :
    BaseActivity<B01DeviceDetailsVm, B01DeviceInfoActivityBinding>(),
    IOtaContract.IOtaView {
    /**
     * Taken from the intent extra. Only its mcuVer is shown, in the Bluetooth version row.
     */
    var details: DeviceDetailsBean? = null
    /**
     * The name typed in the rename dialog. It is held here and copied into device only when
     * changeSuc reports true.
     */
    var changeName: String? = null
    /**
     * Built on the first tap and reused. Its initial text is the device name at the time of that
     * first tap.
     */
    var dialogChangeName: Dialog? = null
    /**
     * The home device whose devUid equals uid. singleOrNull leaves it null when there is no match
     * and also when several devices share the UID.
     */
    var device: HomeDevice? = null
    var uid: String? = null
    /**
     * True from the moment the update dialog is shown until success, download failure or timeout.
     * While it is false, tick events (type 305) are ignored.
     */
    var startUp = false
    /**
     * Counts ticks from tick 18 onward. Its value 3 triggers a single forced BLE disconnect. It is
     * reset to 0 whenever an update starts.
     */
    var mConnectNum= 0
    private var otaHelper: OtaPresenter? = null
    /**
     * Last non-null versionB01 result. startUpdate does nothing while this is null, so an update
     * click before it arrives downloads nothing.
     */
    private var mAntiDropVersionDTO: AntiDropVersionDTO? = null
    private var mOTAFile: File? = null
    /**
     * updateStatus from the server: 1 means no update is needed and 4 means an update is
     * available. It is also forced to 1 once the device reports the new version.
     */
    var isUpdate: Int? = null
    /**
     * Number of type-305 ticks received since the current update started.
     */
    var mDuration = 0
    private var updateDialog: TypeTDialogUpdate? = null
    /**
     * Must equal "on" for the update click to proceed. It is read once in initView from ShareUtil
     * under the device MAC, with "off" as the default.
     */
    var online = ""  //为了查询是否在线
    /**
     * Cached query command for the device. An empty value means it is built on the next
     * queryB01Bag call.
     */
    var QUERYs: String? = ""
    /**
     * Starts as the server curVersion and is then overwritten by the version field the device
     * reports.
     */
    var Version: String? = ""
    var newVersion: String? = ""

    /**
     * True only between onResume and onStop. The 30-tick timeout waits for this before it shows
     * its toast.
     */
    private var isOneResume = false

    override fun getViewBinding(inflater: LayoutInflater): B01DeviceInfoActivityBinding {
        return B01DeviceInfoActivityBinding.inflate(inflater)
    }

    override fun getViewModel(): B01DeviceDetailsVm {
        return ViewModelProvider(this)[B01DeviceDetailsVm::class.java]
    }

    override fun initView() {
        // Asks for storage access, which the firmware download writes through. Request code 1 is
        // the same code showBLEDialog uses for the Bluetooth permission.
        ActivityCompat.requestPermissions(
            this, arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ), 1
        )
        setRegisterEventBus(true)

        intent?.let {
            if (it.getSerializableExtra(F10HomeActivity.DETAILS) != null) {
                details = it.getSerializableExtra(F10HomeActivity.DETAILS) as DeviceDetailsBean
            }
            uid = it.getStringExtra(F10HomeActivity.UID)
            // Expects the shared home list to already hold a device with this UID. Otherwise
            // device stays null and the device!! on the next statement throws.
            var homeData = deviceVm.homeData.value
            device = homeData?.singleOrNull { it1 ->
                it1.devUid == uid
            }
            online =
                ShareUtil.getString(device!!.bluetoothMac, "off")
            AppLog.e("查询--在线吗=--- $online")
        }

        details?.let {
            // Fills the Bluetooth version text even when the row itself is hidden below.
            binding.tvBleSersion.text = it.mcuVer
        }
        device?.let {
            binding.tvDeviceName.text = it.deviceName
            binding.tvDeviceType.text = DeviceModeUtils.getDevNameByMode(it.devModel)
            binding.tvUuid.text = it.devUid
            val deviceCode = it.deviceCode
            // The result arrives through the version and version2 observers in initData.
            mViewModel?.getDeviceVersion(this@B01DeviceInfoActivity, deviceCode)

            if (it.isOwner != 1) {
                binding.linearUpdate.visibility = View.GONE
            }

            // Hidden by default. Only a B01 device with a non-null mcuVer shows this row.
            binding.linearBleVersion.visibility = View.GONE
            // K03 devices hide the UUID and update rows and keep only the local fwVer. B01 devices
            // also ask for the B01 version, whose result arrives through the versionB01 observer.
            if (device!!.devModel.equals("K03")) {
                binding.linearUuid.visibility = View.GONE//不再显示讨go系列设备ID
                binding.linearUpdate.visibility = View.GONE
                binding.tvDeviceVersion.text = "v" + device!!.fwVer
            } else if (device!!.devModel.equals("B01")) {
                binding.tvDeviceVersion.text = "v" + device!!.fwVer
                if (device!!.mcuVer != null) {
                    binding.linearBleVersion.visibility = View.VISIBLE
                } else {
                    binding.linearBleVersion.visibility = View.GONE
                }
                val deviceCode = device!!.deviceCode
                mViewModel?.getB01Version(this@B01DeviceInfoActivity, deviceCode)
            }
        }
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_62")
        binding.tvNameTag.text = LangComm.getString("lang_key_378")
        binding.tvModeTag.text = LangComm.getString("lang_key_379")
        binding.tvDevVersionTag.text = LangComm.getString("lang_key_380")
        binding.tvBleVersionTag.text = LangComm.getString("lang_key_381")
        binding.tvUpdateTag.text = LangComm.getString("lang_key_382")
        binding.tvInstructionsTag.text = LangComm.getString("lang_key_383")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.linearName.clickWithTrigger {
            if (dialogChangeName == null) {
                // The callback stores the new name before the request is sent, so the changeSuc
                // observer can apply it.
                dialogChangeName = MyDialog.changeDevNameDialog(
                    this@B01DeviceInfoActivity, binding.tvDeviceName.text.toString()
                ) { devName: String ->
                    changeName = devName
                    device?.let {
                        mViewModel?.changeName(this@B01DeviceInfoActivity, devName, it.deviceCode!!)
                    }
                }
            }
            dialogChangeName?.show()
        }
        binding.c2.clickWithTrigger {
            device?.let {
                AppUtils.toProductDescriptions(this@B01DeviceInfoActivity, device!!.devModel)
            }
        }
        binding.linearUpdate.clickWithTrigger {
            // The checks run in order: Bluetooth enabled, then the device marked online, then the
            // model-specific update path.
            if (!isBLEEnabled) {//没打开蓝牙
                //显示打开蓝牙的弹窗
                showBLEDialog()
                return@clickWithTrigger
            }
            if (online != "on") {
                AppLog.e("在线吗===== $online")
                ToastUtils.showToast(this@B01DeviceInfoActivity, LangComm.getString("lang_key_335"))//离线时无法升级固件
                return@clickWithTrigger
            }

            if (device!!.devModel.equals("B01")) {
                AppLog.e("jdoe")
                // Any isUpdate other than 1 enters this branch, but only 4 starts an update. Null
                // or any other value does nothing.
                if (isUpdate == null || isUpdate != 1) {
                    if (isUpdate != null && isUpdate == 4) {//需要升级
                        // The dialog is created only once and reused. Each click that opens it
                        // starts the download and OTA.
                        if (updateDialog == null) {//判断弹窗是否为空，为空就创建dialog
                            updateDialog = TypeTDialogUpdate(this@B01DeviceInfoActivity)
                        }
                        // The download is asynchronous, so resetting the counters and setting
                        // startUp right after this call still happens before any OTA progress.
                        startUpdate()
                        mDuration = 0
                        mConnectNum = 0
                        startUp = true
                        updateDialog?.show()
                    }
                } else {//不用升级
                    // Here the dialog is created but not shown, so a later version match or error
                    // has something to dismiss.
                    ToastUtils.showToast(this@B01DeviceInfoActivity, LangComm.getString("lang_key_521"))
                    if (updateDialog == null) {//判断弹窗是否为空，为空就创建dialog
                        updateDialog = TypeTDialogUpdate(this@B01DeviceInfoActivity)
                    }
                }
            } else {
                // Other models only ask the view model to check the version. They get no download
                // or dialog here.
                device?.let {
                    mViewModel?.checkDeviceVersion(this@B01DeviceInfoActivity,
                        it.deviceCode!!)
                }
            }
        }
    }

    override fun initData() {
        //查询版本
        mViewModel?.version?.observe(this) {
            // version2 writes the same text view, so whichever of the two results arrives last is
            // the one shown.
            binding.tvDeviceVersion.text = "v" + it.curVersion
        }
        mViewModel?.changeSuc?.observe(this) {
            if (it) {
                device?.deviceName = changeName
                // Refreshing the home list makes the homeData observer run again. That rebinds
                // device and builds a new OtaPresenter.
                deviceVm.updateHomeData()
            }
        }
        deviceVm.homeData.observe(this) {
            // Every emission replaces otaHelper with a new presenter bound to the current MAC and
            // starts it.
            device = it?.singleOrNull { it1 ->
                it1.devUid == uid
            }
            device?.let { it1 ->
                binding.tvDeviceName.text = it1.deviceName
            }
            AppLog.e("多少个==mac=== ${device!!.bluetoothMac}")
            otaHelper = OtaPresenter(this, this@B01DeviceInfoActivity, device!!.bluetoothMac)
            otaHelper!!.start()

            //返回已经连接的设备
            val bluetoothManager =
                (application.getSystemService(BLUETOOTH_SERVICE) as BluetoothManager)
            // Looks for the device among the phone's current GATT connections, matching the MAC
            // without regard to case. Only the first match is handled.
            val connectedDevices =
                bluetoothManager.getConnectedDevices(BluetoothProfile.GATT) //获取所有连接的GATT服务 GATT（低功耗设备）
            AppLog.e("多少个===== ${connectedDevices.size}")
            for (bluetoothDevice in connectedDevices) {
                if (bluetoothDevice.address.equals(device!!.bluetoothMac, ignoreCase = true)) {
                    AppLog.e("当前蓝牙设备查找成功")
                    val connectedDevice = otaHelper!!.connectedDevice
                    //比较两个设备是否相等，判断地址是否一致
                    if (connectedDevice != null && BluetoothUtil.deviceEquals(connectedDevice, bluetoothDevice)) {
                        AppLog.e("----防丢升级msmith设备已经连接上----")
                    } else {
                        AppLog.e("----防丢升级msmith设备未连接，需要连接----")
                        // The existing OTA link is dropped even when it is null or points at
                        // another device, and the OTA side is then connected to the
                        // already-connected GATT device.
                        otaHelper!!.disconnectBtDevice(connectedDevice)
                        //再次连接
                        otaHelper!!.connectBtDevice(bluetoothDevice)
                    }
                    break
                }
            }
        }
        /**
         * 查询防丢器的版本
         */
        mViewModel?.version2?.observe(this) {
            if (!TextUtils.isEmpty(it)) {
                binding.tvDeviceVersion.text = it
            }
        }

        mViewModel?.versionB01?.observe(this) {
            if (it != null) {
                mAntiDropVersionDTO = it
                newVersion = mAntiDropVersionDTO!!.newVersion
                Version = mAntiDropVersionDTO!!.curVersion
                AppLog.e("版本详情---- ${AppUtils.parseObjToJsonStr(mAntiDropVersionDTO)}")
                // Asks the device itself for its version so it can be compared with newVersion
                // before any update.
                queryB01Bag(device!!.bluetoothMac)

                isUpdate = it.updateStatus //1 不用升级  4 要升级
                // Only the owner sees the update marker. It shows for every status except 1,
                // including null.
                if (device != null && device?.isOwner == 1) {
                    if (isUpdate == null || isUpdate != 1) {
                        binding.viewUpdate.visibility = View.VISIBLE
                    } else {
                        binding.viewUpdate.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isOneResume = true
    }

    override fun onStop() {
        super.onStop()
        isOneResume = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any open dialogs so no window outlives the activity.
        updateDialog?.dismiss()
        dialogChangeName?.dismiss()
    }

    override fun onStart() {
        super.onStart()
        // otaHelper is still null on the first start, because it is created in the homeData
        // observer. On later starts this restarts the existing presenter.
        otaHelper?.start()
    }


    /**
     * 获取固件版本
     */
    fun queryB01Bag(mMac: String) {
        // The command is built once per MAC and reused. The tick handler rebuilds it after a
        // reconnect.
        if (QUERYs!!.isEmpty()) QUERYs = AntiDropBleOrderUtils.queryAntiDrop(mMac)
        // The reply is split on commas and field index 3 is taken as the version, so a reply needs
        // at least four fields.
        mViewModel?.instance?.sendOrderBind(mMac, QUERYs!!) {
            val split = it.split(",")
            val versionTime = split[3]
            Version = versionTime //版本
            //防丢器已经升级到最新版时，隐藏提示框
            if (Version == newVersion) {
                startUp = false
                isUpdate = 1
                binding.viewUpdate.visibility = View.GONE
                updateDialog?.dismiss()
                ToastUtils.showToast(
                    this@B01DeviceInfoActivity,
                    LangComm.getString("lang_key_781")
                )
            }
            AppLog.e("查询--=--- $split.....$Version")
        }
    }

    /**
     * 下载固件包并开始OTA升级
     */
    private fun startUpdate() {
        mAntiDropVersionDTO?.let {
            val deviceMac = device!!.bluetoothMac
            //代表xxx/xx/xxx.ufw
            val newVerDownloadUrl = it.newVerDownloadUrl
            //固件包版本号：如0.02   0.03等
            val newVersion = it.newVersion
            // curVersion and newVersion are read only for the log line.
            val curVersion = it.curVersion
            val msg = "防丢器固件版本下载地址，" +
                    "newVerDownloadUrl：$newVerDownloadUrl" +
                    "--固件最新版本:$newVersion" +
                    "---当前设备版本：$curVersion"
            AppLog.e(msg)
            //固件的名字  antiDrop_JL_0.02.ufw
            val mFileName = "antiDrop_JL_" + it.newVersion + ".ufw"
            // Without a download URL nothing is downloaded and the dialog stays open. A download
            // failure closes the dialog and stops the tick counting.
            if (!AppUtils.IsNullString(it.newVerDownloadUrl)) {
                DownLangComm.downOtaFileByNet(
                    this,
                    mFileName,
                    it.newVerDownloadUrl,
                    object : DownLangComm.MyOtaCall {
                        override fun otaFailure(call: Call?) {
                            AppLog.e("提前升级失败,固件包下载失败")
                            // The failure is posted to the UI thread because it touches the dialog
                            // and shows a toast.
                            runOnUiThread {
                                startUp = false
                                updateDialog?.dismiss()
                                ToastUtils.showToast(this@B01DeviceInfoActivity, LangComm.getString("lang_key_782"))
                            }
                        }

                        override fun otaResponse(call: Call?, filePath: String) {
                            AppLog.e("msmith下载成功，固件包文件地址为：" + filePath + "---开始蓝牙发送升级指令")
                            mOTAFile = File(filePath)
                            AppLog.d("uri==== ${mOTAFile!!.exists()}")
                            if (mOTAFile!!.exists()) {
                                if (mOTAFile!!.exists()) { //如果其存在
                                    AppLog.e("升级文件存在，开始校验文件完整性,文件路径：" + mOTAFile!!.absolutePath + "....." + deviceMac)
                                    // The OTA transfer is handed to the presenter with the file
                                    // path and the device MAC. Progress and errors come back
                                    // through the IOtaView callbacks below.
                                    otaHelper?.startOTA(mOTAFile!!.absolutePath, deviceMac)
                                } else {
                                    AppLog.Loge("文件不存在") //如果其不存在,记录日志
                                }
                            } else {
                                AppLog.Loge("下载的文件Uri为空，无法解析")
                            }
                        }
                    })
            } else {
                AppLog.e("固件包为空,固件包下载失败")
            }
        }
    }

    val isBLEEnabled: Boolean
        /**
         * 判断手机是否打开蓝牙
         */
        get() {
            // On Android 12 and later, reading the adapter needs BLUETOOTH_CONNECT. Without that
            // grant this reports false even if Bluetooth is on, and the click path falls through
            // to showBLEDialog, which requests the permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    val manager =
                        this.getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
                    val mBluetoothAdapter = manager.adapter
                    return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled
                }
            } else {
                val manager =
                    this.getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
                val mBluetoothAdapter = manager.adapter
                return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled
            }
            return false
        }

    /**
     * 显示去打开蓝牙的弹窗
     */
    private fun showBLEDialog() {
        val mSettingLocationIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        // The enable-Bluetooth request is started directly on older versions or when the
        // permission is already granted. Otherwise only the permission is requested, and the user
        // has to tap update again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startActivityForResult(mSettingLocationIntent, 551)
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf("android.permission.BLUETOOTH_CONNECT"),
                1
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: EBFragment) {
        val type = messageEvent.eventType
        when (type) {
            // Status events carry an Int in data. A value of 2 for this device's MAC makes the OTA
            // side reconnect.
            1568 -> {
                val data = messageEvent.data
                val address: String = messageEvent.address
                val typeHealth = data as Int
                AppLog.e("主动返回状态=== $typeHealth.....$address")
                if (address == device!!.bluetoothMac && typeHealth == 2) {
                    otaHelper?.reconnectDev(address) //重新连接
                }
            }

            // Trace for one update: ticks 1 to 17 only count. Tick 18 checks the GATT link and
            // reattaches the OTA side. Every tick from 18 on increments mConnectNum and calls
            // connectBle. On tick 20 (mConnectNum 3) a disconnect is sent first. Each successful
            // connect re-queries the version.
            305 ->// 0x131
                if (startUp) {
                    // Ticks are counted only after the update dialog has been opened (startUp is
                    // true). mDuration is reset when an update starts, so the thresholds at 18 and
                    // 30 each fire at most once per update attempt.
                    mDuration++
                    if (mDuration >= 18) {
                        // The GATT check runs only on exactly tick 18, not on the later ticks.
                        if (mDuration == 18) {
                            val bluetoothManager =
                                (application.getSystemService(BLUETOOTH_SERVICE) as BluetoothManager)
                            val connectedDevices =
                                bluetoothManager.getConnectedDevices(BluetoothProfile.GATT) //获取所有连接的GATT服务 GATT（低功耗设备）

                            AppLog.e("多少个===== ${connectedDevices.size}")
                            for (bluetoothDevice in connectedDevices) {
                                if (bluetoothDevice.address.equals(
                                        device!!.bluetoothMac,
                                        ignoreCase = true
                                    )
                                ) {
                                    AppLog.e("当前蓝牙设备查找成功")
                                    val connectedDevice = otaHelper!!.connectedDevice
                                    if (connectedDevice != null && BluetoothUtil.deviceEquals(
                                            connectedDevice,
                                            bluetoothDevice
                                        )
                                    ) {
                                        AppLog.e("----防丢升级msmith设备已经连接上----")
                                    } else {
                                        AppLog.e("----断开升级连接，需要连接----")
                                        otaHelper!!.disconnectBtDevice(connectedDevice)
                                        // Unlike the initData path, this reconnects by MAC instead
                                        // of connecting the found device object.
                                        otaHelper!!.reconnectDev(device!!.bluetoothMac)
                                    }
                                    break
                                }
                            }
                        }
                        mConnectNum++
                        if (mConnectNum == 3) {
                            AppLog.e("开始断开B01重新连接成功")
                            mViewModel?.instance?.disConnectBle(device!!.bluetoothMac)
                        }

                        //会重复进行连接
                        mViewModel?.instance!!.connectBle(device!!.bluetoothMac) {
                            if (it) {
                                AppLog.e("B01重新连接成功")
                                // The command is rebuilt after a reconnect before querying, so a
                                // version match can close the dialog.
                                QUERYs = AntiDropBleOrderUtils.queryAntiDrop(device!!.bluetoothMac)
                                queryB01Bag(device!!.bluetoothMac)
                            }
                        }
                    }
                    // This only fires while the activity is between onResume and onStop. If the
                    // 30th tick arrives while it is stopped, the first tick after resuming
                    // dismisses the dialog and stops the tick counting.
                    if (mDuration >= 30 && isOneResume) {//防止手机端出问题一直显示 升级固件中
                        ToastUtils.showToast(this@B01DeviceInfoActivity, LangComm.getString("lang_key_782"))
                        updateDialog?.dismiss()
                        startUp = false
                    }
                }
        }
    }

    /**
     * Only logs the result and changes no state.
     */
    private fun updateDeviceConnectedStatus(isConnected: Boolean) {
        if (isConnected) { //设备已经连接的情况
            AppLog.e("设备已经连接成功")
        } else { //重新连接设备
            AppLog.e("设备已经连接失败")
        }
    }

    //在ota回调监听处使用
    override fun onConnection(device: BluetoothDevice?, status: Int) {
        // Connection changes are ignored while an OTA transfer is running.
        if (otaHelper != null && !otaHelper!!.isOTA) {
            updateDeviceConnectedStatus(otaHelper!!.isDevConnected)
        }
    }

    override fun onOTAReconnect(address: String?) {
        AppLog.d("返回1111=2== $address")
        // Reconnection during OTA is delegated back to the same presenter using the address it
        // reports.
        otaHelper?.reconnectDev(address)
    }

    /**
     * Progress is only logged, and the dialog shows no percentage.
     */
    override fun onOTAProgress(type: Int, progress: Float) {
        AppLog.e("进度=--=== $progress")
    }

    override fun onOTAStart() {

    }

    override fun onOTAStop() {
        // Completion is only logged. The dialog closes when a later version query matches
        // newVersion or when the 30-tick timeout fires.
        AppLog.e("升级成功")
    }

    override fun onOTACancel() {

    }

    override fun onOTAError(code: Int, message: String?) {
        AppLog.e("错误=--=== $message:>......$code")
        // Closes the dialog and shows the same failure text used for download failure and timeout.
        updateDialog?.dismiss()
        ToastUtils.showToast(this, LangComm.getString("lang_key_782"))
    }

    override fun onMandatoryUpgrade() {

    }

}
