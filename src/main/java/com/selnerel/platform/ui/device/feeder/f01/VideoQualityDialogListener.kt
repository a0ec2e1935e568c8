/*
 * Applies the choice made in the video quality dialog on the F01 screen, and does so only when
 * AppUtils.checkDeviceStatus passes. Types 1 and 2 select SSD or HD. Any other type selects FHD
 * only if disInt is zero or more. Each selection stores the quality on the activity, passes it to
 * the monitor, updates the label and shows a progress dialog. When disInt is negative, an owner is
 * sent to a web page built by AppUtils.getByeHD and everyone else gets a toast. For HD and FHD,
 * Constant.HD_WARING_STATUS picks the label text.
 */
package com.selnerel.platform.ui.device.feeder.f01

import android.content.Intent
import android.view.View
import com.selnerel.platform.databinding.ActLandscapeF01Binding
import com.selnerel.platform.ui.order.WebViewOrderNormalActivity
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.Constant
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.luck.picture.lib.utils.ToastUtils
import com.tutk.IOTC.camera.VideoQuality

class VideoQualityDialogListener(
    private val activity: F01HomeAct
) : MyDialog.VideoCall {
    override fun selectType(type: Int) {
        if (AppUtils.checkDeviceStatus(activity, activity.device)) {
            when (type) {
                1 -> {
                    activity.quality = VideoQuality.SSD
                    activity.binding.tvSetVideo.text = LangComm.getString("lang_key_787")
                    // The monitor reads activity.quality, so it must be assigned on the line
                    // before.
                    activity.binding.monitor.setMonitorVideoQuality(activity.quality)
                    activity.mProgressDialog.showProgress(LangComm.getString("lang_key_833"))
                }

                2 -> {
                    activity.quality = VideoQuality.HD
                    // hdImg is hidden for HD and FHD but never touched for SSD, so its visibility
                    // stays as it was when SSD is chosen.
                    activity.binding.hdImg.visibility = View.GONE
                    activity.binding.monitor.setMonitorVideoQuality(activity.quality)
                    activity.mProgressDialog.showProgress(LangComm.getString("lang_key_833"))
                    if (Constant.HD_WARING_STATUS) {
                        activity.binding.tvSetVideo.text = LangComm.getString("lang_key_785")
                    } else {
                        activity.binding.tvSetVideo.text = LangComm.getString("lang_key_786")
                    }
                }

                else -> if (activity.disInt >= 0) {
                    // For example, type 3 with disInt 0 selects FHD here, while type 3 with disInt
                    // -1 goes to the owner check below.
                    activity.quality = VideoQuality.FHD
                    activity.binding.hdImg.visibility = View.GONE
                    activity.binding.monitor.setMonitorVideoQuality(activity.quality)
                    activity.mProgressDialog.showProgress(LangComm.getString("lang_key_833"))
                    if (Constant.HD_WARING_STATUS) {
                        activity.binding.tvSetVideo.text = LangComm.getString("lang_key_1139")
                    } else {
                        activity.binding.tvSetVideo.text = LangComm.getString("lang_key_785")
                    }
                } else {
                    // Only a value of exactly 1 counts as owner; any other value shows the
                    // lang_key_1052 toast.
                    if (activity.misOwner == 1) {
                        val intent = Intent(activity, WebViewOrderNormalActivity::class.java)
                        intent.putExtra("title", LangComm.getString("lang_key_785"))
                        // getHomeDevice is called only when deviceCode is non-null; otherwise
                        // homeDevice is null and is still passed to getByeHD.
                        val homeDevice = activity.device?.deviceCode?.let { activity.getHomeDevice(it) }
                        val url = AppUtils.getByeHD(activity, homeDevice,
                            DataUtils.getInstance(activity).userToke)
                        intent.putExtra("showTitleByNet", true)
                        intent.putExtra("html", url)
                        AppLog.Loge("dev 点击购买记录  $url")
                        intent.putExtra("fromWay", "hd")
                        intent.putExtra("deviceCode", activity.device?.deviceCode)
                        activity.startActivity(intent)
                    } else {
                        ToastUtils.showToast(activity, LangComm.getString("lang_key_1052"))
                    }
                }
            }
        }
    }
}
