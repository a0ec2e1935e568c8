/*
 * A view model for a feeder device that reads the feeding plan over the camera IO-control channel,
 * keeps it in mealList and turns it into JSON for upload. getFeedPlan sends command 8332, and the
 * 8333 reply comes back through receiveIOCtrlData into dealWithData. dealWithData fills mealList
 * and may rewrite and resend a default plan. It then publishes the plan JSON through upPlan.
 * upDatePlan posts that JSON to the server, and once a post succeeds, later calls return early.
 * setPushUrl separately resolves the push server's host and sends the address to the device with
 * command 8388.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.D2JsonBean
import com.selnerel.platform.bean.MealInfo
import com.selnerel.platform.bean.PlanBean
import com.selnerel.platform.bean.event_bus.GetFeedPlan
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.feeder.vm.F10DeviceVm
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.FeedInfoPackage
import com.selnerel.platform.utils.FeedInfoShowUtil
import com.selnerel.platform.utils.IoSendUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.LyStatShowInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tutk.IOTC.Camera

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.net.InetAddress
import java.net.URL

import org.greenrobot.eventbus.EventBus

class HomeF01Vm:F10DeviceVm() {
    //是否上传了喂食计划
    var upPlanSuccess = false

    /**
     * Starts empty. It is passed to LyStatShowInfo.InitRealMealListByTtyData for each accepted
     * reply, then edited by setPlan and read by getUpPLan.
     */
    var mealList: List<MealInfo> = mutableListOf()


    /**
     * Does nothing when deviceInfo has no value or the device is offline. The answer is handled in
     * receiveIOCtrlData as message type 8333.
     */
    fun getFeedPlan() {
        deviceInfo.value?.let {
            if (it.isOnline) {
                // 8332: feeding plan command, here sent as a query
                it.camera?.sendIOCtrl(
                    0,
                    8332,
                    FeedInfoPackage.parseContentGetFeedingInfo()
                )
            }
        }
    }

    private val _upPlan = MutableLiveData<String>()
    /**
     * Holds the JSON array string that getUpPLan builds after each accepted 8333 reply.
     */
    var upPlan: LiveData<String> = _upPlan

    /**
     * Runs on the IO dispatcher because the host lookup blocks. Any exception, such as a failed
     * lookup, is swallowed, and then nothing is sent. If the URL has no explicit port, URL.port is
     * -1, and that value is passed on unchanged.
     */
    fun setPushUrl(camera: Camera) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val url = URL(HttpApi.DEVICE_PUSH_SERVER)
                val result = InetAddress.getByName(url.openConnection().url.host).hostAddress
                val port = url.port
                // 8388: push server address request
                camera.sendIOCtrl(
                    0,
                    8388,
                    IoSendUtils.SMsgAVIoctrlPushserverAddrReq.parseContent(
                        1,
                        result,
                        "service/api/fc",
                        port
                    )
                )
            } catch (e: Exception) {

            }
        }
    }

    override fun receiveIOCtrlData(
        camera: Camera?,
        avChannel: Int,
        avIOCtrlMsgType: Int,
        data: ByteArray
    ) {
        // The base class handles every message type first; this override only adds handling for
        // 8333.
        super.receiveIOCtrlData(camera, avChannel, avIOCtrlMsgType, data)
        // 8333: feeding plan response
        if (avIOCtrlMsgType == 8333) {
            if (data != null) {
                val type = data[4]
                dealWithData(data)
            }
        }
    }
    private fun dealWithData(data:ByteArray){
        // Only replies whose first byte is 0 are processed. Byte 4 is only logged, as the
        // instruction type.
        if (data[0] == 0.toByte()) {
            val bytes = ByteArray(368)
            // The length check must run before the copy. Bytes 8 to 367 are copied into
            // bytes[0..359], so a reply of at least 368 bytes is needed, and the last 8 bytes of
            // the buffer stay zero.
            if (data.size < 368) {
                return
            }
            System.arraycopy(data, 8, bytes, 0, 360)
            // The first copied byte, data[8], is passed as the count or value argument to the
            // parser.
            val value: Int = bytes[0].toInt()
            val InitRealMealListByTtyDataResult =
                LyStatShowInfo.InitRealMealListByTtyData(mealList, bytes, 0, value)
            AppLog.Loge("喂食计划：", "结果：$InitRealMealListByTtyDataResult 指令类型： ${data[4]}")
            // A result of -1 stops here, before the default-plan logic and before any JSON is
            // produced.
            if (InitRealMealListByTtyDataResult == -1) {
                return
            }
            FeedInfoShowUtil.CheckThisMealIsFeededByMealList(0, mealList)
            _deviceInfo.value?.let {
                // Only the owner (isOwner == 1) rewrites the plan, and only when the stored
                // F01_NEED_UP_PLAN flag is true; it defaults to false.
                if (it.isOwner == 1) {

                    var needUpPlan = ShareUtil.getBoolean(ShareUtil.F01_NEED_UP_PLAN, false)
                    AppLog.Loge("喂食计划：", "需要更新："+ needUpPlan)
                    if (needUpPlan) {
                        setPlan()
                    }


                }
                // Non-owners still reach this point, so the JSON is published for every accepted
                // reply.
                val deviceUid = it.devUid
                getUpPLan(deviceUid)
            }
        }
    }


    //生成要上传的喂食计划
    private fun getUpPLan(deviceUid: String) {
        // Meals whose weight is 0 or less are skipped. Times are zero-padded, so Hour 7 and Min 5
        // become "07:05", while Hour 12 and Min 30 stay "12:30".
        val plans = mutableListOf<PlanBean>()
        for (i in mealList.indices) {
            if (mealList[i].mealWeight > 0) {
                val planInfo = PlanBean().apply {
                    devUid = deviceUid
                    gofeed = if (mealList[i].isEnable) "1" else "0"
                    planName = mealList[i].mealAliase
                    var hour = if (mealList[i].Hour < 10) "0${mealList[i].Hour}" else mealList[i].Hour.toString()
                    var min = if (mealList[i].Min < 10) "0${mealList[i].Min}" else mealList[i].Min.toString()
                    feedtime = "$hour:$min"
                    feedweight = mealList[i].mealWeight.toString()
                    audio =  mealList[i].musicIndex.toString()
                    index =  mealList[i].mealIndex.toString()
                }
                plans.add(planInfo)
            }
        }


        val toJson = Gson().toJson(plans)
        _upPlan.value = toJson
    }

    /**
     * The first three meals are enabled, given localized names and marked for sending. Every later
     * meal is disabled and marked 0. The edits are made in place, so the getUpPLan call that
     * follows sees them.
     */
    private fun setPlan() {
        mealList.forEachIndexed { index, mealInfo ->
            when (index) {
                0 -> {
                    mealInfo.bIsChangeNeedSendToMcu = 1
                    mealInfo.mealAliase = LangComm.getString("lang_key_755")
                    mealInfo.isEnable = true
                }
                1 -> {
                    mealInfo.bIsChangeNeedSendToMcu = 1
                    mealInfo.mealAliase = LangComm.getString("lang_key_756")
                    mealInfo.isEnable = true
                }
                2 -> {
                    mealInfo.bIsChangeNeedSendToMcu = 1
                    mealInfo.mealAliase = LangComm.getString("lang_key_757")
                    mealInfo.isEnable = true
                }
                else -> {
                    mealInfo.bIsChangeNeedSendToMcu = 0
                    mealInfo.isEnable = false
                }
            }

        }
        // The stored flag is cleared only when the device is online. If it is offline, the flag
        // stays true and the next parsed reply tries again.
        _deviceInfo.value?.let {
            if (it.isOnline) {
                // Send the feeding plan to the device.
                ShareUtil.saveBoolean(ShareUtil.F01_NEED_UP_PLAN,false)
                it.camera.sendIOCtrl(
                    0,
                    8332,
                    FeedInfoPackage.parseC0ntentSetFeedInfoT(mealList)
                )
                AppLog.Loge("喂食计划：2", AppUtils.parseObjToJsonStr(FeedInfoPackage.parseC0ntentSetFeedInfoT(mealList)))
            }
        }
    }

    /**
     * Posts the JSON string as the "plans" parameter. On success, a GetFeedPlan event carrying
     * deviceCode is posted. On failure, a toast with the status and message is shown on ac, and
     * the flag is cleared so a later call can retry.
     */
    fun upDatePlan(ac: Activity, plans: String) {

        if (upPlanSuccess){
            return
        }
        AppLog.Loge("喂食计划：", plans)
        val type = object : TypeToken<BaseBean<D2JsonBean.CommonMsg>>() {}.type
        val r = RequestParameter()
        r.addParam("plans", plans)
            .setUrl(HttpApi.SET_FEED_PLAN_URL)
        HttpClient.getInstance().postData<D2JsonBean.CommonMsg>(
            r,
            object : OkHttpCallBck<D2JsonBean.CommonMsg>(type) {
                override fun onSuccess(data: D2JsonBean.CommonMsg?) {
                    AppLog.Loge("喂食计划：", "上传成功")
                    _deviceInfo.value?.let {
                        upPlanSuccess = true
                        //  通知喂食计划已更新
                        EventBus.getDefault().post(GetFeedPlan(it.deviceCode))
                    }

                }
                override fun onFail(iStatus: Int, msg: String?) {
                    AppLog.Loge("喂食计划：", msg)
                    ToastView.ToastDefault(ac, iStatus, msg)
                    upPlanSuccess = false
                }
            })
    }
}
