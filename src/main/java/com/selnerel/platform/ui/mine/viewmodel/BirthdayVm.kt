/*
 * Changes the user's birthday through the shared UserVm, exposing the user data and a success
 * flag, and forwards its loading state to setLoading.
 */
package com.selnerel.platform.ui.mine.viewmodel

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.UserLoginInfoBean

class BirthdayVm : BaseViewModel() {
    var userVm: UserVm

    var userData: LiveData<UserLoginInfoBean>
    private var _isSucceed = MutableLiveData<Boolean>()
    val isSucceed get() = _isSucceed

    init {
        userVm = UserVm.instance
        userData = userVm.userInfo
    }

    fun changeUserBirthday(ac: Activity, dateStr: Long) {
        // A date whose Int value is zero sends no request.
        if (dateStr.toInt() != 0) {
            // On callback, birth is written onto the shared user object whatever isSucceed holds.
            userVm.changeUserBirthday(ac, dateStr.toString(), { load ->
                setLoading(LoadingInfo(load = load))
            }, { isSucceed ->
                _isSucceed.value = isSucceed
                // 更新本地数据
                userData.value?.birth = dateStr
                userVm.updateUser() // 更新本地数据
            })
        }
    }
}
