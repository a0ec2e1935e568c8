/*
 * Mutable pair of isRefresh and down flags, set in the constructor and changeable later.
 */
package com.selnerel.platform.bean

class LoadDownBean(var isRefresh:Boolean,var down:Boolean) {
    override fun toString(): String {
        return "LoadDownBean(isRefresh=$isRefresh, down=$down)"
    }
}
