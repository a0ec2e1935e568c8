/*
 * Callback with no arguments whose invoke body is empty, so calling it has no effect.
 */
package com.selnerel.platform.ui.home.home_page.vm

private object HomeC9VmGetMarkerCallback : () -> Unit {
    override fun invoke() {

    }
}
