/*
 * Stateless empty class; instances hold no fields and differ only by type.
 */
package com.selnerel.platform.bean.event_bus

class GetPetBean {
}
