/*
 * Handles the home device list response: it clears the loading state, then either hands the
 * devices to the view model to connect or marks loading as finished with a failure flag.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity

import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.LoadDownBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.OkHttpCallBck

import java.lang.reflect.Type
import java.util.ArrayList

/**
 * 设备数据获取回调
 */
internal class DeviceDataCallBack(
    type: Type,
    private val vm: HomeDeviceVm,
    private val activity: Activity,
    private val addDeviceCode: String?
) : OkHttpCallBck<ArrayList<HomeDevice>>(type) {

    override fun onFail(iStatus: Int, msg: String?) {
        vm.setLoading(LoadingInfo(loading = false))
        // Status 5002 returns before the toast and the load-down update, so only the loading flag
        // changes.
        if (iStatus == 5002) {
            return
        }
        ToastView.ToastDefault(activity, iStatus, msg)
        vm._loadDown.setValue(LoadDownBean(true, false))
    }

    override fun onSuccess(data: ArrayList<HomeDevice>?) {
        vm.setLoading(LoadingInfo(loading = false))
        if (data == null) {
            vm._loadDown.setValue(LoadDownBean(true, false))
        } else {
            // A null list takes the failure branch above; a non-null list, even an empty one, goes
            // on to connectDevices with the pending added device code.
            vm.connectDevices(activity, data, addDeviceCode, true)
        }
    }
}
