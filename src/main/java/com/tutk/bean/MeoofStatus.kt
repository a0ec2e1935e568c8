package com.tutk.bean

//获取喂食器状态：{'one_status': 0, 'two_status': 2}
//one_status: 马达故障
//two_status: 供电状态

data class MeoofStatus(
    val oneStatus: Int,
    val twoStatus: Int
)
