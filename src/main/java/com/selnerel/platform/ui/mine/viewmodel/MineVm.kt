/*
 * Fetches the current user through the shared UserVm and can mirror its loading state. Afterwards
 * it registers the device's push id for that user, polling local storage until the id appears or
 * the retries run out.
 */
package com.selnerel.platform.ui.mine.viewmodel

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.UserLoginInfoBean
import com.selnerel.platform.utils.DataUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MineVm : BaseViewModel() {
    var userVm: UserVm = UserVm.getInstance()

    fun getUser(ac:Activity, showPro:Boolean){
        userVm.getUser(ac, false, {
            if (showPro) {
                // Without showPro, loading is hidden on every update, so a background refresh
                // never shows a spinner.
                setLoading(LoadingInfo(isLoading = it))
            } else {
                setLoading(LoadingInfo(isLoading = false))
            }
        }, {
            setPush(ac,15,it)
        })
    }

    fun getUserWithOnResume(ac:Activity,showPro:Boolean){
        // Fetches only when UserVm has no cached user, so returning to the screen does not reload
        // it.
        if (userVm.userInfo.value == null) {
            getUser(ac,showPro)
        }
    }

    // Waits for the push id to become available, retrying up to `times` more times
    private fun setPush(ac:Activity, times:Int, user: UserLoginInfoBean) {
        viewModelScope.launch(Dispatchers.Default) {
            val push = DataUtils.getInstance(ac)
                .getValue(DataUtils.PUSH_ID, "")
            if (!TextUtils.isEmpty(push)) {
                userVm.setPush(ac, user.account, push)
            } else {
                // With 15 passed from getUser, this gives 16 reads spaced 2 seconds apart, about
                // 30 seconds in all, before it gives up silently.
                if (times > 0) {
                    delay(2000L)
                    setPush(ac,times-1, user)
                }
            }
        }
    }

}
