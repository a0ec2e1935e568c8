/*
 * Checks whether a collar device may use its fence, sport and urgency features, and decides
 * whether to let the user in based on its service package. Each feature check looks up the
 * device's record with C5CenterVm.instance.getC5 by device code and reads its authority data. It
 * returns false when there is no record or no matching authority entry. The dialog methods show
 * two-button prompts built from localized strings, and pressing the right button opens the package
 * service screen for the device. showDialog reads the package state from HomeDevice fields, while
 * isSerVerTimeOut reads it from the looked-up record.
 */
package com.selnerel.platform.ui.device.collar.vm

import android.app.Activity
import android.content.Context

import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.limit.SportAppService
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.home_page.vm.C5CenterVm
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog

import kotlin.LazyThreadSafetyMode

class C5PermissionVm {

    companion object {
        /**
         * One shared instance is built on first access, and SYNCHRONIZED mode ensures that
         * concurrent first calls create it only once.
         */
        val instance: C5PermissionVm by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            C5PermissionVm()
        }
    }

    /**
     * 是否拥有电子围栏业务
     */
    fun hanFencePer(ac: Activity, deviceCode: String): Boolean {
        val c5 = C5CenterVm.instance.getC5(deviceCode)
        c5?.apply {
            // A missing fence entry counts as 0. A positive count or -1 grants access, so 3 gives
            // true, 0 gives false and -1 gives true.
            val fenceCount: Int = authority.fence?.count ?: 0
            return fenceCount > 0 || fenceCount == -1
        }

        return false
    }


    fun hasSportPer(context: Context, deviceCode: String): Boolean {
        val c5 = C5CenterVm.instance.getC5(deviceCode)
        if (c5 != null && c5.authority != null && c5.authority.sport != null) {
            val sport: SportAppService = c5.authority.sport
            // The store value follows the same rule as the fence count: a positive value or -1
            // grants the sport feature, and 0 or any other negative value denies it.
            return sport.store > 0 || sport.store == -1
        }
        return false
    }


    fun hasUrgency(context: Context, deviceCode: String): Boolean {
        val c5 = C5CenterVm.instance.getC5(deviceCode)
        if (c5 != null && c5.authority != null && c5.authority.getUrgency() != null) {
            // The result is the stored urgency flag itself, so a record with the flag set to false
            // also yields false.
            return c5.authority.getUrgency()
        }
        return false
    }


    /**
     * 显示购买对话框
     * @return true -> 已购买并且没有超时  false -> 没有购买或者超时
     */

    fun showDialog(ac: Activity, device: HomeDevice): Boolean {
        // A value of 0 means no package: the purchase prompt is shown and the caller gets false,
        // whatever button is pressed later.
        if (device.isHasPackage == 0) {
            val title: String = LangComm.getString("lang_key_989")
            val left: String = LangComm.getString("lang_key_35")
            val right: String = LangComm.getString("lang_key_59")
            MyDialog.showTwoButton(
                ac,
                title,
                left,
                right
            ) { rightButton: Boolean ->
                if (rightButton) {
                    AppUtils.getOpenPackageServiceActivity(ac, device)
                }
            }
            return false
        } else {
            if (device.isPkgTimeOut) {
                // Only an owner (isOwner == 1) gets the renewal prompt with the button that opens
                // the package screen. Other users see the same message as a toast.
                if (device.isOwner == 1) {
                    val title: String = LangComm.getString("lang_key_846")
                    val left: String = LangComm.getString("lang_key_35")
                    val right: String = LangComm.getString("lang_key_59")
                    MyDialog.showTwoButton(
                        ac,
                        title,
                        left,
                        right
                    ) { rightButton: Boolean ->
                        if (rightButton) {
                            AppUtils.getOpenPackageServiceActivity(ac, device)
                        }
                    }
                } else {
                    ToastView.centerShow(ac, LangComm.getString("lang_key_846"))
                }
                return false
            } else {
                return true
            }
        }
    }

    fun showNoServiceDialog(ac: Activity, homeDevice: HomeDevice) {
        val title: String = LangComm.getString("lang_key_260")
        val left: String = LangComm.getString("lang_key_35")
        val right: String = LangComm.getString("lang_key_59")
        // The callback ignores both buttons, so this dialog only shows the message.
        MyDialog.showTwoButton(ac, title, left, right) { rightButton: Boolean -> }
    }

    fun isSerVerTimeOut(ac: Activity, device: HomeDevice): Boolean {
        val c5 = C5CenterVm.instance.getC5(device.deviceCode)
        // The result is true when there is no record, when there is no package (the package screen
        // opens directly, with no prompt), or when the package has expired (the renewal prompt is
        // shown without checking ownership). The result is false only for an active package.
        if (c5 != null) {
            if (c5.isHasPackage() == 0) {
                AppUtils.getOpenPackageServiceActivity2(ac, device)
            } else {
                if (c5.isPkgTimeOut()) {
                    val title: String = LangComm.getString("lang_key_846")
                    val left: String = LangComm.getString("lang_key_35")
                    val right: String = LangComm.getString("lang_key_59")
                    MyDialog.showTwoButton(
                        ac,
                        title,
                        left,
                        right
                    ) { rightButton: Boolean ->
                        if (rightButton) {
                            AppUtils.getOpenPackageServiceActivity(ac, device)
                        }
                    }
                } else {
                    return false
                }
            }
        }

        return true
    }
}
