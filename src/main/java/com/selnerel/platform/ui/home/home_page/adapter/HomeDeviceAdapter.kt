/*
 * Binds HomeDevice entries to home-screen device cards: image and name, a status line chosen by
 * device model, today's planned feed count and the next feed time. The model string decides which
 * field drives the status. The C-series models use isHasPackage and status, local-connection
 * models use deviceLocalStatus, B-series and K03 use isBleStatus, one group uses status alone, D07
 * adds waterLevelState, and TAG uses pet. Several branches pass the wording to setDevStatus, which
 * picks text from the model and a 0/1 flag. Visibility of linearOnline and tvStatus is reset
 * before the branches because row views are recycled.
 */
package com.selnerel.platform.ui.home.home_page.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm

class HomeDeviceAdapter : BaseQuickAdapter<HomeDevice, BaseViewHolder>(R.layout.item_device) {
    override fun convert(holder: BaseViewHolder, item: HomeDevice) {
        val iv_dev = holder.getView<ImageView>(R.id.iv_dev)//设备图片
        val tvDeviceName = holder.getView<TextView>(R.id.item_tv_device_name)//设备名称

        val tvItemTv1 = holder.getView<TextView>(R.id.item_tv1)//到下次还有
        val tvFeedTime = holder.getView<TextView>(R.id.tv_feed_time)//到下次还有  时间
        val tvFeedNumber = holder.getView<View>(R.id.tv_feed_number)//当前计划喂食的次数
        val itemTv2 = holder.getView<TextView>(R.id.item_tv2)//今日总进食
        val tvUnit = holder.getView<TextView>(R.id.tv_unit)//今日总进食  数量
        val linearOnline = holder.getView<LinearLayout>(R.id.linear_online)//在线状态背景
        val tvStatus = holder.getView<TextView>(R.id.tv_status)//在线状态

        // The model is passed as a string, or null when devModel is null; the choice of picture
        // rests entirely on DeviceModeUtils.
        iv_dev.setImageResource(DeviceModeUtils.getDevicePicByMode(item.devModel?.toString()))

        itemTv2.text = LangComm.getString("lang_key_954")
        // Only TAG devices fall back to a generic label when the name is empty; other models show
        // deviceName as it is, even when blank.
        if (item.devModel == "TAG") {
            if (TextUtils.isEmpty(item.deviceName)) {
                tvDeviceName.text = LangComm.getString("lang_key_934")
            } else {
                tvDeviceName.text = item.deviceName
            }
        } else {
            tvDeviceName.text = item.deviceName
        }
        // Reset first because holders are reused. A model that matches no branch ends with both
        // views hidden instead of showing a previous row's state.
        linearOnline.visibility = View.GONE
        tvStatus.visibility = View.GONE
        when (item!!.devModel) {

            "C5M_EMTC",
            "C5_NBIOT",
            "C5M_NBIOT",
            "C5",
            "C6",
            "C9",
            "C5M",
            "C5_EMTC" -> {
                linearOnline.visibility = View.GONE
                tvStatus.visibility = View.VISIBLE
                // isHasPackage 0 overrides status, so a device with no package shows the red text
                // whatever its online state.
                if (item!!.isHasPackage == 0) {
                    tvStatus.text = LangComm.getString("lang_key_349")
                    tvStatus.setTextColor(context.resources.getColor(R.color.c_F60F13))
                } else {
                    // An empty status and any value other than on both show the grey offline text.
                    if (TextUtils.isEmpty(item!!.status)) {
                        tvStatus.text = LangComm.getString("lang_key_297")
                        tvStatus.setTextColor(context.resources.getColor(R.color.c_999999))
                    } else {
                        //device_status on-在线  off-离线
                        if (item!!.status == "on") {
                            tvStatus.text = LangComm.getString("lang_key_296")
                            tvStatus.setTextColor(context.resources.getColor(R.color.c_3D84FE))
                        } else {
                            tvStatus.text = LangComm.getString("lang_key_297")
                            tvStatus.setTextColor(context.resources.getColor(R.color.c_999999))
                        }
                    }
                }

            }

            "DISPENSER", "T03", "T03A", "BREAD", "ROBOT", "T1020" -> {
                linearOnline.visibility = View.GONE
                tvStatus.visibility = View.VISIBLE
                // Only deviceLocalStatus 2 gets the blue text. Values 1 and 0 share the same grey
                // text, and any other value falls to the last branch. linearOnline stays hidden
                // for these models.
                if (item!!.deviceLocalStatus == 2) {//已连接
                    tvStatus.text = LangComm.getString("lang_key_296")
                    tvStatus.setTextColor(context.resources.getColor(R.color.c_3D84FE))
                } else if (item!!.deviceLocalStatus == 1) {//已配网  未连接
                    tvStatus.text = LangComm.getString("lang_key_318")
                    tvStatus.setTextColor(context.resources.getColor(R.color.c_999999))
                } else if (item!!.deviceLocalStatus == 0) {//蓝牙已扫描到广播
                    tvStatus.text = LangComm.getString("lang_key_318")
                    tvStatus.setTextColor(context.resources.getColor(R.color.c_999999))
                } else {
                    tvStatus.text = LangComm.getString("lang_key_297")
                    tvStatus.setTextColor(context.resources.getColor(R.color.c_999999))
                }
            }
            "A06", "F01", "F10", "F15", "F18", "F01A", "F01B", "F10A", "F10C", "F15A" -> {
                // When connected, the status text is set but hidden; linearOnline is what the user
                // sees.
                if (item!!.deviceLocalStatus == 2) {//已连接
                    linearOnline.visibility = View.VISIBLE
                    tvStatus.visibility = View.GONE
                    tvStatus.text = LangComm.getString("lang_key_296")
                    tvStatus.setTextColor(context.resources.getColor(R.color.c_3D84FE))
                } else if (item!!.deviceLocalStatus == 1) {//已配网  未连接
                    linearOnline.visibility = View.GONE
                    tvStatus.visibility = View.VISIBLE
                    tvStatus.setTextColor(context.resources.getColor(R.color.c_999999))
                    // Both 1 and 0 pass flag 1 to setDevStatus, so F15 with deviceLocalStatus 0
                    // shows lang_key_1144. Any other value passes flag 0.
                    setDevStatus(item!!.devModel, 1, tvStatus)
                } else if (item!!.deviceLocalStatus == 0) {//蓝牙已扫描到广播
                    linearOnline.visibility = View.GONE
                    tvStatus.visibility = View.VISIBLE
                    tvStatus.setTextColor(context.resources.getColor(R.color.c_999999))
                    setDevStatus(item!!.devModel, 1, tvStatus)
                } else {
                    linearOnline.visibility = View.GONE
                    tvStatus.visibility = View.VISIBLE
                    tvStatus.setTextColor(context.resources.getColor(R.color.c_999999))
                    setDevStatus(item!!.devModel, 0, tvStatus)
                }
            }
            "B01", "B02", "B03", "B04", "K03" -> {
                linearOnline.visibility = View.GONE
                tvStatus.visibility = View.VISIBLE
                // Connection state here comes only from isBleStatus, not from status or
                // deviceLocalStatus.
                if (item!!.isBleStatus) {
                    tvStatus.text = LangComm.getString("lang_key_296")
                    tvStatus.setTextColor(context.resources.getColor(R.color.c_3D84FE))
                } else {
                    tvStatus.text = LangComm.getString("lang_key_297")
                    tvStatus.setTextColor(context.resources.getColor(R.color.c_999999))
                }
            }
            "F11", "F13", "F16", "F19", "F03A", "F05A", "F11A", "DNS608", "DNS609" -> {
                // This group reads status only. Anything but on, null included, goes to
                // setDevStatus with flag 0, so F16 and F19 get lang_key_1143 and the others
                // lang_key_297.
                AppLog.Loge("adapter", "${item.status}---${item.deviceName} ---${item.hashCode()}")
                //device_status on-在线  off-离线
                if (item!!.status == "on") {
                    linearOnline.visibility = View.VISIBLE
                    tvStatus.visibility = View.GONE
                    tvStatus.text = LangComm.getString("lang_key_296")
                    tvStatus.setTextColor(context.resources.getColor(R.color.c_3D84FE))
                } else {
                    linearOnline.visibility = View.GONE
                    tvStatus.visibility = View.VISIBLE
                    tvStatus.setTextColor(context.resources.getColor(R.color.c_999999))
                    setDevStatus(item!!.devModel, 0, tvStatus)
                }
            }
            "D07" -> {
                linearOnline.visibility = View.GONE
                tvStatus.visibility = View.VISIBLE
                //device_status on-在线  off-离线
                if (TextUtils.isEmpty(item!!.status)) {
                    tvStatus.text = LangComm.getString("lang_key_297")
                    tvStatus.setTextColor(context.resources.getColor(R.color.c_999999))
                } else {
                    if (item!!.status == "on") {
                        tvStatus.text = LangComm.getString("lang_key_296")
                        tvStatus.setTextColor(context.resources.getColor(R.color.c_3D84FE))
                        // waterLevelState is checked only when status is on, and it replaces the
                        // online text. The values less and moderate share the same text and orange
                        // colour. An unlisted value keeps the blue online text.
                        if (!TextUtils.isEmpty(item!!.waterLevelState)) {
                            when (item!!.waterLevelState) {
                                "less" -> {
                                    tvStatus.text = LangComm.getString("lang_key_844")
                                    tvStatus.setTextColor(context.resources.getColor(R.color.c_F99817))
                                }
                                "shortage" -> {
                                    tvStatus.text = LangComm.getString("lang_key_843")
                                    tvStatus.setTextColor(context.resources.getColor(R.color.c_F60F13))
                                }
                                "abundant" -> {
                                    tvStatus.text = LangComm.getString("lang_key_841")
                                    tvStatus.setTextColor(context.resources.getColor(R.color.c_3D84FE))
                                }
                                "moderate" -> {
                                    tvStatus.text = LangComm.getString("lang_key_844")
                                    tvStatus.setTextColor(context.resources.getColor(R.color.c_F99817))
                                }
                            }
                        }
                    } else {
                        tvStatus.text = LangComm.getString("lang_key_297")
                        tvStatus.setTextColor(context.resources.getColor(R.color.c_999999))
                    }
                }
            }
            "TAG" -> {
                linearOnline.visibility = View.GONE
                tvStatus.visibility = View.VISIBLE
                // TAG status reflects only whether a pet is attached: a null pet gives the red
                // text, and any pet gives the blue one.
                if (item!!.pet == null) {
                    tvStatus.text = LangComm.getString("lang_key_349")
                    tvStatus.setTextColor(context.resources.getColor(R.color.c_F60F13))
                } else {
                    tvStatus.text = LangComm.getString("lang_key_348")
                    tvStatus.setTextColor(context.resources.getColor(R.color.c_3D84FE))
                }

            }
        }
        // tvFeedNumber is fetched as a View and cast here, so the layout must make it a TextView.
        // When feedPlanRecordData is null, the view is left empty.
        (tvFeedNumber as TextView).text = ""
        item.feedPlanRecordData?.let {
            (tvFeedNumber as TextView).text = it.todayPlanFeedCount.toString()
        }

        // The unit label is fixed and does not depend on the device.
        tvUnit.text = LangComm.getString("lang_key_488")

        //下次喂食时间
        if (item!!.nearFeederPlan == null || TextUtils.isEmpty(item!!.nearFeederPlan!!.feedTime)) {
            tvFeedTime.text = LangComm.getString("lang_key_305")
            tvItemTv1.text = LangComm.getString("lang_key_1130")
        } else {
            if (!TextUtils.isEmpty(item!!.nearFeederPlan!!.feedTime)) {
                tvFeedTime.text = item!!.nearFeederPlan!!.feedTime
                tvItemTv1.text = LangComm.getString("lang_key_1130")
            }
        }


    }

    /**
     * 设置设备状态文字
     */
    private fun setDevStatus(devMode: String, devStatus: Int, tvStatus: TextView) {
        // F15, F16, F18 and F19 use their own pair of texts. Every other model uses lang_key_297
        // for flag 0 and lang_key_318 for any other flag.
        when (devMode) {
            "F15", "F16", "F18", "F19" -> {
                if (devStatus == 0) {
                    tvStatus.text = LangComm.getString("lang_key_1143")
                } else {
                    tvStatus.text = LangComm.getString("lang_key_1144")
                }
            }
            else -> {
                if (devStatus == 0) {
                    tvStatus.text = LangComm.getString("lang_key_297")
                } else {
                    tvStatus.text = LangComm.getString("lang_key_318")
                }
            }
        }
    }
}
