/*
 * On a text view click, calls mediaStop on RingUtil and stopVibra on VibratorUtil for the
 * activity, then dismisses the dialog.
 */
package com.selnerel.platform.utils

import android.app.Activity
import android.app.Dialog
import android.widget.TextView

internal class OutAreaDialogStop(
    private val context: Activity,
    private val dialog: Dialog
) : Function1<TextView, Unit> {
    override fun invoke(p1: TextView) {
        RingUtil.getInstance(context).mediaStop()
        VibratorUtil.getInstance(context).stopVibra()
        dialog.dismiss()
    }
}
