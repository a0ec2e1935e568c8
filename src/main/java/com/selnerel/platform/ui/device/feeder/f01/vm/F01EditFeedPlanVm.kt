/*
 * Edit-screen plan model: setMealData fills mealList and editMeal, then rebuilds the shown list,
 * and deleteFeed marks a single entry for removal before calling deletePlan.
 */
package com.selnerel.platform.ui.device.feeder.f01.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.bean.MealInfo

class F01EditFeedPlanVm : F01AudioGetVm() {
    private val _editMealList = MutableLiveData<List<MealInfo>>()
    var editMeal: LiveData<List<MealInfo>> = _editMealList
    fun setMealData(list: List<MealInfo>){
        mealList = list
        _editMealList.value = list
        getShowList_2()
    }

    /**
     * Only the entry at position gets isDelete true and all others are cleared; an out-of-range
     * position marks nothing, and deletePlan still runs.
     */
    fun deleteFeed(ac: Activity,position: Int){
        _showList.value?.also {
            it.forEachIndexed { i,d->
                d.isDelete = i == position
            }
        }
        deletePlan(ac)
    }
}
