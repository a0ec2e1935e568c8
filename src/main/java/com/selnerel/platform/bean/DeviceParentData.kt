/*
 * Groups a list of child strings under one devChildType, as nested inside DataX.
 */
package com.selnerel.platform.bean

data class DeviceParentData(
    val devChildData: List<String>,
    val devChildType: String
)
