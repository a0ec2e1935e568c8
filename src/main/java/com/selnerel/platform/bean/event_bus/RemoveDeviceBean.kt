/*
 * Keeps the given device code in a mutable devCode property.
 */
package com.selnerel.platform.bean.event_bus

class RemoveDeviceBean(devCode:String) {
    var devCode = devCode
}
