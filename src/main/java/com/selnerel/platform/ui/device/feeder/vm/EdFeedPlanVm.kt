/*
 * Backs a feed-plan editor. It saves a plan, loads the device's audio list and deletes the plan
 * last passed to setFeedPlan, each as an HttpClient post. A Gson TypeToken tells the callback how
 * to parse the BaseBean reply. Each request that is sent shows the loading state and hides it on
 * both success and failure, and failures show a toast on the given Activity. Save and delete
 * results are Boolean LiveData that is reset to false per call and set true one second after
 * success. deleteFeed sends nothing unless setFeedPlan ran first.
 */
package com.selnerel.platform.ui.device.feeder.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.D2JsonBean
import com.selnerel.platform.bean.FeedPlanBean
import com.selnerel.platform.bean.ListAudioBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EdFeedPlanVm : BaseViewModel() {
    /**
     * Set only by setFeedPlan; deleteFeed reads its feedIndex.
     */
    private var feedBean: FeedPlanBean? = null
    private val _isAdd = MutableLiveData<Boolean>()
    private val _isDelete = MutableLiveData<Boolean>()
    /**
     * Read-only views of the two flags: observers see false when a call starts and true after it
     * succeeds.
     */
    var addSuccess = _isAdd as LiveData<Boolean>
    var deleteSuccess = _isDelete as LiveData<Boolean>

    /**
     * Holds null while a fetch is pending and the parsed ListAudioBean after success.
     */
    private val _audioList = MutableLiveData<ListAudioBean>()
    var audioList = _audioList

    fun setFeedPlan(fd:FeedPlanBean){
        this.feedBean = fd
    }
    //保存喂食计划
    fun setOnFeed(ac:Activity,uid:String,feed: FeedPlanBean,feedtype:String,gofeed:Boolean,callBck:()->Unit){
        val type = object : TypeToken<BaseBean<D2JsonBean.CommonMsg>>(){}.type
        // The Boolean is sent as text, e.g. gofeed true gives "1".
        val status = if (gofeed) "1" else "0"
        // Reset first so the later true is a new change even after an earlier successful save.
        _isAdd.value = false
        setLoading(LoadingInfo(isShow = true))
        val parame = RequestParameter()
        parame.addParam("devUid",uid)
            .addParam("planName",feed.planName)
            .addParam("feedtype",feedtype)
            .addParam("feedweight",feed.feedWeight.toString())
            .addParam("audio",feed.audio)
            .addParam("index",feed.feedIndex.toString())
            .addParam("feedtime",feed.feedTime)
            .addParam("gofeed",status)
            .setUrl(HttpApi.SET_FEED_PLAN)
        HttpClient.getInstance().postData(parame, object : OkHttpCallBck<D2JsonBean.CommonMsg>(type){
            override fun onSuccess(data: D2JsonBean.CommonMsg) {
                setLoading(LoadingInfo(isShow = false))
                // The local plan is changed only after the server accepts the save, so a failed
                // save leaves isGofeed as it was.
                feed.isGofeed = gofeed
                // Both the flag and callBck wait one second and run in viewModelScope, so they are
                // dropped if the ViewModel is cleared before then.
                viewModelScope.launch {
                    delay(1000)
                    _isAdd.value = true
                    callBck.invoke()
                }
            }

            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(isShow = false))
                // On failure _isAdd stays false and callBck is never invoked.
                ToastView.ToastDefault(ac,iStatus,msg)
            }
        })
    }

    fun getAudioData(ac:Activity,deviceCode:String){
        // Clearing first lets observers tell a pending fetch from the previous list.
        _audioList.value = null
        setLoading(LoadingInfo(isShow = true))
        val type = object : TypeToken<BaseBean<ListAudioBean>>(){}.type
        val parame = RequestParameter()
        parame.addParam("deviceCode",deviceCode)
            .setUrl(HttpApi.GET_AUDIO_LIST)
        HttpClient.getInstance().postData(parame, object : OkHttpCallBck<ListAudioBean>(type){
            override fun onSuccess(data: ListAudioBean) {
                setLoading(LoadingInfo(isShow = false))
                _audioList.value = data
            }

            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(isShow = false))
                ToastView.ToastDefault(ac,iStatus,msg)
            }
        })
    }

    fun deleteFeed(ac:Activity,devModel:String,deviceCode:String){
        _isDelete.value = false
        // -1 stands for no plan set, so the early return sends nothing, shows no loading and
        // leaves _isDelete false; a plan whose feedIndex is -1 is treated the same way.
        val index = if (feedBean != null) feedBean!!.feedIndex else -1
        if (index == -1){
            return
        }
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        setLoading(LoadingInfo(isShow = true))
        val parame = RequestParameter()
        parame.addParam("devModel",devModel)
            .addParam("deviceCode",deviceCode)
            .addParam("indexs",index.toString())
        parame.setUrl(HttpApi.FEED_DELETES)
        // The reply is parsed as Any and not read; only success or failure matters.
        HttpClient.getInstance().postData(parame, object : OkHttpCallBck<Any> (type) {
            override fun onSuccess(data: Any) {
                setLoading(LoadingInfo(isShow = false))
                viewModelScope.launch {
                    delay(1000)
                    _isDelete.value = true
                }
            }
            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(isShow = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }
        })
    }
}
