/*
 * Keeps the target MAC and payload text.
 */
package com.selnerel.platform.bean

/**
 * 写入蓝牙的数据封装;
 */
class BleSendData(var mac: String,  data: String) {
    /**
     * Starts equal to mac, but the two are separate vars afterwards.
     */
    var mMac = mac
    var mData = data
}
