package com.tutk.bean

//查询录像、拍照、喂食记录月历

data class MeoofRecrdList(
    val result: Int,
    val list: List<MeoofRecordItemInfo>
) {

    /**
     * @desc 判断是否成功
     */
    val isSuccess: Boolean
        get() = result == 0
}
