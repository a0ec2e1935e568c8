/*
 * Copies the constructor flag into mIntercept, which starts false before init.
 */
package com.selnerel.platform.bean.event_bus

class InterceptBean(intercept: Boolean) {
    var mIntercept = false
    init {
        mIntercept = intercept
    }
}
