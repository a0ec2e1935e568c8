/*
 * Open subclass of Getui's PushService that adds no behaviour of its own.
 */
package com.selnerel.platform.universal.push

import com.igexin.sdk.PushService

open class GtPushService : PushService()
