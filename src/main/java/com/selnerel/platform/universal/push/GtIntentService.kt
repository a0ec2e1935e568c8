/*
 * Receives Getui push client IDs and pass-through messages and turns them into app actions. The
 * client ID is stored through DataUtils. Each message is acknowledged with a feedback call, and
 * then its payload text is sorted by substring. Unbind notices are limited to one per minute, and
 * a set of device and permission events posts a delayed home refresh on the main thread.
 * Heartbeats are dropped, and everything else is parsed as GTMessage JSON and handed to
 * GeTuiMessageManage. All delayed posts share one main-thread handler, which onDestroy clears.
 */
package com.selnerel.platform.universal.push

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.selnerel.platform.bean.GTMessage
import com.selnerel.platform.bean.RefreshHomeData
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.DataUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTTransmitMessage

import org.greenrobot.eventbus.EventBus

/**
 * 继承 GTIntentService 接收来自个推的消息
 * onReceiveMessageData 处理透传消息; onReceiveClientId 接收cid
 */
class GtIntentService : GTIntentService() {
    /**
     * Time in ms of the last accepted "push.device_unbind" payload. It starts at 0, so the first
     * such payload always passes, and it lives only as long as this service instance.
     */
    private var exitTime: Long = 0
    private val mGson = Gson()
    /**
     * Nullable so onDestroy can drop it; after that the safe call skips any further posts.
     */
    private var hanlder: Handler? =
        Handler(Looper.getMainLooper())

    override fun onReceiveServicePid(context: Context, pid: Int) {
        super.onReceiveServicePid(context, pid)
    }

    override fun onReceiveClientId(context: Context, clientId: String) {
        AppLog.Loge("onReceiveClientId", clientId)
        DataUtils.getInstance(context).saveValue(DataUtils.PUSH_ID, clientId)
    }

    override fun onReceiveMessageData(context: Context, msg: GTTransmitMessage?) {
        super.onReceiveMessageData(context, msg)
        if (msg != null) {
            AppLog.Loge("pushData", msg.toString())
            val taskId = msg.taskId
            val messageId = msg.messageId
            // Feedback is sent before any filtering, so throttled and heartbeat messages are
            // acknowledged too.
            GeTuiUtils.sendFeedbackMessage(context, taskId, messageId, 90001)
            if (msg.payload != null) {
                // Kotlin's String(ByteArray) decodes the payload as UTF-8.
                val s = String(msg.payload)
                AppLog.Loge("pushData", "2")
                if (s.contains("push.device_unbind")) {
                    // An unbind payload arriving 10 s after the last accepted one returns here.
                    // One arriving 70 s after it is kept and becomes the new reference time.
                    if (System.currentTimeMillis() - exitTime > 60000) {
                        AppLog.Loge("推送时间差===== " + (System.currentTimeMillis() - exitTime))
                        exitTime = System.currentTimeMillis()
                    } else {
                        return
                    }
                }
                // Matching is a case-sensitive substring search anywhere in the text. Any of these
                // keywords leads to a home refresh instead of JSON parsing.
                if (s.contains("DEVICE_UNBIND") || s.contains("USER_PERMISSION") || s.contains("networktype") || s.contains(
                        "onoffline"
                    ) || s.contains("DEVICE_BIND_OTHER") || s.contains("USER_CANCEL_PERMISSION") || s.contains(
                        "charge"
                    ) || s.contains("PLAN_FEED")
                ) {
                    // RefreshHomeData is posted after 1 s on the main looper. Each matching
                    // message in a burst schedules its own post.
                    hanlder?.postDelayed({
                        EventBus.getDefault()
                            .post(RefreshHomeData(""))
                    }, 1000)
                } else {
                    if (s.contains("push.hb")) {
                        // 心跳包不处理
                    } else {
                        AppLog.Loge("pushData", "3")
                        // Anything else must be GTMessage JSON; malformed or empty text is
                        // skipped here.
                        val gtMessage = try {
                            mGson.fromJson(s, GTMessage::class.java)
                        } catch (e: JsonParseException) {
                            AppLog.Loge("pushData", "unparsed payload")
                            null
                        }
                        if (gtMessage != null) {
                            GeTuiMessageManage.cacheTheGeTuiMessage(gtMessage)
                            GeTuiMessageManage.dealWithAllTheMessage(true)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing pending callbacks stops delayed refresh posts from firing after the service is
        // gone. Nulling the handler turns later postDelayed calls into no-ops.
        hanlder?.removeCallbacksAndMessages(null)
        hanlder = null
    }
}
