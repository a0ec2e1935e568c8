/*
 * Lets the user advance to the next setup step only after tapping a toggle image, and offers a
 * help page from the title bar's right icon. The single isSelect flag is shared by three places:
 * the toggle click flips it, setIv redraws the image and the button background from it, and the
 * next button reads it to decide whether to open AddK03TwoActivity. setIv runs once at start and
 * after every flip, so what is shown always matches the flag.
 */
package com.selnerel.platform.ui.home.add_device.add_k03

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.databinding.ActivityK03AddOneBinding
import com.selnerel.platform.ui.mine.StoreActivity
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class AddK03OneActivity : BaseActivity<BaseViewModel, ActivityK03AddOneBinding>(){

    /**
     * Starts false, so the next button ignores taps until the image has been tapped once.
     */
    var isSelect = false
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityK03AddOneBinding {
        return ActivityK03AddOneBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): BaseViewModel? {
        return null
    }

    override fun initLanguage() {
        binding.tv1.text = LangComm.getString("lang_key_209")
        binding.tv2.text = LangComm.getString("lang_key_210")
        binding.lay.tvTitle.text = LangComm.getString("lang_key_241")
        binding.btNextOne.text = LangComm.getString("lang_key_148")
    }
    override fun initView() {
        binding.lay.ivRight.visibility = View.VISIBLE
        // The first setIv call draws the unselected state, because isSelect is still false at this
        // point.
        setIv()
    }

    override fun initData() {

    }

    /**
     * Both views are set in every call, so the image and the button background always change
     * together.
     */
    private fun setIv() {
        if (isSelect) {
            binding.ivSelect.setImageResource(R.mipmap.icon_read_agreement)
            binding.btNextOne.setBackgroundResource(R.drawable.radius12_blue_388)
        } else {
            binding.ivSelect.setImageResource(R.mipmap.icon_read)
            binding.btNextOne.setBackgroundResource(R.drawable.radius12_b6c8)
        }
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.ivSelect.clickWithTrigger {
            // Flip first, then redraw: two taps bring the flag back to false and the unselected
            // images.
            isSelect = !isSelect
            setIv()
        }

        binding.btNextOne.clickWithTrigger {
            // When the flag is false the tap does nothing and shows no message.
            if(isSelect){
                startActivity(Intent(this, AddK03TwoActivity::class.java))
            }
        }
        binding.lay.ivRight.clickWithTrigger {
            // The intent carries a title from LangComm, the two boolean flags and the URL under
            // the key html.
            val intent = Intent(this, StoreActivity::class.java)
            val s: String = AppUtils.getWebUrl(this, 15)
            intent.putExtra("web_title", LangComm.getString("howToUserDevTips"))
            intent.putExtra("showTitleByNet", true)
            intent.putExtra("canOneStepBack", false)
            intent.putExtra("html", s)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
