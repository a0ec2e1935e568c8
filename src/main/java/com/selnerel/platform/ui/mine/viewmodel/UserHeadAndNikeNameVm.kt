/*
 * Changes the user's nickname and avatar through the shared UserVm singleton, showing loading
 * through setLoading. A successful nickname change patches the cached user in place, calls
 * updateUser and publishes the result in isSucceed. A successful avatar change instead fetches the
 * user again.
 */
package com.selnerel.platform.ui.mine.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.UserLoginInfoBean

class UserHeadAndNikeNameVm : BaseViewModel() {
    var userVm: UserVm = UserVm.getInstance()
    var userData: LiveData<UserLoginInfoBean> = userVm.userInfo
    private val _isSucceed = MutableLiveData<Boolean>()
    var isSucceed: MutableLiveData<Boolean> = _isSucceed

    fun changeUserNikeName(ac: Activity, nikeName: String) {
        userVm.changeUserNikeName(ac, nikeName, {
            // The first lambda receives the loading flag and the second receives the result.
            setLoading(LoadingInfo(null, it))
        }, {
            // This is skipped when userData holds no value yet.
            userData.value?.nickname = nikeName
            userVm.updateUser()
            _isSucceed.value = it
        })
    }


    fun changeUserHeadPic(ac: Activity, headPic: String) {
        userVm.changeUserHead(ac, headPic, {
            setLoading(LoadingInfo(null, it))
        }, {
            // The avatar is not patched locally; the user is refetched without showing loading.
            userVm.getUser(ac, false, {}, {})
        })
    }
}
