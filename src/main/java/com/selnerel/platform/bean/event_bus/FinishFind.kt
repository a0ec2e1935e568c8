/*
 * Event object carrying an optional BLE MAC, null until assigned.
 */
package com.selnerel.platform.bean.event_bus

/**
 * desc   : 用于关闭找狗页面等
 */
class FinishFind {
    var bleMac: String? = null
}
