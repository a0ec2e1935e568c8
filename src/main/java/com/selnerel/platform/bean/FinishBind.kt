/*
 * Declares no fields or methods, so an instance is told apart only by its type.
 */
package com.selnerel.platform.bean

class FinishBind {
}
