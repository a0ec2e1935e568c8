/*
 * An ImageView callback that ignores its argument and does nothing.
 */
package com.selnerel.platform.ui.device.feeder.f01

import android.widget.ImageView

internal object NoOpImageViewClick : Function1<ImageView, Unit> {
    override fun invoke(p1: ImageView) = Unit
}
