/*
 * Empty class with no fields; an instance carries nothing beyond its type.
 */
package com.selnerel.platform.bean.event_bus

class FinishLogAct {
}
