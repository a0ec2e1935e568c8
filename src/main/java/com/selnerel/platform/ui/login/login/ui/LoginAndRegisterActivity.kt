/*
 * Shows a three-page guide pager with register and login buttons below it. initView attaches the
 * adapter, which builds Guide1Frag, Guide2Frag or Guide3Frag for each position, and sets the
 * button labels. setClick registers a page callback that redraws the three indicator views so the
 * selected one is wide and uses the highlight drawable. Both buttons clear the saved
 * privacy-agreement flag before opening their screen. initData registers the activity with
 * EventBus, so a FinishLogAct event posted elsewhere closes it on the main thread.
 */
package com.selnerel.platform.ui.login.login.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivityNoDevice
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.event_bus.FinishLogAct
import com.selnerel.platform.databinding.ActivityLoginRegisterBinding
import com.selnerel.platform.ui.login.register.ui.CreateAccountActivity
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.DensityUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginAndRegisterActivity :
    BaseActivityNoDevice<BaseViewModel, ActivityLoginRegisterBinding>() {


    /**
     * Supplies the inflated layout that the rest of this class reaches through binding.
     */
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityLoginRegisterBinding =
        ActivityLoginRegisterBinding.inflate(
            layoutInflater
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getViewModel(): BaseViewModel? = null

    override fun initView() {
        val guideViewPagerAdapter = GuideViewPagerFragmentAdapter(this)
        binding.vpGuide.adapter = guideViewPagerAdapter
        // Shows the first page with no scroll animation.
        binding.vpGuide.setCurrentItem(0, false)

        initLanguage()


    }

    /**
     * Converts width from dp to pixels through DensityUtil and assigns the params back to the
     * view. Assigning layoutParams makes the view lay out again, while changing the params object
     * alone would not.
     */
    fun setLayParams(layoutParams: ViewGroup.LayoutParams, view: View, width: Float) {
        layoutParams.width = DensityUtil.dip2px(this, width)
        view.layoutParams = layoutParams
    }

    override fun initLanguage() {
        binding.btRegister.text = LangComm.getString("lang_key_20")
        binding.btLogin.text = LangComm.getString("lang_key_21")

    }

    override fun setClick() {

        binding.vpGuide.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // Widen and highlight the indicator of the selected page
                when (position) {
                    // On page 0 the first indicator is 16 dp wide with guide_shape1, and the other
                    // two are 6 dp with guide_shape2. The branches for the other pages repeat this
                    // pattern for their own indicator.
                    0 -> {

                        val lp1 = binding.vGuide1.layoutParams
                        setLayParams(lp1, binding.vGuide1, 16f)

                        val lp2 = binding.vGuide2.layoutParams
                        setLayParams(lp2, binding.vGuide2, 6f)

                        val lp3 = binding.vGuide3.layoutParams
                        setLayParams(lp3, binding.vGuide3, 6f)

                        binding.vGuide1.setImageResource(R.drawable.guide_shape1)
                        binding.vGuide2.setImageResource(R.drawable.guide_shape2)
                        binding.vGuide3.setImageResource(R.drawable.guide_shape2)
                    }
                    1 -> {
                        val lp1 = binding.vGuide1.layoutParams
                        setLayParams(lp1, binding.vGuide1, 6f)

                        val lp2 = binding.vGuide2.layoutParams
                        setLayParams(lp2, binding.vGuide2, 16f)

                        val lp3 = binding.vGuide3.layoutParams
                        setLayParams(lp3, binding.vGuide3, 6f)

                        binding.vGuide1.setImageResource(R.drawable.guide_shape2)
                        binding.vGuide2.setImageResource(R.drawable.guide_shape1)
                        binding.vGuide3.setImageResource(R.drawable.guide_shape2)

                    }

                    else -> {
                        // Every position other than 0 or 1 lands here, which with three pages
                        // means only position 2; it highlights the third indicator.
                        val lp1 = binding.vGuide1.layoutParams
                        setLayParams(lp1, binding.vGuide1, 6f)

                        val lp2 = binding.vGuide2.layoutParams
                        setLayParams(lp2, binding.vGuide2, 6f)

                        val lp3 = binding.vGuide3.layoutParams
                        setLayParams(lp3, binding.vGuide3, 16f)

                        binding.vGuide1.setImageResource(R.drawable.guide_shape2)
                        binding.vGuide2.setImageResource(R.drawable.guide_shape2)
                        binding.vGuide3.setImageResource(R.drawable.guide_shape1)
                    }
                }
            }
        })

        // Resets the privacy-agreement flag to false before each visit, so the next screen starts
        // with agreement not given. The login button does the same before opening ActivityLogin.
        binding.btRegister.clickWithTrigger{
            DataUtils.getInstance(this@LoginAndRegisterActivity).saveValue(
                DataUtils.AGREE_PRIVACY,
                false
            )
            val intent = Intent(this@LoginAndRegisterActivity, CreateAccountActivity::class.java)
            this@LoginAndRegisterActivity.startActivity(intent)
        }

        binding.btLogin.clickWithTrigger{
            DataUtils.getInstance(this@LoginAndRegisterActivity).saveValue(
                DataUtils.AGREE_PRIVACY,
                false
            )
            val intent = Intent(this@LoginAndRegisterActivity, ActivityLogin::class.java)
            this@LoginAndRegisterActivity.startActivity(intent)
        }
    }

    /**
     * Registers with EventBus so that finishAct can receive FinishLogAct; without this call the
     * subscriber is never invoked.
     */
    override fun initData() {
        setRegisterEventBus(true)
    }
    /**
     * Delivered on the main thread, and closes this guide screen whenever a FinishLogAct event is
     * posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishAct(finish: FinishLogAct) {
        finish()
    }

    class GuideViewPagerFragmentAdapter(activity: FragmentActivity) :
        FragmentStateAdapter(activity) {
        /**
         * Must match the three branches of createFragment and the three indicator views handled in
         * onPageSelected.
         */
        override fun getItemCount(): Int {
            return 3
        }

        /**
         * FragmentStateAdapter calls this for each position when that page is needed; any position
         * above 1 falls to Guide3Frag.
         */
        override fun createFragment(position: Int): Fragment {

            return when (position) {
                0 -> {
                    Guide1Frag()
                }
                1 -> {
                    Guide2Frag()
                }
                else -> {
                    Guide3Frag()
                }
            }
        }
    }
}
