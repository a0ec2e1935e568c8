/*
 * Holds a mutable integer pay type given at construction.
 */
package com.selnerel.platform.bean.event_bus

class PaySuccessBean(var payType: Int) {
}
