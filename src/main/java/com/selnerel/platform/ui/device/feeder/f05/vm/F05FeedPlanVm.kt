/*
 * Loads, saves and deletes a feeder's feeding-plan entries over HTTP and publishes the results
 * through LiveData. Each request turns the loading indicator on first and off again in both
 * callbacks, and a failure shows a toast with the returned status and message. getFeedPlan fills
 * _feedPlan, and deleteFeed works on that same list, so a delete only does anything after a fetch
 * has returned a list. Saving and deleting each reset their flag to false before the request and
 * set it to true only on success.
 */
package com.selnerel.platform.ui.device.feeder.f05.vm

import android.app.Activity
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.D2JsonBean
import com.selnerel.platform.bean.FeedPlanBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.LangComm
import com.google.gson.reflect.TypeToken

class F05FeedPlanVm : BaseViewModel() {

    private var device: HomeDevice? = null

    /**
     * Holds the list from the last successful fetch; deleteFeed changes this list in place and
     * then reassigns it.
     */
    val _feedPlan = MutableLiveData<ArrayList<FeedPlanBean>>()
    val feedPlan: MutableLiveData<ArrayList<FeedPlanBean>> get() = _feedPlan

    /**
     * Set to false when a save starts and to true only once the server accepts it, so observers
     * can tell when a save has finished.
     */
    val _isAdd = MutableLiveData<Boolean>()
    val _isDelete = MutableLiveData<Boolean>()
    fun getFeedPlan(ac: Activity, deviceCode: String) {
        setLoading(LoadingInfo(isShow = true))
        // The TypeToken keeps the full generic type, so the callback can parse the BaseBean
        // wrapper around the list.
        val type = object : TypeToken<BaseBean<ArrayList<FeedPlanBean>>>() {}.type
        val requestParam = RequestParameter().addParam("deviceCode", deviceCode).setUrl(
            HttpApi.GET_FEED_PLAN
        )
        HttpClient.getInstance()
            .postData(requestParam, object : OkHttpCallBck<ArrayList<FeedPlanBean>?>(type) {
                override fun onFail(status: Int, msg: String?) {
                    setLoading(LoadingInfo(isShow = false))
                    ToastView.ToastDefault(ac, status, msg)

                }

                override fun onSuccess(data: ArrayList<FeedPlanBean>?) {
                    setLoading(LoadingInfo(isShow = false))
                    AppLog.Loge("feed", data.toString())
                    // A null payload makes the stored list null, and a later deleteFeed then
                    // returns without any toast or request.
                    _feedPlan.value = data

                }

            })
    }

    fun setOnFeed(
        ac: Activity,
        uid: String,
        feed: FeedPlanBean,
        feedtype: String,
        gofeed: Boolean,
        call: () -> Unit
    ) {
        val type = object : TypeToken<BaseBean<D2JsonBean.CommonMsg>>() {}.type
        // The flag is sent as text: true becomes "1" and false becomes "0".
        val feedGo = if (gofeed) "1" else "0"
        _isAdd.value = false
        // A plan with no audio value is sent with audio "0".
        val audio = feed.audio ?: "0"
        setLoading(LoadingInfo(isShow = true))

        val requestParam = RequestParameter()
            .addParam("devUid", uid)
            .addParam("planName", feed.planName)
            .addParam("feedtype", feedtype)
            .addParam("feedweight", "${feed.feedWeight}")
            .addParam("audio", audio).addParam("index", "${feed.feedIndex}")
            .addParam("feedtime", feed.feedTime)
            .addParam("gofeed", feedGo)
            .setUrl(HttpApi.SET_FEED_PLAN)

        HttpClient.getInstance()
            .postData(requestParam, object : OkHttpCallBck<D2JsonBean.CommonMsg?>(type) {
                override fun onFail(status: Int, msg: String?) {
                    setLoading(LoadingInfo(isShow = false))
                    ToastView.ToastDefault(ac, status, msg)

                }

                override fun onSuccess(data: D2JsonBean.CommonMsg?) {
                    setLoading(LoadingInfo(isShow = false))
                    // The local plan object changes only after the server reports success, so a
                    // failed save leaves it as it was.
                    feed.isGofeed = gofeed
                    _isAdd.value = true
                    call.invoke()
                    // An audio value of "0" leads to setF05Audio(false); any other value, such as
                    // "1", leads to setF05Audio(true).
                    if (audio == "0") {
                        setF05Audio(false)
                    } else {
                        setF05Audio(true)
                    }

                }
            })
    }

    fun setF05Audio(select: Boolean) {
        device?.apply {
            if (this.hasAudio) {
                // no audio command is sent to the device here
            }

        }

    }

    fun deleteFeed(ac: Activity, uid: String) {
        _isDelete.value = false

        // If no list has been loaded, apply is skipped, so no request is sent and _isDelete stays
        // false.
        _feedPlan.value?.apply {
            // With three or fewer plans, no delete is sent; for example, a list of 3 shows the
            // warning and returns.
            if (this.size <= 3) {
                Toast.makeText(ac, LangComm.getString("lang_key_952"), Toast.LENGTH_SHORT)
                    .show()
                return
            }
            // If several plans are marked for deletion, forEach keeps overwriting index, so only
            // the last marked plan's feedIndex is sent.
            var index = -1
            this.forEach {
                if (it.isDelete) {
                    index = it.feedIndex
                }
            }

            if (index == -1) {
                Toast.makeText(ac, LangComm.getString("lang_key_953"), Toast.LENGTH_SHORT)
                    .show()
                return
            }


            val type = object : TypeToken<BaseBean<Any>>() {}.type
            setLoading(LoadingInfo(isShow = true))
            val requestParam = RequestParameter().addParam("devUid", uid)
                .addParam("index", "${index}").setUrl(HttpApi.FEED_DELETE)
            HttpClient.getInstance()
                .postData(requestParam, object : OkHttpCallBck<Any?>(type) {
                    override fun onFail(status: Int, msg: String?) {
                        setLoading(LoadingInfo(isShow = false))
                        ToastView.ToastDefault(ac, status, msg)

                    }

                    override fun onSuccess(data: Any?) {
                        setLoading(LoadingInfo(isShow = false))
                        val newFeedPlan = ArrayList<FeedPlanBean>()
                        // The plan whose index was sent is dropped from the local list, and only
                        // after the server reports success.
                        this@apply.forEach {
                            // Every marked plan whose feedIndex equals the sent index is removed,
                            // even if more than one plan shares that index.
                            if (it.isDelete && it.feedIndex == index) {
                                newFeedPlan.add(it)
                            }
                        }
                        this@apply.removeAll(newFeedPlan.toSet())
                        // Assigning the same list again makes observers fire, because the change
                        // made in place does not notify them.
                        _feedPlan.value = _feedPlan.value
                        _isDelete.value = true
                    }
                })

        }

    }

}
