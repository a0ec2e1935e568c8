package com.selnerel.platform.ui.device.collar.update

/**
 * Holds the NetstrapService and OtaService of the running collar upgrade, set up by the device
 * screen before the upgrade starts.
 */
object BeanFactory {
    lateinit var netstrapService: NetstrapService
    lateinit var otaService: OtaService
}
