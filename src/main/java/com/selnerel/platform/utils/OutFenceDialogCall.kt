/*
 * Text view click handler that dismisses the given dialog before running the supplied call.
 */
package com.selnerel.platform.utils

import android.app.Dialog
import android.widget.TextView

internal class OutFenceDialogCall(
    private val dialog: Dialog,
    private val call: () -> Unit
) : Function1<TextView, Unit> {
    override fun invoke(p1: TextView) {
        dialog.dismiss()
        call()
    }
}
