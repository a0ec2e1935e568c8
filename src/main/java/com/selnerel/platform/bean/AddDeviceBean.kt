/*
 * Wraps a mutable list of DataX entries.
 */
package com.selnerel.platform.bean

data class AddDeviceBean(val data: MutableList<DataX>)
