/*
 * Loads the country list from the server and filters it locally. getCountryList posts a request
 * carrying the app's current language, shows loading until the callback arrives, and stores the
 * parsed list in countryData. searchCountry scans that stored list, so it finds nothing until a
 * load has succeeded, and posts its matches to searchData.
 */
package com.selnerel.platform.ui.login.register.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.CountryData
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.ui.app.MyApp
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppUtils
import com.google.gson.reflect.TypeToken

class SelectCountryViewModel:BaseViewModel() {

    internal val _countryData= MutableLiveData<List<CountryData>>()
    var countryData = _countryData

    private val _searchData= MutableLiveData<List<CountryData>>()
    var searchData = _searchData

    private val searchDatas= mutableListOf<CountryData>()

    fun getCountryList(tag:String) {
        setLoading(LoadingInfo(null,true))
        // TypeToken keeps the generic BaseBean<List<CountryData>> type at runtime for the
        // callback.
        val type = object : TypeToken<BaseBean<List<CountryData>>>() {}.type
        RequestParameter().apply {
            addParam("lang",AppUtils.getAppCurrentLanguage(MyApp.mContext))
                .setUrl(HttpApi.NET2_GET_COUNTRY)
        }.run {
            HttpClient.getInstance().postData(this,object :OkHttpCallBck<List<CountryData>>(type){
                override fun onSuccess(data: List<CountryData>?) {
                    setLoading(LoadingInfo(null,false))
                    // A null result is posted as is, which leaves searchCountry nothing to scan.
                    _countryData.value=data
                }

                // On failure only the loading state is cleared; countryData keeps its earlier
                // value.
                override fun onFail(iStatus: Int, msg: String?) {
                    setLoading(LoadingInfo(null,false))
                }

            })
        }

    }

    fun searchCountry(countryName:String){

        // One list is reused for every search, and that same object is what searchData holds.
        searchDatas.clear()
        _countryData.value?.forEach{
            // Countries whose language field contains the query are kept, in their original order.
            if (it.language.contains(countryName)){
                searchDatas.add(it)
            }
        }
        _searchData.value=searchDatas

    }
}
