/*
 * Stateless empty class whose instances carry no data fields at all.
 */
package com.selnerel.platform.bean.event_bus

class RefreshBean {
}
