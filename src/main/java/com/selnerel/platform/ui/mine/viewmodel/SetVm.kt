/*
 * Each call publishes through LiveData or a callback. getCacheSize measures and formats, and
 * clearAllCache clears then re-measures so cacheSize shows what is left. getAppVersion reads the
 * version name, and quitApp posts the logout. clearAllCache and quitApp wrap their work in
 * setLoading show and hide.
 */
package com.selnerel.platform.ui.mine.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.mine.DataCleanManager
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppUtils
import com.google.gson.reflect.TypeToken

/**
 * Settings: the size of the app's cache and clearing it, the app version, and logging out.
 */
class SetVm : BaseViewModel() {
    /** Cache size in bytes, as last measured by getCacheSize. */
    var fileCacheSize: Long = 0

    private val _cacheSize = MutableLiveData<String>()
    val cacheSize: LiveData<String> = _cacheSize

    private val _appVersion = MutableLiveData<String>()
    val appVersion: LiveData<String> = _appVersion

    fun getCacheSize(ac: Activity) {
        // Internal cache plus external cache; a missing external cache counts as 0.
        fileCacheSize = DataCleanManager.getFolderSize(ac.cacheDir) +
                (ac.externalCacheDir?.let { DataCleanManager.getFolderSize(it) } ?: 0L)
        _cacheSize.value = DataCleanManager.getFormatSize(fileCacheSize.toDouble())
    }

    fun clearAllCache(ac: Activity) {
        setLoading(LoadingInfo(show = true))
        DataCleanManager.clearAllCache(ac)
        // Re-measuring after the clear updates both fileCacheSize and cacheSize.
        getCacheSize(ac)
        setLoading(LoadingInfo(show = false))
    }

    fun getAppVersion(ac: Activity) {
        _appVersion.value = AppUtils.getVersionName(ac)
    }

    /**
     * Logs out on the server; quitted runs only once the server has done it.
     */
    fun quitApp(ac: Activity, quitted: () -> Unit) {
        setLoading(LoadingInfo(show = true))
        // The TypeToken gives the callback BaseBean<Any> to parse the reply into.
        val type = object : TypeToken<BaseBean<Any>?>() {}.type
        val parameter = RequestParameter().setUrl(HttpApi.USER_LOGOUT)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any>(type) {
            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(show = false))
                quitted()
            }

            // Loading is hidden on both paths; a failure shows a toast with iStatus and msg.
            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(show = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }
        })
    }
}
