/*
 * Runs a device-binding request for one device code while a coroutine fakes its progress as a
 * percentage from 0 to 100. bingTag resets the result and the step delay, starts the counter, then
 * posts the request. Either callback records the outcome in isBindSuccess and cuts the per-step
 * delay to 10 ms, so the remaining steps finish quickly. stopCountDown ends the loop at its next
 * check.
 */
package com.selnerel.platform.ui.home.add_device.vm

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BindTagVm : BaseViewModel() {
    //当编码中断是，最终的请求判断状态
    var isBindSuccess = false
    private val _percent = MutableLiveData<Long>()
    var percent: MutableLiveData<Long> = _percent
    private val stepTime = 1800L
    /**
     * This is read again on every loop pass, so a change takes effect after the current wait. With
     * no reply, 100 steps take 180 s; a reply at step 20 lets the last 80 steps finish in about
     * 0.8 s.
     */
    var delayTime = stepTime
    private var isStart = true
    private var countJob: Job? = null
    fun bingTag(ac: Activity, deviceCode: String) {
        isBindSuccess = false
        delayTime = stepTime
        startConnect()
        val typeDes =
            object : TypeToken<BaseBean<Any>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode)
        parameter.setUrl("/service/api/clientservice/base/device/bindUser")
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any>(typeDes) {
            override fun onSuccess(data: Any) {
                isBindSuccess = true
                delayTime = 10L
            }

            override fun onFail(iStatus: Int, msg: String) {
                isBindSuccess = false
                delayTime = 10L
            }
        })
    }

    fun stopCountDown() {
        isStart = false
    }

    private fun startConnect() {
        _percent.value = 0L
        isStart = true
        countJob?.cancel()
        countJob = viewModelScope.launch {
            var progress = 0L
            while (isStart) {
                if (progress >= 100) {
                    break
                }
                progress++
                _percent.value = progress
                delay(delayTime)
            }
        }
    }
}
