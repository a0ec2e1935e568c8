/*
 * A view model that loads, edits and deletes a feeder device's feeding plans and fetches its audio
 * list through HTTP posts. Each call shows the loading indicator, fills a RequestParameter with
 * the device id and plan fields, and posts it with HttpClient. On failure it hides the indicator
 * and shows a toast with the status and message. Results reach the UI through LiveData. feedPlan
 * holds the plan list, which the delete methods and setOnFeedF15 change in place and then post
 * again. addSuccess and deleteSuccess are set to false before a request and to true on success,
 * and audioList is cleared before its fetch.
 */
package com.selnerel.platform.ui.device.feeder.vm

import android.app.Activity
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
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
import com.selnerel.platform.utils.LangComm
import com.google.gson.reflect.TypeToken

class FeedPlanVm : BaseViewModel() {

    private val _feedPlan = MutableLiveData<ArrayList<FeedPlanBean>>()
    /**
     * This is the same object as _feedPlan, so observers can also write to the list. deleteFeed
     * chooses what to send from the plan flags held here.
     */
    val feedPlan: MutableLiveData<ArrayList<FeedPlanBean>> = _feedPlan

    private val _isAdd = MutableLiveData<Boolean>()  //添加成功回调
    private val _isDelete = MutableLiveData<Boolean>() //删除成功回调
    var addSuccess: LiveData<Boolean> = _isAdd
    var deleteSuccess: LiveData<Boolean> = _isDelete


    private val _audioList = MutableLiveData<ListAudioBean>()
    var audioList: MutableLiveData<ListAudioBean> = _audioList


    /**
     * Replaces the whole plan list with the server's list for deviceCode. On failure the previous
     * list stays.
     */
    fun getFeedPlan(ac: Activity, deviceCode: String) {
        setLoading(LoadingInfo(isShow = true))
        // The TypeToken keeps the full generic type, so the callback can parse the data list
        // inside the BaseBean envelope.
        val type = object : TypeToken<BaseBean<java.util.ArrayList<FeedPlanBean>>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode)
            .setUrl(HttpApi.GET_FEED_PLAN)
        HttpClient.getInstance().postData(parameter, object :
            OkHttpCallBck<java.util.ArrayList<FeedPlanBean>>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(isShow = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }

            override fun onSuccess(data: java.util.ArrayList<FeedPlanBean>) {
                setLoading(LoadingInfo(isShow = false))
                _feedPlan.value = data
            }
        })

    }

    /**
     * Sends one plan keyed by devUid, with gofeed sent as "1" or "0". On success it copies gofeed
     * into feed.isGofeed, sets addSuccess to true and only then runs callBck. On failure none of
     * these happen and addSuccess stays false.
     */
    fun setOnFeed(
        ac: Activity,
        uid: String,
        feed: FeedPlanBean,
        feedtype:String,
        gofeed: Boolean,
        callBck: () -> Unit
    ) {
        val type = object : TypeToken<BaseBean<D2JsonBean.CommonMsg>>() {}.type
        val onFeed = if (gofeed) "1" else "0"
        // Resetting first makes the later true a change that observers receive, even after an
        // earlier success.
        _isAdd.value = false
        setLoading(LoadingInfo(isShow = true))
        val parameter = RequestParameter()
        parameter.addParam("devUid", uid)
            .addParam("planName", feed.planName)
            .addParam("feedtype", feedtype)
            .addParam("feedweight", feed.feedWeight.toString())
            .addParam("audio", feed.audio)
            .addParam("index", feed.feedIndex.toString())
            .addParam("feedtime", feed.feedTime)
            .addParam("gofeed", onFeed)
            .setUrl(HttpApi.SET_FEED_PLAN)

        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<D2JsonBean.CommonMsg>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    setLoading(LoadingInfo(isShow = false))
                    ToastView.ToastDefault(ac, iStatus, msg)
                }

                override fun onSuccess(data: D2JsonBean.CommonMsg) {
                    setLoading(LoadingInfo(isShow = false))
                    feed.isGofeed = gofeed
                    _isAdd.value = true
                    callBck()
                }
            })
    }
    /**
     * NETD2 设置投喂计划 F156
     */
    fun setOnFeedF15(
        ac: Activity,
        uid: String,
        feed: FeedPlanBean,
        feedtype:String,
        gofeed: Boolean

    ) {
        val type = object : TypeToken<BaseBean<D2JsonBean.CommonMsg>>() {}.type
        val onFeed = if (gofeed) "1" else "0"

        setLoading(LoadingInfo(isShow = true))
        val parameter = RequestParameter()
        // Unlike setOnFeed, this keys the request by deviceCode and adds usedate. addFeedF15 uses
        // the same endpoint.
        parameter.addParam("deviceCode", uid)
            .addParam("usedate", feed.usedate)
            .addParam("planName", feed.planName)
            .addParam("feedtype", feedtype)
            .addParam("feedweight", feed.feedWeight.toString())
            .addParam("audio", feed.audio)
            .addParam("index", feed.feedIndex.toString())
            .addParam("feedtime", feed.feedTime)
            .addParam("gofeed", onFeed)
            .setUrl(HttpApi.NETD2_SET_FEED_PLAN_F156)

        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<D2JsonBean.CommonMsg>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    setLoading(LoadingInfo(isShow = false))
                    ToastView.ToastDefault(ac, iStatus, msg)
                }

                override fun onSuccess(data: D2JsonBean.CommonMsg) {
                    setLoading(LoadingInfo(isShow = false))
                    feed.isGofeed = gofeed
                    // Assigning the same list again notifies feedPlan observers after
                    // feed.isGofeed was changed in place.
                    _feedPlan.value=_feedPlan.value
                }
            })
    }

    /**
     * Sends the same request as setOnFeedF15, but reports the result through addSuccess instead of
     * posting feedPlan again, and leaves feed.isGofeed unchanged.
     */
    fun addFeedF15(ac: Activity,
                   uid: String,
                   feed: FeedPlanBean,
                   feedtype:String,gofeed: Boolean

    ) {
        _isAdd.value = false
        val type = object : TypeToken<BaseBean<D2JsonBean.CommonMsg>>() {}.type
        val onFeed = if (gofeed) "1" else "0"

        setLoading(LoadingInfo(isShow = true))
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", uid)
            .addParam("usedate", feed.usedate)
            .addParam("planName", feed.planName)
            .addParam("feedtype", feedtype)
            .addParam("feedweight", feed.feedWeight.toString())
            .addParam("audio", feed.audio)
            .addParam("index", feed.feedIndex.toString())
            .addParam("feedtime", feed.feedTime)
            .addParam("gofeed", onFeed)
            .setUrl(HttpApi.NETD2_SET_FEED_PLAN_F156)

        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<D2JsonBean.CommonMsg>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    setLoading(LoadingInfo(isShow = false))
                    ToastView.ToastDefault(ac, iStatus, msg)
                }

                override fun onSuccess(data: D2JsonBean.CommonMsg) {
                    setLoading(LoadingInfo(isShow = false))
                    _isAdd.value = true
                }
            })
    }


    fun getAudioData(ac: Activity, deviceCode: String) {
        // Clearing first means the previous list is not shown while loading. On failure the value
        // stays null.
        _audioList.value=null
        setLoading(LoadingInfo(isShow = true))
        val type = object : TypeToken<BaseBean<ListAudioBean>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode)
            .setUrl(HttpApi.GET_AUDIO_LIST)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<ListAudioBean>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(isShow = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }

            override fun onSuccess(data: ListAudioBean) {
                setLoading(LoadingInfo(isShow = false))
                _audioList.value = data
            }
        })
    }


    /**
     * 删除某一个计划
     */
    fun deleteOneFeed(
        ac: Activity,
        uid: String,
        index: Int
    ) {
        // Deletes one plan by index for devUid. Only deleteSuccess reports the result, and the
        // local plan list is not changed.
        _isDelete.value = false
        setLoading(LoadingInfo(isShow = true))
        val type = object : TypeToken<BaseBean<D2JsonBean.CommonMsg>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("devUid", uid)
            .addParam("index", index.toString())
            .setUrl(HttpApi.FEED_DELETE)

        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<D2JsonBean.CommonMsg>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(isShow = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }

            override fun onSuccess(data: D2JsonBean.CommonMsg) {
                setLoading(LoadingInfo(isShow = false))
                _isDelete.value = true
            }
        })
    }

    /**
     * 删除某一个计划
     */
    fun deleteFeedOne(ac: Activity, devModel: String, deviceCode: String, feedIndex: Int) {
        // Marks every plan whose feedIndex matches. Plans marked earlier keep their flag, so
        // deleteFeed sends them as well.
        _feedPlan.value?.forEach {
            if (it.feedIndex == feedIndex) {
                it.isDelete = true
            }
        }
        deleteFeed(ac, devModel, deviceCode)
    }

    /**
     * 删除多个计划
     */
    fun deleteFeed(ac: Activity, devModel: String, deviceCode: String) {
        _isDelete.value=false
        // If feedPlan has no value yet, nothing is sent and deleteSuccess stays false.
        _feedPlan.value?.let { it ->
            if (it.size <= 3) {
                // Refuses when the list holds three or fewer plans in total, marked or not. For
                // example, a list of 3 plans with one marked shows the lang_key_952 text and sends
                // nothing.
                Toast.makeText(ac, LangComm.getString("lang_key_952"), Toast.LENGTH_SHORT)
                    .show()
                return
            }
            // Builds a comma-separated string of the marked feedIndex values in list order. For
            // example, marked indexes 2 and 5 give "2,5".
            val buffer = StringBuffer()
            var isDelete=false
            it.forEachIndexed { index, feedPlanBean ->
                if (feedPlanBean.isDelete) {
                    if (buffer.isEmpty()) {
                        buffer.append(feedPlanBean.feedIndex)
                    } else {
                        buffer.append(",${feedPlanBean.feedIndex}")
                    }
                    isDelete=true
                }
            }
            // If no plan is marked, it shows the lang_key_953 text and sends nothing.
            if (!isDelete){
                Toast.makeText(ac, LangComm.getString("lang_key_953"), Toast.LENGTH_SHORT).show()
                return
            }

            // The response data is not used, so it is parsed as Any.
            val type = object : TypeToken<BaseBean<Any>>() {}.type
            setLoading(LoadingInfo(isShow = true))
            val parameter = RequestParameter()
            parameter.addParam("devModel", devModel)
                .addParam("deviceCode", deviceCode)
                .addParam("indexs", buffer.toString())
                .setUrl(HttpApi.FEED_DELETES)

            HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    setLoading(LoadingInfo(isShow = false))
                    ToastView.ToastDefault(ac, iStatus, msg)
                }

                override fun onSuccess(data: Any) {
                    setLoading(LoadingInfo(isShow = false))
                    // Collects the marked plans from the list that was captured when the request
                    // was built.
                    val sort= arrayListOf<FeedPlanBean>()
                    it.forEach {
                        if (it.isDelete){
                            sort.add(it)
                        }
                    }
                    // Removes the marked objects from that list. On failure the isDelete flags
                    // stay set, so the next deleteFeed call sends those plans again.
                    it.removeAll(sort.toSet())
                    // Assigning the list again notifies observers after the in-place removal.
                    // deleteSuccess is then set to true.
                    _feedPlan.value=_feedPlan.value
                    _isDelete.value=true


                }
            })
        }
    }

}
