/*
 * Screen-side view model for a D07 device. It hands data fetching and the LED and water-mode
 * commands to the shared D07BaseVm singleton, and pet lookups to a GetPetByDeviceCodeVm. The
 * polling loop and setWater write into the same detailsBean LiveData that D07BaseVm holds, so
 * other observers of that singleton see their updates. checkStatus maps each polled status string
 * to a localized label in status, and onCleared ends that loop.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.D07DetailsBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.ui.device.water_dispenser.vm.D07BaseVm
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.LangComm
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class D07HomeVm : BaseViewModel() {
    /**
     * pet reads petInfoVm.petInfo while this view model is being constructed, so the lazy instance
     * is created at construction rather than on first command.
     */
    private val petInfoVm by lazy {  GetPetByDeviceCodeVm() }
    var pet: LiveData<PetInfo> = petInfoVm.petInfo
    var instance: D07BaseVm = D07BaseVm.instance
    /**
     * Refers to the LiveData object that instance.detailsBean returns at construction, so writes
     * made here and in D07BaseVm reach the same observers.
     */
    var detailsBean: MutableLiveData<D07DetailsBean> = instance.detailsBean

    private val _status = MutableLiveData<String>()
    var status: LiveData<String> = _status
    /**
     * Only gates the failure toast in the polling loop; success updates are applied whether or not
     * it is set.
     */
    var isOnResume = true
    private var isCheckStatus = true

    fun getData(ac: Activity, deviceCode: String){
        viewModelScope.launch {
             instance.getData(ac,deviceCode)
        }
    }

    fun stopGetData(){
        instance.stopGetData()
    }

    fun getPet(ac: Activity, deviceCode: String) {
        petInfoVm.getPet(ac, deviceCode) { }
    }

    fun getPets(ac: Activity) {
        petInfoVm.getPetInfo(ac)
    }

    fun toBindPet(ac: Activity, deviceCode: String) {
        petInfoVm.toBindPet(ac, deviceCode)
    }

    // Polls the device details every 10 seconds until the view model is cleared
    fun checkStatus(ac: Activity, deviceCode: String) {
        // Reset to true so that polling can start again after it was stopped.
        isCheckStatus = true
        viewModelScope.launch(Dispatchers.Default) {
            while (isCheckStatus) {
                // The request is built and posted on the main thread, while the loop itself and
                // its delay run on Dispatchers.Default.
                withContext(Dispatchers.Main) {
                    val typ: Type = object : TypeToken<BaseBean<D07DetailsBean>>() {}.type
                    val p = RequestParameter().addParam("deviceCode", deviceCode)
                        .setUrl(HttpApi.D07_GET_DETAILS)
                    HttpClient.getInstance()
                        .postData(p, object : OkHttpCallBck<D07DetailsBean>(typ) {
                            override fun onFail(iStatus: Int, msg: String?) {
                                if (isOnResume)
                                    ToastView.ToastDefault(ac, iStatus, msg)
                            }

                            override fun onSuccess(data: D07DetailsBean?) {
                                // Updates the status label first, then publishes the new details.
                                setStatus(data)
                                instance.detailsBean.value = data
                            }

                        })
                }
                // Counted from when the request is posted, so if postData returns before its reply
                // arrives, a slow reply can overlap the next post.
                delay(10000)
            }

        }
    }

    fun setLed(ac: Activity,ledStatus:String,deviceCode: String) {
        // D07BaseVm reports its loading state as a Boolean through this callback, which is wrapped
        // into LoadingInfo.
        instance.setLed(ac,ledStatus, deviceCode){
            setLoading(LoadingInfo(loading = it))
        }
    }

    fun setWaterMode(ac: Activity, deviceCode: String, mode: Int, volume: Int) {
        instance.setWaterMode(ac, deviceCode, mode, volume){
            setLoading(LoadingInfo(loading = it))
        }
    }
    /**
     * Null data changes nothing. A null or empty status shows the same label as "off". An
     * unrecognized status such as "idle" leaves the previous label in place. For example,
     * "upgrade" maps to lang_key_845.
     */
    private fun setStatus(data: D07DetailsBean?) {
        data?.let {
            if (TextUtils.isEmpty(data.status)) {
                _status.value = LangComm.getString("lang_key_297")
            } else {
                when (data.status) {
                    "on" -> {
                        _status.value = LangComm.getString("lang_key_296")
                    }
                    "off" -> {
                        _status.value = LangComm.getString("lang_key_297")
                    }
                    "upgrade" -> {
                        _status.value = LangComm.getString("lang_key_845")
                    }
                    "expire" -> {
                        _status.value = LangComm.getString("lang_key_846")
                    }
                }
            }
        }
    }

    fun isOnline(): Boolean {
        // True only when the current label equals the localized text for "online"; an unset status
        // gives false.
        if (LangComm.getString("online") == _status.value) {
            return true
        }
        return false
    }
    fun setWater(ac: Activity, waterStatus: String, deviceCode: String) {
        // Builds the URL suffix from the requested state: "on" posts to D07_CTRL_WATER + "open",
        // and any value other than "on" or "off" appends nothing.
        val operating = when(waterStatus){
            "on" -> {
                "open"
            }
            "off" -> {
                "close"
            }
            else -> {
                ""
            }
        }
        // Both callbacks clear this flag, so the loading state ends on success and on failure.
        setLoading(LoadingInfo(loading = true))
        val typ: Type = object : TypeToken<BaseBean<Any>>() {}.type
        val p = RequestParameter().addParam("deviceCode", deviceCode)
            .setUrl(HttpApi.D07_CTRL_WATER+operating)
        HttpClient.getInstance().postData(p, object : OkHttpCallBck<Any>(typ) {
            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(loading = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }

            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(loading = false))
                // Edits the current bean in place, then assigns the same object back so observers
                // are notified. If no details have loaded yet, nothing is changed.
                instance.detailsBean.value?.let {
                    it.waterStatus = waterStatus
                    instance.detailsBean.value = instance.detailsBean.value
                }
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        // The loop checks this flag only after each delay; the cancellation of viewModelScope on
        // clear also stops the pending delay.
        isCheckStatus = false
    }
}
