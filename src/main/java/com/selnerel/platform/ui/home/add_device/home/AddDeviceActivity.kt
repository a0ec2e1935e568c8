/*
 * Runs the add-device screen: a list of device types loaded by the view model for the chosen type
 * name, a list of Bluetooth scan results, and a QR-scan shortcut. initView sets up both lists and
 * the scroll threshold, setClick wires the buttons, and initData observes the view model's
 * LiveData. Every path that needs location or Bluetooth first calls checkPerLocation and
 * checkPerBle. These set the grant flags and fill the shared permission list, and
 * requestPermission then asks EasyPermissions for whatever is in that list. When a navigation
 * intent has to wait for a grant, it is parked in mIntent and started by toNextAct from
 * onPermissionsGranted.
 */
package com.selnerel.platform.ui.home.add_device.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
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
import com.selnerel.platform.ui.home.add_device.vm.AddDeviceVm
import com.selnerel.platform.ui.home.add_device.vm.QrScanVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.Constant
import com.selnerel.platform.utils.DensityUtil
import com.selnerel.platform.utils.DeviceInfoUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.SnackBarUtil2
import com.selnerel.platform.utils.clickWithTrigger
import com.google.android.material.snackbar.Snackbar
import pub.devrel.easypermissions.EasyPermissions

class AddDeviceActivity : BaseActivity<AddDeviceVm, ActivityAddDevieHome2Binding>(),
    EasyPermissions.PermissionCallbacks {
    /**
     * Device-type list shown in reDevice and replaced whenever devData changes.
     */
    private lateinit var adapter: AddDeviceParentAdapter
    /**
     * Bluetooth scan results from the view model's data; each item is cast to BleScanBean when
     * tapped.
     */
    private lateinit var adapterSearch: AddDeviceSearchAdapter
    /**
     * Scroll offset in pixels at which the outer scroll view pins: constraint.top + relayout.top -
     * 15dp. For example, tops of 200 and 300 at density 2 give 200 + 300 - 30 = 470.
     */
    private var mScrollY: Int = 0
    /**
     * Missing permissions gathered by checkPerLocation and checkPerBle. Callers clear it before
     * checking, so it lists only what this round found missing.
     */
    var permission = arrayListOf<String>()

    /**
     * True when the Bluetooth adapter is on. It is refreshed only by bleIsOpen, which runs only
     * when the Bluetooth permissions are held, and by an OK result for Constant.BLUE_REQUEST_CODE.
     */
    private var isOpenBle = false
    /**
     * True when the location service is on. It is refreshed only when the location permission is
     * held, or by an OK result for Constant.GPS_REQUEST_CODE.
     */
    private var isOpenLocation = false
    private var isOpenLocationPer = false
    private var isOpenBlePer = false
    private val perLocation =
        listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    /**
     * Runtime Bluetooth permissions used on SDK S (31) and later; perBle is used below that.
     */
    private val perBleS: List<String> =
        listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    private val perBle =
        listOf(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
    /**
     * Camera plus storage read, used below SDK 33; perCamera2 swaps in READ_MEDIA_IMAGES from SDK
     * 33.
     */
    private val perCamera1 =
        arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
    private val perCamera2 =
        arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)

    /**
     * Both views inflate the same layout separately, because one View cannot have two parents.
     * emptyView shows when the scan list is empty, and footView sits after the results.
     */
    private lateinit var emptyView: View
    private lateinit var footView: View
    /**
     * Last snackbar handed back by SnackBarUtil2. It is dismissed on a grant, or when the user
     * goes to settings after a denial.
     */
    private var snackbar: Snackbar?=null

    /**
     * Set when scanQr had to ask for camera access, so that onPermissionsGranted opens the scanner
     * once access is granted.
     */
    private var toCamera = false
    /**
     * Navigation intent waiting on a permission grant; toNextAct starts it and then clears it.
     */
    private var mIntent: Intent? = null


    /**
     * Falls back to "POSITIONER" when the launching intent has no "type_name" extra; sent to
     * getDeviceInfo.
     */
    private var typeName = "POSITIONER"

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityAddDevieHome2Binding {
        return ActivityAddDevieHome2Binding.inflate(layoutInflater)
    }


    override fun getViewModel(): AddDeviceVm {
        return ViewModelProvider(this).get(AddDeviceVm::class.java)

    }


    override fun initView() {
        intent?.apply {

            typeName = getStringExtra("type_name") ?: "POSITIONER"

        }

        setRegisterEventBus(true)
        adapter = AddDeviceParentAdapter()
        adapterSearch = AddDeviceSearchAdapter()
        val layoutManager = LinearLayoutManager(this)
        val layoutManager1 = LinearLayoutManager(this)
        binding.reDevice.layoutManager = layoutManager
        binding.reDevice.adapter = adapter
        // The device list does not scroll by itself at first; the outer scroll view scrolls until
        // the pinned state turns list scrolling on.
        binding.reDevice.setIsScroll(false)
        binding.searchRecycler.layoutManager = layoutManager1
        binding.searchRecycler.adapter = adapterSearch
        // Starts the scan list with no items.
        adapterSearch.setList(null)

        emptyView = LayoutInflater.from(this).inflate(R.layout.add_adapter_empty, null)
        footView = LayoutInflater.from(this).inflate(R.layout.add_adapter_empty, null)


        adapterSearch.setEmptyView(emptyView)
        adapterSearch.addFooterView(footView)



        // Hides the Bluetooth banner (addDevRe2) and the location banner (addDevRe1) when those
        // services are already on. This changes layout and so changes where relayout ends up.
        if (AppUtils.isBleEnabled(this)) {
            binding.addDevRe2.visibility = View.GONE
        }
        if (AppUtils.isLocServiceEnable(this)) {
            binding.addDevRe1.visibility = View.GONE
        }
        // Posted so the views have been laid out and their top values are real. The nested post
        // scrolls only after the scroll view itself is ready. The guide loads last, so its overlay
        // appears at the final scroll position.
        binding.relayout.post {
            mScrollY =
                binding.constraint.top + binding.relayout.top- DensityUtil.dip2px(this, 15f)

            binding.addNestedScr.post {

                binding.addNestedScr.setScrollY(mScrollY)
                mViewModel?.loadShowGuide()

            }

        }


        binding.reDevice.isNestedScrollingEnabled = false


        // Bottom padding keeps the last items clear of the navigation bar. Samsung adds 10 and
        // other brands subtract 30: a bar height of 48 gives 58 or 18, which doMoverPx then
        // converts before it is used as padding.
        val navigationBarHeight = DensityUtil.getNavigationBarHeight(this)
        var dpBt = if (DeviceInfoUtils.getDeviceBrand() == "samsung") {
            navigationBarHeight+10
        } else {
            navigationBarHeight-30
        }
        dpBt = DensityUtil.doToPx(this,dpBt)

        binding.reDevice.post {

            binding.reDevice.setPadding(0,0,0,dpBt)

        }

        // Fills devData, which initData binds to the device list.
        mViewModel?.getDeviceInfo(this, typeName)
    }


    override fun initLanguage() {

        binding.tvAddTitle.text = LangComm.getString("lang_key_187")
        binding.tvAdd2.text = LangComm.getString("lang_key_189")
        binding.tvGps.text = LangComm.getString("lang_key_198")
        binding.tvBle.text = LangComm.getString("lang_key_197")
        binding.tv7.text = LangComm.getString("lang_key_202")
        binding.edSearch.hint = LangComm.getString("lang_key_203")
        binding.btAddDeviceRetryTop.text = LangComm.getString("lang_key_1087")


        // emptyView and footView share one layout, so each gets the same three strings.
        setTextView(emptyView.findViewById<TextView>(R.id.tv4),LangComm.getString("lang_key_199"))
        setTextView(emptyView.findViewById<TextView>(R.id.tv_help),LangComm.getString("lang_key_200"))
        setBt(emptyView.findViewById<Button>(R.id.bt_add_retry),LangComm.getString("lang_key_201"))

        setTextView(footView.findViewById<TextView>(R.id.tv4),LangComm.getString("lang_key_199"))
        setTextView(footView.findViewById<TextView>(R.id.tv_help),LangComm.getString("lang_key_200"))
        setBt(footView.findViewById<Button>(R.id.bt_add_retry),LangComm.getString("lang_key_201"))


    }

    private fun setTextView(view:TextView,text:String){
        view.text = text
    }

    private fun setBt(view:Button,text:String){
        view.text = text
    }

    override fun setClick() {


        binding.reBack.clickWithTrigger {
            finish()
        }


        //扫描二维码
        binding.ivScan.clickWithTrigger {

            scanQr()
        }

        binding.addDevRe1.clickWithTrigger {

            // No request is made when location permission is already recorded as granted. All
            // requests share code 101, so results are told apart by the granted list and not by
            // the code.
            if (isOpenLocationPer) return@clickWithTrigger

            //请求定位权限
            EasyPermissions.requestPermissions(
                this,
                LangComm.getString("lang_key_901"),
                101,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }



        binding.addDevRe2.clickWithTrigger {

            //请求蓝牙权限
            if (!isOpenBlePer) {
                // From SDK S Bluetooth needs the runtime CONNECT and SCAN grants; older versions
                // use the legacy BLUETOOTH and BLUETOOTH_ADMIN pair.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    EasyPermissions.requestPermissions(
                        this,
                        LangComm.getString("lang_key_901"),
                        101,
                        Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.BLUETOOTH_SCAN
                    )
                } else {
                    EasyPermissions.requestPermissions(
                        this,
                        LangComm.getString("lang_key_901"),
                        101,
                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.BLUETOOTH_ADMIN
                    )
                }

            }
        }


        //全局监听
        binding.addNestedScr.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->

            if (scrollY >= mScrollY) {
                // Once the scroll reaches mScrollY, the view is pinned there and outer scrolling
                // is stopped. Scrolling passes to reDevice, the top retry button appears, and the
                // header switches to a plain white style.
                binding.addNestedScr.scrollTo(0, mScrollY)
                binding.addNestedScr.setScrollingEnabled(false)
                binding.btAddDeviceRetryTop.visibility = View.VISIBLE
                binding.addConstraint.setBackgroundColor(resources.getColor(R.color.white))

                binding.reBack.setBackgroundResource(0)
                binding.reScan.setBackgroundResource(0)

                binding.reDevice.isNestedScrollingEnabled = false
                binding.reDevice.setIsScroll(true)
            }

        })

        //全局重试按钮
        binding.btAddDeviceRetryTop.clickWithTrigger {
            // Undoes every step of the pinned state and scrolls back to the top.
            binding.btAddDeviceRetryTop.visibility = View.INVISIBLE
            binding.reDevice.isNestedScrollingEnabled = true
            binding.addNestedScr.setScrollingEnabled(true)
            binding.addNestedScr.scrollTo(0, 0)
            binding.addConstraint.setBackgroundColor(resources.getColor(R.color.c_EDF2F8))
            binding.reBack.setBackgroundResource(R.drawable.radius12_white)
            binding.reScan.setBackgroundResource(R.drawable.radius12_white)
            binding.reDevice.setIsScroll(false)

            //刷新
            checkPerAll()

            // The permission checks above may have hidden banners, which moves relayout, so the
            // threshold is recomputed.
            getScrollY()

            //扫描蓝牙
            if (!isOpenBlePer || !isOpenLocationPer) return@clickWithTrigger
            // Scanning needs both permission flags, which checkPerAll has just refreshed.
            mViewModel?.scanBle(this)
        }

        //全局搜索
        binding.relayout.clickWithTrigger {
            val intent = Intent(this@AddDeviceActivity, SearchDeviceActivity::class.java)
            startActivity(intent)
        }

        //点击设备列表的设备
        adapter.setClick(object : AddDeviceParentAdapter.OnItemChildClick {
            override fun click(dev: String) {
                // Device-type taps pass an empty MAC; scan-list taps below pass the scanned name
                // and MAC.
                mViewModel?.toAct(this@AddDeviceActivity, dev, "")
            }
        })

        //点击蓝牙列表的设备
        adapterSearch.setOnItemClickListener { adapter, view, position ->

            val bean = adapter.data[position] as BleScanBean

            mViewModel?.toAct(this, bean.name, bean.mac)

        }


        //蓝牙设备列表重试

        emptyView.findViewById<Button>(R.id.bt_add_retry).clickWithTrigger {
            checkPerAll()
            // Unlike the top retry, this checks the service-on flags. A flag whose permission is
            // still missing keeps its earlier value.
            if (!isOpenBle || !isOpenLocation) return@clickWithTrigger
            mViewModel?.scanBle(this)
        }


        // 打开帮助页面
        emptyView.findViewById<TextView>(R.id.tv_help).clickWithTrigger {

            // Opens the Bluetooth search help page with the help label as title.
            AppUtils.toWeb(
                this,
                AppUtils.getSearchBleUrl(this), LangComm.getString("lang_key_200")
            )

        }

        footView.findViewById<Button>(R.id.bt_add_retry).clickWithTrigger {
            checkPerAll()
            if (!isOpenBle || !isOpenLocation) return@clickWithTrigger
            mViewModel?.scanBle(this)
        }


        footView.findViewById<TextView>(R.id.tv_help).clickWithTrigger {
            val url =
                AppUtils.getSearchBleUrl(this)
            AppUtils.toWeb(
                this,
                url, LangComm.getString("lang_key_200")
            )
        }
    }

    override fun initData() {

        mViewModel?.showGuide?.observe(this){

            // The guide overlay shows only when the view model reports true.
            if(it) showIndicate()
        }

        mViewModel?.devData?.observe(this) {
            adapter.setList(it)

        }

        mViewModel?.isLoading()?.observe(this) {
            // Only an explicit true shows the progress dialog; false or null dismisses it.
            if (it.show == true) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }

        mViewModel?.data?.observe(this) {

            // An empty result hides the Bluetooth banner and clears the list.
            if (it.isEmpty()) {
                // An empty result also hides the Bluetooth banner.
                binding.addDevRe2.visibility = View.GONE
                adapterSearch.setList(it)
            } else {
                adapterSearch.setList(it)
            }
        }

        mViewModel?.scanning?.observe(this) {

            // While scanning, the subtitle switches to its scanning text and the progress
            // indicator shows.
            if (it == true) {
                binding.tvAdd2.text = LangComm.getString("lang_key_188")
                binding.addPro.visibility = View.VISIBLE

            } else {
                binding.tvAdd2.text = LangComm.getString("lang_key_189")
                binding.addPro.visibility = View.GONE
            }

        }



        mViewModel?.scanQr?.observe(this) {
            if (it) {

                // The view model can start the same QR flow as the scan icon.
                scanQr()

            }

        }
        //检查权限
        mViewModel?.checkPermission?.observe(this) {

            // Cleared so that the type 3 branch below sees only this event's missing permissions.
            permission.clear()

            when (it.permissionType) {

                //蓝牙权限
                1 -> {

                    // Bluetooth only: start now if granted; otherwise park the intent and request,
                    // and toNextAct starts it after a grant.
                    checkPerBle()
                    if (isOpenBlePer) {
                        startActivity(it.mIntent)
                    } else {
                        mIntent = it.mIntent
                        requestPermission(1)
                    }
                }


                //定位权限
                2 -> {

                    checkPerLocation()
                    if (isOpenLocationPer) {
                        startActivity(it.mIntent)
                    } else {
                        mIntent = it.mIntent
                        requestPermission(2)
                    }
                }

                //蓝牙和定位权限
                3 -> {
                    // Both checks fill the shared list, so a non-empty list means at least one of
                    // the two groups is missing.
                    checkPerBle()
                    checkPerLocation()

                    if (permission.isNotEmpty()) {
                        mIntent = it.mIntent
                        requestPermission(3)
                    } else {
                        startActivity(it.mIntent)
                    }
                }
            }
        }

    }

    /**
     * Opens the QR scanner with request code 1000 when camera and image access are held. Otherwise
     * it shows a snackbar, marks toCamera and requests access, and the scanner then opens from
     * onPermissionsGranted.
     */
    private fun scanQr() {
        //扫描二维码
        if (Build.VERSION.SDK_INT >= 33) {
            if (EasyPermissions.hasPermissions(this, *perCamera2)) { //有权限,打开相机
                val it = Intent(this, AddScanDeviceActivity::class.java)
                startActivityForResult(it, 1000)
            } else {
                SnackBarUtil2.show(
                    this,
                    binding.ivBack,
                    LangComm.getString("lang_key_1059") + LangComm.getString("lang_key_1064")
                ) { snackbar = it }

                //没有权限,提示并申请权限
                toCamera = true
                EasyPermissions.requestPermissions(
                    this,
                    LangComm.getString("lang_key_901"),
                    101,
                    *perCamera2
                )
            }
        } else {
            if (EasyPermissions.hasPermissions(this, *perCamera1)) { //有权限,打开相机
                val it = Intent(this, AddScanDeviceActivity::class.java)
                startActivityForResult(it, 1000)
            } else {

                SnackBarUtil2.show(
                    this,
                    binding.ivBack,
                    LangComm.getString("lang_key_1059") + LangComm.getString("lang_key_1064")
                ) { snackbar = it }
                //没有权限,提示并申请权限
                toCamera = true

                EasyPermissions.requestPermissions(
                    this,
                    LangComm.getString("lang_key_901"),
                    101,
                    *perCamera1
                )
            }
        }
    }


    /**
     * Refreshes both permission groups and service states, which may show settings dialogs, then
     * asks for everything missing. Example on SDK 31 with location granted and Bluetooth not: the
     * list becomes [BLUETOOTH_SCAN, BLUETOOTH_CONNECT] and the type 3 text is shown.
     */
    private fun checkPerAll() {
        permission.clear()
        checkPerLocation()
        checkPerBle()
        requestPermission(3)
    }


    /**
     * 动态申请蓝牙权限
     */
    private fun checkPerBle() {
        // Sets the Bluetooth grant flag for this SDK level. When granted it goes on to check the
        // adapter; otherwise the whole group is added, even if one of its two permissions is
        // already held.
        isOpenBlePer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            checkPermission(*perBleS.toTypedArray())
        } else {
            checkPermission(*perBle.toTypedArray())
        }
        if (isOpenBlePer) {
            bleIsOpen()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permission.addAll(perBleS)
            } else {
                permission.addAll(perBle)
            }
        }
    }

    /**
     * 动态申请位置权限
     */
    private fun checkPerLocation() {
        // Location counts as granted only when both the coarse and fine permissions are held.
        isOpenLocationPer = checkPermission(*perLocation.toTypedArray())

        if (isOpenLocationPer) {
            // isOpenLocation follows the current state of the location service.
            isOpenLocation = AppUtils.isLocServiceEnable(this)
            if (isOpenLocation) {
                binding.addDevRe1.visibility = View.GONE
            } else {
                MyDialog.showTwoButton(
                    this,
                    LangComm.getString("lang_key_198"),
                    LangComm.getString("lang_key_35"),
                    LangComm.getString("lang_key_59")
                ) {
                    // Only a true callback value opens the location settings; onActivityResult
                    // rechecks on Constant.GPS_REQUEST_CODE.
                    if (!it) return@showTwoButton
                    AppUtils.goToGpsSetting(this)
                    // 去打开定位
                }
            }
        } else {
            permission.addAll(perLocation)
        }
    }


    /**
     * 1蓝牙，2定位，3蓝牙和定位
     */
    private fun requestPermission(type: Int) {
        // The type only picks the snackbar text; what gets requested is whatever the list holds.
        // Nothing happens when the list is empty.
        val toTypedArray = permission.toTypedArray()
        if (permission.isNotEmpty()) {

            var text = LangComm.getString("lang_key_1057")

            when (type) {
                1 -> text = LangComm.getString("lang_key_1058")
                2 -> text = LangComm.getString("lang_key_1138")
                3 -> text = LangComm.getString("lang_key_1057")
            }

            SnackBarUtil2.show(
                this,
                binding.reBack,
                text
            ) { snackbar = it }

            EasyPermissions.requestPermissions(
                this@AddDeviceActivity,
                LangComm.getString("lang_key_901"),
                101,
                *toTypedArray
            )
        }
    }

    /**
     * 判断蓝牙是否开启
     */
    private fun bleIsOpen() {

        // When the adapter is off, offers a dialog; confirming it calls AppUtils.showBleDialog.
        isOpenBle = AppUtils.isBleEnabled(this)
        if (isOpenBle) {
            binding.addDevRe2.visibility = View.GONE
        } else {
            MyDialog.showTwoButton(
                this,
                LangComm.getString("lang_key_936"),
                LangComm.getString("lang_key_35"),
                LangComm.getString("lang_key_59")
            ) {
                if (!it) return@showTwoButton
                AppUtils.showBleDialog(this)
            }
        }
    }

    private fun checkPermission(vararg permission: String?): Boolean {
        // True only when every permission passed in is held.
        return EasyPermissions.hasPermissions(this, *permission)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions turns the raw result into calls to onPermissionsGranted and
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)

    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

        snackbar?.dismiss()


        // The whole group must be in the granted list before a flag turns on; a partial grant
        // leaves the flag and the banner as they were. The service-on flags are not changed here.
        if (perms.containsAll(perLocation)) {
            binding.addDevRe1.visibility = View.GONE
            isOpenLocationPer = true
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (perms.containsAll(perBleS)) {
                binding.addDevRe2.visibility = View.GONE
                isOpenBlePer = true
            }
        } else {
            if (perms.containsAll(perBle)) {
                binding.addDevRe2.visibility = View.GONE
                isOpenBlePer = true
            }
        }

        // Hidden banners shift the layout, so the pin threshold is recomputed.
        getScrollY()



        if (toCamera) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (perms.containsAll(perCamera2.toList())) {
                    val it = Intent(this, AddScanDeviceActivity::class.java)
                    startActivityForResult(it, 1000)
                }

            } else {
                if (perms.containsAll(perCamera1.toList())) {
                    val it = Intent(this, AddScanDeviceActivity::class.java)
                    startActivityForResult(it, 1000)
                }
            }
        }
        // Starts any parked navigation intent after the camera check.
        toNextAct()
    }

    private fun toNextAct() {

        mIntent?.apply {

            startActivity(this)
            mIntent = null
        }

    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // The single button dismisses the rationale snackbar and opens the settings via
        // AppUtils.toSet.
        MyDialog.showOneButton(
            this,
            LangComm.getString("lang_key_424"),
            LangComm.getString("lang_key_1006"),
            LangComm.getString("lang_key_278")
        ) {
            snackbar?.dismiss()
            AppUtils.toSet(this)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An OK scanner result carries the QR text under QrScanVm.QR_RESULT; a null value is
        // ignored.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            //二维码信息
            data?.apply {
                val qr = getStringExtra(QrScanVm.QR_RESULT)
                if (qr != null) {
                    mViewModel?.dealWithQr(this@AddDeviceActivity, qr)
                }
            }
        }
        // Returning from the Bluetooth or location prompt marks the service on only for RESULT_OK,
        // then rechecks everything and the threshold.
        if (requestCode == Constant.BLUE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                isOpenBle = true
            }
            checkPerAll()
            getScrollY()
        } else if (requestCode == Constant.GPS_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                isOpenLocation = true
            }
            checkPerAll()
            getScrollY()
        }
    }


    override fun onResume() {
        super.onResume()
        // The view model flag is true from onResume until onStop, so it stays true while the
        // screen is paused but still visible.
        mViewModel?.isOnResume = true
    }

    override fun onStop() {
        super.onStop()
        mViewModel?.isOnResume = false
    }



    /**
     * The guide steps through the scan icon, the retry row and the device list in that order, with
     * the last step flagged true. Finishing tells the view model to turn the guide off.
     */
    private fun showIndicate(){
        val data = arrayListOf<IndicateBean>()
        data.add(IndicateBean(binding.ivScan,LangComm.getString("lang_key_1129"),false))
        data.add(IndicateBean(binding.linearRetry,LangComm.getString("lang_key_1093"),false))
        data.add(IndicateBean(binding.reDevice,LangComm.getString("lang_key_1094"),true))
        IndicateAddDeviceDialog.showIndicate(this, data,object :IndicateAddDeviceDialog.CompleteListen {
            override fun complete() {

                //完成
                mViewModel?.setShowGuide(false)
            }

            override fun showAfter(index: Int) {
            }

            override fun showBefoer(index: Int) {
            }
        })
    }



    private fun getScrollY(){

        // Each post recomputes the same threshold after its banner's layout pass. The log line
        // below runs before either post, so it prints the previous value.
        binding.addDevRe1.post {
            mScrollY =
                binding.constraint.top + binding.relayout.top- DensityUtil.dip2px(this, 15f)
        }
        binding.addDevRe2.post {
            mScrollY =
                binding.constraint.top + binding.relayout.top- DensityUtil.dip2px(this, 15f)
        }
        AppLog.Loge("高度", mScrollY.toString())

    }
}
