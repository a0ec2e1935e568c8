/*
 * Callback contract reporting an integer status for a given HomeDevice.
 */
package com.selnerel.platform.ui.device.feeder.vm

import com.selnerel.platform.bean.HomeDevice

interface OnDeviceStatusListener {
    fun onDeviceStatus(deviceInfo: HomeDevice, status: Int)
}
