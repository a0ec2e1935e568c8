/*
 * Debug screen that shows the active server base URL and lets the user switch between test and
 * release servers or toggle an admin flag. Each switch persists a boolean through ShareUtil after
 * a confirm dialog, then removes the stored user token, clears the refresh token and calls
 * MyApp.INSTANCE.finishActs().
 */
package com.selnerel.platform.ui.admin

import android.view.LayoutInflater

import com.selnerel.platform.R
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.databinding.ActTesttBinding
import com.selnerel.platform.ui.app.MyApp
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger

class ActAdmin : BaseActivity<BaseViewModel, ActTesttBinding>() {
    var isAdmin = false
    override fun getViewBinding(layoutInflater: LayoutInflater): ActTesttBinding {
        return ActTesttBinding.inflate(layoutInflater)
    }

    override fun initView() {
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = "调试界面"
        // The admin flag is read here and kept in isAdmin so the icon click can toggle it.
        isAdmin = ShareUtil.getBoolean(ShareUtil.IS_ADMIN,false)
        if (isAdmin){
            binding.ivAdmin.setImageResource(R.mipmap.icon_read_agreement)
        }else{
            binding.ivAdmin.setImageResource(R.mipmap.icon_read)
        }
        // DEBUG_MODE only picks the label; the URL shown is whatever HttpApi.NET_BASE_URL
        // currently holds.
        val debugMode = ShareUtil.getBoolean(ShareUtil.DEBUG_MODE,false)
        if (debugMode) {
            binding.tvHttp.text = "当前为测试服务器:" + HttpApi.NET_BASE_URL
        } else {
            binding.tvHttp.text = "当前为正式服务器:" + HttpApi.NET_BASE_URL
        }
    }

    override fun initData() {
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.btTest.clickWithTrigger {
            restartApp(true)
        }
        binding.btRelease.clickWithTrigger {
            restartApp(false)
        }
        binding.ivAdmin.clickWithTrigger {
            MyDialog.showTwoButton(this, "需要重启app", "取消", "确认") {
                if (it) {
                    // Toggled only after confirmation; turning admin on clears credentials as
                    // restartApp does, turning it off just resets the icon.
                    isAdmin = !isAdmin
                    ShareUtil.saveBoolean(ShareUtil.IS_ADMIN, isAdmin)
                    if (isAdmin) {
                        DataUtils.getInstance(this).removeValue(DataUtils.USER_TOKEN)
                        ShareUtil.clearRefreshToken()
                        MyApp.INSTANCE.finishActs()
                    }else{
                        binding.ivAdmin.setImageResource(R.mipmap.icon_read)
                    }
                }
            }
        }
    }

    /**
     * isDebug true stores DEBUG_MODE as true (the test label), false as false; cancelling the
     * dialog changes nothing.
     */
    private fun restartApp(isDebug:Boolean) {
        MyDialog.showTwoButton(this, "需要重启app", "取消", "确认") {
            if (it) {
                ShareUtil.saveBoolean(ShareUtil.DEBUG_MODE, isDebug)
                DataUtils.getInstance(this).removeValue(DataUtils.USER_TOKEN)
                ShareUtil.clearRefreshToken()
                MyApp.INSTANCE.finishActs()
            }
        }

    }

    /**
     * Returns null because this screen uses no view model.
     */
    override fun getViewModel(): BaseViewModel? {
        return null
    }
}
