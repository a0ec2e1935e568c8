/*
 * Holds an Int type, an Int result code and a Boolean status.
 */
package com.tutk.bean

data class TLedStatus(val type: Int, val result: Int, val status: Boolean)
