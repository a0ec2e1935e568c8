/*
 * Holds the home page's fence state and syncs it with the server. getFenceData fills fenceData.
 * deleteFence and setFence then edit that list in place and republish it, and setFence also
 * derives offFence from whether any fence is still enabled. onOffFence and checkFenceOut write
 * server results into the device entry held by C5CenterVm.instance, so other users of that entry
 * see the change. getFenceData and onOffFence report progress through the caller's Boolean
 * callback, true before sending and false once an answer or failure arrives.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.Collar5InformationBean
import com.selnerel.platform.bean.FenceListBean
import com.selnerel.platform.bean.FenceStatus
import com.selnerel.platform.bean.OnOffFenceDto
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.google.gson.reflect.TypeToken

class FenceVm {
    var fenceData = MutableLiveData<ArrayList<FenceListBean>>()
    /**
     * Counts failures per device code for getFenceData. A success resets it to 0, but it is not
     * cleared when retries stop, so a later call starts from the stored count.
     */
    private val countGet = hashMapOf<String, Int>()


    //电子围栏列表
    fun getFenceData(
        ac: Activity,
        deviceCode: String,
        callBck: (Boolean) -> Unit,
        showToast: Boolean
    ) {
        val type = object : TypeToken<BaseBean<ArrayList<FenceListBean>>>() {}.type
        // Each retry calls this method again, so the caller sees true and then false once per
        // attempt.
        callBck.invoke(true)
        // Example: the first call reads 0, fails, stores 1 and retries. The retry reads 1, fails,
        // stores 2 and stops. A later call then reads 2 and gets no retry until a success resets
        // the count.
        var count = countGet[deviceCode] ?: 0
        RequestParameter().apply {
            addParam("deviceCode", deviceCode)
            setUrl(HttpApi.C_FENCE_LIST)
        }.also {
            HttpClient.getInstance()
                .postData(it, object : OkHttpCallBck<ArrayList<FenceListBean>>(type) {
                    override fun onSuccess(data: ArrayList<FenceListBean>) {
                        callBck.invoke(false)
                        countGet[deviceCode] = 0
                        fenceData.value = data
                    }

                    override fun onFail(iStatus: Int, msg: String) {
                        callBck.invoke(false)
                        if (showToast) {
                            ToastView.ToastDefault(ac, iStatus, msg)
                        }
                        count++
                        countGet[deviceCode] = count
                        // 失败后重试，直到累计失败两次
                        if (count < 2) {
                            getFenceData(ac, deviceCode, callBck, showToast)
                        }
                    }
                })
        }
    }

    private val _c5Fences = MutableLiveData<List<Collar5InformationBean>>()
    var c5Fences: LiveData<List<Collar5InformationBean>> = _c5Fences

    /**
     * 启用或禁用电子围栏
     */
    fun onOffFence(
        ac: Activity,
        deviceCode: String,
        status: String,
        callBck: (Boolean) -> Unit,
        callBck2: (Boolean) -> Unit
    ) {
        val type = object : TypeToken<BaseBean<OnOffFenceDto>>() {}.type
        callBck.invoke(true)
        RequestParameter().apply {
            addParam("deviceCode", deviceCode)
            addParam("status", status)
            setUrl(HttpApi.C_COLLAR_ONOFF_FENCE)
        }.also {
            HttpClient.getInstance()
                .postData(it, object : OkHttpCallBck<OnOffFenceDto>(type) {
                    override fun onSuccess(data: OnOffFenceDto) {
                        // The requested status is written into the shared device entry only after
                        // the server accepts it. If C5CenterVm has no entry for the code, nothing
                        // local changes, yet callBck2 still receives true.
                        val c5 = C5CenterVm.instance.getC5(deviceCode)
                        if (c5 != null)
                            c5.fenceStatus = status

                        callBck.invoke(false)
                        callBck2.invoke(true)
                    }

                    override fun onFail(iStatus: Int, msg: String) {
                        callBck.invoke(false)
                        callBck2.invoke(false)
                        // Unlike getFenceData, a failure here always shows a toast and is never
                        // retried.
                        ToastView.ToastDefault(ac, iStatus, msg)
                    }
                })
        }
    }

    internal val _alarm = MutableLiveData<Boolean>()
    var alarm: LiveData<Boolean> = _alarm

    fun checkFenceOut(
        ac: Activity,
        deviceCodeJson: String,
        c5Details: Collar5InformationBean,
        masterLat: String,
        masterLon: String
    ) {

        val type = object : TypeToken<BaseBean<List<FenceStatus>>>() {}.type
        RequestParameter().apply {
            addParam("deviceCodeJson", deviceCodeJson)
            addParam("masterLon", masterLon)
            addParam("masterLat", masterLat)
            setUrl(HttpApi.CHECK_FENCE_OUT)
        }.also {
            HttpClient.getInstance()
                .postData(it, object : OkHttpCallBck<List<FenceStatus>>(type) {
                    override fun onSuccess(data: List<FenceStatus>?) {
                        if (data == null) {
                            return
                        }
                        val c5Vm = C5CenterVm.instance
                        val c5 = c5Vm.getC5(c5Details.deviceCode)

                        // Only entries whose device code matches the looked-up device are applied;
                        // the others in the answer are ignored.
                        data.forEach {
                            if (c5 != null) {
                                if (c5.deviceCode == it.deviceCode) {
                                    if (it.isOutFence != c5.isOutFence) {
                                        c5.isOutFence = it.isOutFence
                                        c5Details.isOutFence = it.isOutFence
                                        // Setting the same list again makes LiveData notify fence
                                        // observers, so they redraw with the new out-of-fence
                                        // flag.
                                        fenceData.value = fenceData.value
                                    }
                                }
                            }
                        }
                        // Set after every answer with data, whether or not any flag changed.
                        _alarm.value = true
                    }

                    // A failure is dropped: there is no toast, no retry, and alarm is not set.
                    override fun onFail(iStatus: Int, msg: String) {

                    }
                })
        }
    }

    private val _offFence = MutableLiveData<Boolean>()
    var offFence: LiveData<Boolean> = _offFence

    fun deleteFence(fenceId: String) {
        val list = fenceData.value
        list?.let {
            var index = -1
            // Each match overwrites index, so the last matching fence is the one removed, and at
            // most one entry goes per call.
            list.forEachIndexed { i, data ->
                if (data.fenceID == fenceId) {
                    index = i
                }
            }
            if (index != -1) {
                list.removeAt(index)
                // The list was changed in place, so the value is set again to notify observers.
                fenceData.value = list
            }
        }
    }

    fun setFence(fenceId: String, fenceStatus: Boolean) {
        val list = fenceData.value
        list?.let {
            it.forEach {
                if (it.fenceID == fenceId) {
                    it.isStatus = fenceStatus
                }
            }
            fenceData.value = it
            // b becomes true if any fence is enabled and offFence gets its negation, so an empty
            // list also gives true.
            var b = false
            it.forEach {
                if (it.isStatus) {
                    b = true
                }
            }
            _offFence.value = !b
        }
    }
}
