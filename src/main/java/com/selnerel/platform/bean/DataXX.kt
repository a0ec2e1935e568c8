/*
 * Wraps a single AskMedia value under the ask_media field.
 */
package com.selnerel.platform.bean

data class DataXX(
    val ask_media: AskMedia
)
