/*
 * Wraps a single mutable code string, passed in at construction.
 */
package com.selnerel.platform.bean

class WxCodeBean(var code: String)
