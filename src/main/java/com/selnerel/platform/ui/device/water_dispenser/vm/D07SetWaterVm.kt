/*
 * Exposes the details held by D07BaseVm.instance and delegates both loading them and setting the
 * water mode to that object.
 */
package com.selnerel.platform.ui.device.water_dispenser.vm

import android.app.Activity
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo
import kotlinx.coroutines.launch

class D07SetWaterVm : BaseViewModel() {
    private var instance = D07BaseVm.instance
    var detailsBean = instance.detailsBean
    fun getData(ac: Activity, deviceCode: String) {
        viewModelScope.launch {
            instance.getData(ac, deviceCode)
        }
    }

    fun setWaterMode(ac: Activity, deviceCode: String, mode: Int, volume: Int) {
        // The Boolean passed back drives this view model's own loading state.
        instance.setWaterMode(ac, deviceCode, mode, volume, {
            setLoading(LoadingInfo(null, it))
        })
    }

}
