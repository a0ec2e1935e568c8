/*
 * Holds a nullable device code and name, both null until assigned.
 */
package com.selnerel.platform.bean.event_bus

class D07Name {
    var deviceCode: String? = null
    var deviceName: String? = null
}
