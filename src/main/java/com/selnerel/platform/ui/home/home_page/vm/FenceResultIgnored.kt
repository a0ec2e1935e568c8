/*
 * Accepts a Boolean fence-fetch result and discards it.
 */
package com.selnerel.platform.ui.home.home_page.vm

internal object FenceResultIgnored : (Boolean) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") value: Boolean) {
        /* 获取围栏的结果不做处理 */
    }
}
