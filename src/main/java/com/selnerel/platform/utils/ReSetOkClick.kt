/*
 * Text view click handler that forwards the clicked view to okClick, then dismisses the dialog
 * after okClick returns.
 */
package com.selnerel.platform.utils

import android.app.Dialog
import android.view.View
import android.widget.TextView

internal class ReSetOkClick(
    private val okClick: View.OnClickListener,
    private val dialog: Dialog
) : Function1<TextView, Unit> {

    override fun invoke(p1: TextView) {
        okClick.onClick(p1)
        dialog.dismiss()
    }
}
