/*
 * Fence-load callback that takes the Boolean result and does nothing with it.
 */
package com.selnerel.platform.ui.home.home_page.vm

private object HomeC9VmGetFenceCallback : (Boolean) -> Unit {
    override fun invoke(b: Boolean) {

    }
}
