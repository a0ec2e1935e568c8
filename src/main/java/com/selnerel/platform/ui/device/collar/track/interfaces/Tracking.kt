package com.selnerel.platform.ui.device.collar.track.interfaces

/**
 * Location steps a tracking screen's view model provides; TrackingBaiduVm implements them.
 */
interface Tracking {
    fun startLocation()//start to location phone's location
    fun changeLocationType()
    fun tracking()
    fun getLocationOfPhone()
}
