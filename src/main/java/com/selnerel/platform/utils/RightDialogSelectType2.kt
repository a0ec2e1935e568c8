/*
 * Handles a click on tvSd. It gives tvSd the radius12_3d84fe background and white text and returns
 * liHd, tvFluent and tvHd to the plain style. It then reports type 2 to call.selectType and
 * dismisses the dialog.
 */
package com.selnerel.platform.utils

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.selnerel.platform.R
import kotlin.jvm.internal.Ref

internal class RightDialogSelectType2(
    private val liHd: Ref.ObjectRef<LinearLayout>,
    private val tvSd: Ref.ObjectRef<TextView>,
    private val tvFluent: Ref.ObjectRef<TextView>,
    private val context: Context,
    private val tvHd: Ref.ObjectRef<TextView>,
    private val call: MyDialog.VideoCall,
    private val dialog: Ref.ObjectRef<Dialog>
) : Function1<TextView, Unit> {
    override fun invoke(p1: TextView) {
        // Every Ref element is read when the click happens, so the views and the dialog can be
        // assigned to these references after this handler is built.
        MyDialog.setTvBack(liHd.element, R.drawable.radius12_edf2f8)
        MyDialog.setTvBack(tvSd.element, R.drawable.radius12_3d84fe)
        MyDialog.setTvBack(tvFluent.element, R.drawable.radius12_edf2f8)
        MyDialog.setTvTextColor(context, tvHd.element, R.color.c_5D6C88)
        MyDialog.setTvTextColor(context, tvSd.element, R.color.white)
        MyDialog.setTvTextColor(context, tvFluent.element, R.color.c_5D6C88)
        call.selectType(2)
        dialog.element.dismiss()
    }
}
