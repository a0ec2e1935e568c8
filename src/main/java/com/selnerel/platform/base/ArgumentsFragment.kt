/*
 * Fragment base that holds a device code set through setDevCode, plus an initFrag hook that does
 * nothing by default.
 */
package com.selnerel.platform.base

import androidx.fragment.app.Fragment

open class ArgumentsFragment : Fragment() {
    var deviceCode: String = ""

    fun setDevCode(devCode: String) {
        this.deviceCode = devCode
    }

    open fun initFrag() {

    }
}
