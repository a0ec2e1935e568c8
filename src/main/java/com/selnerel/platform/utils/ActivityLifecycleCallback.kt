/*
 * Tracks when the observed owner goes to the background and for how long, in seconds, through
 * companion fields readable from anywhere. onStop records the time and sets background. The next
 * onStart computes the elapsed seconds and sets needRefreshDevice, which this class never clears.
 */
package com.selnerel.platform.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ActivityLifecycleCallback : DefaultLifecycleObserver {

    companion object {
        var background = false
        var needRefreshDevice = false

        /**
         * 最后一次进入后台的时间
         */
        var LAST_TIME: Long = 0

        /**
         * 在后台的时长
         */
        var BACK_GROUND_TIME: Long = 0
        var registerBackgroundListener = true
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        AppLog.Logd("ApplicationLifecycleObserver onAppForeground background[$background]")
        // A start without a prior stop returns here, leaving BACK_GROUND_TIME at its old value.
        if (!background) {
            return
        }
        background = false
        // A stop at 1000 s followed by a start at 1030 s gives 30.
        BACK_GROUND_TIME = System.currentTimeMillis() / 1000 - LAST_TIME
        needRefreshDevice = true
        AppLog.Logd("BACK_GROUND_TIME = [$BACK_GROUND_TIME]")
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        AppLog.Logd("ApplicationLifecycleObserver onAppBackground")
        LAST_TIME = System.currentTimeMillis() / 1000
        background = true

    }
}
