/*
 * Keeps the signed-in user's profile in one shared instance and in step with the server. getUser
 * posts a request for the login info and reports progress through the load callback. It passes a
 * non-null result to the caller, saves the user ID and account locally, and then publishes the
 * result to mUserInfo, even when it is null. Each profile-change method builds a one-field map and
 * hands it to changeUserInfo, which reports back through load and change but does not refresh
 * mUserInfo. setPush registers push identifiers and only logs the outcome.
 */
package com.selnerel.platform.ui.mine.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.UserLoginInfoBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.NetStateUtils
import com.google.gson.reflect.TypeToken
import java.util.HashMap

class UserVm {

    companion object {
        @JvmStatic
        fun getInstance() = instance

        /**
         * The instance is created lazily under a lock, so every caller shares one UserVm and its
         * LiveData; renaming the getter keeps it from clashing with getInstance() on the JVM.
         */
        @get:JvmName("instanceValue")
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            UserVm()
        }
    }

    val mUserInfo = MutableLiveData<UserLoginInfoBean>()
    /**
     * userInfo starts out as the same object as mUserInfo, so observers of either one see every
     * update.
     */
    var userInfo: LiveData<UserLoginInfoBean> = mUserInfo

    private val _changeUserSucceed = MutableLiveData<Boolean>()
    var changeUserSucceed = _changeUserSucceed


    // Re-sets the current value so observers are notified again
    fun updateUser() {
        mUserInfo.value = mUserInfo.value
    }



    fun getUser(ac: Activity, showToast: Boolean, load: (Boolean) -> Unit, call: (UserLoginInfoBean) -> Unit) {
        // With no network the method returns without calling load or call, so callers get no
        // callback at all.
        if (NetStateUtils.isNetworkAvailable(ac)) {
            load(true)
            // An anonymous TypeToken subclass keeps the full generic type
            // BaseBean<UserLoginInfoBean>, which erasure would otherwise drop, so the callback can
            // parse the wrapped response.
            val type = object : TypeToken<BaseBean<UserLoginInfoBean>>() {

            }.type
            val parameter = RequestParameter()
            parameter.addParam("params", "*")
                .setUrl(HttpApi.NET2_USER_LOGIN_INFO)

            HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<UserLoginInfoBean>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    AppLog.Loge("onFail", msg)
                    if (showToast) {
                        ToastView.ToastDefault(ac, iStatus, msg)
                    }
                    load(false)
                }

                override fun onSuccess(data: UserLoginInfoBean?) {
                    // load(false) runs first, so the progress indicator stops even when data is
                    // null.
                    load(false)
                    if (data != null) {
                        call(data)
                        ShareUtil.saveString(ShareUtil.USER_ID, data.userID.toString())
                        DataUtils.getInstance(ac).saveValue(DataUtils.ACCOUNT, data.account)
                    }
                    // setValue must run on the main thread, so this relies on the callback being
                    // delivered there.
                    mUserInfo.value = data
                }
            })
        }
    }


    fun setPush(ac: Activity, pushAlias: String, pushId: String) {
        val type = object : TypeToken<BaseBean<Any>>() {

        }.type
        val parameter = RequestParameter()
        parameter.addParam("pushAlias", pushAlias)
            .addParam("pushID", pushId)
            .addParam("terminal", "0")
            .setUrl(HttpApi.SET_PUSH_INFO)
        // Failure here is only logged: no toast and no callback reach the caller.
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                AppLog.Loge("setPush", msg)
            }

            override fun onSuccess(data: Any?) {
               AppLog.Loge("setPush","成功")
            }
        })

    }


    fun changeUserNikeName(ac: Activity, userName: String,load: (Boolean) -> Unit, change: (Boolean) -> Unit) {
        val map = HashMap<String, String>()
        map["nickname"] = userName
        changeUserInfo(ac,map,load,change)
    }
    fun changeUserGender(ac: Activity, sex: String,load: (Boolean) -> Unit,change: (Boolean) -> Unit) {
        val map = HashMap<String, String>()
        // The match is exact, so "MALE" sends "true", while "male" or any other value sends
        // "false".
        if (sex == "MALE") {
            map["sex"] = "true"
        } else {
            map["sex"] = "false"
        }
        changeUserInfo(ac,map,load,change)
    }

    fun changeUserBirthday(ac: Activity, dateStr: String,load: (Boolean) -> Unit,change: (Boolean) -> Unit) {
        val map = HashMap<String, String>()
        map["birth"] = dateStr
        changeUserInfo(ac,map,load,change)
    }


    fun changeUserHead(ac: Activity, headPic: String,load: (Boolean) -> Unit,change: (Boolean) -> Unit) {
        val map = HashMap<String, String>()
        map["photoUrl"] = headPic
        changeUserInfo(ac,map,load,change)
    }


    /**
     * Copies every map entry into the request. Unlike getUser, it does not check the network
     * first.
     */
    private fun changeUserInfo(ac: Activity, params: HashMap<String, String>,load: (Boolean) -> Unit,change: (Boolean) -> Unit) {
        val type = object : TypeToken<BaseBean<Any>>() {

        }.type
        val parameter = RequestParameter()
        for (entry in params.entries) {
            parameter.addParam(entry.key, entry.value)
        }
        parameter.setUrl(HttpApi.NETD2_UPDATE_BASICINFO)
        load(true)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                // On failure, change is never called, so callers only ever receive change(true).
                ToastView.ToastDefault(ac, iStatus, msg)
                load(false)
            }

            override fun onSuccess(data: Any?) {
                load(false)
                // The response body is ignored, and success is signalled only through the change
                // callback.
                change(true)

            }
        })


    }
}
