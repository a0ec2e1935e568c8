/*
 * Exposes the shared UserVm user-info LiveData to its screen and adds no logic of its own.
 */
package com.selnerel.platform.ui.mine.viewmodel

import androidx.lifecycle.LiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.UserLoginInfoBean

class UserInfoVm : BaseViewModel() {
    var userData: LiveData<UserLoginInfoBean> = UserVm.getInstance().userInfo
}
