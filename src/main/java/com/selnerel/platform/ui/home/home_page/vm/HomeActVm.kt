/*
 * Sends account and device reports from a view model: the user's language and time zone, a
 * device's location, app and phone details, and a token refresh once the stored access-token
 * deadline has passed. Each method builds a RequestParameter with form fields and a URL, posts it
 * through the shared HttpClient, and handles the reply in an OkHttpCallBck whose Gson TypeToken
 * names the BaseBean shape to parse. Most callbacks only log. Only a successful refresh writes
 * state, storing the new tokens through ShareUtil and DataUtils.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity
import android.os.Build
import android.text.TextUtils
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LastLoginInfo
import com.selnerel.platform.bean.UserLoginBean
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.ManifestUtil
import com.selnerel.platform.utils.NetStateUtils
import com.google.gson.reflect.TypeToken

class HomeActVm :BaseViewModel(){


    //上传当前用户时间到服务器
    fun setUserTime(ac : Activity){
        // The payload is typed as Any because the callbacks below only log and never read it.
        val baseBeanType = object : TypeToken<BaseBean<Any>>() {}.type
        val parameter = RequestParameter()
        parameter
            .addParam("lang", AppUtils.getAppCurrentLanguage(ac))
            .addParam("timeZone", AppUtils.getTzSec().toString())
            .setUrl(HttpApi.USER_SET_INFOR)
            .setTag("user")
        val vsaasToken = com.selnerel.platform.ui.pet.utils.ShareUtil.getString("accessToken", "")
        val tokenTime = com.selnerel.platform.ui.pet.utils.ShareUtil.getLong("token_time")
        // Token fields are optional: an empty token or a zero deadline is left out of the request
        // rather than sent blank.
        if (!TextUtils.isEmpty(vsaasToken)) {
            parameter.addParam("vsaasToken", vsaasToken)
        }
        if (tokenTime != 0L) {
            parameter.addParam("vsaasTokenDeadline", tokenTime.toString())
        }
        HttpClient.getInstance()
            .postData(parameter!!, object : OkHttpCallBck<Any>(baseBeanType) {
                override fun onFail(iStatus: Int, msg: String) {
                    AppLog.Loge("更新用户时间", "失败")
                }

                override fun onSuccess(data: Any?) {
                    AppLog.Loge("更新用户时间", "成功")
                }

            })
    }
    //上传断点位置
    fun putBreakPoint(ac:Activity,deviceCode:String,lon:String,lat:String,mapType:String){
        // The coordinates and map type are forwarded as the caller's strings with no parsing or
        // range check.
        val baseBeanType = object : TypeToken<BaseBean<Any>>() {}.type
        val parameter =  RequestParameter()
        parameter
            .addParam("deviceCode",deviceCode)
            .addParam("lon",lon)
            .addParam("lat",lat)
            .addParam("mapType",mapType)
            .setUrl(HttpApi.NETD2_ANTIDROP_UPLOAD_LOC)
        // Success and failure are only logged, so the caller gets no signal of whether the
        // location was stored.
        HttpClient.getInstance().postData(parameter,object : OkHttpCallBck<Any>(baseBeanType){
            override fun onFail(iStatus: Int, msg: String) {
                AppLog.e("lgqsetPush"+msg)

            }

            override fun onSuccess(data: Any?) {
                AppLog.e("lgqsetPush成功")

            }
        })
    }
    //上传app信息到后台
    fun upDateUser(ac : Activity) {
        // When no IP address can be read, the method returns before anything is built or sent.
        val ip: String = NetStateUtils.getIPAddress(ac) ?: return
        val brand: String = Build.BRAND
        val model: String = Build.MODEL
        val osVersion: String = Build.VERSION.RELEASE
        var pkgName = ""
        var ver = ""
        var verCode = ""
        // If the package lookup throws, name, version and code stay empty strings and the report
        // is still sent with them.
        try {
            val packageInfo =
                ac.getPackageManager().getPackageInfo(ac.getPackageName(), 0)
            ver = packageInfo.versionName
            verCode = "" + packageInfo.versionCode
            pkgName = packageInfo.packageName
        } catch (e: java.lang.Exception) {
        }

        // The reply is parsed as a LastLoginInfo, though the success callback only logs it.
        val baseBeanType =
            object : TypeToken<BaseBean<LastLoginInfo?>?>() {}.type
        val parameter = RequestParameter()
        parameter
            .addParam("manufacturer",brand)
            .addParam("deviceModel",model)
            .addParam("os","android")
            .addParam("osVersioin",osVersion)
            .addParam("pkg",pkgName)
            .addParam("versionStr",ver)
            .addParam("versionCode",verCode)
            .addParam("clientIp",ip)
            .addParam("lng","")
            .addParam("lat","")
            .addParam("channel",
                ManifestUtil.getChannel(ac))
            .setUrl(HttpApi.NET_UP_APP_INFO)
            .setTag(ac.toString())

        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<LastLoginInfo?>(baseBeanType) {
                override fun onSuccess(data: LastLoginInfo?) {
                    AppLog.Loge("update user","success")
                }

                override fun onFail(iStatus: Int, msg: String) {
                    AppLog.Loge("update user",msg)
                }
            })
    }
    //判断token是否需要刷新
    fun isNeedRefreshToken(ac : Activity) {
        // Logged-out users are skipped entirely, so no refresh is attempted.
        if (AppUtils.isLogin(ac)) {
            val loginTime: Long = ShareUtil.getLong(ShareUtil.ACCESS_TOKEN_DEADLINE)
            val currentTime = System.currentTimeMillis()
            AppLog.Loge("刷新token","$loginTime -- $currentTime")
            // Refresh happens once the current time reaches the stored deadline. For example, with
            // a deadline of 1000 and a current time of 1500 it refreshes, and a stored deadline of
            // 0 makes every call refresh.
            if (currentTime >= loginTime) {
                refreshToken(ac)
            }
        }
    }

    private fun refreshToken(ac : Activity) {
        val refreshToken = ShareUtil.getString(ShareUtil.REFRESH_TOKEN, "")
        // Without a saved refresh token the method does nothing, and the expired access token is
        // kept.
        if (!TextUtils.isEmpty(refreshToken)) {
            val pushId = DataUtils.getInstance(ac).getValue(DataUtils.PUSH_ID, "")
            val token = DataUtils.getInstance(ac).userToke
            val type = object : TypeToken<BaseBean<UserLoginBean?>?>() {}.type
            val parameter = RequestParameter()
            parameter.addParam("x-refresh-token", refreshToken)
            parameter.addParam("pushId", pushId)
            // Both the refresh token and the current access token travel as parameters to a
            // literal path, not one of the HttpApi constants.
            parameter.addParam("x-auth-token", token).setUrl("/service/authentication/token/refresh")
            HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<UserLoginBean?>(type) {
                override fun onSuccess(data: UserLoginBean?) {
                    // A null payload on success stores nothing, so the old tokens remain.
                    if (data != null) {
                        AppLog.Loge("刷新token",data.toString())
                        // The refresh token data is saved first, then the new access token is
                        // written to DataUtils, which is where the refresh request reads it from
                        // next time.
                        ShareUtil.saveRefreshToken(data)
                        DataUtils.getInstance(ac).saveUserToken(data.getAccessToken())
                    }
                }

                override fun onFail(iStatus: Int, msg: String) {
                    AppLog.Loge("刷新token",msg)

                }

            })
        }
    }
}
