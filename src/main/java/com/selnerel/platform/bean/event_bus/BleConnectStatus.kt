/*
 * Pairs a device MAC string with a mutable connected flag.
 */
package com.selnerel.platform.bean.event_bus

class BleConnectStatus(var mac:String,var connect:Boolean)
