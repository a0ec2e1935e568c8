/*
 * Handles a click on the tvFluent choice. It restyles the three choices so that only tvFluent has
 * the radius12_3d84fe background and white text. It then reports type 1 through call.selectType
 * and dismisses the dialog.
 */
package com.selnerel.platform.utils

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.selnerel.platform.R
import kotlin.jvm.internal.Ref

internal class RightDialogSelectType1(
    private val liHd: Ref.ObjectRef<LinearLayout>,
    private val tvSd: Ref.ObjectRef<TextView>,
    private val tvFluent: Ref.ObjectRef<TextView>,
    private val context: Context,
    private val tvHd: Ref.ObjectRef<TextView>,
    private val call: MyDialog.VideoCall,
    private val dialog: Ref.ObjectRef<Dialog>
) : Function1<TextView, Unit> {
    override fun invoke(p1: TextView) {
        // The background is set on liHd but the text colour on tvHd, so both views are reset for
        // that choice to look unselected.
        MyDialog.setTvBack(liHd.element, R.drawable.radius12_edf2f8)
        MyDialog.setTvBack(tvSd.element, R.drawable.radius12_edf2f8)
        MyDialog.setTvBack(tvFluent.element, R.drawable.radius12_3d84fe)
        MyDialog.setTvTextColor(context, tvHd.element, R.color.c_5D6C88)
        MyDialog.setTvTextColor(context, tvSd.element, R.color.c_5D6C88)
        MyDialog.setTvTextColor(context, tvFluent.element, R.color.white)
        call.selectType(1)
        // The dialog closes only after selectType has returned.
        dialog.element.dismiss()
    }

}
