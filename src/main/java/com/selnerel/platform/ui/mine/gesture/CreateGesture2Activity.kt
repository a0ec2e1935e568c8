/*
 * Walks the user through drawing a gesture lock pattern in numbered steps, and saves it once two
 * drawings agree. The step field drives the flow: onPatternDetected checks each drawing against
 * the current step, moves step on, and calls updateView, which sets the prompts and resets the
 * pattern view for that step. In update mode the user must first redraw the stored pattern (step
 * 1). In other modes the screen starts at step 2, where the first drawing is kept; step 3 asks for
 * it again, and step 4 either saves it or shows a mismatch. The from extra decides what happens
 * after saving.
 */
package com.selnerel.platform.ui.mine.gesture

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.FinishBean
import com.selnerel.platform.databinding.ActivityGesture2Binding
import com.selnerel.platform.selfview.LockPatternView
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.login.login.ui.ActivityLogin
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class CreateGesture2Activity : BaseActivity<BaseViewModel, ActivityGesture2Binding>(), LockPatternView.OnPatternListener {
    /**
     * FROM is the intent extra key, and the other three are its values; the value picks the
     * starting step and the exit after saving.
     */
    companion object {
        val FROM_FORGOTPWD_LOGIN = "from_forgotpwd"
        val FROM_CREAT_LOCK = "from_creatLock"
        val FROM_UPDATE_LOCK = "from_updateLock"
        val FROM = "from"
    }

    /**
     * Holds the new pattern as first drawn. It stays set across retries after a mismatch, so each
     * later attempt is compared with it, until updateView at step 1 clears it.
     */
    private var choosePattern: List<LockPatternView.Cell>? = null
    /**
     * True only when the confirming drawing equalled choosePattern; updateView reads it at step 4.
     */
    private var confirm = false
    private var step = 0
    private val STEP_1 = 1
    private val STEP_2 = 2
    private val STEP_3 = 3
    private val STEP_4 = 4
    private var from: String = ""

    override fun getViewModel(): BaseViewModel? {
        return null
    }

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityGesture2Binding {
        return ActivityGesture2Binding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.tv1.text = LangComm.getString("lang_key_172")
        binding.tv2.text = LangComm.getString("lang_key_155")
        // This is the default start; initData moves to step 2 unless the screen was opened to
        // update an existing pattern.
        step = STEP_1
    }

    override fun initLanguage() {
    }

    override fun setClick() {
        binding.lpv.setOnPatternListener(this)
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        // The hint is shown only in update mode. Confirming the dialog deletes the stored pattern
        // and the switch flag and sends the user to log in again, instead of checking the old
        // pattern.
        binding.tvHint.clickWithTrigger {
            MyDialog.showTwoButton(this@CreateGesture2Activity, LangComm.getString("lang_key_526"), LangComm.getString("lang_key_35"),
                LangComm.getString("lang_key_527")) { confirm ->
                if (confirm) {
                    DataUtils.getInstance(this).removeValue(DataUtils.GESTURE_PWD)
                    DataUtils.getInstance(this).removeValue(DataUtils.GESTURE_SWITCH)
                    val intent = Intent(this@CreateGesture2Activity, ActivityLogin::class.java)
                    intent.putExtra(ActivityLogin.ISRELOGIN, true)
                    startActivity(intent)
                }
            }
        }
    }

    override fun initData() {
        val intent = intent
        if (intent != null) {
            // A missing extra gives a null String, and toString turns it into the text "null".
            // That matches no FROM value, so the screen starts at step 2.
            from = intent.getStringExtra(FROM).toString()
            if (from == FROM_UPDATE_LOCK) {
                binding.tvHint.text = LangComm.getString("lang_key_161")
                binding.tvHint.visibility = View.VISIBLE
            } else {
                step = STEP_2
            }
        }
        updateView()
    }

    private fun updateView() {
        // The colour is reset on every update, because the mismatch branch turns tv2 red.
        binding.tv2.setTextColor(resources.getColor(R.color.c_222B45))
        if (step == STEP_1) {
            binding.tv1.text = LangComm.getString("lang_key_524")
            binding.tv2.text = LangComm.getString("lang_key_525")
            choosePattern = null
            confirm = false
            binding.lpv.clearPattern()
            binding.lpv.enableInput()
        } else if (step == STEP_2) {
            binding.tv1.text = LangComm.getString("lang_key_172")
            binding.tv2.text = LangComm.getString("lang_key_155")
            binding.lpv.clearPattern()
            binding.lpv.enableInput()
        } else if (step == STEP_3) {
            binding.tv1.text = LangComm.getString("lang_key_157")
            binding.tv2.text = LangComm.getString("lang_key_158")
            binding.lpv.clearPattern()
            binding.lpv.enableInput()
        } else if (step == STEP_4) {
            binding.tv1.text = LangComm.getString("lang_key_157")
            binding.tv2.text = LangComm.getString("lang_key_158")
            if (confirm) {
                // The pattern is stored in its string form, the same form that step 1 compares
                // against in update mode.
                DataUtils.getInstance(this).saveValue(DataUtils.GESTURE_PWD, LockPatternView.patternToString(choosePattern))
                AppLog.Loge("修改手势密码成功")
                mProgressDialog.showRightProgress(LangComm.getString("lang_key_305"))
                // After 2000 ms the progress dialog is dismissed and from picks the exit. Input is
                // then disabled in every case, so a screen that stays open (the forgot-password
                // flow) cannot take another drawing.
                lifecycleScope.launch {
                    delay(2000)
                    mProgressDialog.dismiss(this@CreateGesture2Activity)
                    if (from == FROM_FORGOTPWD_LOGIN) {
                        // Nothing more to do when coming from the forgot-password login
                    } else if (from == FROM_CREAT_LOCK) {
                        // In the create flow, the lock switch is turned on and the switch screen
                        // is opened. FinishBean goes to any EventBus subscriber.
                        EventBus.getDefault().post(FinishBean())
                        DataUtils.getInstance(this@CreateGesture2Activity).saveSwitchLock(true)
                        startActivity(Intent(this@CreateGesture2Activity, CreateGesture3Activity::class.java))
                        finish()
                    } else if (from == FROM_UPDATE_LOCK) {
                        finish()
                    }
                    binding.lpv.disableInput()
                }
            } else {
                binding.tv2.text = LangComm.getString("lang_key_159")
                binding.tv2.setTextColor(resources.getColor(R.color.c_FF6244))
                binding.lpv.displayMode = LockPatternView.DisplayMode.Wrong
                binding.lpv.enableInput()
                lifecycleScope.launch {
                    delay(1000L)
                    binding.lpv.clearPattern()
                }
            }
        }
    }

    override fun onPatternStart() {
    }

    override fun onPatternCleared() {
    }

    override fun onPatternCellAdded(pattern: List<LockPatternView.Cell>?) {
    }

    override fun onPatternDetected(pattern: List<LockPatternView.Cell>?) {
        // A drawing of fewer than four cells is rejected without touching step, so the user
        // redraws for the same step; for example, a three-cell drawing at step 3 still leaves the
        // screen waiting for confirmation.
        if (pattern!!.size < 4) {
            ToastView.bottomShow(this, LangComm.getString("lang_key_156"))
            binding.lpv.setDisplayMode(LockPatternView.DisplayMode.Wrong)
            return
        }
        if (step == STEP_1) {
            // Outside update mode, the first drawing at step 1 is kept as the new pattern.
            if (from != FROM_UPDATE_LOCK) {
                choosePattern = ArrayList(pattern)
                step = STEP_2
                updateView()
                return
            } else if (DataUtils.getInstance(this).getValue(DataUtils.GESTURE_PWD, "") == LockPatternView.patternToString(pattern)) {
                step = STEP_2
                updateView()
                return
            } else {
                // Old pattern does not match: show the error and let the user retry
                binding.tv2.text = LangComm.getString("lang_key_159")
                binding.tv2.setTextColor(resources.getColor(R.color.c_FF6244))
                binding.lpv.displayMode = LockPatternView.DisplayMode.Wrong
                binding.lpv.enableInput()
                lifecycleScope.launch {
                    delay(1000L)
                    binding.lpv.clearPattern()
                }
                return
            }
        }
        if (step == STEP_2) {
            // The pattern is kept only if not already set, so one taken at step 1 is not replaced.
            if (choosePattern == null) {
                choosePattern = ArrayList(pattern)
            }
            AppLog.Loge("shoushi", choosePattern?.size.toString())
            step = STEP_3
            updateView()
            return
        }
        AppLog.Loge("shoushi2", pattern.size.toString())
        // This is reached at step 3, and again at step 4 after a mismatch. It uses List equality,
        // so the cells must match in the same order.
        confirm = choosePattern == pattern
        step = STEP_4
        updateView()
    }
}
