/*
 * Text view click handler whose only action is dismissing the dialog.
 */
package com.selnerel.platform.utils

import android.app.Dialog
import android.widget.TextView

internal class ReSetCancelClick(private val dialog: Dialog) : Function1<TextView, Unit> {
    override fun invoke(p1: TextView) {
        dialog.dismiss()
    }
}
