/*
 * Function object that accepts any RelativeLayout and does nothing with it.
 */
package com.selnerel.platform.ui.device.feeder.f10

import android.widget.RelativeLayout

private object RelativeLayoutIgnorer : (RelativeLayout) -> Unit {

    override fun invoke(it: RelativeLayout) {
    }

}
