package com.tutk.IOTC.status

/**
 * Each entry's status is the numeric code for one light mode, 0 to 2.
 */
enum class IrLedStatus(val status: Int) {

    /** 关闭  */
    OFF(0),

    /** 打开  */
    OPEN(1),

    /** 自动  */
    AUTO(2)
}
