package com.tutk.bean

//重力检测设置：{'result': 0, 'type': 0, 'index': 0, 'value': true}
//result: 0 表示成功设置; result: 其它 表示设置不成功或错误
//type: 0 表示直接获取状态   type: 1 表示执行设置状态
//index: 0 表示猫吃完提示 (此字段有误)
//index: 1 表示马达故障
//index: 2 表示猫食盆缺I猫
//value: true 表示打开   value: false 表示关闭

data class MeoofSwitchStatus(
    val type: Int,
    val result: Int,
    val index: Int,
    val value: Boolean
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
