/*
 * Holds a type, title and bind flag; bindText must be set before reading.
 */
package com.selnerel.platform.bean

class ThirdBindBean(var thirdType: Int, var title: String, var isBind: Boolean) {
    lateinit var bindText: String
}
