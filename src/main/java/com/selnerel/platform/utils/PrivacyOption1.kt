/*
 * Text view click handler that passes 1 to the listener without dismissing any dialog itself.
 */
package com.selnerel.platform.utils

import android.widget.TextView

internal class PrivacyOption1(
    private val listener: (Int) -> Unit
) : Function1<TextView, Unit> {
    override fun invoke(p1: TextView) {
        listener.invoke(1)
    }
}
