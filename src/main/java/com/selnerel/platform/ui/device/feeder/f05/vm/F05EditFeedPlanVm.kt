/*
 * Edits one feed plan for a feeder device: it checks whether the device has audio, keeps a
 * one-entry audio list for the screen, and saves or deletes the plan on the server. setFeedPlan
 * must be called first, because getF05Audio and deleteFeed do nothing while feedBean is null. Each
 * request turns loading on, and its callback turns it off. A successful save or delete sets
 * addSuccess or deleteSuccess to true one second later.
 */
package com.selnerel.platform.ui.device.feeder.f05.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.D2JsonBean
import com.selnerel.platform.bean.FeedPlanBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.RecodeAudioBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.LangComm
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class F05EditFeedPlanVm : BaseViewModel() {

    /**
     * The plan being edited. It is read by getF05Audio and deleteFeed, but setOnFeed works on the
     * bean passed to it.
     */
    private var feedBean: FeedPlanBean? = null
    val _isAdd = MutableLiveData<Boolean>()
    val _isDelete = MutableLiveData<Boolean>()
    private val _audioList = MutableLiveData<List<RecodeAudioBean>>()
    
    var addSuccess: LiveData<Boolean> = _isAdd
    var deleteSuccess: LiveData<Boolean> = _isDelete
    /**
     * This exposes the same MutableLiveData instance as _audioList, so callers can also write to
     * it.
     */
    var audioList: MutableLiveData<List<RecodeAudioBean>> = _audioList

    fun setFeedPlan(fd: FeedPlanBean) {
        feedBean = fd
    }

    /**
     * 获取F05录音 (内部辅助)
     */
    internal fun getF05Audio(dev: HomeDevice,time:Long) {
        // Goes on only when the device has audio, a plan is set and time equals that plan's
        // createTime. A call for any other createTime is ignored.
        if (dev.hasAudio && feedBean!=null && time==feedBean!!.createTime){

            // An audio value of "1" marks the single audio entry as selected. Any other value
            // clears it.
            if (feedBean?.audio.equals("1")){
                setAudio(feedBean!!,true)
            }else{
                setAudio(feedBean!!,false)
            }

        }
    }

    fun checkF05Online(ac: Activity, dev: HomeDevice,time: Long){
        val curType = object : TypeToken<BaseBean<D2JsonBean.CommonMsg>>() {}.type
        setLoading(LoadingInfo(isLoading = true))
        val header = RequestParameter()
        // The status check needs only the device id. Its reply text decides dev.hasAudio before
        // the audio list is built.
        header.addParam("devUid", dev.devUid).setUrl(HttpApi.GET_ONLINESTATUS)

        HttpClient.getInstance().postData(header, object : OkHttpCallBck<D2JsonBean.CommonMsg>(curType) {
            override fun onFail(iStatus: Int, msg: String) {
                AppLog.Loge("获取状态",msg)
                setLoading(LoadingInfo(isLoading = false))
            }

            override fun onSuccess(data: D2JsonBean.CommonMsg?) {
                data?.let {
                    AppLog.Loge("获取状态",it.msg)

                    // These are substring tests, so the order matters: "lowpower_audioexist"
                    // matches the second branch and sets true. A message that matches none of them
                    // leaves hasAudio unchanged.
                    if (it.msg.contains("lowpower_audionone")){
                        dev.hasAudio = false
                    }else if (it.msg.contains("lowpower_audioexist")){
                        dev.hasAudio = true
                    }else if (it.msg.contains("audionone")){
                        dev.hasAudio = false
                    }else if (it.msg.contains("audioexist")){
                        dev.hasAudio = true
                    }
                    setLoading(LoadingInfo(isLoading = false))

                    // This runs only after hasAudio has been updated from the reply, so the audio
                    // list reflects the latest status.
                    getF05Audio(dev,time)
                }
            }
        })
    }

    /**
     * 音频处理逻辑
     */
    private fun setAudio(fd: FeedPlanBean, isSelect: Boolean) {
        // The first call creates a list with one entry that holds the plan's audio id and a
        // localized name. Later calls only toggle that entry's selection.
        if (_audioList.value == null) {
            val list = ArrayList<RecodeAudioBean>()
            val bean = RecodeAudioBean()
            bean.audioId = fd.audio
            bean.audioName = LangComm.getString("lang_key_711")
            bean.isSelect = isSelect
            list.add(bean)
            _audioList.value = list
        } else {
            _audioList.value?.let {
                it[0].isSelect = isSelect
                // The same list is assigned again so that observers are told about the changed
                // selection flag.
                _audioList.value = it
            }
        }
    }

    /**
     * 设置喂食计划
     */
    fun setOnFeed(ac: Activity, uid: String, feed: FeedPlanBean, feedtype: String,gofeed:Boolean) {
        val curType = object : TypeToken<BaseBean<D2JsonBean.CommonMsg>>() {}.type

        // Resetting to false first means a later true is always a new value for observers.
        _isAdd.value = false
        val audio = feed.audio
        // gofeed is sent as "1" or "0".
        val b = if (gofeed) "1" else "0"

        setLoading(LoadingInfo(isLoading = true))
        val header = RequestParameter()
        header.addParam("devUid", uid)
            .addParam("planName", feed.planName)
            .addParam("feedtype", feedtype)
            .addParam("feedweight", feed.feedWeight.toString())
            .addParam("audio", audio?.toString() ?: "0")
            .addParam("index", feed.feedIndex.toString())
            .addParam("feedtime", feed.feedTime)
            .addParam("gofeed", b)
            .setUrl(HttpApi.SET_FEED_PLAN)

        HttpClient.getInstance().postData(header, object : OkHttpCallBck<D2JsonBean.CommonMsg>(curType) {
            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(isLoading = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }

            override fun onSuccess(data: D2JsonBean.CommonMsg?) {
                setLoading(LoadingInfo(isLoading = false))
                // The gofeed flag is stored on the passed plan only after the server accepts it.
                feed.isGofeed = gofeed
                viewModelScope.launch {
                    // The true result is posted 1000 ms after success. Because it runs in
                    // viewModelScope, it is cancelled if the view model is cleared.
                    delay(1000)
                    _isAdd.value = true
                }
            }
        })
    }

    fun deleteFeed(ac: Activity, uid: String) {
        _isDelete.value = false
        //删除FEED
        val id: Int = feedBean?.feedIndex?:-1
        if (id==-1){
            return
        }
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        setLoading(LoadingInfo(isLoading = true))
        val header = RequestParameter()
        // Only the device id and the plan's index identify the plan to delete.
        header.addParam("devUid", uid).addParam("index", "$id").setUrl(HttpApi.FEED_DELETE)
        HttpClient.getInstance().postData(header, object : OkHttpCallBck<Any>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(isLoading = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }

            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(isLoading = false))
                viewModelScope.launch {
                    delay(1000)
                    _isDelete.value = true
                }
            }
        })
    }
}
