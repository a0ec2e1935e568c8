/*
 * Holds an F01 feeder's meal plan and sound list, and syncs them with the device and the server.
 * Meals in mealList are edited through showList, which holds the same objects, and then sent to
 * the online device's camera channel as a whole. Device replies come in through receiveIOCtrlData:
 * message 8333 reloads mealList and rebuilds showList, and message 8327 fills the two sound lists.
 * dealWith sends the visible plan to the server as JSON.
 */
package com.selnerel.platform.ui.device.feeder.f01.vm

import android.app.Activity
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.D2JsonBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.MealInfo
import com.selnerel.platform.bean.PlanBean
import com.selnerel.platform.bean.SSoundInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.feeder.vm.DeviceVm
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.AudioUtils
import com.selnerel.platform.utils.FeedInfoPackage
import com.selnerel.platform.utils.FeedInfoShowUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.LyStatShowInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tutk.IOTC.Camera
import com.tutk.IOTC.Packet
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class BaseF01PlanVm : DeviceVm() {

    /**
     * Full plan as kept by the device. showList holds some of these same objects, so edits made
     * through showList change what updatePlan sends.
     */
    var mealList: List<MealInfo> = ArrayList()

    /**
     * Only meals with a non-zero weight, rebuilt by getShowList_2.
     */
    protected var _showList = MutableLiveData<ArrayList<MealInfo>>()
    var showList: LiveData<ArrayList<MealInfo>> = _showList

    /**
     * Only ever set to true, when a successful 8333 reply has type byte 1.
     */
    private var _updateSucceed = MutableLiveData<Boolean>()
    var updateSucceed: LiveData<Boolean> = _updateSucceed

    /**
     * Device sounds, minus any whose alias equals FILTER_DEFAULT_RECORDER.
     */
    protected var _audios = MutableLiveData<List<SSoundInfo>>()
    var audios: LiveData<List<SSoundInfo>> = _audios

    /**
     * Every sound record parsed from the last successful 8327 reply, with no filtering.
     */
    protected var _devAuds = MutableLiveData<List<SSoundInfo>>()
    var devAuds: LiveData<List<SSoundInfo>> = _devAuds

    val FILTER_DEFAULT_RECORDER = "invalid"
    fun deletePlan(ac: Activity) {
        _showList.value?.let { list ->
            var select = 0
            val size = list.size
            list.forEach { tmp ->
                if (tmp.isDelete) {
                    select++
                }
            }
            // This is true only when select is 0. A toast is shown and nothing is changed or sent.
            if (size - select == size) {//如果一条数据都没选
                Toast.makeText(
                    ac,
                    LangComm.getString("lang_key_953"),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
        }

        // Flag 1 marks a meal as changed and 0 leaves it alone. Every visible meal gets one of the
        // two, so stale flags from earlier edits are cleared.
        _showList.value?.forEach { meal ->
            if (meal.isDelete) {
                meal.bIsChangeNeedSendToMcu = 1
                meal.mealAliase = ""
                // Weight 0 takes the meal out of dealWith's upload and out of the next
                // getShowList_2 list.
                meal.mealWeight = 0
                meal.setHour(0)
                meal.musicIndex = 10
                meal.isEnable = false
            } else {
                meal.bIsChangeNeedSendToMcu = 0
            }
        }

        // The cleared meals are the same objects as in mealList, so updatePlan sends them.
        updatePlan(ac)
    }

    fun updatePlan(ac: Activity) {
        (_deviceInfo.value as HomeDevice?)?.let { device ->
            if (device.isOnline) {
                // Does nothing when there is no device or the device is offline.
                viewModelScope.launch {
                    setLoading(LoadingInfo(isShow = true))
                    // Sends the whole mealList, packed by FeedInfoPackage, as message 8332 on
                    // channel 0.
                    device.camera.sendIOCtrl(
                        0,
                        8332,
                        FeedInfoPackage.parseC0ntentSetFeedInfoT(mealList)
                    )
                    AppLog.Loge(
                        "修改：",
                        AppUtils.parseObjToJsonStr(mealList)
                    )
                    // The loading indicator stays up for at most 10 seconds. A matching reply
                    // hides it earlier through receiveIOCtrlData.
                    delay(10 * 1000L)
                    setLoading(LoadingInfo(isShow = false))
                }
            }
        }
    }

    /**
     * 处理服务器数据
     */
    fun dealWith(ac: Activity, devUid: String) {
        val plans = ArrayList<PlanBean>()
        _showList.value?.let { items ->
            for (meal in items) {
                // Meals with weight 0 or less are skipped, including those cleared by deletePlan.
                if (meal.mealWeight > 0) {
                    val bean = PlanBean()
                    bean.devUid = devUid
                    bean.gofeed = if (meal.isEnable) "1" else "0"
                    bean.planName = meal.mealAliase
                    // Hour and minute are zero-padded to two digits, so Hour 7 and Min 5 give
                    // "07:05", and 12 and 30 give "12:30".
                    bean.feedtime = (if (meal.Hour < 10) "0" + meal.Hour else meal.Hour.toString()
                            ) + ":" + if (meal.Min < 10) "0" + meal.Min else meal.Min.toString()
                    bean.feedweight = meal.mealWeight.toString()
                    bean.audio = meal.musicIndex.toString()
                    bean.index = meal.mealIndex.toString()
                    plans.add(bean)
                }
            }
        }

        // An empty plan still uploads, as "[]".
        val planStr = Gson().toJson(plans)
        upToServer(ac, planStr)
    }

    private fun upToServer(ac: Activity, plans: String) {
        val type = object : TypeToken<BaseBean<D2JsonBean.CommonMsg>>() {}.type

        val params = RequestParameter()
        params.addParam("plans", plans)
            .setUrl(HttpApi.SET_FEED_PLAN_URL)
        HttpClient.getInstance().postData(params, object : OkHttpCallBck<D2JsonBean.CommonMsg>(type) {
            override fun onSuccess(data: D2JsonBean.CommonMsg) {
            }

            override fun onFail(iStatus: Int, msg: String) {
                AppLog.Loge("喂食计划：", msg)
                ToastView.ToastDefault(ac, iStatus, msg)
            }
        })
    }

    override fun receiveIOCtrlData(
        camera: Camera?,
        avChannel: Int,
        avIOCtrlMsgType: Int,
        data: ByteArray
    ) {
        super.receiveIOCtrlData(camera, avChannel, avIOCtrlMsgType, data)
        when (avIOCtrlMsgType) {
            8327 -> {
                setLoading(LoadingInfo(isShow = false))
                data?.let {
                    // Byte 0 holds the result. A length above 4 is needed because byte 4 holds the
                    // number of sound records.
                    if (it.size > 4 && it[0].toInt() == 0) { //第一个字节是result，如果等于0则是操作成功
                        val tmpSupSounds = ArrayList<SSoundInfo>()
                        val tmpAllSounds = ArrayList<SSoundInfo>()
                        //读取设备支持的铃声数量
                        val FileSum = it[4]
                        val onesize = SSoundInfo.getTotalSize()
                        for (i in 0 until (FileSum)) {
                            val File_Name = ByteArray(32)
                            val File_Alias = ByteArray(64)
                            // Each record is onesize bytes long. Within a record, the name is at
                            // +8 (32 bytes), the alias at +40 (64 bytes), the little-endian index
                            // at +104, and the size at +108.
                            val start = i * onesize
                            // A record whose 112 needed bytes run past the end of the buffer stops
                            // parsing. Records read before it are kept.
                            if (start < 0 || start + 32 + 64 + 4 + 4 + 4 + 4 > it.size) {
                                break
                            }
                            System.arraycopy(it, start + 4 + 4, File_Name, 0, 32)
                            System.arraycopy(it, start + 32 + 4 + 4, File_Alias, 0, 64)
                            val Index = Packet.byteArrayToInt_Little(it, start + 32 + 64 + 4 + 4)
                            val FileSize =
                                Packet.byteArrayToInt_Little(it, start + 32 + 64 + 4 + 4 + 4)
                                    .toLong()
                            val audio = SSoundInfo(
                                File_Name,
                                File_Alias,
                                Index,
                                FileSize * 1000,
                                i
                            )
                            tmpAllSounds.add(audio)
                            if (AudioUtils.getStringUTF(File_Alias) != FILTER_DEFAULT_RECORDER) {
                                tmpSupSounds.add(audio)
                            }
                        }
                        // Both lists are replaced only on success. On failure they keep their old
                        // values, and the old values are what gets logged below.
                        _audios.value = tmpSupSounds
                        _devAuds.value = tmpAllSounds
                    }
                    _devAuds.value?.let { sounds ->
                        for (sound in sounds) {
                            AppLog.Loge(
                                "SendFileJob 文件列表：",
                                AudioUtils.getStringUTF(sound.soundName) + " --" +
                                        AudioUtils.getStringUTF(sound.soundAliase) + " --" + sound.index
                            )
                        }
                    }
                }
            }
            8333 -> {
                setLoading(LoadingInfo(isShow = false))
                data?.let {
                    // The reply is passed on only if it is longer than 4 bytes. dealWithData then
                    // needs at least 368.
                    if (it.size > 4) {
                        val type = it[4]
                        dealWithData(it)
                    }
                }
            }
        }
    }

    /**
     * 处理数据
     */
    private fun dealWithData(recbuf: ByteArray) {
        // A non-zero result byte leaves mealList and showList unchanged.
        if (recbuf[0].toInt() == 0) { //第一个字节是result，如果等于0则是操作成功
            val data = ByteArray(368)
            // Takes the 360 bytes from offset 8. The last 8 bytes of data stay zero.
            if (recbuf.size < 368) return
            System.arraycopy(recbuf, 8, data, 0, 360)
            // The first copied byte (recbuf[8]) is passed on as the changed-meal count.
            val changednum = data[0]
            val result = LyStatShowInfo.InitRealMealListByTtyData(mealList, data, 0, changednum.toInt())
            val type = recbuf[4]
            AppLog.Loge(
                "修改成功：", "结果：${result} 类型：${type} ",
            )

            // If the result is -1, updateSucceed and showList are not touched.
            if (result == -1) {
                return
            }
            // Byte 4 decides whether the change is reported to observers. Any other value still
            // refreshes the list.
            if (type == 1.toByte()) {//通知修改计划

                _updateSucceed.value = true
            }
            FeedInfoShowUtil.CheckThisMealIsFeededByMealList(0, mealList)
            getShowList_2()
        }
    }

    /**
     * Keeps mealList order and object identity. For example, weights [20, 0, 15] show the first
     * and third meals.
     */
    fun getShowList_2() {
        val items = ArrayList<MealInfo>()
        for (item in mealList) {
            if (item.mealWeight != 0) {
                items.add(item)
            }
        }
        _showList.value = items
    }

}
