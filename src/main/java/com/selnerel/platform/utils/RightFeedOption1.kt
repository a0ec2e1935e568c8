/*
 * Layout click handler that dismisses the dialog, cancels the ObjectAnimator held in ob, then
 * passes 1 to call. Both references are read at click time.
 */
package com.selnerel.platform.utils

import android.animation.ObjectAnimator
import android.app.Dialog
import android.widget.RelativeLayout
import kotlin.jvm.internal.Ref

internal class RightFeedOption1(
    private val dialog: Ref.ObjectRef<Dialog>,
    private val ob: Ref.ObjectRef<ObjectAnimator>,
    private val call: (Int) -> Unit
) : Function1<RelativeLayout, Unit> {
    override fun invoke(p1: RelativeLayout) {
        dialog.element.dismiss()
        ob.element.cancel()
        call.invoke(1)
    }
}
