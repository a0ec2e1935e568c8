/*
 * Carries one mutable device code that stays empty until assigned.
 */
package com.selnerel.platform.bean

class ToSetBean {
    var deviceCode: String = ""
}
