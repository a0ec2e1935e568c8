/*
 * Stores the given device code as its mutable deviceCode property.
 */
package com.selnerel.platform.bean.event_bus

class UpdateC5(devCode:String) {
    var deviceCode = devCode
}
