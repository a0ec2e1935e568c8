/*
 * Keeps the given version string in the mutable ver property.
 */
package com.selnerel.platform.bean.event_bus

class UpdateVersion(version:String) {
    var ver = version
}
