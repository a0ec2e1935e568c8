/*
 * Runs the account security screen. It loads the account's auth data through AccountSafeVm and
 * sends each row tap to a password, phone, email, gesture, device-management or third-party
 * screen. initData starts the fetch and observes authData, which sets isBindPhone, isBindEmail and
 * isSetPwd. The click handlers read those flags, so a tap made before the first result arrives
 * sees them all as false. A RefreshAccount event reruns the same fetch. Account deletion checks
 * the device list first and then goes through toDestroy.
 */
package com.selnerel.platform.ui.mine

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.RefreshAccount
import com.selnerel.platform.databinding.ActivityAccountSafeBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.home_page.HomeActivity
import com.selnerel.platform.ui.login.register.ui.CreateAccountActivity
import com.selnerel.platform.ui.mine.bind_account.ChangePhoneYzmCheckActivity
import com.selnerel.platform.ui.mine.bind_account.MineBindEmailActivity
import com.selnerel.platform.ui.mine.bind_account.MineBindPhoneActivity
import com.selnerel.platform.ui.mine.change_pwd.ChangePwdCheckActivity
import com.selnerel.platform.ui.mine.destroy_account.ui.PwdCheckActivity
import com.selnerel.platform.ui.mine.destroy_account.ui.RemindActivity
import com.selnerel.platform.ui.mine.gesture.CreateGesture1Activity
import com.selnerel.platform.ui.mine.gesture.CreateGesture3Activity
import com.selnerel.platform.ui.mine.viewmodel.AccountSafeVm
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountSafeActivity : BaseActivity<AccountSafeVm, ActivityAccountSafeBinding>() {

    /**
     * These flags mirror the latest authData result. They start false and only the authData
     * observer in initData updates them.
     */
    var isBindPhone = false
    var isBindEmail = false
    var isSetPwd = false
    /**
     * Holds the identifier handed to the password screens: the mobile number, or the email when
     * the mobile is null or empty. It is rewritten on each use.
     */
    var account: String? = ""
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityAccountSafeBinding =
        ActivityAccountSafeBinding.inflate(layoutInflater)

    override fun getViewModel(): AccountSafeVm {
        return ViewModelProvider(this).get(AccountSafeVm::class.java)
    }

    override fun initView() {
        // Registering makes getAccount receive RefreshAccount events.
        setRegisterEventBus(true)

        // setIv only ever shows an icon when its app is installed and never hides one, so an icon
        // without its app keeps the layout's own visibility.
        setIv(AppUtils.isQqInstall(this), binding.ivQq)
        setIv(AppUtils.isWxInstall(this), binding.ivVx)
        setIv(AppUtils.isFbInstall(this), binding.ivFb)
        setIv(AppUtils.isTwInstall(this), binding.ivTw)

    }

    override fun initLanguage() {

        binding.layout.tvTitle.text = LangComm.getString("lang_key_104")

        binding.tvPwdTag.text = LangComm.getString("lang_key_127")
        binding.tvPhoneTag.text = LangComm.getString("lang_key_128")
        binding.tvEmailTag.text = LangComm.getString("lang_key_129")
        binding.tvThirdTag.text = LangComm.getString("lang_key_130")
        binding.tvGestureTag.text = LangComm.getString("lang_key_131")
        binding.tvManagerTag.text = LangComm.getString("lang_key_132")
        binding.btDestroyAccount.text = LangComm.getString("lang_key_133")
    }

    override fun setClick() {

        binding.layout.ivBack.clickWithTrigger {
            finish()
        }

        binding.linearThird.clickWithTrigger {
            startActivity(Intent(this, ThirdAccountActivity::class.java))
        }

        binding.linearGesture.clickWithTrigger {

            // An empty stored gesture password means none exists yet, so the creation flow starts;
            // any stored value opens CreateGesture3Activity instead.
            if (DataUtils.getInstance(this).getValue(DataUtils.GESTURE_PWD, "") == "") {
                startActivity(Intent(this, CreateGesture1Activity::class.java))
            } else {
                startActivity(Intent(this, CreateGesture3Activity::class.java))
            }
        }

        binding.linearManagerDevice.clickWithTrigger {
            startActivity(Intent(this, LoginSafeActivity::class.java))
        }

        //换绑手机号
        binding.linearPhoneNumber.clickWithTrigger {
            // For a bound phone, a confirmation dialog comes first, and only a true result opens
            // the verification screen with the current number, isSetPwd and the area code.
            if (isBindPhone) {
                MyDialog.showChangePhoneNumberDialog(this) {
                    if (it) {
                        val intent = Intent(this, ChangePhoneYzmCheckActivity::class.java)

                        val phoneNum = mViewModel?.authData?.value?.nicknameMap?.mobile
                        intent.putExtra(MineBindPhoneActivity.IS_SET_PWD, isSetPwd)
                        intent.putExtra(CreateAccountActivity.ACCOUNTINFO, phoneNum)
                        //传递区号
                        intent.putExtra(ChangePhoneYzmCheckActivity.CODE, mViewModel?.areaCode)
                        startActivity(intent)
                    }
                }
            } else {
                //绑定新手机号
                val intent = Intent(this, MineBindPhoneActivity::class.java)
                intent.putExtra(MineBindPhoneActivity.IS_SET_PWD, isSetPwd)
                //传递区号
                intent.putExtra(ChangePhoneYzmCheckActivity.CODE, mViewModel?.areaCode)
                startActivity(intent)
            }
        }

        //换绑邮箱
        binding.linearEmail.clickWithTrigger {
            if (isBindEmail) {
                MyDialog.showChangeEmailDialog(this) {
                    if (it) {
                        // Email change reuses the phone verification screen; the two flows differ
                        // only in the ACCOUNTINFO value passed.
                        val intent = Intent(this, ChangePhoneYzmCheckActivity::class.java)

                        val email = mViewModel?.authData?.value?.nicknameMap?.email

                        // The stored email is validated before use; an invalid one shows the
                        // lang_key_37 toast and opens nothing.
                        if (AppUtils.isEmail(email)) {
                            intent.putExtra(MineBindPhoneActivity.IS_SET_PWD, isSetPwd)
                            intent.putExtra(CreateAccountActivity.ACCOUNTINFO, email)
                            //传递区号
                            intent.putExtra(ChangePhoneYzmCheckActivity.CODE, mViewModel?.areaCode)
                            startActivity(intent)
                        } else {
                            ToastView.centerShow(this, LangComm.getString("lang_key_37"))
                        }
                    }
                }
            } else {
                //绑定新邮箱
                val intent = Intent(this, MineBindEmailActivity::class.java)
                intent.putExtra(MineBindEmailActivity.IS_SET_PWD, isSetPwd)
                //传递区号
                intent.putExtra(ChangePhoneYzmCheckActivity.CODE, mViewModel?.areaCode)
                startActivity(intent)
            }
        }

        //修改登录密码
        binding.linearPwd.clickWithTrigger {
            val intent = Intent(this, ChangePwdCheckActivity::class.java)
            account = mViewModel?.authData?.value?.nicknameMap?.mobile
            if (TextUtils.isEmpty(account)) {
                account = mViewModel?.authData?.value?.nicknameMap?.email
            }

            intent.putExtra(CreateAccountActivity.ACCOUNTINFO, account)
            startActivity(intent)
        }

        //账号下还有设备时先弹窗提示
        binding.btDestroyAccount.clickWithTrigger {
            // A null device list sends the user straight to deletion without the device warning.
            val value = deviceVm.homeData.value
            if (value == null) {
                toDestroy()
                return@clickWithTrigger
            }

            // A non-empty list shows the warning dialog instead of deleting. Confirming opens
            // HomeActivity, not deletion, so deletion proceeds only when the list is null or
            // empty.
            if ((deviceVm.homeData.value as ArrayList<HomeDevice>?)?.size!! > 0) {
                MyDialog.showDestroy(this) {
                    if (it) {
                        startActivity(Intent(this, HomeActivity::class.java))
                    }
                }
                return@clickWithTrigger
            }

            toDestroy()

        }
    }

    private fun toDestroy() {
        // isSetPwd decides whether password verification comes before deletion; an account without
        // a password goes straight to the reminder screen.
        if (isSetPwd) {
            //账号有密码，去验证页面
            val intent=Intent(this,PwdCheckActivity::class.java)
            // Same mobile-then-email choice as the change-password row, so both screens receive
            // the same identifier.
            account = mViewModel?.authData?.value?.nicknameMap?.mobile
            if (TextUtils.isEmpty(account)) {
                account = mViewModel?.authData?.value?.nicknameMap?.email
            }
            intent.putExtra(CreateAccountActivity.ACCOUNTINFO, account)
            startActivity(intent)
        } else {
            //账号没有密码
            startActivity(Intent(this, RemindActivity::class.java))
        }
    }

    override fun initData() {
        // The fetch starts before the observers are attached. LiveData hands its latest value to
        // an observer once it becomes active, so a fast result is still delivered.
        mViewModel?.getAuthData(this)

        // Each loading state either shows the progress dialog with its message or dismisses it.
        mViewModel?.isLoading?.observe(this@AccountSafeActivity) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }

        mViewModel?.authData?.observe(this) {
            // Updating the flags here keeps the click handlers deciding between the bind and
            // change flows from current data.
            isBindPhone = it.isMobile
            isBindEmail = it.isEmail
            isSetPwd = it.isPwd
            val data = it.nicknameMap
            setTextView(it.isMobile, data?.mobile, binding.tvBindPhone)
            setTextView(it.isEmail, data?.email, binding.tvBindEmail)
            // The change-password row is shown only when a password exists, so accounts without
            // one cannot reach ChangePwdCheckActivity from this screen.
            if (it.isPwd) {
                binding.linearPwd.visibility = View.VISIBLE

            } else {
                binding.linearPwd.visibility = View.GONE

            }
        }
    }

    /**
     * There are three outcomes: unbound shows lang_key_134, bound with info shows the info, and
     * bound with null or empty info shows lang_key_698.
     */
    private fun setTextView(isBind: Boolean, bindInfo: String?, tv: TextView) {
        if (isBind) {
            if (!TextUtils.isEmpty(bindInfo)) {
                tv.text = bindInfo
            } else {
                tv.text = LangComm.getString("lang_key_698")
            }
        } else {
            tv.text = LangComm.getString("lang_key_134")
        }
    }

    private fun setIv(isShow: Boolean, imageView: ImageView) {
        if (isShow) {
            imageView.visibility = View.VISIBLE
        }
    }

    /**
     * This runs on the main thread because the refreshed result updates views through the authData
     * observer. Each event triggers a new fetch, which in turn updates the flags and bound texts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getAccount(re: RefreshAccount) {
        mViewModel?.getAuthData(this)
    }



}
