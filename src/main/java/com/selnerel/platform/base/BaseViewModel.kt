/*
 * Keeps toast text and loading state as read-only LiveData for observers.
 */
package com.selnerel.platform.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selnerel.platform.bean.LoadingInfo

open class BaseViewModel : ViewModel() {
    private var _toastMsg = MutableLiveData<String>()
    val toastMsg: LiveData<String> = _toastMsg

    private var _isLoading = MutableLiveData<LoadingInfo>()
    /**
     * Renames the JVM getter so it does not clash with isLoading(), which returns the same
     * LiveData.
     */
    @get:JvmName("getLoadingData")
    val isLoading: LiveData<LoadingInfo> = _isLoading

    fun isLoading(): LiveData<LoadingInfo> {
        return isLoading
    }

    protected fun showToast(msg: String) {
        _toastMsg.value = msg
    }

    fun setLoading(loadingInfo: LoadingInfo) {
        _isLoading.value = loadingInfo
    }
}
