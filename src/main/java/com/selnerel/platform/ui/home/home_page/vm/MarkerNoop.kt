/*
 * A no-argument callback that does nothing when invoked.
 */
package com.selnerel.platform.ui.home.home_page.vm

internal object MarkerNoop : () -> Unit {
    override fun invoke() {
        /* 空操作 */
    }
}
