/*
 * Sends a numbered menu choice from the F01 home screen to an action, but only when
 * AppUtils.checkDeviceStatus passes for the activity's device. Choice 1 opens the feed record
 * screen with the device code, choice 2 calls feed() on the activity, and every other value opens
 * the feed plan screen with the uid.
 */
package com.selnerel.platform.ui.device.feeder.f01

import android.content.Intent
import com.selnerel.platform.ui.device.feeder.f10.F10FeedRecordActivity
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.f10.add_feed_plan.FeedPlanActivity
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity
import com.selnerel.platform.utils.AppUtils

internal class ActionSelectListener(
    private val activity: F01HomeAct
) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        if (AppUtils.checkDeviceStatus(activity, activity.device)) {
            when (p1) {
                1 -> {
                    val intent = Intent(activity, F10FeedRecordActivity::class.java)
                    intent.putExtra(AuthorizeActivity.DEVICECODE, activity.device?.deviceCode)
                    intent.putExtra(F10FeedRecordActivity.SET_DEFAULT_HEIGHT, true)
                    activity.startActivity(intent)
                }
                2 -> {
                    activity.feed()
                }
                else -> {
                    // Every value other than 1 and 2, including 0 and negative numbers, lands
                    // here.
                    val intent = Intent(activity, FeedPlanActivity::class.java)
                    intent.putExtra(F10HomeActivity.UID, activity.uid)
                    activity.startActivity(intent)
                }
            }
        }
    }
}
