/*
 * Wraps a single DataXX value in an immutable data class.
 */
package com.selnerel.platform.bean

data class VideoAskBean(val data: DataXX)
