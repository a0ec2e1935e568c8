/*
 * Shows one collar device's details, lets the user rename it, and runs its firmware upgrade over
 * Bluetooth. initView finds the device by the "deviceCode" extra in deviceVm's homeData, asks the
 * view model for the version, and wires NetstrapService, BleService and OtaService into
 * BeanFactory and BlueOper before starting the netstrap service. Tapping the upgrade row checks
 * storage permissions, then passes the device's name, MAC and code to the view model, whose
 * LiveData feeds the progress dialog, the OTA start flag and the firmware path. EventBus handlers
 * then act on Bluetooth state and upgrade results. On the first connection they queue an OTA_START
 * task. After a success they reconnect, query device status and upload the reply.
 */
package com.selnerel.platform.ui.device.collar.device

import android.Manifest
import android.app.Dialog
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.BleQueryBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.ActivityDeviceBinding
import com.selnerel.platform.selfview.web.EBFragment
import com.selnerel.platform.ui.device.collar.ble.BleStateNotifyEvent
import com.selnerel.platform.ui.device.collar.ble.BlueOper
import com.selnerel.platform.ui.device.collar.ble.BluetoothRWByMac
import com.selnerel.platform.ui.device.collar.update.BeanFactory
import com.selnerel.platform.ui.device.collar.update.BleService
import com.selnerel.platform.ui.device.collar.update.NetstrapService
import com.selnerel.platform.ui.device.collar.update.NetstrapState
import com.selnerel.platform.ui.device.collar.update.NetstrapTask
import com.selnerel.platform.ui.device.collar.update.OtaService
import com.selnerel.platform.ui.device.collar.vm.C5DeviceVm
import com.selnerel.platform.ui.device.type_t.TypeTDialogUpdate
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.BleOrderUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions
import java.io.File

class C5DeviceAct : BaseActivity<C5DeviceVm, ActivityDeviceBinding>(),
    EasyPermissions.PermissionCallbacks {
    /**
     * Set true only in onDestroy; it keeps a late 1536 status event from uploading after the
     * screen is gone.
     */
    var isEnd = false
    private var deviceCode: String? = null

    /**
     * Stays null when homeData has no match or more than one match, because singleOrNull returns
     * null in both cases; every device?.let block then does nothing.
     */
    private var device: HomeDevice? = null

    // 连接状态
    private var connecting = false

    /**
     * Event 1539 sets this true and 1540 sets it false. While it is true, a reconnect sends the
     * status query and a 1536 reply is uploaded.
     */
    var updateSuccessStatus = false

    // 修改名称
    var dialogChangeName: Dialog? = null

    /**
     * Holds the name typed in the rename dialog until changeSuc reports success; it is then copied
     * onto device.
     */
    var changeName: String? = null

    // 固件升级
    private var updateDialog: TypeTDialogUpdate? = null

    // 添加标志位，防止重复触发
    private var isOtaStart = false
    /**
     * Filled from the view model's mFilePath LiveData. bleState uses it both as a file path and as
     * a URI string; if it is still null then, the OTA setup block does nothing.
     */
    private var mFilePath: String? = null

    /**
     * The same array is used for the check, the request and the containsAll test in
     * onPermissionsGranted.
     */
    private var storagePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityDeviceBinding {
        return ActivityDeviceBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): C5DeviceVm {
        return ViewModelProvider(this).get(C5DeviceVm::class.java)
    }

    override fun initView() {
        setRegisterEventBus(true)
        deviceCode = intent?.getStringExtra("deviceCode")
        deviceCode?.let {
            // If homeData is not loaded yet, device stays null here until the homeData observer in
            // initData finds it.
            device = (deviceVm.homeData.value)?.singleOrNull { it1 -> it1.deviceCode == it }
            mViewModel?.getVersion(this, it)
        }
        device?.let {
            if (it.isOwner != 1) {
                // Only the owner (isOwner == 1) sees the upgrade row.
                binding.linearUpdate.setVisibility(View.GONE)
            }
            binding.tvDeviceName.setText(it.deviceName)
            binding.tvDeviceType.setText(DeviceModeUtils.getDevNameByMode(it.devModel))
            binding.tvUuid.setText(it.devUid)
        }
        binding.linearBleVersion.setVisibility(View.GONE)
        injectDependency()

    }

    /**
     * Builds new service instances each time the activity starts and links bleService and
     * otaService into netstrapService. It publishes them through BeanFactory's shared fields, so
     * bleState later configures these same objects. start runs only after the wiring and the
     * BlueOper registration are in place.
     */
    private fun injectDependency() {
        val netstrapService = NetstrapService()
        val bleService = BleService()
        val otaService = OtaService()

        // 设置依赖关系
        netstrapService.apply {
            this.bleService = bleService
            this.otaService = otaService
        }

        // 注入BeanFactory
        BeanFactory.netstrapService = netstrapService
        BeanFactory.otaService = otaService

        // 注册回调
        BlueOper.getInstance().setNetstrapService(netstrapService)

        // 启动服务
        BeanFactory.netstrapService.start()
    }

    override fun initLanguage() {
        binding.lay.tvTitle.setText(LangComm.getString("lang_key_62"))
        binding.tvNameTag.setText(LangComm.getString("lang_key_378"))
        binding.tvModeTag.setText(LangComm.getString("lang_key_379"))
        binding.tvDevVersionTag.setText(LangComm.getString("lang_key_380"))
        binding.tvBleVersionTag.setText(LangComm.getString("lang_key_381"))
        binding.tvUpdateTag.setText(LangComm.getString("lang_key_382"))
        binding.tvInstructionsTag.setText(LangComm.getString("lang_key_383"))

    }

    override fun setClick() {
        //返回
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        //使用说明
        binding.c2.clickWithTrigger {
            device?.let { it1 ->
                AppUtils.toProductDescriptions(
                    this,
                    it1.devModel
                )
            }
        }
        //固件升级
        binding.linearUpdate.clickWithTrigger {
            // If both storage permissions are already held, the version check runs at once.
            // Otherwise request code 101 is sent, and the result returns through
            // onRequestPermissionsResult to onPermissionsGranted.
            if (EasyPermissions.hasPermissions(
                    this,
                    *storagePermissions
                )
            ) {
                // 已有权限，直接执行操作
                device?.let {
                    mViewModel?.dealWithVersion(
                        this,
                        it.deviceName,
                        it.bluetoothMac,
                        it.deviceCode
                    )
                }
            } else {
                // 请求权限
                EasyPermissions.requestPermissions(
                    this,
                    LangComm.getString("lang_key_901"),
                    101,
                    *storagePermissions
                )

            }

        }
        //修改昵称
        binding.linearName.clickWithTrigger {
            // The dialog is created once and reused, so its prefilled text is the name shown on
            // the first tap only.
            if (dialogChangeName == null) {
                dialogChangeName =
                    MyDialog.changeDevNameDialog(
                        this,
                        binding.tvDeviceName.text.toString()
                    ) {
                        // Stored before the request so the changeSuc observer can apply the new
                        // name locally.
                        changeName = it
                        device?.let { it1 ->
                            mViewModel?.changeName(
                                this,
                                it,
                                it1.deviceCode
                            )
                        }
                    }
            }
            dialogChangeName?.show()
        }
    }

    override fun initData() {
        mViewModel?.version?.observe(this) {
            binding.tvDeviceVersion.setText(it.curVersion)
            // An updateStatus of 4 shows the viewUpdate marker; any other value hides it.
            if (it.updateStatus == 4) {
                binding.viewUpdate.setVisibility(View.VISIBLE)
            } else {
                binding.viewUpdate.setVisibility(View.GONE)
            }
        }

        mViewModel?.changeSuc?.observe(this) {
            if (it) {
                // Patches the local copy, then asks deviceVm to refresh. The homeData observer
                // below then re-finds the device and shows its name.
                device?.let {
                    it.deviceName = changeName
                }
                deviceVm.updateHomeData()
            }
        }
        deviceVm.homeData.observe(this) {
            // Replaces device with the fresh object from the new list, or null if the code no
            // longer matches exactly one entry.
            device = it?.singleOrNull { it1 -> it1.deviceCode == deviceCode }
            device?.let {
                binding.tvDeviceName.setText(it.deviceName)
            }

        }
        mViewModel?.isLoading()?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }

        // 设备升级进度
        mViewModel?.upDating?.observe(this) {
            if (it) {
                // The dialog is created lazily and shown only if it is not already showing; false
                // dismisses it.
                if (updateDialog == null) {
                    updateDialog = TypeTDialogUpdate(this)
                }
                updateDialog?.let { dialog ->
                    if (!dialog.isShowing) {
                        dialog.show()
                    }
                }
            } else {
                updateDialog?.dismiss()
            }
        }

        // 开始升级ota
        mViewModel?.startOta?.observe(this) {
            // Mirrors the view model's flag into NetstrapService's static field, where the
            // netstrap code can read it.
            NetstrapService.isOtaStarted = it
        }

        mViewModel?.mFilePath?.observe(this) {
            mFilePath = it
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        isEnd = true
        isOtaStart = false
        // The static flag outlives this activity, so it is cleared here along with the local one.
        NetstrapService.isOtaStarted = false
        updateDialog?.dismiss()
        dialogChangeName?.dismiss()
        device?.let {
            // Disconnects the link for this MAC without opening a new one.
            BlueOper.getInstance().disconnect(it.bluetoothMac)
        }

    }


    /**
     * Event 1539 means success unless NetstrapService.isOtaCancle is set or the data is empty.
     * Event 1540 means failure and shows the status dialog with 0. Event 1536 carries the device
     * status reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EBFragment) {
        when (event.eventType) {
            1539 -> {
                val data = event.data.toString()
                if (!NetstrapService.isOtaCancle && !AppUtils.IsNullString(data)) {
                    //升级成功
                    AppLog.Loge("c5升级：", "升级成功")
                    updateSuccessStatus = true
                    mViewModel?.setUpStatus(true)

                    device?.let {
                        // The reconnect reaches bleState with state 3 while isOtaStart and
                        // updateSuccessStatus are both true. That sends the status query, whose
                        // reply comes back as event 1536.
                        mViewModel?.reConnectBle(it.bluetoothMac)
                    }
                }


            }

            1540 -> {
                val data = event.data.toString()
                if (!AppUtils.IsNullString(data)) {
                    //升级失败
                    AppLog.Loge("c5升级：", "升级失败")
                    updateSuccessStatus = false
                    MyDialog.showUpdateStatus(this, 0)

                }
            }

            1536 -> {
                if (updateSuccessStatus && !isEnd) {
                    // This cast expects a BleQueryBean in event.data; any other payload throws
                    // ClassCastException.
                    val data = event.data as BleQueryBean
                    AppLog.Loge("c5升级：", "升级成功;;$data")
                    device?.let {
                        deviceCode?.let { code ->
                            mViewModel?.uploadC5(this, data, it.bluetoothMac, code)
                        }
                    }
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bleState(event: BleStateNotifyEvent) {
        AppLog.Loge("蓝牙升级", "蓝牙状态：" + event.state)
        // Only state 3 (connected) and state 0 (disconnected) are handled; other states only get
        // logged.
        if (event.state == 3) {
            // 已连接
            if (!isOtaStart) {
                // 开始升级布置
                isOtaStart = true
                lifecycleScope.launch {
                    // Waits 2000 ms after connecting before reading mFilePath. lifecycleScope
                    // cancels this coroutine if the activity is destroyed first.
                    delay(2000)
                    mFilePath?.let {
                        val file = File(it)
                        val uri = Uri.parse(it)
                        if (file.exists()) {
                            device?.let{
                                val address = it.bluetoothMac
                                // OtaService gets the file, URI and MAC before the OTA_START task
                                // for that MAC is queued, so the service is set up when the task
                                // runs.
                                BeanFactory.otaService.setmFile(file)
                                BeanFactory.otaService.setOtaImagePath(uri)
                                BeanFactory.otaService.setAddress(address)
                                BeanFactory.netstrapService.addTask(
                                    NetstrapTask(
                                        NetstrapState.OTA_START,
                                        address
                                    )
                                )
                                mViewModel?.startUpdate(
                                    this@C5DeviceAct,
                                )
                                AppLog.Loge("蓝牙升级", "开始")
                            }
                        } else {
                            // If the downloaded file is missing, the upgrade is ended through the
                            // view model with status "0".
                            deviceCode?.let {
                                mViewModel?.endC5Upgrade(
                                    this@C5DeviceAct,
                                    "0",
                                    it
                                )
                            }
                        }
                    }
                }
            } else if (updateSuccessStatus) {
                device?.let {
                    //升级成功，发送查询设备状态指令
                    val order = BleOrderUtils.checkStatusCollar5(it.bluetoothMac)
                    AppLog.Loge("蓝牙升级", "在线，发送蓝牙查询设备状态指令")
                    val bytes = BleOrderUtils.sendOrder(it.bluetoothMac, order)
                    BluetoothRWByMac.getInstance(it.bluetoothMac)
                        .sendC5(bytes)
                }

            }

        } else if (event.state == 0) {
            //断连
            device?.let {
                // Nothing in this class resets connecting, so only the first disconnect is logged.
                if (!connecting) {
                    connecting = true
                    AppLog.Loge("蓝牙升级", "断链")
                }
            }

        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // containsAll checks that every entry of storagePermissions was granted.
        val allPermissionsGranted = perms.containsAll(storagePermissions.toList())
        // requestCode is not checked. If only one of the two permissions is granted, nothing
        // happens.
        if (allPermissionsGranted) {
            AppLog.Loge("蓝牙升级：", "onPermissionsGranted")
            device?.let { it1 ->
                mViewModel?.dealWithVersion(
                    this,
                    it1.deviceName,
                    it1.bluetoothMac,
                    it1.deviceCode
                )
            }
        }
    }

    /**
     * A denial does nothing; tapping the upgrade row again requests the permissions again.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {

    }

}
