/*
 * Shows the account-closing reminder and asks the user to confirm they have read it. The code and
 * password from the earlier steps come in as extras under DestroyActivity.YZM_CODE and
 * DestroyActivity.PWD. The reading notice ends in a clickable link that opens StoreActivity with
 * the closing terms URL. ivRead toggles isRead, and btNext passes both values on to
 * DestroyActivity only while isRead is true.
 */
package com.selnerel.platform.ui.mine.destroy_account.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.databinding.ActivityRemindBinding
import com.selnerel.platform.ui.mine.StoreActivity
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

//账号注销提醒
class RemindActivity : BaseActivity<BaseViewModel, ActivityRemindBinding>() {
    /**
     * Starts false each time the activity is created, so the user must tick again.
     */
    var isRead = false
    var yzm: String? = null
    var pwd: String? = null
    /**
     * Returns null, so this screen works without a view model.
     */
    override fun getViewModel(): BaseViewModel? {
        return null
    }

    override fun initLanguage() {
        binding.tv1.text = LangComm.getString("lang_key_163")
        binding.tvHint.text = LangComm.getString("lang_key_164")
        binding.btNext.text = LangComm.getString("lang_key_148")
    }

    override fun initView() {
        val intent = intent
        if (intent != null) {
            yzm = intent.getStringExtra(DestroyActivity.YZM_CODE)
            pwd = intent.getStringExtra(DestroyActivity.PWD)
        }
        //可点击的链接文字
        val agreeHint = LangComm.getString("lang_key_166")
        //阅读提示，末尾为链接文字
        val agree = LangComm.getString("lang_key_165")
        val ssb = SpannableStringBuilder(agree)
        // The span covers only the last agreeHint.length characters, which assumes agree ends with
        // agreeHint. For example, if agree has 20 characters and agreeHint has 6, the span runs
        // from 14 to 20.
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                AppLog.Loge("点击事件")
                lookCancelNotice()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
                ds.color = resources.getColor(R.color.c_3D84FE)
            }
        }, agree.length - agreeHint.length, agree.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvRead1.text = ssb
        // ClickableSpan.onClick fires only when a LinkMovementMethod is set. The transparent
        // highlight hides the pressed background.
        binding.tvRead1.movementMethod = LinkMovementMethod.getInstance()
        binding.tvRead1.highlightColor = Color.TRANSPARENT
    }

    override fun initData() {

    }

    override fun setClick() {
        binding.ivBack.clickWithTrigger {
            finish()
        }
        binding.ivRead.clickWithTrigger {
            isRead = !isRead
            setIv(isRead)
        }
        binding.btNext.clickWithTrigger {
            // While isRead is false, taps do nothing and give no feedback.
            if (!isRead) return@clickWithTrigger
            val intent = Intent(this, DestroyActivity::class.java)
            // The values go on as they came in and may be null if the extras were missing.
            intent.putExtra(DestroyActivity.PWD, pwd)
            intent.putExtra(DestroyActivity.YZM_CODE, yzm)
            startActivity(intent)
        }
    }


    /**
     * Chooses the checked or unchecked icon from the given flag.
     */
    private fun setIv(isRead: Boolean) {
        if (isRead) {
            binding.ivRead.setImageResource(R.mipmap.icon_read_agreement)
        } else {
            binding.ivRead.setImageResource(R.mipmap.icon_read)
        }
    }

    override fun getViewBinding(inflater: LayoutInflater): ActivityRemindBinding {
        return ActivityRemindBinding.inflate(inflater)
    }

    /**
     * 显示账户注销条款
     */
    private fun lookCancelNotice() {
        val context: Context = this
        val url = AppUtils.getAppCancelAccountUrlStr(context)
        val intent = Intent(context, StoreActivity::class.java)
        // Passes the localized title, the showTitleByNet and canOneStepBack flags, and the URL as
        // extras for StoreActivity to read.
        intent.putExtra("web_title", LangComm.getString("lang_key_853"))
        intent.putExtra("showTitleByNet", true)
        intent.putExtra("canOneStepBack", false)
        intent.putExtra("html", url)
        startActivity(intent)
    }
}
