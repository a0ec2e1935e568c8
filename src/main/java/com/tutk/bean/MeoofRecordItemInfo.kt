package com.tutk.bean

/**
 * @desc 月历实体
 */
data class MeoofRecordItemInfo(
    val year: Int,
    val month: Int,
    val data: Int
)
