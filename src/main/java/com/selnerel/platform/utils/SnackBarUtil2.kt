/*
 * Shows a message banner near the top of the screen, built on an indefinite Snackbar whose own
 * look is blanked out and replaced by the pop_permiss layout. The caller's callback receives the
 * Snackbar before it appears, and the banner stays until it is tapped or dismissed elsewhere.
 */
package com.selnerel.platform.utils

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.selnerel.platform.R
import com.google.android.material.snackbar.Snackbar

object SnackBarUtil2 {
    fun show(activity: Activity, view: View, msg: String, call: (snackbar: Snackbar) -> Unit) {
        try {

            Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE).apply {
                this.view.elevation = 10F
                this.view.setBackgroundColor(Color.TRANSPARENT)
                this.view.setPadding(0, 0, 0, 0)
                val snackbarLayout = (this.view as Snackbar.SnackbarLayout)
                val layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                // Places the banner below the status bar with a 5 dp gap.
                layoutParams.topMargin = DensityUtil.getStateBarHeight(activity) + DensityUtil.dip2px(activity, 5F)
                snackbarLayout.layoutParams = layoutParams
                val inflate = LayoutInflater.from(activity).inflate(R.layout.pop_permiss, null)
                inflate.findViewById<TextView>(R.id.tv_per).text = msg
                snackbarLayout.addView(inflate)
                // The callback runs before show, so it can keep the Snackbar to dismiss it later
                // or adjust it first.
                call(this)
                val linearPop = inflate.findViewById<LinearLayout>(R.id.linear_pop)
                linearPop.clickWithTrigger {
                    this.dismiss()
                }
                this.show()
            }
        } catch (e: Exception) {
            AppLog.Loge("出错", e.message)
        }

    }
}
