package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.MaobaoInforDTO
import com.selnerel.platform.bean.PetInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.cat_bags.vm.CatBagBaseVm
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.google.gson.reflect.TypeToken

class CatBagHomeVm : BaseViewModel() {
    private val petInfoVm: GetPetByDeviceCodeVm by lazy { GetPetByDeviceCodeVm() }
    /**
     * Reading petInfo here creates the lazy petInfoVm as soon as this object is built.
     */
    var pet: LiveData<PetInfo> = petInfoVm.petInfo
    var instance= CatBagBaseVm.instance


    private val _detailsBean = MutableLiveData<MaobaoInforDTO>()
    var detailsBean= _detailsBean as LiveData<MaobaoInforDTO>
    fun getData(ac: Activity, deviceCode: String) {
        val type = object : TypeToken<BaseBean<MaobaoInforDTO?>?>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode).setUrl(HttpApi.CATBAG_DATA)
        HttpClient.getInstance().postData(
            parameter,
            object : OkHttpCallBck<MaobaoInforDTO?>(type) {
                override fun onSuccess(data: MaobaoInforDTO?) {
                    // A null body is passed on as well, so observers must accept null.
                    _detailsBean.value=data
                }

                override fun onFail(iStatus: Int, msg: String) {
                    // On failure the last details stay shown and only a toast appears.
                    ToastView.ToastDefault(ac,iStatus,msg)
                }
            })
    }
}
