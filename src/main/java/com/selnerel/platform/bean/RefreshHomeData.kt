/*
 * Wraps a single mutable device code string, required at construction.
 */
package com.selnerel.platform.bean

class RefreshHomeData(var deviceCode: String)
