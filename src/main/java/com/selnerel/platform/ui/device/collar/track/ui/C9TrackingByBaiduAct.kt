/*
 * Screen that gets location and Bluetooth permission, then starts phone location through
 * TrackingBaiduVm and sets up the phone marker once a fix arrives. initView picks the permission
 * set by SDK level. It then either starts location directly or requests the permissions with
 * request code 101. The grant callback also starts location; EasyPermissions reaches it through
 * onRequestPermissionsResult. initData observes the view model's locationDown flag, so the marker
 * setup is applied only after a successful fix.
 */
package com.selnerel.platform.ui.device.collar.track.ui

import android.Manifest
import android.os.Build
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActTrackingBinding
import com.selnerel.platform.ui.device.collar.track.vm.TrackingBaiduVm
import com.selnerel.platform.utils.LangComm
import pub.devrel.easypermissions.EasyPermissions

class C9TrackingByBaiduAct : BaseActivity<TrackingBaiduVm, ActTrackingBinding>(), EasyPermissions.PermissionCallbacks {
    private var permissions: Array<String> = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.BLUETOOTH
    )

    /**
     * Used on Android 12 (S) and later, where BLUETOOTH_CONNECT is requested in place of
     * BLUETOOTH.
     */
    var permissions31 = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.BLUETOOTH_CONNECT
    )

    override fun getViewBinding(layoutInflater: LayoutInflater): ActTrackingBinding {
        return ActTrackingBinding.inflate((layoutInflater))
    }

    override fun getViewModel(): TrackingBaiduVm {
        return ViewModelProvider(this)[TrackingBaiduVm::class.java]
    }

    override fun initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (EasyPermissions.hasPermissions(this, *permissions31)) {
                mViewModel?.getLocationOfPhone()
            } else {
                EasyPermissions.requestPermissions(this, LangComm.getString("lang_key_901"), 101, *permissions31)
            }
        }
        else{
            if (EasyPermissions.hasPermissions(this, *permissions)) {
                mViewModel?.getLocationOfPhone()
            } else {
                EasyPermissions.requestPermissions(this, LangComm.getString("lang_key_901"), 101, *permissions)
            }
        }
    }

    override fun initData() {
        mViewModel?.locationDown?.observe(this){
                it->
            if(it){
                mViewModel?.showPhoneLocation(this)
            }
        }
    }

    override fun initLanguage() {
    }

    override fun setClick() {
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Location starts as soon as either location permission is granted, even if other
        // permissions in the set were refused.
        if (perms.contains(Manifest.permission.ACCESS_COARSE_LOCATION) || perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            mViewModel?.getLocationOfPhone()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing the result to EasyPermissions is what triggers onPermissionsGranted and
        // onPermissionsDenied; without it neither callback runs.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
