/*
 * Holds result, type and status; isGet needs type 0 and a zero result, so a failed type-0 reply is
 * not a get.
 */
package com.tutk.bean

data class TNosLeep(val result: Int, val type: Int, val status: Boolean) {
    val isGet : Boolean
        get() = type == 0 && isSuccess
    val isSuccess : Boolean
        get() = result == 0
}
