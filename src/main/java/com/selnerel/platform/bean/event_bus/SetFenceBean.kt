/*
 * Takes a type code; the fence id starts empty and status false.
 */
package com.selnerel.platform.bean.event_bus

class SetFenceBean(doT:Int) {
    var doType = doT
    var fenceId = ""
    var fenceStatus  = false
}
