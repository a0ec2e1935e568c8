/*
 * Plan-screen model for an F01 feeder: getFeedPlan asks an online device for its feeding schedule
 * while showing a loading state, and setPlan switches a single meal on or off and sends the change
 * through updatePlan.
 */
package com.selnerel.platform.ui.device.feeder.f01.vm

import android.app.Activity
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.MealInfo
import com.selnerel.platform.utils.FeedInfoPackage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class F01PlanVm : BaseF01PlanVm() {
    /**
     * Runs only when deviceInfo is set and online; loading is cleared after 10 seconds whether or
     * not a reply came, and without a camera no request is sent.
     */
    fun getFeedPlan(){
        deviceInfo.value?.let {
            if(it.isOnline){
                viewModelScope.launch {
                    it.camera?.let { c->
                        setLoading(LoadingInfo(isLoading = true))
                        val parseContentGetFeedingInfo =
                            FeedInfoPackage.parseContentGetFeedingInfo()
                        c.sendIOCtrl(0,
                            8332,
                            parseContentGetFeedingInfo)
                    }
                    // hide the loading state after a fixed timeout
                    delay(10000)
                    setLoading(LoadingInfo(isLoading = false))
                }
            }
        }
    }

    /**
     * Entries whose mealIndex matches get the change flag 1 and the new isEnable, and every other
     * entry gets flag 0, so only the chosen meal is marked as changed when updatePlan runs.
     */
    fun setPlan(ac: Activity,on: Boolean,me: MealInfo){
        _showList.value?.forEach {
            if(it.mealIndex == me.mealIndex){
                it.bIsChangeNeedSendToMcu = 1
                it.isEnable = on
            } else {
                it.bIsChangeNeedSendToMcu = 0
            }
        }
        updatePlan(ac)
    }
}
