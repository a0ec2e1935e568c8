/*
 * Holds one create_device string; toString wraps the value in single quotes.
 */
package com.selnerel.platform.bean

data class Data(
    val create_device: String
) {
    override fun toString(): String {
        return "Data(create_device='$create_device')"
    }
}
