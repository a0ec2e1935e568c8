/*
 * Pairs display content text with an integer type code, both mutable.
 */
package com.selnerel.platform.bean.event_bus

class ShowAlterBean(var content:String, var alterType:Int) {
}
