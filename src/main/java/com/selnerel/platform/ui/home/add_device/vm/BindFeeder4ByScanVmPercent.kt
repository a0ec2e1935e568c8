/*
 * Increments the shared counter and publishes its new value through _percent.
 */
package com.selnerel.platform.ui.home.add_device.vm

import kotlin.jvm.internal.Ref

internal fun BindFeeder4ByScanVm.bumpPercent(count: Ref.LongRef) {
    count.element++
    _percent.value = count.element
}
