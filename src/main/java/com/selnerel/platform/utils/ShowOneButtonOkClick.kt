/*
 * Button click handler that runs okClilk with the clicked button when okClilk is non-null, then
 * dismisses the dialog either way.
 */
package com.selnerel.platform.utils

import android.app.Dialog
import android.view.View
import android.widget.Button

internal class ShowOneButtonOkClick(
    private val okClilk: View.OnClickListener?,
    private val dialog: Dialog
) : Function1<Button, Unit> {
    override fun invoke(p1: Button) {
        okClilk?.onClick(p1)
        dialog.dismiss()
    }
}
