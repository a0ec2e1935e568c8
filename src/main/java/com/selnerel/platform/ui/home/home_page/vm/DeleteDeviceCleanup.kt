/*
 * Removes a deleted device's cached entries from ShareUtil.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.ui.pet.utils.ShareUtil

/**
 * 删除设备后清理本地缓存
 */
internal fun deleteDeviceCleanup(dev: HomeDevice) {
    // 清理设备相关缓存
    ShareUtil.remove(dev.deviceCode + "--0")
    // Keys are the device code plus "--0" through "--4", so code "A1" clears "A1--0" up to
    // "A1--4".
    ShareUtil.remove(dev.deviceCode + "--1")
    ShareUtil.remove(dev.deviceCode + "--2")
    ShareUtil.remove(dev.deviceCode + "--3")
    ShareUtil.remove(dev.deviceCode + "--4")
}
