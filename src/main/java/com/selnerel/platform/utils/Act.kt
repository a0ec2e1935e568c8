/*
 * Extension helpers for activities, fragments and views: typed ViewModel lookup and click
 * listeners that ignore repeated clicks. The debounce keeps the last click time in the view's tag
 * under trigger_last_time_id. Each view therefore has its own clock, and that state lasts as long
 * as the view does.
 */
package com.selnerel.platform.utils

import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.selnerel.platform.R
import com.selnerel.platform.base.BaseViewModel

inline fun <reified T : BaseViewModel> Fragment.initViewModel(): T {
    // The ViewModel is scoped to this fragment, so repeated calls return the same instance for it.
    return ViewModelProvider(this).get(T::class.java)

}


inline fun <reified T : BaseViewModel> AppCompatActivity.initViewModel(): T {
    return ViewModelProvider(this).get(T::class.java)
}


/**
 * 获取点击事件最后触发的时间
 */
private var <T : View> T.triggerLastTime: Long
    get() = if (getTag(R.id.trigger_last_time_id) != null)
        /**
         * The tag holds a Long, which is read back through toString. A missing tag counts as 0, so
         * the first click always passes.
         */
        getTag(R.id.trigger_last_time_id).toString().toLong() else 0
    set(value) {
        setTag(R.id.trigger_last_time_id, value)
    }

/**
 * 判断是否已经超过了重复触发的时间间隔
 */
private fun <T : View> T.clickEnable(delayMs: Long): Boolean {
    val currentClickTime = System.currentTimeMillis()
    // The time is updated even when a click is rejected. With 600 ms, taps at 0, 400 and 800 ms
    // give pass, skip, skip, and a tap at 1400 ms passes.
    val canClick = currentClickTime - triggerLastTime >= delayMs
    triggerLastTime = currentClickTime
    return canClick
}

/**
 * 过滤重复点击事件
 * @param time 延迟间隔
 * @param block 响应点击事件
 */
fun <T : View> T.clickWithTrigger(time: Long = 600, block: (T) -> Unit) {
    setOnClickListener {
        if (clickEnable(time)) {
            // The listener receives this same view, so the cast to T holds.
            @Suppress("UNCHECKED_CAST")
            block(it as T)
        }
    }
}

/**
 * @param originBlock 出入响应点击事件
 * @param time 延迟间隔
 */
fun <T : View> T.clickWithTrigger(
    originBlock: View.OnClickListener?,
    time: Long = 600,
) {
    // A null listener sets nothing, leaving any existing click listener on the view in place.
    originBlock?.apply {
        this@clickWithTrigger.clickWithTrigger(time) { onClick(this@clickWithTrigger) }
    }

}
