/*
 * Data record for one help entry: its FAQ questions, hot count, identifiers, language, name and
 * creation time.
 */
package com.selnerel.platform.bean

data class HelpBean(
    val appFaqQuestions: List<AppFaqQuestion>,
    val createTime: Long,
    val deviceId: String,
    val deviceName: String,
    val hotCount: Int,
    val id: Int,
    val lang: String,
    val name: String
)
