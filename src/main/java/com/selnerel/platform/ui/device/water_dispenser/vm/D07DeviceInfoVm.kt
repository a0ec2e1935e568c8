/*
 * Lets the device info screen rename a device: the name is checked locally, posted to the server,
 * and on success written into the shared details object and announced on the default EventBus.
 * detailsBean and version are taken from D07BaseVm.instance when this view model is built, so a
 * rename here edits the same details object that other view models read through that instance.
 */
package com.selnerel.platform.ui.device.water_dispenser.vm

import android.app.Activity

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.UpdateBean
import com.selnerel.platform.bean.event_bus.D07Name
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.google.gson.reflect.TypeToken

import org.greenrobot.eventbus.EventBus

class D07DeviceInfoVm : BaseViewModel() {
    var instance = D07BaseVm.instance
    var detailsBean = instance.detailsBean
    var version = instance.version

    /**
     * 修改设备名称
     */
    fun changeName(ac: Activity, name: String, deviceCode: String) {
        // When the name fails the check with limit 24, only a one-button dialog is shown and
        // nothing is sent, so the loading state is never raised.
        if (!AppUtils.isFilterEmjoyEditText(name, 24)) {
            MyDialog.showOneButton(
                ac, LangComm.getString("lang_key_424"),
                LangComm.getString("lang_key_948"),
                LangComm.getString("lang_key_59"), null
            )
            return
        }

        setLoading(LoadingInfo(loading = true))
        val type = object : TypeToken<BaseBean<Any>?>() {}.type
        val parameter = RequestParameter()
            .addParam("deviceCode", deviceCode)
            .addParam("deviceName", name)
            .setUrl(HttpApi.UPDATE_DEV_NAME)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any?>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(loading = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }

            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(loading = false))
                detailsBean.value?.let {
                    it.deviceName = name
                    // The name was changed in place, so assigning the value back to itself is what
                    // makes observers see it.
                    detailsBean.value = detailsBean.value
                }

                val d07Name = D07Name()
                d07Name.deviceCode = deviceCode
                d07Name.deviceName = name
                // Subscribers elsewhere get the code and new name only after the server has
                // accepted the change.
                EventBus.getDefault().post(d07Name)
            }
        })

    }


    /**
     * 开始升级设备
     */
    fun startUpdate() {
        val type = object : TypeToken<BaseBean<UpdateBean?>?>() {}.type
        HttpClient.getInstance()
    }
}
