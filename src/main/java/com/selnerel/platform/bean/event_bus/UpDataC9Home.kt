package com.selnerel.platform.bean.event_bus

/**
 * A plain Int, so nothing here rejects values other than 0, 1 or 2.
 */
class UpDataC9Home(var lwSwitch: Int)
//08 15：iot 0开启  1停止  2关闭
