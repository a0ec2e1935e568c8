/*
 * Stores the device code passed in as a mutable deviceCode property.
 */
package com.selnerel.platform.bean.event_bus

class GetFeedPlan(devCode:String) {
    var deviceCode = devCode
}
