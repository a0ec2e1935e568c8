/*
 * Text view click handler that dismisses the dialog held in the shared reference, then runs the
 * listener.
 */
package com.selnerel.platform.utils

import android.app.Dialog
import android.widget.TextView
import kotlin.jvm.internal.Ref

internal class DevUpdateDialogConfirm(
    private val dialog: Ref.ObjectRef<Dialog>,
    private val listener: () -> Unit
) : Function1<TextView, Unit> {
    override fun invoke(p1: TextView) {
        dialog.element.dismiss()
        listener()
    }
}
