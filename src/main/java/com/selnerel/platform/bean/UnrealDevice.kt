/*
 * Pairs a type code and device name with a selection flag starting false.
 */
package com.selnerel.platform.bean

class UnrealDevice(var type:Int,var devName:String) {
    var isSelect:Boolean = false
}
