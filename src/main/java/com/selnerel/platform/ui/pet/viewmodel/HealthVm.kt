/*
 * Holds one shared set of health reminder and health theme data and sends the POST requests that
 * add, delete and list them. Each request method fills a RequestParameter with a URL, a tag taken
 * from the caller's toString and its params, then hands it to HttpClient.postData with a callback
 * object. The load callback brackets a request with true and false. Add and delete report their
 * outcome through Boolean LiveData and call change(true) only on success. The two list methods
 * share isShowLoad: the first list response, success or failure, clears it, so later list calls
 * run without load callbacks.
 */
package com.selnerel.platform.ui.pet.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.mine.bean.HealthRemindBean
import com.selnerel.platform.healthalert.bean.ThemeBean
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.NetStateUtils
import com.google.gson.reflect.TypeToken
import kotlin.LazyThreadSafetyMode

class HealthVm {
    companion object {
        @JvmStatic
        fun getInstance() = instance

        /**
         * The property getter would otherwise compile to getInstance() on the JVM and clash with
         * the function above.
         */
        @get:JvmName("instanceValue")
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            HealthVm()
        }
    }

    internal val healthList = MutableLiveData<List<HealthRemindBean>>()
    internal val healthThemeList = MutableLiveData<List<ThemeBean>>()
    private val isAdd = MutableLiveData<Boolean>()
    private val isDelete = MutableLiveData<Boolean>()
    // Loading is only shown until the first list request has finished
    internal var isShowLoad: Boolean = true
    /**
     * These vars start out as the very same LiveData objects as the fields above, so a value set
     * through either name is seen through both, until a var is reassigned.
     */
    var miSAddSuccess: MutableLiveData<Boolean> = isAdd
    var mHealthlist: MutableLiveData<List<HealthRemindBean>> = healthList
    var mHealthThemeListlist: MutableLiveData<List<ThemeBean>> = healthThemeList
    var miSDeleteSuccess: MutableLiveData<Boolean> = isDelete

    fun deleteHealth(
        ac: Activity,
        petid: String,
        load: (Boolean) -> Unit,
        change: (Boolean) -> Unit
    ) {
        val map = HashMap<String, String>()
        // The given id string is sent unchanged as the single "ids" parameter.
        map["ids"] = petid
        mdelectHealth(ac, map, load, change)
    }

    fun AddHealth(
        ac: Activity,
        paramsm: HashMap<String, String>,
        load: (Boolean) -> Unit,
        change: (Boolean) -> Unit
    ) {
        // The response body is only checked for success; its payload is parsed as Any and ignored.
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        val instance: HttpClient = HttpClient.getInstance()
        val parameter: RequestParameter = RequestParameter()
        val bodyMaps = paramsm
        parameter.setUrl(HttpApi.NET_GET_HEALTH_ADD_URL).setTag(ac.toString())
        // Every entry of the caller's map becomes one request parameter, with keys and values as
        // given.
        for (item in bodyMaps.entries) {
            parameter.addParam(item.key, item.value)
        }
        load.invoke(true)
        instance.postData(parameter, object : OkHttpCallBck<Any>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                miSAddSuccess.value = false
                // Failure shows a toast with the status code and message, and change is not
                // called.
                ToastView.ToastDefault(ac, iStatus, msg)
                load.invoke(false)
            }

            override fun onSuccess(t: Any?) {
                miSAddSuccess.value = true
                load.invoke(false)
                // change(true) runs only here, after the loading flag has been cleared.
                change.invoke(true)
            }
        })
    }

    private fun mdelectHealth(
        ac: Activity,
        paramsm: HashMap<String, String>,
        load: (Boolean) -> Unit,
        change: (Boolean) -> Unit
    ) {
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        val instance: HttpClient = HttpClient.getInstance()
        val parameter: RequestParameter = RequestParameter()
        val bodyMaps = paramsm
        parameter.setUrl(HttpApi.NET_GET_HEALTH_DELETE_URL2).setTag(ac.toString())
        for (item in bodyMaps.entries) {
            parameter.addParam(item.key, item.value)
        }
        load.invoke(true)
        instance.postData(parameter, object : OkHttpCallBck<Any>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                miSDeleteSuccess.value = false
                ToastView.ToastDefault(ac, iStatus, msg)
                load.invoke(false)
            }

            override fun onSuccess(t: Any?) {
                miSDeleteSuccess.value = true
                load.invoke(false)
                change.invoke(true)
            }
        })

    }

    fun getThemeList(
        ac: Context,
        load: (Boolean) -> Unit
    ) {
        // With no network this returns before load(true) and leaves isShowLoad untouched, so the
        // next call can still show loading.
        if (!NetStateUtils.isNetworkAvailable(ac)) {
            return
        }
        // A snapshot ties the callback to this request's own decision. Example: getThemeList and
        // getHealths are both called on first open and both read true. The first response sets
        // isShowLoad to false, but the second still calls load(false) because its snapshot is
        // true.
        val showLoad = isShowLoad
        if (showLoad) {
            load.invoke(true)
        }
        val type = object : TypeToken<BaseBean<List<ThemeBean>>>() {}.type
        val parameter: RequestParameter = RequestParameter()
        parameter.setUrl(HttpApi.NET_GET_HEALTH_LIST_URL).setTag(ac.toString())
        parameter.addParam("params", "*")
        val instance: HttpClient = HttpClient.getInstance()
        instance.postData(parameter, object : OkHttpCallBck<List<ThemeBean>>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                // Checked so that load(false) is sent only when this request sent
                // load(true).
                if (showLoad) {
                    load.invoke(false)
                }
                // Cleared on failure too, so a retry after a failed first load shows no loading.
                isShowLoad = false
            }

            override fun onSuccess(t: List<ThemeBean>?) {
                if (showLoad) {
                    load.invoke(false)
                }
                // A null result keeps the previous list in place instead of posting null.
                if (t != null) {
                    healthThemeList.value = t
                }
                isShowLoad = false
            }
        })

    }

    fun getHealths(
        ac: Context,
        load: (Boolean) -> Unit
    ) {
        if (!NetStateUtils.isNetworkAvailable(ac)) {
            return
        }
        val showLoad = isShowLoad
        if (showLoad) {
            load.invoke(true)
        }
        val type = object : TypeToken<BaseBean<List<HealthRemindBean>>>() {}.type
        val parameter: RequestParameter = RequestParameter()

        parameter.addParam("params", "*")
        parameter.setUrl(HttpApi.NET_GET_HEALTH_REMIND_URL).setTag(ac.toString())

        val instance: HttpClient = HttpClient.getInstance()
        instance.postData(parameter, object : OkHttpCallBck<List<HealthRemindBean>>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                if (showLoad) {
                    load.invoke(false)
                }

                isShowLoad = false
            }

            override fun onSuccess(t: List<HealthRemindBean>?) {


                if (showLoad) {
                    load.invoke(false)
                }
                if (t != null) {
                    healthList.value = t
                }


                isShowLoad = false
            }
        })

    }


}
