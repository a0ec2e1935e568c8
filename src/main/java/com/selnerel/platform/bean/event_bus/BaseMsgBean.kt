/*
 * Pairs a payload of any type with an integer message type code.
 */
package com.selnerel.platform.bean.event_bus

class BaseMsgBean(var data: Any,var msgType: Int)
