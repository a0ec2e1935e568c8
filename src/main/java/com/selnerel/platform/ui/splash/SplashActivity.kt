/*
 * Routes app launch from the splash screen. initData sets the base URL, loads system info in one
 * of two ways depending on whether a user token is stored, then observes the view model's
 * showPrivacy value. True shows the privacy dialog; false calls goLoginAndRegister. That route
 * sends a user with a token through judgeGesture to Home or the gesture check, and anyone else to
 * login after 300 ms, finishing the splash either way.
 */
package com.selnerel.platform.ui.splash

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.selnerel.platform.base.BaseActivityNoDevice
import com.selnerel.platform.databinding.ActivitySplashBinding
import com.selnerel.platform.ui.app.MyApp
import com.selnerel.platform.ui.home.home_page.HomeActivity
import com.selnerel.platform.ui.login.login.ui.LoginAndRegisterActivity
import com.selnerel.platform.ui.mine.gesture.CheckGestureAct
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseActivityNoDevice<SplashMode, ActivitySplashBinding>() {
    override fun initView() {
    }

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivitySplashBinding {
        return ActivitySplashBinding.inflate(layoutInflater)
    }

    override fun initLanguage() {
    }

    override fun getViewModel(): SplashMode? {
        return ViewModelProvider(this)[SplashMode::class.java]
    }

    override fun initData() {
        mViewModel?.setBaseUrl(this)
        // An empty or null stored token counts as logged out, so only the general system info is
        // loaded; otherwise the post-login info, user time and token-refresh check run.
        if (TextUtils.isEmpty(DataUtils.getInstance(this).userToke)) {
            mViewModel?.initSysInfo(this)
        } else {
            mViewModel?.initAppSysInfoAfterLogin(this)
            mViewModel?.setUserTime(this)
            mViewModel?.isNeedRefreshToken(this)
        }
        // Casts the application to MyApp, so any other Application class throws ClassCastException
        // here.
        val mApp = this.application as MyApp
        mViewModel?.getShowPrivacy(this, mApp)
        // The observer is bound to this activity's lifecycle and runs on each new value, so every
        // emission either opens the dialog again or starts navigation.
        mViewModel?.showPrivacy?.observe(this){
            if (it){
                // Answers 1 and 2 only open a web page and leave the stored flag as it is.
                MyDialog.showPrivacy(this){
                    when(it){
                        1->{
                            AppUtils.toWeb(this, AppUtils.getUserPrvacyUrlStr(this), LangComm.getString("lang_key_114"))
                        }
                        2->{
                            AppUtils.toWeb(this, AppUtils.getUserAgreementUrlStr(this), LangComm.getString("lang_key_113"))
                        }
                        3->{
                            // Cancel (3) asks again; accepting stores the flag as true, declining
                            // closes the splash.
                            MyDialog.showPrivacy2Bt(this){
                                if (it){
                                    mViewModel?.setShowPrivacy(this,true)
                                }else{
                                    finish()
                                }
                            }
                        }
                        4->{
                            // Confirm (4) starts the SDKs only now, after the privacy dialog is
                            // answered, and before the flag is stored.
                            mApp.initSdks()
                            mViewModel?.setShowPrivacy(this,false)
                        }
                    }
                }
            }else{
                goLoginAndRegister()
            }
        }
    }

    override fun setClick() {
    }

    private fun goLoginAndRegister() {
        // lifecycleScope cancels this coroutine when the activity is destroyed, so navigation is
        // skipped if that happens during a 300 ms delay.
        lifecycleScope.launch {
            if (!TextUtils.isEmpty(DataUtils.getInstance(this@SplashActivity).userToke)){
                //手势判断
             judgeGesture()
                // Runs only after judgeGesture returns, after its delay and startActivity, so the
                // splash closes once the next screen has been launched.
                finish()
            }else{
                delay(300)
                val intent = Intent(this@SplashActivity, LoginAndRegisterActivity::class.java)
                startActivity(intent)
                finish()
            }
        }
    }

    private suspend fun judgeGesture() {
        val value: String? = DataUtils.getInstance(this).getValue(DataUtils.GESTURE_PWD, "") as String
        // With no gesture password saved, the user goes straight to Home whatever switchLock says.
        if (TextUtils.isEmpty(value)){
            delay(300)
            startActivity(Intent(this, HomeActivity::class.java))
            return
        }
        // With a password saved, the lock switch picks the gesture check, started without delay,
        // or Home.
        if (DataUtils.getInstance(this).switchLock){
            startActivity(Intent(this, CheckGestureAct::class.java))
        }else{
            delay(300)
            startActivity(Intent(this, HomeActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
