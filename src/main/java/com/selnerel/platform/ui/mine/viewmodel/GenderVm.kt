/*
 * Changes the user's gender through the shared UserVm instance, mapping its loading callback onto
 * this view model's loading state and reporting the outcome through isSucceed.
 */
package com.selnerel.platform.ui.mine.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.UserLoginInfoBean

class GenderVm : BaseViewModel() {
    var userVm: UserVm = UserVm.getInstance()
    /**
     * This is the same LiveData as UserVm.userInfo, so edits here reach all its observers.
     */
    var userData: LiveData<UserLoginInfoBean> = userVm.userInfo
    private var _isSucceed = MutableLiveData<Boolean>()
    var isSucceed: MutableLiveData<Boolean> = _isSucceed

    fun changeGender(ac: Activity, sex: String) {
        userVm.changeUserGender(ac, sex, { loading ->

            setLoading(LoadingInfo(null, loading))
        }, { suceed ->
            userData.value?.sex = sex
            // The bean's sex was changed in place just above; updateUser runs before isSucceed
            // fires.
            userVm.updateUser()
            _isSucceed.value = suceed
        })
    }
}
