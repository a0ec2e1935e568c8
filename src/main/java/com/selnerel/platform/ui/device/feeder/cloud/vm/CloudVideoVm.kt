/*
 * Backs a feeder's cloud video screen: it builds a 30-day date strip, registers the camera's cloud
 * recording endpoint, lists one day's recorded events and opens a chosen clip in an outside video
 * player. getCalendarData_2 fills calendarData and currentDay for the UI to observe. getVideoData
 * turns a picked day's time into that day's bounds, queries the event list and posts it to
 * videoData. askMedia does nothing until bindServer has stored a host in vaUrl. sendToken sends a
 * JSON command to the camera, and once the camera answers it calls setCloud to switch on the
 * server-side recording settings.
 */
package com.selnerel.platform.ui.device.feeder.cloud.vm

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.BindServerBean
import com.selnerel.platform.bean.CalendarBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.VideoAskBean
import com.selnerel.platform.bean.VideoListBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.universal.http.VsaasCallBck
import com.selnerel.platform.universal.http.VsaasHttpClient
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.LangComm
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.net.URLEncoder
import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class CloudVideoVm : BaseViewModel(){
    /**
     * Bare host of the binding stream server, with no scheme. Only bindServer sets it, and only
     * from a non-empty reply; askMedia prepends https and a fixed path.
     */
    var vaUrl:String? = null

    // 初始化 weekArray
    private val weekArray = arrayOf(LangComm.getString("lang_key_730"),LangComm.getString("lang_key_731"),LangComm.getString("lang_key_732"),
        LangComm.getString("lang_key_733"),LangComm.getString("lang_key_734"),LangComm.getString("lang_key_735"),LangComm.getString("lang_key_736")
    )

    /**
     * Each private mutable holder is exposed through a read-only LiveData view that the screen
     * observes.
     */
    private val _calendarData = MutableLiveData<List<CalendarBean>>()
    var calendarData: LiveData<List<CalendarBean>> = _calendarData

    private val _currentDay = MutableLiveData<String>()
    var currentDay: LiveData<String> = _currentDay

    private val _videoData = MutableLiveData<List<VideoListBean.ListBean.VideoEventBean>>()
    var videoData: LiveData<List<VideoListBean.ListBean.VideoEventBean>> = _videoData

    /**
     * Walks back one day per step from now for 30 steps, so it covers today and the 29 days
     * before. The list is reversed before it is published, so the oldest day comes first and
     * today, preselected, comes last.
     */
    fun getCalendarData_2(){
        val datas = ArrayList<CalendarBean>()
        val calendar = Calendar.getInstance()
        for (i in 0 until 30) {
            if (i != 0) {
                // Skipping the step when i == 0 keeps today as the first entry; for example, i = 3
                // lands three days before today.
                calendar.add(Calendar.DATE, -1)
            }
            val time = calendar.timeInMillis
            val day = calendar[Calendar.DAY_OF_WEEK]
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives an index
            // from 0 to 6 into weekArray.
            val week = weekArray[day - 1]
            val date = calendar[Calendar.DAY_OF_MONTH]
            // All three specifiers read the same calendar, which gives a four-digit year and a
            // zero-padded month and day joined by dots.
            val dateString = String.format(
                "%tY.%tm.%td",
                calendar,
                calendar,
                calendar
            )
            val dayDate = date.toString()
            val bean = CalendarBean(week, dayDate)
            if (i == 0) {
                bean.selected = true
                // setValue must run on the main thread, so this method has to be called there.
                _currentDay.setValue(dateString)
            }
            bean.clickle = true
            // The time keeps the current time of day, moved back i days; getVideoData later clamps
            // it to the day's bounds.
            bean.time = time
            bean.dateString = dateString
            datas.add(bean)
        }
        _calendarData.value = datas.reversed()
    }


    /**
     * Does nothing unless the device has a camera and a stored access token. The stoken is read
     * under "mySToken--" plus the device code; if none is stored it is empty and the command is
     * still sent.
     */
    fun sendToken(homeDevice: HomeDevice){
        homeDevice.getCamera()?.run {
            val accessToken = ShareUtil.getString("accessToken", "")
            val token = ShareUtil.getString("mySToken--" + homeDevice.deviceCode, "")
            val host = HttpApi.vsaasUrl
            val puiud: String = homeDevice.devUid
            val at = "Bearer $accessToken"
            if (!TextUtils.isEmpty(accessToken)) {
                val cmd = "{\"func\":\"setCloudRecordingEndpoint\",\"args\":{\"url\":\"" +
                        host + "/vsaas/api/v1/stream/stream_url/" + puiud +
                        "?stoken=" + token +
                        "\",\"header\": {\"Authentication\":\"" + at + "\"}}}"

                val arr = arrayOf("test")
                viewModelScope.launch {
                    // The camera call runs on the IO dispatcher, and collect resumes in
                    // viewModelScope. setCloud therefore runs only after the camera replies,
                    // whatever code it returns, because that code is only logged.
                    flow { emit(sendJsonCtrlWithResponse(0, cmd, arr, 60)) }.flowOn(
                        Dispatchers.IO).collect {
                        AppLog.Loge("云存储 发送stoken", it.toInt().toString())
                        setCloud(homeDevice)
                    }
                }
            }
        }
    }

    /**
     * Zero values fall back to defaults before sending. For example, detectInterval 0 is sent as
     * "60", and detectLength 0 is sent as "5".
     */
    private fun setCloud(homeDevice: HomeDevice){
        var detectLength = homeDevice.detectLength
        var detectInterval = homeDevice.detectInterval
        var feedPlanLength = homeDevice.feedPlanLength
        if (detectLength == 0) detectLength = 5
        if (detectInterval == 0) detectInterval = 60
        if (feedPlanLength == 0) feedPlanLength = 5

        // The reply is parsed as BaseBean<Any>. Both callbacks only log, so a failure is never
        // shown in the UI.
        val mType: Type = object : TypeToken<BaseBean<Any>>(){}.type
        val parameter= RequestParameter().apply {
            addParam("deviceCode", homeDevice.deviceCode)
            addParam("devModel",homeDevice.devModel)
            addParam("status", "on")
            addParam("motionStatus", "on") // 手动喂食检测，on 打开
            addParam("feedPlanStatus", "on") // 定时喂食检测，on
            addParam("detectLength", "$detectLength") // 检测到喂食时长后触发记录
            addParam("detectInterval", "$detectInterval") // 两次检测的间隔
            addParam("feedPlanLength", "$feedPlanLength") // 定时喂食 检测时长
            setUrl("/service/device/control/feeder/videocloud/cfg/set")
        }

        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any?>(mType){
            override fun onSuccess(data: Any?) {
                AppLog.Loge("云存储设置成功", " ---$data")

            }
            override fun onFail(iStatus: Int, msg: String?) {
                AppLog.Loge("云存储设置失败", " ---$msg")

            }

        })
    }

    /**
     * Clamps the given time to the local day. A time in mid-afternoon gives startTime at
     * 00:00:00.000 and endTime at 23:59:59.999 of the same day, 86,399,999 ms apart on a day with
     * no clock shift.
     */
    fun getVideoData(activity: Activity, dev: HomeDevice, time: Long){
        val calendar = Calendar.getInstance()
        calendar.time = Date(time)
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        val startTime = calendar.timeInMillis
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 59
        calendar[Calendar.SECOND] = 59
        calendar[Calendar.MILLISECOND] = 999
        val endTime = calendar.timeInMillis
        // With skip 0 and limit 1000, only the first 1000 events of the day are fetched, and no
        // further page is requested.
        val skip = 0
        val limit: Long = 1000

        AppLog.Loge("云存储时间：", "$startTime---$endTime")
        // The loading flag set here is cleared in both callbacks.
        setLoading(LoadingInfo(isLoading = true))
        // The query sends the millisecond bounds as quoted strings, with skip and limit as bare
        // numbers.
        val info = "query {" +
                "get_event_list(" +
                "device:\"" + dev.devUid + "\"," +
                "start_time:\"" + startTime + "\"," +
                "end_time:\"" + endTime + "\"," +
                "skip:" + skip + "," +
                "limit:" + limit +
                "){" +
                "thumbnail,url,event_type,event_id,start_time," +
                "expires,start_time_ts," +
                "pk,created,updated,device,account,contract," +
                "is_archieve}}"

        val host = HttpApi.vsaasUrl
        val playUrl = "$host/vsaas/api/v1/be"
        val type = object : TypeToken<VideoListBean>() {}.type
        VsaasHttpClient.getInstance().post(info, playUrl, object : VsaasCallBck<VideoListBean?>(type) {
            override fun onSuccess(data: VideoListBean?) {
                setLoading(LoadingInfo(isLoading = false))
                // A null reply leaves videoData unchanged; otherwise the event list replaces the
                // previous day's list as a whole.
                data?.run {
                    _videoData.value = data.data.get_event_list
                }
            }

            override fun onFail(iStatus: Int, msg: String?) {
                AppLog.Loge("云存储获取1", msg)
                setLoading(LoadingInfo(isLoading = false))
            }
        })
    }

    /**
     * 请求vaurl
     */
    fun bindServer(dev: HomeDevice){
        // Queries only while vaUrl is empty, so after one successful bind later calls make no
        // request.
        if (TextUtils.isEmpty(vaUrl)){
            val type = object : TypeToken<BindServerBean>() {}.type
            val postBody = "query {get_binding_server(udid:\"" + dev.devUid + "\")}"
            val host = HttpApi.vsaasUrl
            val url = "$host/vsaas/api/v1/be"
            VsaasHttpClient.getInstance().post(postBody, url, object : VsaasCallBck<BindServerBean?>(type){
                override fun onFail(iStatus: Int, msg: String?) {
                    AppLog.Loge("云存储获取2", msg)
                }

                override fun onSuccess(data: BindServerBean?) {
                    data?.run {
                        AppLog.Loge("云存储获取1", "server:" + data.data.get_binding_server)
                        val server: String = data.data.get_binding_server
                        // An empty server reply leaves vaUrl unset, so the next bindServer call
                        // asks again.
                        if (!TextUtils.isEmpty(server)){
                            vaUrl = server
                        }
                    }
                }

            })
        }


    }

    fun askMedia(activity: Activity, dev: HomeDevice, timestamp: String) {
        // Returns without any feedback if bindServer has not yet stored a host.
        if (!TextUtils.isEmpty(vaUrl)){
            val type = object : TypeToken<VideoAskBean>() {}.type
            // The query asks for a 60-length clip starting at the given timestamp, in ASK_DOWNLOAD
            // mode.
            val info = " {" +
                    "ask_media(" +
                    "device:\"" + dev.devUid + "\"," +
                    "timestamp:\"" + timestamp + "\"," +
                    "length:" + 60 + "," +
                    "mode:ASK_DOWNLOAD)" +
                    "{" +
                    "code,ret,url,created" +
                    "}" +
                    "}"

            val host: String = vaUrl ?: ""

            val playUrl = "https://$host/vsaas_stream/api/v1/ask"
            VsaasHttpClient.getInstance().post(info, playUrl, object : VsaasCallBck<VideoAskBean?>(type
            ) {
                override fun onSuccess(data: VideoAskBean?) {
                    AppLog.Loge("云存储视频:", "数据： " + data?.data)
                    data?.run {
                        val accessToken = ShareUtil.getString("accessToken", "")
                        // The token is URL-encoded and then joined with "Bearer@". It is appended
                        // with "&", on the basis that the returned url already has a query string.
                        val accessToken_ = URLEncoder.encode(accessToken, "UTF-8")
                        val url = data.data.ask_media.url
                        if (!TextUtils.isEmpty(accessToken_) && !TextUtils.isEmpty(url)) {
                            toPlay(
                                activity, "$url&access_token=Bearer@$accessToken_"
                            )
                        }
                    }
                }

                override fun onFail(iStatus: Int, msg: String?) {
                    AppLog.Loge("云存储视频：", msg)
                    // A failure shows a toast built from the status and message; a success with an
                    // empty url or token does nothing.
                    ToastView.ToastDefault(activity, iStatus, msg)
                }

            })
        }
    }

    private fun toPlay(activity: Activity, url: String) {
        val intent = Intent()
        val it = Uri.parse(url)
        intent.action = Intent.ACTION_VIEW
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(it, "video/*")
        activity.startActivity(intent)
    }


}
