/*
 * Loads a device model's help questions from a server URL, flattens them into one list and filters
 * that list by text for display. getHelpBean fills both localBeans and the observable _helpBeans.
 * search reads only localBeans, so it has nothing to filter until a response has arrived.
 * Observers read helpBeans, which is the same object as _helpBeans typed as read-only LiveData.
 */
package com.selnerel.platform.ui.device.feeder.vm

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.bean.AppFaqQuestion
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.HelpBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.utils.AppUtils
import com.google.gson.reflect.TypeToken

class FeedBackVm : BaseDeviceVm() {

    internal var _helpBeans = MutableLiveData<List<AppFaqQuestion>>()
    var helpBeans: LiveData<List<AppFaqQuestion>> = _helpBeans

    internal var localBeans = ArrayList<AppFaqQuestion>()

    fun getHelpBean(ac: Activity, deviceMode: String) {
        val url = AppUtils.feedBackUrl(ac, deviceMode)
        setLoading(LoadingInfo(loading = true))
        // The anonymous TypeToken subclass keeps the full generic type, which a plain class
        // literal would erase, and hands it to the callback for parsing.
        val type =
            object :
                TypeToken<BaseBean<List<HelpBean>>>() {}.type

        HttpClient.getInstance().getData(ac.toString(), url,
            object : OkHttpCallBck<List<HelpBean>>(type) {
                override fun onFail(iStatus: Int, msg: String?) {
                    setLoading(LoadingInfo(loading = false))
                    ToastView.ToastDefault(ac, iStatus, msg)
                }

                override fun onSuccess(data: List<HelpBean>?) {
                    setLoading(LoadingInfo(loading = false))
                    // A null body changes neither the list nor localBeans; only the loading state
                    // is cleared.
                    data?.let {
                        val temps = ArrayList<AppFaqQuestion>()
                        // Each HelpBean adds its questions in order, so groups of 2 and 3
                        // questions give one list of 5.
                        it.forEach {
                            temps.addAll(it.appFaqQuestions)
                        }
                        // localBeans is replaced by each response; search filters this
                        // latest list.
                        localBeans.clear()
                        localBeans.addAll(temps)
                        _helpBeans.value = temps
                    }
                }
            })
    }

    fun search(text: String) {
        val temps = ArrayList<AppFaqQuestion>()
        localBeans.forEach { bean ->
            if (bean.question.contains(text)) {
                temps.add(bean)
            }
        }
        // An empty query shows the whole loaded list, so the filtered result is discarded.
        if (TextUtils.isEmpty(text)) {
            _helpBeans.value = localBeans
        } else {
            _helpBeans.value = temps
        }
    }

}
