/*
 * Holds one FAQ entry; several fields are typed Any.
 */
package com.selnerel.platform.bean

data class AppFaqQuestion(
    val answer: String,
    val createTime: Long,
    val deviceId: Any,
    val deviceName: Any,
    val hotCount: Any,
    val id: Int,
    val lang: String,
    val question: String,
    val typeId: String,
    val typeName: Any
)
