/*
 * Carries one mutable isFinish flag, taken from the constructor argument and false by default.
 */
package com.selnerel.platform.bean

class MessageEvent(isF:Boolean= false) {
    var isFinish = isF
}
