/*
 * Groups a list of DeviceParentData entries under one deviceParentType string.
 */
package com.selnerel.platform.bean

data class DataX(
    val deviceParentData: List<DeviceParentData>,
    val deviceParentType: String
)
