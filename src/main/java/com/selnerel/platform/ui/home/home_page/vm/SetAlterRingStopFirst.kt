/*
 * Callable object that stops the alert ringtone through RingUtil and then stops vibration through
 * VibratorUtil.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity

import com.selnerel.platform.utils.RingUtil
import com.selnerel.platform.utils.VibratorUtil

/**
 * 停止提示声与震动
 */
internal class SetAlterRingStopFirst(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        RingUtil.getInstance(activity).mediaStop()
        VibratorUtil.getInstance(activity).stopVibra()
    }
}
