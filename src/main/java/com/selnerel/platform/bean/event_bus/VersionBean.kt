/*
 * Stores the given string in version, which init assigns right after construction.
 */
package com.selnerel.platform.bean.event_bus

class VersionBean(ver: String) {
    var version= ""
    init {
        version = ver
    }
}
