/*
 * Holds a distance, defaulting to zero, and a direction text, defaulting to empty.
 */
package com.selnerel.platform.ui.device.collar.track.interfaces

class TrackingBean {
    var distance: Int = 0
    var direction: String = ""
}
