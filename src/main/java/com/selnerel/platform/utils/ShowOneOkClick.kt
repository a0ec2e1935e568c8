/*
 * Button click handler that passes the clicked button to okClilk if one was given, then dismisses
 * the dialog in both cases.
 */
package com.selnerel.platform.utils

import android.app.Dialog
import android.view.View
import android.widget.Button

internal class ShowOneOkClick(
    private val okClilk: View.OnClickListener?,
    private val dialog: Dialog
) : Function1<Button, Unit> {
    override fun invoke(p1: Button) {
        okClilk?.onClick(p1)
        dialog.dismiss()
    }
}
