/*
 * Pairs a storage number with a Boolean result for an SD card format.
 */
package com.tutk.bean

data class TFormatSdCard(val storage: Int, val result: Boolean)
