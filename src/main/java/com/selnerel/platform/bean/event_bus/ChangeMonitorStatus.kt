/*
 * Carries a single mutable hide flag and no other state.
 */
package com.selnerel.platform.bean.event_bus

class ChangeMonitorStatus(var hide:Boolean)
