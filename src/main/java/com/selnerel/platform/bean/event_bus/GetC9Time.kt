/*
 * Event pairing an integer type with an on/off flag, both mutable.
 */
package com.selnerel.platform.bean.event_bus

class GetC9Time(var mType: Int, var mOn: Boolean)//08 07:开 08 08:关
