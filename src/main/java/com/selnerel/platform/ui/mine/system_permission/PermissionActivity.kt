/*
 * Lists eight device permissions, shows a granted or not-granted label beside each, and lets the
 * user request the missing ones. checkPer reads the current state into the isOpen flags, and
 * getPer copies those flags into the label views through setView. onResume runs both, in that
 * order, so the labels refresh whenever the screen returns to the front, such as after settings or
 * a permission dialog. Tapping a row whose flag is false starts a request through EasyPermissions,
 * or for notifications calls AppUtils.gotoSet; rows already granted ignore taps.
 */
package com.selnerel.platform.ui.mine.system_permission

import android.Manifest
import android.os.Build
import android.view.LayoutInflater
import android.widget.TextView
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.databinding.ActivitySystemPermissionBinding
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import pub.devrel.easypermissions.EasyPermissions

class PermissionActivity : BaseActivity<BaseViewModel, ActivitySystemPermissionBinding>(){
    /**
     * The flags are cached grant states, one per row; only checkPer writes them, and the click
     * handlers and getPer read them, so they can lag behind the system until the next onResume.
     */
    private var isOpenNotice = false
    private var isOpenStorage = false
    private var isOpenLocation = false
    private var isOpenCamera = false
    private var isOpenCalendar = false
    private var isOpenMiroPhone = false
    private var isOpenNearDevice = false
    private var isOpenBle = false

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivitySystemPermissionBinding {
        return ActivitySystemPermissionBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): BaseViewModel? {
        return null
    }

    /**
     * These are static headings and descriptions; the status text in tvNotice and the other status
     * views is written separately by setView.
     */
    override fun initLanguage() {
        binding.tv1.text= LangComm.getString("lang_key_108")
        binding.tv2.text= LangComm.getString("lang_key_502")
        binding.tv2Des.text= LangComm.getString("lang_key_503")

        binding.tv3.text= LangComm.getString("lang_key_504")
        binding.tv3Des.text= LangComm.getString("lang_key_505")

        binding.tv4.text= LangComm.getString("lang_key_516")
        binding.tv4Des.text= LangComm.getString("lang_key_505")

        binding.tv5.text= LangComm.getString("lang_key_506")
        binding.tv5Des.text= LangComm.getString("lang_key_507")

        binding.tv6.text= LangComm.getString("lang_key_935")
        binding.tv6Des.text= LangComm.getString("lang_key_509")

        binding.tv7.text= LangComm.getString("lang_key_510")
        binding.tv7Des.text= LangComm.getString("lang_key_511")

        binding.tv8.text= LangComm.getString("lang_key_512")
        binding.tv8Des.text= LangComm.getString("lang_key_513")

        binding.tv9.text= LangComm.getString("lang_key_517")
        binding.tv9Des.text= LangComm.getString("lang_key_518")

    }

    override fun initView() {
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        // Reads the flags so the handlers start from the current state; the labels are not updated
        // here but in onResume via getPer.
        checkPer()
        binding.reNotice.clickWithTrigger {
            if (!isOpenNotice) {
                // Notifications are not requested at runtime here; when they are off, the row only
                // hands off to AppUtils.gotoSet.
                AppUtils.gotoSet(this)
            }
        }
        binding.reLocation.clickWithTrigger {
            if (!isOpenLocation) {
                // Every request uses code 101 and the lang_key_901 rationale text, so the request
                // code alone does not tell which row asked.
                EasyPermissions.requestPermissions(
                    this,
                    LangComm.getString("lang_key_901"),
                    101,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )

            }

        }
        // The near-device row checks and requests fine location, while the location row uses
        // coarse location; their flags are independent.
        binding.reNear.clickWithTrigger {
            if (!isOpenNearDevice) {
                EasyPermissions.requestPermissions(
                    this,
                    LangComm.getString("lang_key_901"),
                    101,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )

            }
        }
        binding.reCamera.clickWithTrigger {
            if (!isOpenCamera) {
                EasyPermissions.requestPermissions(
                    this,
                    LangComm.getString("lang_key_901"),
                    101,
                    Manifest.permission.CAMERA
                )
            }
        }
        // Storage and calendar ask for a read and a write permission together; with read granted
        // and write denied the flag stays false, so a tap asks for both again.
        binding.reStorage.clickWithTrigger {
            if (!isOpenStorage) {
                EasyPermissions.requestPermissions(
                    this,
                    LangComm.getString("lang_key_901"),
                    101,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }
        binding.reCalendar.clickWithTrigger {
            if (!isOpenCalendar) {
                EasyPermissions.requestPermissions(
                    this,
                    LangComm.getString("lang_key_901"),
                    101,
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR
                )
            }
        }
        binding.reMicrophone.clickWithTrigger {
            if (!isOpenMiroPhone) {
                EasyPermissions.requestPermissions(
                    this,
                    LangComm.getString("lang_key_901"),
                    101,
                    Manifest.permission.RECORD_AUDIO
                )
            }
        }
        binding.reBle.clickWithTrigger {
            if (!isOpenBle) {
                // BLUETOOTH_CONNECT is a runtime permission from API 31; below that, the row asks
                // for BLUETOOTH and BLUETOOTH_ADMIN, matching the split in checkPer.
                if (Build.VERSION.SDK_INT >= 31) {
                    EasyPermissions.requestPermissions(
                        this,
                        LangComm.getString("lang_key_901"),
                        101,
                        Manifest.permission.BLUETOOTH_CONNECT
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
    }


    private fun checkPer() {
        // Notification state comes from AppUtils rather than EasyPermissions, so it is not tied to
        // a runtime permission check.
        isOpenNotice = AppUtils.isNotificationEnabled(this)
        isOpenStorage=checkPermission(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        isOpenLocation=checkPermission( Manifest.permission.ACCESS_COARSE_LOCATION)
        isOpenNearDevice=checkPermission( Manifest.permission.ACCESS_FINE_LOCATION)
        isOpenCamera=checkPermission(Manifest.permission.CAMERA)
        isOpenCalendar=checkPermission(
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
        )

        isOpenMiroPhone=checkPermission(Manifest.permission.RECORD_AUDIO)

        isOpenBle = false
        // This must use the same SDK split as the reBle handler, or the row could show granted for
        // a permission that a tap would still request.
        isOpenBle = if (Build.VERSION.SDK_INT >= 31) {
            checkPermission(  Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            checkPermission(

                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // checkPer must run before getPer, since getPer only copies the flags into the labels.
        checkPer()
        getPer()
        AppLog.Loge("cesh1", "onResume")
    }

    /**
     * The same two strings serve every row, so one language change updates all eight status
     * labels.
     */
    private fun setView(isOpen: Boolean, tv: TextView) {
        if (isOpen) {
            tv.text = LangComm.getString("lang_key_500")
        } else {
            tv.text = LangComm.getString("lang_key_278")
        }
    }


    /**
     * EasyPermissions.hasPermissions returns true only if every listed permission is granted,
     * which is how rows with two permissions combine them.
     */
    private fun checkPermission(vararg permission: String): Boolean {
        return EasyPermissions.hasPermissions(this,*permission)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result is forwarded to EasyPermissions with this activity as the receiver; the flags
        // and labels change only on the next onResume.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun initData() {


    }

    private fun getPer() {

        setView(isOpenNotice, binding.tvNotice)
        setView(isOpenStorage, binding.tvStorage)
        setView(isOpenLocation, binding.tvLocation)
        setView(isOpenNearDevice, binding.tvNearDevice)
        setView(isOpenCamera, binding.tvCamera)
        setView(isOpenCalendar, binding.tvCalendar)
        setView(isOpenMiroPhone, binding.tvMicrophone)
        setView(isOpenBle, binding.tvBle)
    }
}
