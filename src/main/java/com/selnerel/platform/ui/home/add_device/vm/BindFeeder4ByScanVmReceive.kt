/*
 * Handles the bundle from the device broadcast: the uid is stored in mUid, an invalid uid is
 * resolved again through getRightUid, and any other uid sets cancelHttpGetUid and leads to
 * connectSuccess.
 */
package com.selnerel.platform.ui.home.add_device.vm

import android.os.Bundle
import android.text.TextUtils

import com.selnerel.platform.utils.AppLog

internal suspend fun BindFeeder4ByScanVm.onReceiveBundle(bundle: Bundle?) {
    bundle?.let {
        val ip = bundle.getString("devip")
        val uid = bundle.getString("devuid")
        val server = bundle.getString("devserver")
        val alias = bundle.getString("devalias")
        // mUid is set before validation, so an invalid uid is stored too.
        mUid = uid
        AppLog.Loge("扫码连接：", "广播接收成功,通过UDP获取devuid: $uid")
        // An invalid uid from the broadcast is resolved again from the device's address
        if(uid!=null&&getIsErrorUid(uid)){
            // Re-resolution needs ip, alias and server; if any of them is null, or act is null,
            // nothing happens.
            if (ip != null && alias != null && server != null) {
                act?.let {
                    getRightUid(
                        it,
                        ip,
                        alias,
                        server,
                        mStrPlatform
                    )
                }
            }
        }else{
            if(!cancelHttpGetUid){
                cancelHttpGetUid=true
            }
            // A null uid also lands in this branch and stops here, as does an empty deviceMode or
            // a null act; a null ip is passed as an empty string.
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(
                    deviceMode
                )
            ) {
                if (act != null) {
                    AppLog.Loge("扫码连接：","1 $uid--$deviceMode -- $act")
                    connectSuccess(
                        1, ip ?: "", uid!!,
                        deviceMode!!, act!!
                    )
                }
            }
        }

    }
}
