/*
 * Backs an about screen by exposing the installed version name, the shared user info and an update
 * flag, and by running an update check. getAppInfo posts the platform and current language to the
 * version-check endpoint with loading switched on, and clears loading on either outcome. It then
 * compares the installed versionCode with the server's currentVersion and either shows a toast or
 * raises isUp and opens an update dialog whose action goes to the app market.
 */
package com.selnerel.platform.ui.mine.viewmodel

import android.app.Activity
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.AppUpInfoBean
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.UserLoginInfoBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.google.gson.reflect.TypeToken

class AboutUsVm : BaseViewModel() {
  private val appVersion = MutableLiveData<String>()

  /**
   * Returns the same MutableLiveData as appVersion, so callers can also write to it.
   */
  val appV: MutableLiveData<String>

    get() = appVersion

  private var usVm = UserVm.getInstance()
  /**
   * Reads the userInfo of the UserVm singleton, so updates made through other screens appear here.
   */
  val userData: LiveData<UserLoginInfoBean> = usVm.userInfo

  private val _isUp = MutableLiveData<Boolean>()
  val isUp = _isUp
  /**
   * 获取APP版本号
   */
  fun getAppVersion(ac: Activity) {
    appVersion.value = AppUtils.getVersionName(ac)
  }

  /**
   * 检查更新
   */
  fun getAppInfo(ac: Activity) {
    setLoading(LoadingInfo(loading = true))
    // Built as an anonymous subclass so the full generic type BaseBean<AppUpInfoBean> survives
    // erasure for response parsing.
    val backType = object : TypeToken<BaseBean<AppUpInfoBean>>(){}.type
    RequestParameter().apply {
      addParam("platform", "android")
      addParam("lang", AppUtils.getAppCurrentLanguage(ac))
      setUrl(HttpApi.NET_CHECK_VERSION)
      HttpClient.getInstance().postData(this, object : OkHttpCallBck<AppUpInfoBean>(backType){
        override fun onFail(iStatus: Int, msg: String?) {
          setLoading(LoadingInfo(loading = false))
        }

        override fun onSuccess(data: AppUpInfoBean?) {
          setLoading(LoadingInfo(loading = false))
          data?.let { ai ->
            val currentVersion = ai.currentVersion
            val lowestVersion = ai.lowestVersion
              val app_version = ac.packageManager.getPackageInfo(ac.packageName, 0).versionCode
            // For example, installed 12 against server 12 gives the toast, while installed 11
            // against 12 opens the dialog.
            if (app_version >= currentVersion){
              ToastView.showTrue(ac, LangComm.getString("lang_key_622"))
            }else {
              _isUp.value = true
              MyDialog.showUpDialog(ac, "" + currentVersion, ai.description){
                AppUtils.toMarketLoadApp(ac)
              }
            }
          }?: run {
            ToastView.showTrue(ac, LangComm.getString("lang_key_622"))
          }
        }
      })
    }
  }


  private fun getAppVersion(ac: Context) {
    appVersion.value = AppUtils.getVersionName(ac)
  }

}
