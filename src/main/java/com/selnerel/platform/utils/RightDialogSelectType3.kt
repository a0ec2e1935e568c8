/*
 * Handles a click on the liHd layout. It gives liHd the gradient_vip background and resets tvSd
 * and tvFluent to the plain style. It then reports type 3 to call.selectType and dismisses the
 * dialog.
 */
package com.selnerel.platform.utils

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.selnerel.platform.R
import kotlin.jvm.internal.Ref

internal class RightDialogSelectType3(
    private val liHd: Ref.ObjectRef<LinearLayout>,
    private val tvSd: Ref.ObjectRef<TextView>,
    private val tvFluent: Ref.ObjectRef<TextView>,
    private val context: Context,
    private val tvHd: Ref.ObjectRef<TextView>,
    private val call: MyDialog.VideoCall,
    private val dialog: Ref.ObjectRef<Dialog>
) : Function1<LinearLayout, Unit> {
    override fun invoke(p1: LinearLayout) {
        MyDialog.setTvBack(liHd.element, R.drawable.gradient_vip)
        MyDialog.setTvBack(tvSd.element, R.drawable.radius12_edf2f8)
        MyDialog.setTvBack(tvFluent.element, R.drawable.radius12_edf2f8)
        // Unlike the plain choices, tvHd gets c_222B45 text rather than c_5D6C88, while its
        // background was set on liHd above.
        MyDialog.setTvTextColor(context, tvHd.element, R.color.c_222B45)
        MyDialog.setTvTextColor(context, tvSd.element, R.color.c_5D6C88)
        MyDialog.setTvTextColor(context, tvFluent.element, R.color.c_5D6C88)
        call.selectType(3)
        dialog.element.dismiss()
    }
}
