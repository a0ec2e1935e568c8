/*
 * Holds a code, timestamp text, result text and URL.
 */
package com.selnerel.platform.bean

data class AskMedia(val code: Int, val created: String, val ret: String, val url: String)
