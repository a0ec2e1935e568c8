/*
 * Screen that lists help entries for a device model, filters them by search text and opens them as
 * web pages. initView reads the "device_mode" extra, asks the view model to load entries for it
 * and attaches the adapter. initData observes the view model's entry list and loading state: lists
 * go into the adapter, and loading toggles the progress dialog. Search text goes to the view model
 * on each change, and results come back through the same list observer. Item taps and the
 * top-right icon open StoreActivity through toWeb, and the advice button opens
 * AddfeedbackActivity.
 */
package com.selnerel.platform.ui.device.feeder.f10.feed_back

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActFeedBackBinding
import com.selnerel.platform.ui.device.feeder.f10.adapter.FeedbackAdapter
import com.selnerel.platform.ui.device.feeder.vm.FeedBackVm
import com.selnerel.platform.ui.mine.AddfeedbackActivity
import com.selnerel.platform.ui.mine.StoreActivity
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class FeedBackAct : BaseActivity<FeedBackVm, ActFeedBackBinding>() {
    private var deviceMode: String? = null
    private var feedbackAdapter:FeedbackAdapter?=null

    override fun getViewBinding(layoutInflater: LayoutInflater): ActFeedBackBinding {
        return ActFeedBackBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): FeedBackVm {
        return ViewModelProvider(this)[FeedBackVm::class.java]
    }

    override fun initView() {
        binding.lay.tvTitle.visibility=View.GONE
        binding.lay.ivRight46.visibility=View.VISIBLE
        binding.lay.ivRight46.setImageResource(R.mipmap.icon_kf)
        deviceMode = intent?.getStringExtra("device_mode")
        // Without the extra, no help entries are requested here.
        if (deviceMode!=null){
            mViewModel?.getHelpBean(this,deviceMode!!)
        }
        feedbackAdapter = FeedbackAdapter()
        binding.recycle.adapter=feedbackAdapter
    }

    override fun initLanguage() {
        binding.edSearch.hint = LangComm.getString("lang_key_1016")
        binding.btAdvice.text=LangComm.getString("lang_key_71")
    }

    override fun setClick() {

        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.lay.ivRight46.clickWithTrigger {
            // The service URL is built from the stored account value, with an empty string when
            // none is saved.
            val serviceUrl = AppUtils.getServiceUrl(
                this,
                DataUtils.getInstance(this)
                    .getValue(DataUtils.ACCOUNT, "")
            )
            toWeb(this, serviceUrl, "")
        }
        // The item listener is registered only if feedbackAdapter already exists when setClick
        // runs.
        feedbackAdapter?.setOnItemClickListener { adapter, view, position ->
            var typeId = feedbackAdapter?.data?.get(position)?.typeId
            // The skin parameter is "black" when dark mode is on and "white" otherwise, so the
            // page can match the app theme.
            var s = if ( AppUtils.getDarkModeStatus(this)){
                "black"
            }else{
                "white"
            }
            var integer = feedbackAdapter?.data?.get(position)?.id
            // The tapped entry's id is sent as deviceid and its typeId as typeid, together with
            // the app language, user token, skin and version name.
            toWeb(this,HttpApi.H5_SERVER + "/selnerel/html/help-details.html?lang=" + AppUtils.getAppCurrentLanguage(this) + "&deviceid="  +integer+"&token="
                + DataUtils.getInstance(this).userToke+"&typeid=" +typeId+"&skin="+s+"&version="+AppUtils.getVerName(this), "")
        }
        binding.btAdvice.clickWithTrigger {
            startActivity(Intent(this,AddfeedbackActivity::class.java))
        }
        binding.edSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // The clear icon is shown only while the field holds text.
                if (TextUtils.isEmpty(s)) {
                    binding.ivClear.visibility = View.GONE
                } else {
                    if (s!!.isNotEmpty()) {
                        binding.ivClear.visibility = View.VISIBLE
                    } else {
                        binding.ivClear.visibility = View.GONE
                    }
                }
                // Every change, including clearing through ivClear, triggers a search with the
                // current text.
                mViewModel?.search(s.toString())
            }
            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.ivClear.clickWithTrigger {
           // Setting empty text fires onTextChanged, which hides the clear icon and re-runs the
           // search with an empty query.
           binding.edSearch.setText("")
        }
    }


    override fun initData() {
        mViewModel?.helpBeans?.observe(this){
            // Each list the view model emits, whether from the initial load or a search, replaces
            // the adapter's contents.
            feedbackAdapter?.setList(it)
        }
        mViewModel?.isLoading?.observe(this){
            // The loading state carries a show flag and a message, and the message is used as the
            // dialog text.
            if (it.show){
                mProgressDialog.showProgress(it.msg)
            }else{
                mProgressDialog.dismiss()
            }
        }
    }

    /**
     * Opens StoreActivity from the given context, passing the URL as "html" and the title as
     * "web_title", with showTitleByNet set to true and canOneStepBack set to false.
     */
    fun toWeb(mContext: Context, url: String, title: String) {
        val intent = Intent(mContext, StoreActivity::class.java)
        intent.putExtra("web_title", title)
        intent.putExtra("showTitleByNet", true)
        intent.putExtra("canOneStepBack", false)
        intent.putExtra("html", url)
        mContext.startActivity(intent)
    }
}
