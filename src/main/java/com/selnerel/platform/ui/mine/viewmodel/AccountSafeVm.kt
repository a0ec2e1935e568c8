/*
 * Exposes the shared AuthVm auth result and the user's area code; getAuthData forwards the loading
 * flag to setLoading, and fetched data reaches observers only through authData.
 */
package com.selnerel.platform.ui.mine.viewmodel

import android.app.Activity

import androidx.lifecycle.LiveData

import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.AuthBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.UserLoginInfoBean

class AccountSafeVm : BaseViewModel() {
    private var authVm: AuthVm
    var authData: LiveData<AuthBean>
    private val userVm: UserVm

    init {
        authVm = AuthVm.instance
        userVm = UserVm.instance
        authData = authVm.authBean
    }

    val areaCode: String get() {
        // Empty when user info or its area code is null.
        return userVm.userInfo.value?.areaCode?:""
    }

    fun getAuthData(activity: Activity) {
        authVm.getAuthData(activity,
            {
                setLoading(LoadingInfo(load = it))
            }, {
            })
    }
}
