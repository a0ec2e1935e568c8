/*
 * Layout click handler that dismisses the dialog, cancels the animator in ob, then passes 2 to
 * call. Both Ref elements must be set before the click.
 */
package com.selnerel.platform.utils

import android.animation.ObjectAnimator
import android.app.Dialog
import android.widget.RelativeLayout
import kotlin.jvm.internal.Ref

internal class RightFeedOption2(
    private val dialog: Ref.ObjectRef<Dialog>,
    private val ob: Ref.ObjectRef<ObjectAnimator>,
    private val call: (Int) -> Unit
) : Function1<RelativeLayout, Unit> {
    override fun invoke(p1: RelativeLayout) {
        dialog.element.dismiss()
        ob.element.cancel()
        call.invoke(2)
    }

}
