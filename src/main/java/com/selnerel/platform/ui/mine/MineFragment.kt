/*
 * Shows the signed-in user's profile card and a menu of rows, each of which opens another screen
 * or a web page. The overrides supply the binding and view model, then fill in the translated
 * labels, the click listeners and the user observer. initData requests the user from MineVm and
 * observes userVm.userInfo, so every value posted there is drawn by updateUser. onResume requests
 * the user again, so profile changes made elsewhere appear when the user comes back. Every web row
 * goes through toWebAct, which packs the URL and title into extras for StoreActivity.
 */
package com.selnerel.platform.ui.mine

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseFragment
import com.selnerel.platform.bean.UserLoginInfoBean
import com.selnerel.platform.databinding.FragMineBinding
import com.selnerel.platform.ui.mine.viewmodel.MineVm
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class MineFragment : BaseFragment<MineVm, FragMineBinding>() {
    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): FragMineBinding {
        // Passing false leaves attaching the view to the fragment machinery; attaching it here as
        // well would add it to the container twice.
        return FragMineBinding.inflate(layoutInflater, container, false)
    }

    /**
     * ViewModelProvider(this) scopes MineVm to this fragment, so the same instance survives
     * configuration changes.
     */
    override fun getViewModel(): MineVm =
        ViewModelProvider(this).get(MineVm::class.java)

    override fun initView() {
       // This row is always hidden, and nothing in this class shows it again.
       binding!!.linearZxwz.visibility = View.GONE
    }

    override fun initLanguage() {
        // Labels come from LangComm keys at runtime rather than Android string resources, so they
        // follow the app's chosen language.
        binding!!.tvQrTag.text= LangComm.getString("lang_key_66")
        binding!!.tvShoopTag.text= LangComm.getString("lang_key_67")
        binding!!.tvKfTag.text= LangComm.getString("lang_key_68")
        binding!!.tvWgTag.text= LangComm.getString("lang_key_69")
        binding!!.tvAiTag.text= LangComm.getString("lang_key_70")
        binding!!.tvFkTag.text= LangComm.getString("lang_key_71")
        binding!!.tvHelpTag.text= LangComm.getString("lang_key_72")
        binding!!.tvSetTag.text= LangComm.getString("lang_key_73")
        binding!!.tvProtuctTag.text= LangComm.getString("lang_key_383")
    }

    override fun setClick() {
        binding!!.linearSetting.clickWithTrigger {
            startActivity(Intent(activity, SetActivity::class.java))
        }
        binding!!.linearEwm.clickWithTrigger {
            startActivity(Intent(activity, QrActivity::class.java))
        }
        binding!!.reUser.clickWithTrigger {
            startActivity(Intent(activity, UserInfoActivity::class.java))
        }
        binding!!.ivMineUserHead.clickWithTrigger {
            startActivity(Intent(activity, UserInfoActivity::class.java))
        }
        binding!!.linearFeedback.clickWithTrigger {
            // The deviceId extra carries the literal "no" rather than a real id when feedback is
            // opened from this menu.
            startActivity(Intent(activity, AddfeedbackActivity::class.java).putExtra("deviceId","no"))
        }
        binding!!.linearShop.clickWithTrigger {
            val url: String = AppUtils.getSelnerelHomeStoreUrlStr(mContext)
            val title: String = LangComm.getString("lang_key_850")
            toWebAct(url, title)
        }
        binding!!.linearAi.clickWithTrigger {
            val url: String = AppUtils.getAiUrl(mContext)
            val title: String = LangComm.getString("lang_key_851")
            toWebAct(url, title)
        }
        binding!!.linearKf.clickWithTrigger {
            // The service URL needs the account, so the tap does nothing while userInfo holds no
            // user yet.
            mViewModel?.userVm?.userInfo?.value?.let { userLoginInfoBean ->
                val url: String = AppUtils.getServiceUrl(mContext, userLoginInfoBean.account)
                val title: String = ""
                toWebAct(url, title)
            }
        }
        binding!!.linearHelp.clickWithTrigger {
            val url: String = AppUtils.getHelpCenterUrl(mContext)
            val title: String = LangComm.getString("lang_key_72")
            toWebAct(url, title)
        }

        binding!!.linearProduct.clickWithTrigger {
            // skin is assigned once in one of the two branches below and then fed into the URL.
            // For example, in light mode with language "en" and version "1.2.0", the URL ends
            // "?divece=all&lang=en&skin=white&version=1.2.0". The values are concatenated without
            // URL encoding.
            val skin:String

            if( AppUtils.getDarkModeStatus(mContext)){
                skin="black"
            }else{
                skin="white"
            }
            // Product introduction page for all devices, in the app's language and skin
            val url: String = HttpApi.H5_SERVER+"/selnerel/html/productintroduction.html?divece=all" + "&lang=" + AppUtils.getAppCurrentLanguage(mContext) + "&skin=" + skin+   "&version=" + AppUtils.getVerName(mContext)
            val title: String = ""
            toWebAct(url, title)

        }


    }

    /**
     * Every web entry opens StoreActivity. The URL goes in "html" and the title in "web_title",
     * and the flags showTitleByNet=true and canOneStepBack=false are the same for all callers.
     */
    private fun toWebAct(url: String, title: String) {
        val intent = Intent(activity, StoreActivity::class.java)
        intent.putExtra("web_title", title)
        intent.putExtra("showTitleByNet", true)
        intent.putExtra("canOneStepBack", false)
        intent.putExtra("html", url)
        startActivity(intent)
    }


    override fun initData() {
        // No request is made when the fragment is not attached to an activity.
        activity?.let { mViewModel?.getUser(it,false) }
        mViewModel?.userVm?.userInfo?.observe(this) { userLoginInfoBean: UserLoginInfoBean ->
            updateUser(userLoginInfoBean)
        }
    }

    override fun onResume() {
        super.onResume()
        // This refetch runs on every resume, and each result reaches updateUser through the same
        // userInfo observer.
        activity?.let { mViewModel?.getUserWithOnResume(it,true) }
    }

    /**
     * An empty or null pic shows the bundled default avatar directly. Otherwise the image is
     * loaded as a circle, with the same default passed to the loader. TextUtils.isEmpty treats
     * null as empty, so a missing nickname falls back to the account.
     */
    private fun updateUser(user: UserLoginInfoBean) {
        if (TextUtils.isEmpty(user.pic)) {
            binding!!.ivMineUserHead.setImageResource(R.mipmap.ic_user_defult)
        } else {
            // The avatar is skipped if the fragment has no activity at that moment.
            activity?.let { ImageUtil.getCircleImageToIv(it,binding!!.ivMineUserHead, user.pic, R.mipmap.ic_user_defult) }
        }
        if (TextUtils.isEmpty(user.nickname)) {
            binding!!.tvUserName.text = user.account
        } else {
            binding!!.tvUserName.text = user.nickname
        }
        // For example, userID 1024 is shown as "ID:1024".
        binding!!.tvUserId.text = "ID:" + user.userID
    }
}
