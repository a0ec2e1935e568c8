/*
 * Loads a feeder's LED mode data from the server into observable state and sends light changes
 * back, keeping that state in step with each change. Every request raises a loading flag, posts
 * its parameters through the shared HTTP client, and lowers the flag once the request ends,
 * showing a toast on failure. A successful change either edits the cached LED data in place and
 * reassigns it so observers hear about it, or reloads the whole set through getLight. The in-place
 * edits only act after getLight has stored data.
 */
package com.selnerel.platform.ui.device.feeder.f05.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.D2JsonBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.google.gson.reflect.TypeToken

class F05LightVm: BaseViewModel(){
    /**
     * Only this class writes the backing holder; lightData exposes it read-only to observers.
     */
    private val _lightData = MutableLiveData<D2JsonBean.FeederLedModesData>()
    var lightData : LiveData<D2JsonBean.FeederLedModesData> = _lightData

    fun getLight(ac: Activity,deviceCode :String){
        setLoading(LoadingInfo(isLoading = true))
        // The TypeToken keeps the full generic type BaseBean<FeederLedModesData>, which type
        // erasure would otherwise lose, so the callback can parse the nested payload.
        var baseBean = object :TypeToken<BaseBean<D2JsonBean.FeederLedModesData>>(){}.type
        var parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode).setUrl(
            HttpApi.GET_FEED_LED_MODE)
        HttpClient.getInstance().postData(parameter, object :
            OkHttpCallBck<D2JsonBean.FeederLedModesData>(baseBean){
            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(isLoading = false))
                ToastView.ToastDefault(ac,iStatus,msg);
            }

            override fun onSuccess(data: D2JsonBean.FeederLedModesData?) {
                setLoading(LoadingInfo(isLoading = false))
                // A null payload is stored as is, and observers then receive null.
                _lightData.value = data
            }
        })
    }

    fun openOrOffLight(ac: Activity,deviceCode :String,useStatus : Boolean){
        setLoading(LoadingInfo(isLoading = true))
        // The reply's payload is declared as Any because onSuccess never reads it.
        var baseBean = object :TypeToken<BaseBean<Any>>(){}.type
        var parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode)
            .addParam("status", useStatus.toString())
            .setUrl(
            HttpApi.SET_ALL_LED_CLOSE)
        HttpClient.getInstance().postData(parameter, object :
            OkHttpCallBck<Any>(baseBean){
            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(isLoading = false))
                ToastView.ToastDefault(ac,iStatus,msg);
            }

            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(isLoading = false))
                // If nothing has been loaded yet, the value is null and the local edit is skipped,
                // even though the server accepted the change.
                _lightData.value?.apply {
                    openLed = useStatus
                    // Changing openLed on the existing object does not notify observers, so the
                    // same object is assigned again to trigger a dispatch.
                    _lightData.value = _lightData.value
                }
            }
        })
    }

    fun setLightMode(ac: Activity,deviceCode :String,mode:String,ledStatus:String,useStatus:Boolean){
        setLoading(LoadingInfo(isLoading = true))
        var baseBean = object :TypeToken<BaseBean<Any>>(){}.type
        var parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode)
            .addParam("mode", mode)
            .addParam("ledStatus", ledStatus)
            .addParam("useStatus", useStatus.toString())
            .setUrl(HttpApi.SET_LED_CLOSE)
        HttpClient.getInstance().postData(parameter, object :
            OkHttpCallBck<Any>(baseBean){
            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(isLoading = false))
                ToastView.ToastDefault(ac,iStatus,msg);
            }

            override fun onSuccess(data: Any?) {
                // Instead of editing the cache, this reloads all modes. getLight raises the
                // loading flag again and lowers it when it finishes, so the flag stays on across
                // both requests.
                getLight(ac,deviceCode)
            }
        })
    }

    /**
     * backColor is not sent to the server. It is only written into the cached entry's singleValue
     * after success.
     */
    fun setLightValue(ac: Activity,deviceCode :String,mode:String,ledStatus:String,ledValue : String,backColor:String){
        setLoading(LoadingInfo(isLoading = true))
        var baseBean = object :TypeToken<BaseBean<Any>>(){}.type
        var parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode)
            .addParam("mode", mode)
            .addParam("ledStatus", ledStatus)
            .addParam("ledValue", ledValue)
            .setUrl(HttpApi.SET_LED_STATUS)
        HttpClient.getInstance().postData(parameter, object :
            OkHttpCallBck<Any>(baseBean){
            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(isLoading = false))
                ToastView.ToastDefault(ac,iStatus,msg);
            }

            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(isLoading = false))
                _lightData.value?.let {
                    // Every entry that matches both mode and ledStatus receives backColor.
                    for(modes in it.ledData){
                        if(modes.mode == mode && modes.ledStatus == ledStatus){
                            modes.singleValue = backColor
                        }
                        // This assignment sits inside the loop, so it runs once for each entry,
                        // matching or not.
                        _lightData.value = _lightData.value
                    }
                }

            }
        })
    }
}
