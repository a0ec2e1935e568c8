/*
 * Checks a drawn lock pattern against the gesture password saved in DataUtils before the app
 * continues. initView loads the saved pattern, and the view sends each finished drawing to
 * onPatternDetected. A match opens HomeActivity. Each counted miss shows how many tries remain.
 * The fifth miss goes through toLogin, which clears the session and sends the user to
 * ActivityLogin.
 */
package com.selnerel.platform.ui.mine.gesture

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivityNoDevice
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.databinding.ActivityGesture2Binding
import com.selnerel.platform.selfview.LockPatternView
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.home_page.HomeActivity
import com.selnerel.platform.ui.login.login.ui.ActivityLogin
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 校验手势锁
 */
class CheckGestureAct : BaseActivityNoDevice<BaseViewModel, ActivityGesture2Binding>(), LockPatternView.OnPatternListener {
    /**
     * Counts the patterns that reached the comparison step. It is never reset, so it only grows
     * while this screen lives.
     */
    private var count = 0
    /**
     * Stays null until initView runs. If nothing is stored it is empty, and then no pattern can
     * match.
     */
    private var setGesture: String? = null

    override fun initView() {
        setGesture =
            DataUtils.getInstance(this).getValue<String?>(DataUtils.GESTURE_PWD, "")
    }

    override fun initLanguage() {
        binding.tv2.text = LangComm.getString("lang_key_524")
        binding.tv1.text = LangComm.getString("lang_key_172")
    }

    override fun setClick() {
        binding.lpv.setOnPatternListener(this)
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
    }

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityGesture2Binding {
        return ActivityGesture2Binding.inflate(layoutInflater)
    }

    override fun getViewModel(): BaseViewModel? {
        return null
    }

    override fun initData() {
    }

    /**
     * Each new drawing resets the hint to the neutral colour and prompt, replacing the red error
     * text left by a failed try.
     */
    override fun onPatternStart() {
        binding.tv2.setTextColor(
            resources.getColor(
                R.color.c_222B45
            )
        )
        binding.tv2.text = LangComm.getString("lang_key_525")
    }

    override fun onPatternCleared() {
    }

    override fun onPatternCellAdded(pattern: MutableList<LockPatternView.Cell>) {
    }

    override fun onPatternDetected(pattern: MutableList<LockPatternView.Cell>?) {
        // Patterns shorter than 4 cells return before the counter is incremented, so they do not
        // use up one of the five tries.
        if (pattern == null || pattern.size < 4) return
        // The pre-increment makes the first counted pattern 1, so tries 1 to 5 enter this branch.
        if (++count <= 5) {
            if (!TextUtils.isEmpty(setGesture)) {
                // patternToString turns the cells into the same string form that the saved value
                // is compared in.
                if (LockPatternView.patternToString(pattern) == setGesture) {
                    ToastView.showTrue(this,LangComm.getString("lang_key_529"))
                    startActivity(
                        Intent(
                            this,
                            HomeActivity::class.java
                        )
                    )
                    finish()
                } else {
                    // The fifth wrong pattern ends the check here, so the remaining-tries message
                    // never shows 0.
                    if (count == 5) {
                        toLogin()
                        return
                    }
                    // The format argument is the number of tries left. For example, after the 2nd
                    // miss it is 5 - 2 = 3.
                    binding.tv2.text = java.lang.String.format(
                        LangComm.getString("lang_key_162"),
                        5 - count
                    )
                    binding.tv2.setTextColor(
                        resources.getColor(
                            R.color.c_FF6244
                        )
                    )
                }
            }
        } else {
            // Reached on a sixth or later counted pattern, for example when no gesture is stored
            // and each try falls through without any effect.
            toLogin()
        }
    }

    private fun toLogin() {
        // Runs in lifecycleScope, so the delayed steps are cancelled if the activity is destroyed
        // first.
        lifecycleScope.launch {
            DataUtils.getInstance(this@CheckGestureAct).removeValue(DataUtils.USER_TOKEN)
            ShareUtil.clearRefreshToken()
            delay(500)
            ToastView.showWrong(this@CheckGestureAct, LangComm.getString("lang_key_530"))
            // Also clears the stored privacy agreement flag, so the user must accept it again
            // after being sent to login.
            DataUtils.getInstance(this@CheckGestureAct).saveValue(DataUtils.AGREE_PRIVACY,false)
            startActivity(
                Intent(
                    this@CheckGestureAct,
                    ActivityLogin::class.java
                )
            )
            finish()
        }
    }
}
