package com.selnerel.platform.bean.event_bus

/**
 * iot卡状态 true 开始  false:停止
 */
class UpDataC9(var char: Boolean)
