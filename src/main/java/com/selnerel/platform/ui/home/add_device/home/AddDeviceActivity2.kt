/*
 * Shows the "add device" page: a list of device types for one type name, and a list of devices
 * found by a Bluetooth scan, with QR scanning as a third way in. initView sets up both lists,
 * works out the scroll offset at which the list header pins, and asks the view model for the type
 * list. initData observes the view model's LiveData, then calls checkPer and starts a scan only
 * when Bluetooth and location are both on. Permission results come back through EasyPermissions
 * into onPermissionsGranted/onPermissionsDenied, and returns from the settings screens come into
 * onActivityResult. Both paths update the shared flags, the hint rows and mScrollY.
 */
package com.selnerel.platform.ui.home.add_device.home

import android.Manifest
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH
import android.Manifest.permission.BLUETOOTH_ADMIN
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Button
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.BleScanBean
import com.selnerel.platform.databinding.ActivityAddDevieHome2Binding
import com.selnerel.platform.selfview.indicate.IndicateAddDeviceDialog
import com.selnerel.platform.selfview.indicate.IndicateBean
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddScanDeviceActivity
import com.selnerel.platform.ui.home.add_device.home.adapter.AddDeviceParentAdapter
import com.selnerel.platform.ui.home.add_device.vm.AddDeviceVm2
import com.selnerel.platform.ui.home.add_device.vm.QrScanVm
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.Constant
import com.selnerel.platform.utils.DensityUtil
import com.selnerel.platform.utils.DeviceInfoUtils
import com.selnerel.platform.utils.LangComm.getString
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.SnackBarUtil2
import com.selnerel.platform.utils.clickWithTrigger
import com.google.android.material.snackbar.Snackbar
import pub.devrel.easypermissions.EasyPermissions

/**
 * 首页的添加设备中的设备界面
 */
class AddDeviceActivity2 : BaseActivity<AddDeviceVm2, ActivityAddDevieHome2Binding>(),
    EasyPermissions.PermissionCallbacks {

    /**
     * Shows the device types that arrive through devData in reDevice. A click passes a device name
     * with an empty mac to toAct.
     */
    private lateinit var adapter: AddDeviceParentAdapter
    /**
     * Shows Bluetooth scan results from the view model's data LiveData in searchRecycler.
     * emptyView and footView are attached to it.
     */
    private lateinit var adapterSearch: AddDeviceAdapter2
    /**
     * Sent to getDeviceInfo. It is replaced by the "type_name" intent extra when one is present,
     * and falls back to "POSITIONER" when the extra is missing.
     */
    private var typeName = "POSITIONER"

    /**
     * emptyView and footView are two separate inflations of one layout, so initLanguage and
     * setClick must each set text and listeners on both. Being lateinit, they throw if read before
     * initView assigns them.
     */
    private lateinit var emptyView: View
    private lateinit var footView: View

    /**
     * Holds the latest permission hint snackbar so both permission callbacks can dismiss it. It is
     * replaced each time SnackBarUtil2 hands back a new one.
     */
    private var snackbar: Snackbar? = null

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityAddDevieHome2Binding {
        return ActivityAddDevieHome2Binding.inflate(layoutInflater)
    }

    override fun getViewModel(): AddDeviceVm2 {
        return ViewModelProvider(this).get(AddDeviceVm2::class.java)
    }

    override fun initView() {
        intent?.let {
            typeName = it.getStringExtra("type_name") ?: "POSITIONER"
        }

        setRegisterEventBus(true)
        adapter = AddDeviceParentAdapter()
        adapterSearch = AddDeviceAdapter2()
        val linearLayoutManager = LinearLayoutManager(this)
        val linearLayoutManager2 = LinearLayoutManager(this)
        binding.reDevice.layoutManager = linearLayoutManager
        binding.reDevice.adapter = adapter
        // reDevice starts unable to scroll on its own, so the outer NestedScrollView moves first.
        // The scroll listener in setClick switches reDevice on once the header pins.
        binding.reDevice.setIsScroll(false)
        binding.searchRecycler.layoutManager = linearLayoutManager2
        binding.searchRecycler.adapter = adapterSearch
        adapterSearch.setList(null)
        // Inflating with a null parent means the layout root's XML layout params are not applied
        // at this point.
        emptyView = LayoutInflater.from(this).inflate(R.layout.add_adapter_empty, null)
        footView = LayoutInflater.from(this).inflate(R.layout.add_adapter_empty, null)
        adapterSearch.setEmptyView(emptyView)
        adapterSearch.addFooterView(footView)

        //设备列表标题吸顶时的滚动距离
        binding.relayout.post {
            // Runs in post so that the tops are measured after layout. For example, constraint.top
            // 600, relayout.top 40 and 15dp at density 3 (45px) give 600 + 40 − 45 = 595.
            mScrollY = binding.constraint.top + binding.relayout.top - DensityUtil.dip2px(this,15f)
            binding.addNestedScr.post {
                // Setting scrollY to mScrollY meets the listener's scrollY >= mScrollY test, so
                // the page opens already pinned. The guide check is requested only after that.
                binding.addNestedScr.scrollY = mScrollY
                mViewModel?.getShowGuide_2()
            }
        }

        // Keeps reDevice from passing its scrolls up to addNestedScr while the outer view is the
        // one scrolling.
        binding.reDevice.isNestedScrollingEnabled = false

        // On the two brands checked, a small bar is tripled and a larger one doubled. For example,
        // 40px becomes 120 and 60px also becomes 120.
        var navH = DensityUtil.getNavigationBarHeight(this)
        val deviceBrand = DeviceInfoUtils.getDeviceBrand()
        if (deviceBrand == "OPPO" || deviceBrand == "OnePlus") {
            //这两个品牌的手机加大底部留白
            navH *= if (navH < 50) 3 else 2
        }
        // The value is added to the current paddingBottom rather than replacing it, so running
        // this more than once would keep growing the padding.
        binding.reDevice.post {
            binding.reDevice.setPadding(
                0,
                0,
                0,
                binding.reDevice.paddingBottom + navH
            )
        }

        //获取设备列表
        mViewModel?.getDeviceInfo(this, typeName)
    }

    /**
     * Reads emptyView and footView, so it must run after initView has inflated them.
     */
    override fun initLanguage() {
        binding.apply {
            tvAddTitle.text = getString("lang_key_187")
            tvAdd2.text = getString("lang_key_189")
            tvGps.text = getString("lang_key_198")
            tvBle.text = getString("lang_key_197")
            tv7.text = getString("lang_key_202")
            edSearch.setHint(getString("lang_key_203"))
            btAddDeviceRetryTop.text = getString("lang_key_1087")
        }

        setTextView(emptyView.findViewById(R.id.tv4), getString("lang_key_199"))
        setTextView(emptyView.findViewById(R.id.tv_help), getString("lang_key_200"))
        setBt(emptyView.findViewById(R.id.bt_add_retry), getString("lang_key_201"))

        setTextView(footView.findViewById(R.id.tv4), getString("lang_key_199"))
        setTextView(footView.findViewById(R.id.tv_help), getString("lang_key_200"))
        setBt(footView.findViewById(R.id.bt_add_retry), getString("lang_key_201"))
    }

    /**
     * 设置textView文字
     */
    private fun setTextView(tv: TextView, str: String) {
        tv.text = str
    }

    /**
     * 设置Button文字
     */
    private fun setBt(bt: Button, str: String) {
        bt.text = str
    }

    override fun setClick() {
        binding.reBack.clickWithTrigger {
            finish()
        }
        binding.ivScan.clickWithTrigger {
            scanQr()
        }

        //位置 权限按钮
        binding.addDevRe1.clickWithTrigger {
            // Request code 101 is shared by every request on this page. The callbacks tell
            // requests apart by which permission pairs appear in perms, not by the code.
            if (!isOpenLocationPer) {
                EasyPermissions.requestPermissions(
                    this,
                    getString("lang_key_901"),
                    101,
                    per1[0],
                    per1[1]
                )
            }
        }
        //蓝牙权限按钮
        binding.addDevRe2.clickWithTrigger {
            if (!isOpenBlePer) {
                // From API 31 (S) the runtime Bluetooth pair is BLUETOOTH_SCAN/BLUETOOTH_CONNECT,
                // and below that it is BLUETOOTH/BLUETOOTH_ADMIN. The order of the two names
                // passed does not matter.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    EasyPermissions.requestPermissions(
                        this,
                        getString("lang_key_901"),
                        101,
                        per2[1],
                        per2[0]
                    )
                } else {
                    EasyPermissions.requestPermissions(
                        this,
                        getString("lang_key_901"),
                        101,
                        per3[0],
                        per3[1]
                    )
                }
            }
        }

        // Once the outer view reaches mScrollY it is clamped there and locked, and scrolling
        // passes to reDevice. The header turns white and loses its round button backgrounds.
        // btAddDeviceRetryTop undoes all of this.
        binding.addNestedScr.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY >= mScrollY) {
                binding.addNestedScr.scrollTo(0, mScrollY)
                binding.addNestedScr.setScrollingEnabled(false)
                binding.btAddDeviceRetryTop.visibility = View.VISIBLE
                binding.addConstraint.setBackgroundColor(resources.getColor(R.color.white))
                binding.reBack.setBackgroundResource(0)
                binding.reScan.setBackgroundResource(0)
                // Only one of the two views scrolls at a time. While pinned, the outer view is
                // locked at mScrollY and reDevice scrolls itself without nesting.
                binding.reDevice.isNestedScrollingEnabled = false
                binding.reDevice.setIsScroll(true)
            }
        })

        //顶部搜索设备
        binding.btAddDeviceRetryTop.clickWithTrigger {
            // INVISIBLE rather than GONE keeps the button's space in the header layout.
            binding.btAddDeviceRetryTop.visibility = View.INVISIBLE
            binding.reDevice.isNestedScrollingEnabled = true
            binding.addNestedScr.setScrollingEnabled(true)
            binding.addNestedScr.scrollTo(0, 0)
            binding.addConstraint.setBackgroundColor(resources.getColor(R.color.c_EDF2F8))
            binding.reBack.setBackgroundResource(R.drawable.radius12_white)
            binding.reScan.setBackgroundResource(R.drawable.radius12_white)
            binding.reDevice.setIsScroll(false)
            // checkPer refreshes the flags read below. If the location service is off it returns
            // before the Bluetooth check, and the isOpenLocation false it leaves behind keeps the
            // scan from starting.
            checkPer()
            // The hint rows may have changed visibility, which moves relayout, so the pin offset
            // is measured again.
            getScrollY()
            if (isOpenBle && isOpenLocation) {
                mViewModel?.scanBle(this)
            }


        }


        //设备列表点击搜索功能
        binding.relayout.clickWithTrigger {
            val intent = Intent(this, SearchDeviceActivity::class.java)
            startActivity(intent)
        }

        //相似设备列表点击功能
        adapter.setClick(object : AddDeviceParentAdapter.OnItemChildClick {
            override fun click(dev: String) {
                // Type entries carry no mac, so an empty one is passed. Scan results below pass
                // both name and mac.
                mViewModel?.toAct(this@AddDeviceActivity2, dev, "")
            }
        })

        //搜索到的设备列表点击功能
        adapterSearch.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as BleScanBean
            mViewModel?.toAct(this, bean.name, bean.mac)
        }

        //重新搜索设备点击功能
        emptyView.findViewById<View>(R.id.bt_add_retry).clickWithTrigger {
            // Uses the same guard as the top button: permissions and services are checked first,
            // and the scan starts only with both on.
            checkPer()
            if (isOpenBle && isOpenLocation) {
                mViewModel?.scanBle(this)
            }
        }
        emptyView.findViewById<View>(R.id.tv_help).clickWithTrigger {
            AppUtils.toWeb(this, AppUtils.getSearchBleUrl(this), getString("lang_key_200"))
        }
        footView.findViewById<View>(R.id.bt_add_retry).clickWithTrigger {
            checkPer()
            if (isOpenBle && isOpenLocation) {
                mViewModel?.scanBle(this)
            }
        }
        footView.findViewById<View>(R.id.tv_help).clickWithTrigger {
            AppUtils.toWeb(this, AppUtils.getSearchBleUrl(this), getString("lang_key_200"))
        }
    }

    /**
     * Needs the camera plus image-read permission. That is READ_MEDIA_IMAGES from API 33
     * (TIRAMISU) and READ_EXTERNAL_STORAGE below it. When they are held, the scanner opens with
     * request code 1000 and its result comes back in onActivityResult.
     */
    private fun scanQr() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (EasyPermissions.hasPermissions(
                    this@AddDeviceActivity2,
                    *perCamera2
                )
            ) {
                val intent =
                    Intent(this@AddDeviceActivity2, AddScanDeviceActivity::class.java)
                startActivityForResult(intent, 1000)
            } else {
                //如果没有权限，提示开通相册权限和相机权限。
                SnackBarUtil2.show(this, binding.ivBack, getString("lang_key_1059") +
                    getString("lang_key_1064")) {
                    snackbar = it
                }
                // Set before the request so that onPermissionsGranted knows to open the scanner
                // once the camera pair is granted.
                toCamera = true
                EasyPermissions.requestPermissions(
                    this@AddDeviceActivity2,
                    getString("lang_key_901"),
                    101,
                    *perCamera2
                )
            }
        } else {
            if (EasyPermissions.hasPermissions(
                    this@AddDeviceActivity2,
                    *perCamera1
                )
            ) {
                val intent =
                    Intent(this@AddDeviceActivity2, AddScanDeviceActivity::class.java)
                startActivityForResult(intent, 1000)
            } else {
                //如果没有权限，提示开通相册权限和相机权限。
                SnackBarUtil2.show(this, binding.ivBack, getString("lang_key_1059") +
                    getString("lang_key_1064")) {
                    snackbar = it
                }
                toCamera = true
                EasyPermissions.requestPermissions(
                    this@AddDeviceActivity2,
                    getString("lang_key_901"),
                    101,
                    *perCamera1
                )
            }
        }
    }

    /**
     * The observers are registered here. checkPer must run before reading isOpenBle and
     * isOpenLocation, because nothing else sets them at startup.
     */
    override fun initData() {

        // The guide shows only on a true value. Its complete callback calls setShowGuide(false).
        mViewModel?.showGuide?.observe(this) {
            if (it) {
                showIndicate()
            }
        }

        //如果蓝牙和位置都打开了，才 扫描设备
        checkPer()
        if (isOpenBle && isOpenLocation) {
            mViewModel?.scanBle(this)
        }

        //设置设备列表
        mViewModel?.devData?.observe(this) {
            adapter.setList(it)
        }

        //设置加载进度
        mViewModel?.isLoading?.observe(this) {
            // Each isLoading value carries both the show flag and the message text for the
            // progress dialog.
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }

        //设置搜索到的设备列表
        mViewModel?.data?.observe(this) {
            // An empty result hides the Bluetooth row and clears the list.
            if (it.isEmpty()) {
                //如果为空集合，隐藏这一栏功能
                binding.addDevRe2.visibility = View.GONE
                // Both branches hand the list to the adapter. Only the empty case also hides the
                // Bluetooth row.
                adapterSearch.setList(it)
            } else {
                adapterSearch.setList(it)
            }
        }

        //设置是否再蓝牙扫描中
        mViewModel?.scanning?.observe(this) {
            // Switches the label between the two text keys and shows the spinner only while a scan
            // runs.
            if (it) {
                binding.tvAdd2.text = getString("lang_key_188")
                binding.addPro.visibility = View.VISIBLE
            } else {
                binding.tvAdd2.text = getString("lang_key_189")
                binding.addPro.visibility = View.GONE
            }

        }

        //点击扫码
        mViewModel?.scanQr?.observe(this) {
            // Lets the view model start a QR scan. A true value runs the same permission-gated
            // path as the scan icon.
            if (it) {
                scanQr()
            }
        }


    }

    /**
     * isOpenBle and isOpenLocation record whether the Bluetooth and location services are on, and
     * a scan starts only when both are true. checkPer, bleIsOpen and onActivityResult set them.
     */
    private var isOpenBle = false
    private var isOpenLocation = false

    //判断 位置权限和蓝牙权限是否打开了
    private var isOpenLocationPer = false
    /**
     * isOpenBlePer is true only when both permissions of the Bluetooth pair for this API level are
     * held.
     */
    private var isOpenBlePer = false

    /**
     * Compared with containsAll in the permission callbacks, so the location row counts as granted
     * only when both location permissions arrive together.
     */
    private var per1 = listOf(
        ACCESS_COARSE_LOCATION,
        ACCESS_FINE_LOCATION
    )
    /**
     * Collects the permissions checkPer finds missing. It is cleared at the start of each call, so
     * a request never repeats names left from an earlier pass.
     */
    var permission = ArrayList<String>()
    /**
     * Used only on API 31 and above.
     */
    private val per2 = listOf(
        BLUETOOTH_SCAN,
        BLUETOOTH_CONNECT
    )

    /**
     * Used only below API 31.
     */
    private val per3 = listOf(
        BLUETOOTH,
        BLUETOOTH_ADMIN
    )

    /**
     * Checks permissions, then service state, then requests whatever is missing. For example, on
     * API 31 with location missing and Bluetooth granted, bleIsOpen runs and then one request asks
     * for COARSE and FINE. If location is granted but its service is off, the method shows the GPS
     * dialog and returns, so the Bluetooth check and the request are both skipped on that pass.
     */
    private fun checkPer() {
        permission.clear()
        isOpenLocationPer = checkPermission(
            ACCESS_COARSE_LOCATION,
            ACCESS_FINE_LOCATION
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            isOpenBlePer = checkPermission(
                BLUETOOTH_SCAN,
                BLUETOOTH_CONNECT
            )
        } else {
            isOpenBlePer = checkPermission(
                BLUETOOTH,
                BLUETOOTH_ADMIN
            )
        }
        if (isOpenLocationPer) {
            isOpenLocation = AppUtils.isLocServiceEnable(this)
            if (!isOpenLocation) {
                MyDialog.showTwoButton(
                    this,
                    getString("lang_key_198"),
                    getString("lang_key_35"),
                    getString(
                        "lang_key_59"
                    )
                ) {
                    if (it) {
                        AppUtils.goToGpsSetting(this)
                    }
                }
                return
            }
            // The location row hides only when the permission is held and the service is on.
            binding.addDevRe1.visibility = View.GONE
        } else {
            permission.add(ACCESS_COARSE_LOCATION)
            permission.add(ACCESS_FINE_LOCATION)
        }

        if (isOpenBlePer) {
            bleIsOpen()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permission.add(BLUETOOTH_SCAN)
                permission.add(BLUETOOTH_CONNECT)
            } else {
                permission.add(BLUETOOTH)
                permission.add(BLUETOOTH_ADMIN)
            }
        }
        // The collected names become one array, so all missing permissions go into a single system
        // request.
        val ss = permission.toTypedArray()
        if (permission.isNotEmpty()) {
            // The hint snackbar appears next to the system dialog and is dismissed by whichever
            // permission callback fires.
            SnackBarUtil2.show(this, binding.reBack, getString("lang_key_1057")) {
                snackbar = it
            }
            EasyPermissions.requestPermissions(
                this,
                getString("lang_key_901"),
                101,
                *ss
            )
        }
    }

    //蓝牙是否打开了
    private fun bleIsOpen() {
        // Called only after the Bluetooth permission is confirmed. It hides the Bluetooth row when
        // the adapter is on, and otherwise offers a dialog whose positive button calls
        // showBleDialog.
        isOpenBle = AppUtils.isBleEnabled(this)
        if (isOpenBle) {
            binding.addDevRe2.visibility = View.GONE
        } else {
            MyDialog.showTwoButton(
                this,
                getString("lang_key_936"),
                getString("lang_key_35"),
                getString(
                    "lang_key_59"
                )
            ) {
                if (it) {
                    AppUtils.showBleDialog(this)
                }
            }
        }
    }

    /**
     * Returns true only when every permission passed is held.
     */
    private fun checkPermission(vararg permission: String): Boolean {
        return EasyPermissions.hasPermissions(this, *permission)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted and/or
        // onPermissionsDenied with the matching names.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Marks that the pending request came from a QR scan, so a camera grant opens the scanner.
     */
    private var toCamera = false
    /**
     * The outer scroll offset at which the header pins. It stays 0 until the first post in
     * initView measures it.
     */
    private var mScrollY = 0
    /**
     * perms lists only what was granted. A row hides only when its whole pair is present, so
     * granting just FINE leaves the location row showing.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        snackbar?.dismiss()
        if (perms.containsAll(per1)) {
            binding.addDevRe1.visibility = View.GONE
            isOpenLocationPer = true
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (perms.containsAll(per2)) {
                binding.addDevRe2.visibility = View.GONE
                isOpenBlePer = true
            }
        } else {
            if (perms.containsAll(per3)) {
                binding.addDevRe2.visibility = View.GONE
                isOpenBlePer = true
            }
        }

        // Hiding a row moves relayout up, so the pin offset is measured again.
        getScrollY()

        // Both camera-pair permissions must be in this grant. A partial grant does not open the
        // scanner.
        if (toCamera) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (perms.containsAll(perCamera2.toList())) {
                    val intent =
                        Intent(this@AddDeviceActivity2, AddScanDeviceActivity::class.java)
                    startActivityForResult(intent, 1000)
                }
            } else {
                if (perms.containsAll(perCamera1.toList())) {
                    val intent =
                        Intent(this@AddDeviceActivity2, AddScanDeviceActivity::class.java)
                    startActivityForResult(intent, 1000)
                }
            }
        }
    }

    /**
     * Each post runs after its row's next layout pass. Both posts use the same formula, so
     * whichever runs last sets mScrollY, and the offset stays right whichever row changed.
     */
    private fun getScrollY() {
        binding.addDevRe1.post {
            mScrollY = binding.constraint.top + binding.relayout.top - DensityUtil.dip2px(this,15f)
        }
        binding.addDevRe2.post {
            mScrollY = binding.constraint.top + binding.relayout.top - DensityUtil.dip2px(this,15f)
        }
    }

    /**
     * The settings dialog shows only when a whole pair is denied. For example, denying only FINE
     * while COARSE was granted shows nothing.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        snackbar?.dismiss()
        if (perms.containsAll(per1)
            || perms.containsAll(per2)
            || perms.containsAll(per3)
            || perms.containsAll(perCamera1.toList())
            || perms.containsAll(perCamera2.toList())
        ) {
            MyDialog.showOneButton(
                this,
                getString("lang_key_424"),
                getString("lang_key_1006"),
                getString(
                    "lang_key_278"
                )
            ) {
                AppUtils.toSet(this)
            }
        }
    }

    /**
     * Code 1000 carries the QR text under QrScanVm.QR_RESULT to dealWithQr, and only when the
     * result is RESULT_OK. The Bluetooth and GPS codes re-run checkPer and re-measure the pin
     * offset.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            data?.let {
                it.getStringExtra(QrScanVm.QR_RESULT)?.let { it1 ->

                    mViewModel?.dealWithQr(this, it1)

                }
            }
        }

        // Whatever the result code, checkPer runs again so that the rows and flags match the
        // current state. When the permission is held, bleIsOpen reads the adapter state again.
        if (requestCode == Constant.BLUE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                //蓝牙打开
                isOpenBle = true
            }
            //权限判断
            checkPer()
            getScrollY()
        } else if (requestCode == Constant.GPS_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                isOpenLocation = true
            }
            //权限判断
            checkPer()
            getScrollY()
        }
    }

    /**
     * Used below API 33.
     */
    private val perCamera1 = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * Used from API 33 (TIRAMISU).
     */
    private val perCamera2 = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_MEDIA_IMAGES
    )

    /**
     * 在当前页面
     */
    override fun onResume() {
        super.onResume()
        // The view model's isOnResume is true from onResume until onStop, which includes the time
        // between onPause and onStop.
        mViewModel?.isOnResume = true
    }

    override fun onStop() {
        super.onStop()
        mViewModel?.isOnResume = false
    }

    //展示指引库
    private fun showIndicate() {
        // Builds the guide steps in the order shown: scan icon, retry area, then the device list.
        val indicateArr = ArrayList<IndicateBean>()
        indicateArr.add(
            IndicateBean(
                binding.ivScan,
                getString("lang_key_1129"),
                false
            )
        )
        indicateArr.add(
            IndicateBean(
                binding.linearRetry,
                getString("lang_key_1093"),
                false
            )
        )
        indicateArr.add(
            IndicateBean(
                binding.reDevice,
                getString("lang_key_1094"),
                true
            )
        )

        IndicateAddDeviceDialog.showIndicate(
            this,
            indicateArr,
            object : IndicateAddDeviceDialog.CompleteListen {
                // These per-step hooks do nothing. Only complete has an effect.
                override fun showBefoer(index: Int) {
                }

                override fun showAfter(index: Int) {

                }

                override fun complete() {
                    // Clears the guide flag in the view model once the last step finishes.
                    mViewModel?.setShowGuide(false)
                }

            }
        )
    }

}
