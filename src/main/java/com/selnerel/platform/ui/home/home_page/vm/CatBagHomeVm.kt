/*
 * Feeds a cat-bag home screen. getData fetches details for a device code into detailsBean. pet is
 * the petInfo LiveData of a GetPetByDeviceCodeVm. runThread starts a coroutine ticker that posts
 * EBFragment events through EventBus until stopThread clears its flag or the view model's scope
 * ends.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.MaobaoInforDTO
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.selfview.web.EBFragment
import com.selnerel.platform.ui.device.cat_bags.vm.CatBagBaseVm
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class CatBagHomeVm : BaseViewModel() {
    /**
     * The next initializer reads this, so the instance is created when the view model is built.
     */
    private val petInfoVm: GetPetByDeviceCodeVm by lazy { GetPetByDeviceCodeVm() }
    var pet: LiveData<PetInfo> = petInfoVm.petInfo
    var instance= CatBagBaseVm.instance


    private val _detailsBean = MutableLiveData<MaobaoInforDTO>()
    var detailsBean= _detailsBean as LiveData<MaobaoInforDTO>
    /**
     * On success the result, even null, replaces detailsBean; on failure a toast is shown and the
     * old value stays.
     */
    fun getData(ac: Activity, deviceCode: String) {
        val type = object : TypeToken<BaseBean<MaobaoInforDTO?>?>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode).setUrl(HttpApi.CATBAG_DATA)
        HttpClient.getInstance().postData(
            parameter,
            object : OkHttpCallBck<MaobaoInforDTO?>(type) {
                override fun onSuccess(data: MaobaoInforDTO?) {
                    _detailsBean.value=data
                }

                override fun onFail(iStatus: Int, msg: String) {
                    ToastView.ToastDefault(ac,iStatus,msg)
                }
            })
    }

    private var isRunThread = true
    private var runJob: Job? = null

    /**
     * Posts EBFragment 304 with a running count every second, and 305 every fifth second, until
     * stopThread.
     */
    fun runThread() {
        isRunThread = true
        // Setting the flag back to true and cancelling any earlier job leaves only one ticker
        // counting from zero.
        runJob?.cancel()
        // Runs on the Default dispatcher, so events are posted off the main thread, and the job
        // ends when viewModelScope is cancelled.
        runJob = viewModelScope.launch(Dispatchers.Default) {
            var i = 0L
            while (isRunThread) {
                delay(1000L)
                i++
                EventBus.getDefault().post(EBFragment(304, i))
                if (i % 5 == 0L) EventBus.getDefault().post(EBFragment(305, i))
            }
        }
    }

    fun stopThread() {
        // Only clears the flag; a loop already inside delay still finishes that tick and posts
        // once more before it sees the flag.
        isRunThread = false
    }
}
