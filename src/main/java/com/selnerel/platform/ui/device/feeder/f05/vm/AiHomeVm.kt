/*
 * Loads and updates the AI settings of one feeder device through the HTTP client and keeps the
 * result in a LiveData list for the screen to observe. getAiList fetches the whole list, and setAi
 * posts only the fields the caller supplies. After setAi succeeds, the list already held is
 * changed in place rather than fetched again. Each request turns the loading state on before
 * posting and off in both callbacks, and failures are shown as a toast on the given Activity.
 */
package com.selnerel.platform.ui.device.feeder.f05.vm

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.AiListBean
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.google.gson.reflect.TypeToken

class AiHomeVm : BaseViewModel() {
    private val _aiList = MutableLiveData<List<AiListBean>>()
    /**
     * Read-only view of _aiList for observers, which only this class writes to.
     */
    var aiList: LiveData<List<AiListBean>> = _aiList

    /**
     * Ai列表
     * @param ac Activity
     * @param deviceCode 设备id
     */
    fun getAiList(ac: Activity, deviceCode: String) {
        // The type token keeps the generic response shape BaseBean<List<AiListBean>> and is handed
        // to the callback for parsing.
        val type = object : TypeToken<BaseBean<List<AiListBean>>>() {}.type
        setLoading(LoadingInfo(isLoading = true))
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode)
            .setUrl(HttpApi.AI_LIST)
        HttpClient.getInstance().postData(
            parameter,
            object : OkHttpCallBck<List<AiListBean>>(type) {
                override fun onSuccess(data: List<AiListBean>?) {
                    setLoading(LoadingInfo(isLoading = false))
                    // A null result is published as null, which replaces any list held before.
                    _aiList.value = data
                }

                override fun onFail(status: Int, msg: String?) {
                    setLoading(LoadingInfo(isLoading = false))
                    ToastView.ToastDefault(ac, status, msg)
                }
            }
        )
    }

    /**
     * Ai设置
     * @param ac Activity
     * @param deviceCode 设备id
     * @param speakerType 类型
     * @param status 状态，为null时不提交
     * @param feedWeight 为-1时不提交
     * @param feedInterval 为-1时不提交
     */
    fun setAi(
        ac: Activity,
        deviceCode: String,
        speakerType: String,
        status: String?,
        feedWeight: Int,
        feedInterval: Int,
    ) {
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        setLoading(LoadingInfo(isLoading = true))
        val parameter = RequestParameter()
        val httpClient = HttpClient.getInstance()
        parameter.addParam("deviceCode", deviceCode)
        parameter.addParam("speakerType", speakerType)
        // Optional fields are left out of the request entirely. For example, status null,
        // feedWeight 50 and feedInterval -1 send only deviceCode, speakerType and feedWeight=50.
        status?.let { parameter.addParam("status", it) }
        if (feedWeight != -1) {
            parameter.addParam("feedWeight", feedWeight.toString())
        }
        if (feedInterval != -1) {
            parameter.addParam("feedInterval", feedInterval.toString())
        }
        parameter.setUrl(HttpApi.AI_SETTING)
        httpClient.postData(
            parameter,
            object : OkHttpCallBck<Any>(type) {
                override fun onSuccess(data: Any?) {
                    setLoading(LoadingInfo(isLoading = false))
                    // If no list has been loaded yet, the server is updated but nothing local
                    // changes.
                    val list = _aiList.value
                    if (list != null) {
                        for (i in list.indices) {
                            val bean = list[i]
                            // Every bean with this speakerType is updated, not just the first. An
                            // empty status is sent to the server but is not applied here.
                            if (bean.speakerType == speakerType) {
                                if (!TextUtils.isEmpty(status)) bean.status = status
                                if (feedWeight != -1) bean.feedWeight = feedWeight
                                if (feedInterval != -1) bean.feedInterval = feedInterval
                            }
                        }
                        // The same list object is set again so that LiveData dispatches the
                        // in-place changes to observers.
                        _aiList.value = list
                    }
                }

                override fun onFail(status: Int, msg: String?) {
                    setLoading(LoadingInfo(isLoading = false))
                    ToastView.ToastDefault(ac, status, msg)
                }
            }
        )
    }

    companion object {
        /**
         * One shared instance is created on first access, with creation guarded by a lock.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AiHomeVm()
        }
    }
}
