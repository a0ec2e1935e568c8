package com.tutk.bean

//直播环境光检测设置：{'result': 0, 'type': 0, 'status': true}
//result: 0 表示成功设置; result: 其它 表示设置不成功或错误
//type: 0 表示直接获取状态(注意此时[status]字段状态不用解析)   type: 1 表示执行设置状态
//status: true 表示直播中有环境光检测   status: false 表示直播中没有环境光检测

data class MeoofLiveStatus(
    val result: Int,
    val type: Int,
    val status: Boolean
) {

    /**
     * @desc 是否成功
     */
    val isSuccess: Boolean
        get() = result == 0

    /**
     * @desc 是否是编辑
     */
    val isEdit: Boolean
        get() = type == 1

}
