/*
 * A shared no-op callback: invoking it takes nothing and does nothing.
 */
package com.selnerel.platform.ui.home.home_page.device_home

internal object HomeC5MDeviceActGetMarkerLambda : () -> Unit {

    override fun invoke() {}
}
