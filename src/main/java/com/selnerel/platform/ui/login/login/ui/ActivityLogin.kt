package com.selnerel.platform.ui.login.login.ui

import android.app.PendingIntent
import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.core.hardware.fingerprint.FingerprintManagerCompat

import cn.sharesdk.facebook.Facebook
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.twitter.Twitter
import cn.sharesdk.wechat.friends.Wechat

import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivityNoDevice
import com.selnerel.platform.bean.event_bus.FinishLogAct
import com.selnerel.platform.bean.QuitAppBean
import com.selnerel.platform.databinding.ActivityLoginBinding
import com.selnerel.platform.ui.admin.ActAdmin
import com.selnerel.platform.ui.home.home_page.HomeActivity
import com.selnerel.platform.ui.login.login.viewmodel.LoginViewModel
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.utils.AlertUtil
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.FingerprintManagerUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.TipDialog2
import com.selnerel.platform.utils.clickWithTrigger

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Login screen that feeds both text fields into LoginViewModel on every keystroke and rebuilds its
 * own widgets from the view model's LiveData. Password login, fingerprint login and third-party
 * login all hand off to that view model. A FinishLogAct event posted on EventBus closes it.
 */
open class ActivityLogin : BaseActivityNoDevice<LoginViewModel, ActivityLoginBinding>() {

    /**
     * Time of the tap on tv1 that started the current run of quick taps; it changes only on a slow
     * tap or when the count reaches 3.
     */
    var last_time: Long = 0
    /**
     * Number of quick taps on tv1 counted since last_time was set; it goes back to 0 on any tap
     * 600 ms or more after last_time.
     */
    var clicknum = 0
    /**
     * Fingerprint failures in the current verification. At exactly 3 the scan is cancelled, and
     * onResume sets it back to 0.
     */
    var failNum = 0
    /**
     * Whether the save-password option is on. It is toggled by ivSavePwd, set from the view
     * model's stored password, shown by setIv and passed to loginPwd.
     */
    private var isSavePwd = false

    /**
     * Intent extra keys read in initView.
     */
    companion object {
        var ISRELOGIN = "isReLogin"
        var SHOWQUIT = "showQuit"
    }

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(layoutInflater)
    }

    /**
     * ViewModelProvider scoped to this activity returns the same LoginViewModel across
     * configuration changes, so its LiveData survives a rotation.
     */
    override fun getViewModel(): LoginViewModel {
        return ViewModelProvider(this)[LoginViewModel::class.java]
    }

    /**
     * Password visibility state for edPwd, flipped by ivPwdShow2 and applied through setEd.
     */
    private var show = false
    /**
     * Set from the SHOWQUIT extra in initView before showQuit reads it.
     */
    private var showQuitDialog = false

    /**
     * Shows third-party login icons, registers for EventBus and handles the two launch extras. It
     * then builds the agreement text and hides SMS-code login for any language other than "zh".
     */
    override fun initView() {

        setVisibleThirdLogin()
        setRegisterEventBus(true)

        intent?.let {
            // A re-login launch posts a QuitAppBean on the default EventBus for whatever
            // subscribers handle it.
            if (it.getBooleanExtra(ISRELOGIN, false)) {
                EventBus.getDefault().post(QuitAppBean())
            }
            showQuitDialog = it.getBooleanExtra(SHOWQUIT, false)
        }
        // Must run after showQuitDialog is read from the intent, or the notice would never show.
        showQuit()
        setAgree()

        // INVISIBLE rather than GONE keeps the view's space in the layout, so nearby views do not
        // shift between languages.
        if (AppUtils.getAppCurrentLanguage(this) != "zh") {
            binding.tvYzmLogin.visibility = View.INVISIBLE
        } else {
            binding.tvYzmLogin.visibility = View.VISIBLE
        }
    }

    /**
     * Turns the localized lang_key_27 text into a styled string. Two tapped ranges open the user
     * agreement and privacy policy pages through AppUtils.toWeb, with titles lang_key_113 and
     * lang_key_114.
     */
    private fun setAgree() {
        val string = LangComm.getString("lang_key_27")
        val style = SpannableStringBuilder(string)
        val mNormalSpan: ForegroundColorSpan =
            ForegroundColorSpan(resources.getColor(R.color.c_3D84FE))
        val foregroundColorSpan: ForegroundColorSpan =
            ForegroundColorSpan(resources.getColor(R.color.c_3D84FE))
        val clickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url = AppUtils.getUserAgreementUrlStr(this@ActivityLogin)
                AppUtils.toWeb(
                    this@ActivityLogin,
                    url,
                    LangComm.getString("lang_key_113")
                )
            }

            // Drops the link underline and sets the paint color to transparent for the clickable
            // range.
            public override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.transparent)
                ds.isUnderlineText = false
            }
        }
        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url = AppUtils.getUserPrvacyUrlStr(this@ActivityLogin)
                AppUtils.toWeb(
                    this@ActivityLogin,
                    url,
                    LangComm.getString("lang_key_114")
                )
            }

            public override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.transparent)
                ds.isUnderlineText = false
            }
        }
        //两段协议文字：可点击并着色
        style.setSpan(clickableSpan1, 7, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // The ranges are fixed character offsets: 7 to 13 for the agreement, 14 to the end for
        // privacy. So the lang_key_27 text must have at least 14 characters, with the link phrases
        // at those positions, or setSpan throws.
        style.setSpan(clickableSpan2, 14, string.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        style.setSpan(mNormalSpan, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(foregroundColorSpan, 14, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvAgreement.setText(style)
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        // LinkMovementMethod above makes the spans respond to taps. A transparent highlight stops
        // a colored box from flashing behind a tapped link.
        binding.tvAgreement.highlightColor =
            resources.getColor(R.color.transparent)
    }

    override fun initLanguage() {
        binding.tv1.text = LangComm.getString("lang_key_45")
        binding.tv2.text = LangComm.getString("lang_key_46")

        binding.edAccount.hint = LangComm.getString("lang_key_25")
        binding.edPwd.hint = LangComm.getString("lang_key_47")
        binding.tvYzmLogin.text = LangComm.getString("lang_key_48")
        binding.tvForgetPwd.text = LangComm.getString("lang_key_49")
        binding.btLogin.text = LangComm.getString("lang_key_21")

        //其他登录
        binding.tvOther.text = LangComm.getString("lang_key_50")
        binding.tvSavePwd.text = LangComm.getString("lang_key_248")
    }

    /**
     * Runs only for a launch with SHOWQUIT set. It posts a status-bar notification whose
     * PendingIntent reopens this activity, then shows a one-button dialog.
     */
    private fun showQuit() {
        if (showQuitDialog) {
            //状态栏消息
            try {
                val intent = Intent(applicationContext, ActivityLogin::class.java)
                val pi =
                    PendingIntent.getActivity(
                        this,
                        0,
                        intent,
                        AlertUtil.getFlagWithInMutable(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                // Notification id 888 is fixed, so a repeat of this notice reuses the same id. Any
                // exception while building or posting it is swallowed, so the dialog below still
                // appears.
                AlertUtil.getInstance().notificationAlert(
                    application,
                    LangComm.getString("lang_key_834"),
                    pi,
                    888,
                    false,
                    false
                )
            } catch (e: Exception) {
            }
            // The coroutine is tied to lifecycleScope, so if the activity is destroyed within the
            // 500 ms wait the dialog is never shown.
            lifecycleScope.launch {
                delay(500)
                //提示弹窗
                MyDialog.showOne(
                    this@ActivityLogin,
                    LangComm.getString("lang_key_424"),
                    LangComm.getString("lang_key_356"),
                    LangComm.getString("lang_key_59"),
                    null
                )
            }
        }
    }

    /**
     * Wires every control. Text changes and the agreement box go to the view model, which decides
     * btClick and the clear/show icons observed in initData.
     */
    override fun setClick() {
        binding.ivSavePwd.setOnClickListener {
            isSavePwd = !isSavePwd
            setIv()
        }
        binding.ivBack.clickWithTrigger {
            finish()
        }
        binding.tvForgetPwd.clickWithTrigger {
            startActivity(Intent(this, ForgetPwdActivity::class.java))
        }
        // Stores the agreement choice through setRead. This also fires when onResume sets
        // isChecked from the saved value and that value differs from the current one.
        binding.ckAgree.setOnCheckedChangeListener { _, isChecked ->
            mViewModel?.setRead(this, isChecked)
            binding.ckAgree.isChecked = isChecked
        }
        binding.edAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Pushes the full account text to the view model on each change, which drives
                // edAccountIsClick and btClick.
                mViewModel?.setEd1(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        binding.edPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mViewModel?.setEd2(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        binding.ivClear.clickWithTrigger {
            binding.edAccount.setText("")
        }
        binding.ivClear2.clickWithTrigger {
            binding.edPwd.setText("")
        }
        // Each tap flips between plain and masked password text.
        binding.ivPwdShow2.clickWithTrigger {
            show = !show
            setEd(show, binding.edPwd, binding.ivPwdShow2)
        }
        binding.edAccount.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            setEdBack(hasFocus, binding.edAccount)
        }
        binding.edPwd.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            setEdBack(hasFocus, binding.edPwd)
        }
        // Does nothing unless the view model has enabled the button through btClick. The raw field
        // texts are sent as entered.
        binding.btLogin.clickWithTrigger {
            if (mViewModel?.btClick?.value == true) {
                // The stored IS_ADMIN flag picks the admin login path, which takes no
                // save-password choice; the normal path passes isSavePwd.
                val superAdmin = ShareUtil.getBoolean(ShareUtil.IS_ADMIN, false)
                if (superAdmin) {
                    mViewModel?.loginPwdSuper(
                        this,
                        binding.edAccount.text.toString(),
                        binding.edPwd.text.toString(),
                        false
                    )
                } else {
                    mViewModel?.loginPwd(
                        this,
                        binding.edAccount.text.toString(),
                        binding.edPwd.text.toString(),
                        isFinger = false,
                        isSavePwd = isSavePwd
                    )
                }
            }
        }
        binding.tvYzmLogin.clickWithTrigger {
            startActivity(Intent(this, YzmLoginActivity::class.java))
        }
        binding.ivQq.clickWithTrigger {
            mViewModel?.otherLogin(this, QQ.NAME)
        }
        binding.ivWechat.clickWithTrigger {
            mViewModel?.otherLogin(this, Wechat.NAME)
        }
        binding.ivFacebook.clickWithTrigger {
            mViewModel?.otherLogin(this, Facebook.NAME)
        }
        binding.ivTwitter.clickWithTrigger {
            mViewModel?.otherLogin(this, Twitter.NAME)
        }

        binding.tv1.setOnClickListener {
            // The interval is measured from last_time, not from the previous tap. For example,
            // taps at 0, 200, 400 and 550 ms give counts 0, 1, 2 and 3, and the dialog opens on
            // the tap at 550. Further quick taps push the count past 3, so the dialog stays closed
            // until a slow tap resets it.
            val cT = System.currentTimeMillis()
            //两次点击的间隔小于600毫秒时计数
            if (cT - last_time < 600) {
                clicknum++
                if (clicknum == 3) {
                    last_time = cT
                    //连续点击三次弹出弹窗
                    val tipDialog = TipDialog2(this)
                    tipDialog.setCallBack {
                        if (it == "1588") {
                            startActivity(Intent(this, ActAdmin::class.java))
                            tipDialog.dismiss()
                        } else {
                            Toast.makeText(this, LangComm.getString("http_error_3000"), Toast.LENGTH_LONG).show()
                        }
                    }
                    // The dialog hands over its input field so it gets focus and the soft keyboard
                    // is shown.
                    tipDialog.setInputCallBack {
                        showKeyboard(it)
                    }
                    tipDialog.show()
                }
            } else {
                clicknum = 0
                last_time = cT
            }
        }
    }

    /**
     * Shows the checked icon when saving is on and the plain icon otherwise.
     */
    private fun setIv() {
        if (isSavePwd) {
            binding.ivSavePwd.setImageResource(R.mipmap.icon_read_agreement)
        } else {
            binding.ivSavePwd.setImageResource(R.mipmap.icon_read)
        }
    }

    //强制显示输入法
    private fun showKeyboard(mEtPassword: EditText?) {
        // Making the view focusable in touch mode lets requestFocus succeed; showSoftInput then
        // opens the keyboard for it.
        mEtPassword?.let {
            it.isFocusable = true
            it.isFocusableInTouchMode = true
            it.requestFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(it, 0)
        }
    }

    /**
     * Prefills the saved account and asks the view model for its stored password, then binds
     * button state, icons, the loading dialog and successful login to the view model's LiveData.
     */
    override fun initData() {
        mViewModel?.pwd?.observe(this) {
            binding.edPwd.setText(it)
            // A non-empty stored password turns the save option on, and an empty one turns it off.
            isSavePwd = !TextUtils.isEmpty(it)
            setIv()
        }
        // With no saved user name the fields stay empty and no stored password is requested.
        val userName = DataUtils.getInstance(this).getValue(DataUtils.USER_NAME, "")
        if(!userName.isNullOrEmpty()){
            binding.edAccount.setText(userName)
            mViewModel?.getPwd(userName)
        }

        setRegisterEventBus(true)

        mViewModel?.edAccountIsClick?.observe(this) {
            setViewVisible(it, binding.ivClear)
        }
        mViewModel?.edPwdIsClick?.observe(this) {
            setViewVisible(it, binding.ivClear2)
            setViewVisible(it, binding.ivPwdShow2)
        }
        // Only the background changes here; the click handler itself checks btClick before logging
        // in.
        mViewModel?.btClick?.observe(this) {
            if (it) {
                binding.btLogin.setBackgroundResource(R.drawable.radius12_blue_388)
            } else {
                binding.btLogin.setBackgroundResource(R.drawable.radius12_b6c8)
            }
        }
        // Opens HomeActivity with is_login set to true. This screen stays open unless a
        // FinishLogAct event reaches finishAct.
        mViewModel?.loginSucceed?.observe(this) {
            if (it) {
                val intent = Intent(this, HomeActivity::class.java)
                intent.putExtra("is_login", true)
                startActivity(intent)
            }
        }
        // Shows the progress dialog with the given message while show is true, and dismisses it
        // otherwise, including when show is null.
        mViewModel?.isLoading()?.observe(this) {
            if (it.show == true) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }

    }

    /**
     * Starts a fingerprint scan. Unsupported hardware, no enrolled prints, errors and help prompts
     * each clear the password field. Success logs in with the current field texts and the isFinger
     * flag set.
     */
    fun startVerification() {
        FingerprintManagerUtil.startFingerprinterVerification(
            this,
            object : FingerprintManagerUtil.FingerprintListenerAdapter() {
                // Clearing edPwd leaves no password to submit without a scan.
                override fun onNonsupport() {
                    Log.i("ActivityLogin", "onNonsupport")
                    Toast.makeText(this@ActivityLogin, "不支持指纹验证", Toast.LENGTH_SHORT).show()
                    binding.edPwd.setText("")
                }

                override fun onEnrollFailed() {
                    Log.i("ActivityLogin", "onEnrollFailed")
                    Toast.makeText(this@ActivityLogin, "没有录入指纹", Toast.LENGTH_SHORT).show()
                    binding.edPwd.setText("")
                }

                override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
                    Log.i("devActivityLogin", "onAuthenticationError errMsgId = [$errMsgId], errString = [$errString]")
                    binding.edPwd.setText("")
                }

                override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence) {
                    Log.i("devActivityLogin", "onAuthenticationHelp helpMsgId = [$helpMsgId], helpString = [$helpString]")
                    binding.edPwd.setText("")
                }

                override fun onAuthenticationStart() {

                }

                // Uses the same admin/normal split as the login button, then cancels the scan so
                // no further callbacks arrive.
                override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult) {
                    val superAdmin = ShareUtil.getBoolean(ShareUtil.IS_ADMIN, false)
                    if (superAdmin) {
                        mViewModel?.loginPwdSuper(
                            this@ActivityLogin,
                            binding.edAccount.text.toString(),
                            binding.edPwd.text.toString(),
                            true
                        )
                    } else {
                        mViewModel?.loginPwd(
                            this@ActivityLogin,
                            binding.edAccount.text.toString(),
                            binding.edPwd.text.toString(),
                            isFinger = true,
                            isSavePwd = isSavePwd
                        )
                    }
                    Log.i("ActivityLogin", "onAuthenticationSucceeded result = [$result]")
                    FingerprintManagerUtil.cancel()
                }

                // Each rejected print shows lang_key_530. On the third failure the scan is
                // cancelled and the password cleared; failNum only returns to 0 in onResume.
                override fun onAuthenticationFailed() {
                    Log.i("ActivityLogin", "onAuthenticationFailed")
                    Toast.makeText(this@ActivityLogin, LangComm.getString("lang_key_530"), Toast.LENGTH_SHORT).show()
                    failNum++
                    if (failNum == 3) {
                        FingerprintManagerUtil.cancel()
                        binding.edPwd.setText("")
                    }
                }

            })
    }

    /**
     * Uses the stroked background while the field has focus and the plain one otherwise.
     */
    private fun setEdBack(it: Boolean, ed: EditText) {
        if (it) {
            ed.setBackgroundResource(R.drawable.radius12_stroke2_edf2)
        } else {
            ed.setBackgroundResource(R.drawable.radius12_edf2f8)
        }
    }

    /**
     * GONE removes the icon from layout, so the field can use that space.
     */
    private fun setViewVisible(it: Boolean, iv: ImageView) {
        if (it) {
            iv.visibility = View.VISIBLE
        } else {
            iv.visibility = View.GONE
        }
    }

    /**
     * HideReturnsTransformationMethod shows the text plainly, while PasswordTransformationMethod
     * masks it; the icon matches the state.
     */
    private fun setEd(it: Boolean, ed: EditText, ivShow: ImageView) {
        if (it) {
            ed.transformationMethod =
                HideReturnsTransformationMethod.getInstance()
            ivShow.setImageResource(R.mipmap.pwd_show)
        } else {
            ed.transformationMethod =
                PasswordTransformationMethod.getInstance()
            ivShow.setImageResource(R.mipmap.pwd_hide)
        }
        // Puts the cursor back at the end of the text after the change of transformation.
        ed.setSelection(ed.text.length)
    }

    /**
     * Chinese users get QQ and WeChat icons, and all others get Facebook and Twitter, each only if
     * that app is installed.
     */
    private fun setVisibleThirdLogin() {
        binding.apply {
            if ("zh" == AppUtils.getAppCurrentLanguage(this@ActivityLogin)) {
                val qqInstall = AppUtils.isQqInstall(this@ActivityLogin)
                if (qqInstall) {
                    setView(ivQq)
                }
                val wxInstall = AppUtils.isWxInstall(this@ActivityLogin)
                if (wxInstall) {
                    setView(ivWechat)
                }
            } else {
                val facebook = AppUtils.isFbInstall(this@ActivityLogin)
                if (facebook) {
                    setView(ivFacebook)
                }
                val twitter = AppUtils.isTwInstall(this@ActivityLogin)
                if (twitter) {
                    setView(ivTwitter)
                }
            }
        }
    }

    /**
     * layoutOtherLogin is switched on only here, so it becomes visible only once at least one icon
     * is shown.
     */
    private fun setView(iv: ImageView) {
        binding.layoutOtherLogin.visibility = View.VISIBLE
        iv.visibility = View.VISIBLE
    }


    /**
     * Each return to the screen resets the fingerprint failure count and reloads the saved
     * agreement choice into the checkbox.
     */
    override fun onResume() {
        super.onResume()
        failNum = 0
        val protocol =
            DataUtils.getInstance(this).getValue(DataUtils.AGREE_PRIVACY, false)
        binding.ckAgree.isChecked = protocol
    }

    /**
     * Runs on the main thread for any posted FinishLogAct and closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishAct(finish: FinishLogAct) {
        finish()
    }
}
