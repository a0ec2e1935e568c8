/*
 * Button click handler that dismisses the dialog in the shared reference, then passes 2 to the
 * listener.
 */
package com.selnerel.platform.utils

import android.app.Dialog
import android.widget.Button
import kotlin.jvm.internal.Ref

internal class PrivacyOption2(
    private val dialog: Ref.ObjectRef<Dialog>,
    private val listener: (Int) -> Unit
) : Function1<Button, Unit> {
    override fun invoke(p1: Button) {
        dialog.element.dismiss()
        listener.invoke(2)
    }
}
