/*
 * Settings screen that fills its labels with localized strings, opens the account, about,
 * permission, notice, QR and policy screens, clears the cache and logs out. It relies on the
 * BaseActivity hooks for binding, view model, view setup, language, clicks and data. SetVm is the
 * shared state: initData asks it for the app version and cache size and then observes its LiveData
 * into the text views. Cache clearing and logout each need a confirmation dialog first, and logout
 * also needs the view model's callback.
 */
package com.selnerel.platform.ui.mine

import android.content.Intent
import android.view.LayoutInflater
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActivitySettingBinding
import com.selnerel.platform.ui.login.login.ui.ActivityLogin
import com.selnerel.platform.ui.mine.create_qr.CreateQrActivity
import com.selnerel.platform.ui.mine.notice.NoticeSetActivity
import com.selnerel.platform.ui.mine.policy.PolicyAct
import com.selnerel.platform.ui.mine.system_permission.PermissionActivity
import com.selnerel.platform.ui.mine.viewmodel.SetVm
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger

class SetActivity : BaseActivity<SetVm, ActivitySettingBinding>() {

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivitySettingBinding {
        return ActivitySettingBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): SetVm? {
        // ViewModelProvider(this) scopes SetVm to this activity, so the same instance and its
        // LiveData survive configuration changes.
        return ViewModelProvider(this).get(SetVm::class.java)
    }

    override fun initView() {
        binding.layout.tvTitle.text = LangComm.getString("lang_key_73")
    }

    /**
     * Each label gets its text from LangComm by string key rather than from layout resources.
     */
    override fun initLanguage() {
        binding.tvAccountTag.text = LangComm.getString("lang_key_104")
        binding.tvPushTag.text = LangComm.getString("lang_key_105")
        binding.tvLanguageTag.text = LangComm.getString("lang_key_106")
        binding.tvQrTag.text = LangComm.getString("lang_key_499")
        binding.tvZcTag.text = LangComm.getString("lang_key_107")
        binding.tvSysTag.text = LangComm.getString("lang_key_108")
        binding.tvCacheTag.text = LangComm.getString("lang_key_109")
        binding.tvAboutTag.text = LangComm.getString("lang_key_110")
        binding.btQuit.text = LangComm.getString("lang_key_111")
    }

    override fun setClick() {
        binding.run {
            layout.ivBack.clickWithTrigger {
                finish()
            }
            linearAccountSafe.clickWithTrigger {
                startActivity(Intent(this@SetActivity, AccountSafeActivity::class.java))
            }
            linearAbout.clickWithTrigger {
                startActivity(Intent(this@SetActivity, ActivityAbout::class.java))
            }
            linearCache.clickWithTrigger {
                // The confirmation dialog appears only when the view model reports a cache size
                // above zero; at zero a tap does nothing.
                if (mViewModel?.fileCacheSize!! > 0) {
                    MyDialog.showClearCacheDialog(this@SetActivity) {
                        if (it) {
                            // clearAllCache runs only when the dialog's callback passes true, that
                            // is, when the user confirms.
                            mViewModel?.clearAllCache(this@SetActivity)
                        }
                    }
                }
            }

            linearSystem.clickWithTrigger {
                startActivity(
                    Intent(
                        this@SetActivity,
                        PermissionActivity::class.java
                    )
                )
            }

            linearPush.clickWithTrigger {
                startActivity(
                    Intent(
                        this@SetActivity,
                        NoticeSetActivity::class.java
                    )
                )
            }

            linearQr.clickWithTrigger {
                startActivity(Intent(this@SetActivity, CreateQrActivity::class.java))
            }

            btQuit.clickWithTrigger {
                //退出登录
                MyDialog.quitDialog(this@SetActivity) {
                    //跳转登录
                    if (it) {
                        // The lambda is handed to quitApp, so the credential cleanup and
                        // navigation below happen only when the view model invokes it.
                        mViewModel?.quitApp(this@SetActivity) {
                            // The stored user token and the refresh token are both removed before
                            // the login screen opens.
                            DataUtils.getInstance(this@SetActivity).removeValue(DataUtils.USER_TOKEN)
                            ShareUtil.clearRefreshToken()
                            //退出成功
                            val intent1 =
                                Intent(this@SetActivity, ActivityLogin::class.java)
                            // ISRELOGIN set to true tells ActivityLogin it was reached by logging
                            // out.
                            intent1.putExtra(ActivityLogin.ISRELOGIN, true)
                            startActivity(intent1)
                            // finish removes the settings screen from the back stack, so pressing
                            // back from login does not return here.
                            finish()
                        }
                    }
                }
            }

            linearZhengCe.clickWithTrigger {
                // 跳转到隐私政策页面
                startActivity(Intent(this@SetActivity, PolicyAct::class.java))
            }
        }
    }

    override fun initData() {
        mViewModel?.getAppVersion(this@SetActivity)
        mViewModel?.getCacheSize(this@SetActivity)
        // The observers are registered after the requests, and LiveData hands its latest value to
        // a newly active observer, so results that arrive early are still shown.
        mViewModel?.cacheSize?.observe(this, Observer {
            binding.tvCache.text = it
        })
        mViewModel?.appVersion?.observe(this, Observer {
            binding.tvAppVersion.text = it
        })
        // The loading state carries show and msg: show true opens the progress dialog with msg,
        // and false dismisses it.
        mViewModel?.isLoading()?.observe(this, Observer {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
