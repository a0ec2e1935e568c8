/*
 * Routes incoming push messages by their numeric type to handlers that show dialogs, system
 * notifications, toasts or EventBus events, and holds two LiveData streams for the home screen:
 * the notice badge flag and the list of recent unread notices. Collar alarms go through a
 * per-device pair of in/out flags kept in Constant.ALTER_IN and Constant.ALTER_OUT, so repeated
 * alarms in the same direction raise one alert until the opposite direction arrives. Notices are
 * stored through the Room notice DAO on a background coroutine, and setNoticeStatus then rebuilds
 * the list and badge and posts them on the main thread. Subclasses supply device deletion and
 * notice fetching, which the unbind, revoke and refresh paths call.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.R
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.getui.dto.AccreditHostBean
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.CollarAlarm
import com.selnerel.platform.bean.DeviceUnbind
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.NoticeBean
import com.selnerel.platform.bean.PermissionDto
import com.selnerel.platform.bean.TerminalAuthorizeBean
import com.selnerel.platform.bean.event_bus.BaseMsgBean
import com.selnerel.platform.bean.event_bus.ShowAlterBean
import com.selnerel.platform.room.AppDataBase
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.app.MyApp
import com.selnerel.platform.ui.home.home_page.HomeActivity
import com.selnerel.platform.ui.home.home_page.msg.MsgHomeAct
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AlertUtil
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.Constant
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.util.Collections

/**
 * Subclasses must implement deleteDevice, getNotice and deleteDeviceNoCamera; this class calls
 * only the first two.
 */
abstract class PushVm : BaseViewModel() {
    /**
     * Badge visibility is written by setNoticeStatus and setNotice(Boolean) and is exposed only
     * read-only.
     */
    private var _noticeVisible = MutableLiveData<Boolean>()
    var noticeVisible: LiveData<Boolean> = _noticeVisible

    /**
     * Protected so subclasses can write it; it is filled by setNoticeStatus with at most six
     * unread notices, or grown one at a time by setMsg.
     */
    protected var _noticeData = MutableLiveData<ArrayList<NoticeBean>>()
    var noticeData: LiveData<ArrayList<NoticeBean>> = _noticeData

    /**
     * Each branch casts msg.data to the type that goes with its msgType, so a payload of another
     * type throws ClassCastException; any type not listed is ignored.
     */
    fun dealWithPush(context: Activity, msg: BaseMsgBean) {
        when (msg.msgType) {
            //项圈报警
            2305 -> {
                val data = msg.data as CollarAlarm
                setC5Alter(data, context)
            }
            //通知消息
            2320 -> {
                val data = msg.data as NoticeBean
                setNotice(data, context)
            }
            //主动删除设备（服务端删除设备）
            2308 -> {
                setUnbind(context, msg)
            }
            //退出登录
            2309 -> {
                AppUtils.quitApp(context, true)
                return
            }
            //主人授权
            2310 -> {
                val mPermissionDto = msg.data as PermissionDto
                authorizedByMaster(context, mPermissionDto)
            }
            //主人取消授权
            2311 -> {
                val data = msg.data as AccreditHostBean
                authorizedCancelByMaster(context, data)
            }
            2326 -> { //远程授权 异地登陆提醒
                val data = msg.data as TerminalAuthorizeBean
                loginWithAuthorize(context, data)
            }
        }
    }

    /**
     * Alarms older than one minute are dropped unless they came by push, with alarmTime compared
     * against System.currentTimeMillis. Example: an alarm 90 000 ms old with isPush false returns
     * early, while one 30 000 ms old goes on.
     */
    private fun setC5Alter(collarAlarm: CollarAlarm, ac: Activity) {
        val time = collarAlarm.alarmTime
        val nowTime = System.currentTimeMillis()
        AppLog.Loge("报警：", (nowTime - time).toString())
        //超过1分钟且不是推送的报警不再提示
        if (nowTime - time > 60 * 1000 && !collarAlarm.isPush) return
        var devName: String = ""
        var devCode: String = ""
        var nickName: String = ""
        // If C5CenterVm does not know the device, devName and devCode stay empty strings and the
        // alert is keyed under the empty code.
        val c5 = C5CenterVm.instance.getC5(collarAlarm.deviceCode)
        if (c5 != null) {
            devName = if (TextUtils.isEmpty(c5.deviceName)) {
                LangComm.getString("lang_key_904")
            } else {
                c5.deviceName
            }
            if (c5.pet != null) nickName = c5.pet.name
            devCode = c5.deviceCode
        }

        // Any other alarm type raises nothing.
        when (collarAlarm.type) {
            //出围栏
            40,
            400 -> setOutAlter(devCode, ac, collarAlarm.type, devName)
            //进围栏
            41, 410 -> setInAlter(
                devCode,
                ac,
                collarAlarm.type,
                devName
            )

            else -> return
        }
    }

    /**
     * Alerts only on a change of direction. If the out flag for this device is already true, it
     * returns. Otherwise it clears the in flag, sets the out flag, shows the notification and
     * posts ShowAlterBean with 2. Example: out, out, in, out gives alerts for the first out, the
     * in and the last out.
     */
    private fun setOutAlter(devCode: String, ac: Activity, i: Int, deviceName: String) {
        var isOutStatus: Boolean? = false
        var isInStatus = false
        //出围栏报警
        isOutStatus = if (TextUtils.isEmpty(devCode)) false else Constant.ALTER_OUT[devCode]
        AppLog.Loge("报警：", "1::$isOutStatus")
        if (isOutStatus == true) return
        isInStatus = false
        Constant.ALTER_IN[devCode] = isInStatus
        isOutStatus = true
        Constant.ALTER_OUT[devCode] = isOutStatus
        AppLog.Loge("报警：", "2::$isInStatus")
        AlertUtil.getInstance().notificationAlert(ac, null, i, true, devCode)
        EventBus.getDefault().post(ShowAlterBean(deviceName, 2))
    }

    /**
     * Mirror of setOutAlter: it sets the in flag, clears the out flag and posts ShowAlterBean with
     * 1, returning early if the in flag is already set.
     */
    private fun setInAlter(devCode: String, ac: Activity, i: Int, deviceName: String) {
        var isOutStatus = false
        var isInStatus = false
        // The elvis default treats a device with no entry as not yet alerted; an empty devCode is
        // always treated that way.
        isInStatus = !TextUtils.isEmpty(devCode) && (Constant.ALTER_IN[devCode] ?: false)
        if (isInStatus) return
        isInStatus = true
        Constant.ALTER_IN[devCode] = isInStatus
        isOutStatus = false
        Constant.ALTER_OUT[devCode] = isOutStatus
        AlertUtil.getInstance().notificationAlert(ac, null, i, true, devCode)
        EventBus.getDefault().post(ShowAlterBean(deviceName, 1))
    }

    private fun loginWithAuthorize(
        ac: Activity,
        mTerminalAuthorizeBean: TerminalAuthorizeBean
    ) {
        // Requests for a user id other than the stored USER_ID are ignored.
        if (mTerminalAuthorizeBean.userId != ShareUtil.getString(ShareUtil.USER_ID, "")) return
        val authorizeId = mTerminalAuthorizeBean.authorizeId
        // The time is divided by 1000 before AppUtils.timeDate formats it.
        var loginTime = AppUtils.timeDate(mTerminalAuthorizeBean.time / 1000)
        var model = mTerminalAuthorizeBean.terminalModel
        val intent = Intent(ac.applicationContext, HomeActivity::class.java)
        val action = PendingIntent.getActivity(
            ac,
            0,
            intent,
            AlertUtil.getFlagWithInMutable(PendingIntent.FLAG_CANCEL_CURRENT)
        )
        var msg = LangComm.getString("lang_key_28")
        // "%ss" must be replaced before "%s", because replacing "%s" first would also match the
        // start of "%ss" and leave a stray "s" after the login time.
        msg = msg.replace("%ss", model)
        msg = msg.replace("%s", loginTime)
        AlertUtil.getInstance().notificationAlert(ac, msg, action, 100, false, false)
        // The dialog's boolean maps to agree 1 for true and 0 for false, sent for the same
        // authorizeId.
        MyDialog.showTwoButton(
            ac, msg,
            LangComm.getString("lang_key_30"),
            LangComm.getString("lang_key_29")
        ) {
            if (it) {
                agreeLogin(ac, 1, authorizeId)
            } else {
                agreeLogin(ac, 0, authorizeId)
            }
        }
    }

    /**
     * Posts authorizeId and the agree flag to AUTHORIZE_TERMINAL. The loading indicator opens
     * before the request and closes in both callbacks, so it is closed whether the request
     * succeeds or fails; a failure also shows a toast with the code and message.
     */
    private fun agreeLogin(ac: Activity, i: Int, authorizeId: String) {
        val type = object : TypeToken<BaseBean<Any>?>() {}.type
        setLoading(LoadingInfo(isOpen = true))
        val pm =
            RequestParameter().addParam("authorizeId", authorizeId)
                .addParam("agree", i.toString() + "").setUrl(HttpApi.AUTHORIZE_TERMINAL)
        HttpClient.getInstance().postData(pm, object : OkHttpCallBck<Any>(type) {
            override fun onFail(i: Int, string: String?) {
                ToastView.ToastDefault(ac, i, string)
                setLoading(LoadingInfo(isOpen = false))
            }

            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(isOpen = false))

            }

        })
    }

    private fun authorizedCancelByMaster(
        ac: Activity,
        mAccreditHostBean: AccreditHostBean
    ) {
        // Returns when the Activity is destroyed, since the dialog and the PendingIntent both use
        // it.
        if (ac.isDestroyed) return
        val auth: String =
            if (!AppUtils.IsNullString(mAccreditHostBean.ownerNickname)) mAccreditHostBean.ownerNickname else ""
        // The device name fills "%ss" and the owner nickname, or an empty string when blank, fills
        // "%s", in that order.
        var msg = LangComm.getString("lang_key_831")
        msg = msg.replace("%ss", mAccreditHostBean.deviceName)
        msg = msg.replace("%s", auth)
        MyDialog.showOneButton(
            ac,
            LangComm.getString("lang_key_424"),
            msg, LangComm.getString("lang_key_59")
        ) {}
        // The device is removed through the subclass hook right after the dialog is shown, without
        // waiting for the button.
        deleteDevice(ac, mAccreditHostBean.deviceCode)
        val intent = Intent(
            ac, MsgHomeAct::class.java
        )
        val action = PendingIntent.getActivity(
            ac, 0, intent,
            AlertUtil.getFlagWithInMutable(PendingIntent.FLAG_CANCEL_CURRENT)
        )
        AlertUtil.getInstance().notificationAlert(
            ac, "4567",
            LangComm.getString("lang_key_424"), msg, action, false, false, ""
        )
    }

    private fun authorizedByMaster(ac: Activity, mPermissionDto: PermissionDto) {
        if (ac.isDestroyed) return
        // Owners get a dialog only for the listed models. Owners of any other model get nothing.
        // Only non-owners reach the toast below.
        if (mPermissionDto.isOwner) {
            val devModel = mPermissionDto.devModel
            when (devModel) {
                "C5M_EMTC", "C5_NBIOT", "C5M_NBIOT",
                "C5", "B01", "B02", "B03", "B04", "C5M", "C5_EMTC" -> {
                    val nickName =
                        if (!AppUtils.IsNullString(mPermissionDto.nickname)) mPermissionDto.nickname else ""

                    val msg =
                        String.format(LangComm.getString("lang_key_1024"), nickName)
                    MyDialog.showOneButton(
                        ac,
                        LangComm.getString("lang_key_424"),
                        msg, LangComm.getString("lang_key_59")
                    ) {}
                    return
                }

                else -> return
            }
        }
        // The model-based name is used only when deviceName is empty.
        val title: String = DeviceModeUtils.getDevNameByMode(mPermissionDto.devModel)
        val nickName =
            if (!AppUtils.IsNullString(mPermissionDto.nickname)) mPermissionDto.nickname else ""
        var subTitle = ""
        // Both branches drop "%ss" and put either the device name or the model name into "%s". The
        // toast stays up for 2000 ms.
        subTitle = if (!TextUtils.isEmpty(mPermissionDto.deviceName)) {
            var title = LangComm.getString("lang_key_6")
            title = title.replace("%ss", "")
            val nickName = mPermissionDto.deviceName

            title.replace("%s", nickName)
        } else {
            LangComm.getString("lang_key_6").replace("%ss", "").replace("%s", title)
        }

        ToastView.showWithTime(ac, subTitle, R.mipmap.checkbox_true_circle, 2000)
    }

    /**
     * Shows a notification that opens MsgHomeAct in notice mode. Then, on Dispatchers.Default, it
     * stores the notice for the current user if it is not already stored and refreshes the badge
     * and list.
     */
    private fun setNotice(notice: NoticeBean, ac: Activity) {
        val intent = Intent(ac, MsgHomeAct::class.java)
        intent.putExtra(MsgHomeAct.IS_NOTICE, true)
        val action = PendingIntent.getActivity(
            ac,
            0,
            intent,
            AlertUtil.getFlagWithInMutable(PendingIntent.FLAG_CANCEL_CURRENT)
        )
        AppLog.Loge("推送：", notice.toString())
        AlertUtil.getInstance()
            .notificationAlert(
                ac,
                notice.noticeId.toString(),
                notice.title,
                notice.content, action, false, false, notice.type
            )
        viewModelScope.launch(Dispatchers.Default) {
            val dao = AppDataBase.get().noticeDao
            val list =
                dao.queryAll(ShareUtil.getString(ShareUtil.USER_ID, "")) as ArrayList<NoticeBean>
            // The duplicate check uses NoticeBean equality against the stored list, so an equal
            // notice pushed twice is inserted once; the token is set to the user id before insert.
            if (!list.contains(notice)) {
                list.add(notice)
                notice.token = ShareUtil.getString(ShareUtil.USER_ID, "")
                AppDataBase.get().noticeDao.insert(notice)
            }
            setNoticeStatus(ac)
        }
    }

    /**
     * A suspend function: the DAO is read on the caller's dispatcher, and only the LiveData writes
     * switch to Main. When no notices are stored, nothing is posted and earlier values remain.
     */
    suspend fun setNoticeStatus(ac: Activity) {
        val dao = AppDataBase.get().noticeDao
        val list =
            dao.queryAll(ShareUtil.getString(ShareUtil.USER_ID, "")) as ArrayList<NoticeBean>
        //notify notice
        if (list.size > 0) {
            // Sorting puts the highest noticeId first.
            if (list.size > 1) list.sortByDescending { it.noticeId }
            val size = 6
            val messageList = ArrayList<NoticeBean>()
            // Only the first six positions are examined. Example: with ten notices where the 2nd,
            // 5th and 8th are unread, messageList holds two items, while the badge below still
            // turns on because of the 8th.
            for (i in 0 until size) {
                if (i < list.size) {
                    val item = list[i]
                    if (!item.isRead) {
                        messageList.add(item)
                    }
                }
            }
            val idList = ArrayList<Long>()
            list.forEach {
                idList.add(it.noticeId)
            }
            var status = false
            if (idList.size > 0) {
                // The largest id is saved under NOTICE_ID; getMsg reads it back as the starting id
                // for getNotice.
                val maxId = Collections.max(idList)
                DataUtils.getInstance(ac).saveValue(DataUtils.NOTICE_ID, maxId)
                list.forEach {
                    if (!it.isRead) {
                        // return@forEach skips only the current element, and status can only
                        // change from false to true, so it ends true exactly when some notice is
                        // unread.
                        status = !it.isRead
                        return@forEach
                    }
                }
            }
            withContext(Dispatchers.Main) {
                _noticeData.value = messageList
                _noticeVisible.value = status
            }
        }
    }

    //服务端删除设备（解绑）
    private fun setUnbind(ac: Activity, msg: BaseMsgBean) {
        // Removes the device through the subclass, refreshes notices from the last saved id, and
        // builds the tip from the device name or a fallback string. A notification is added only
        // when the app is in the background; the dialog is shown in every case.
        val unbind = msg.data as DeviceUnbind
        deleteDevice(ac, unbind.deviceCode)
        getMsg(ac)
        val tip = if (!TextUtils.isEmpty(unbind.deviceName)) {
            String.format(LangComm.getString("lang_key_832"), unbind.deviceName)
        } else {
            String.format(
                LangComm.getString("lang_key_832"),
                LangComm.getString("lang_key_62")
            )
        }

        //判断程序在前台还是后台
        if (MyApp.INSTANCE.isAppBack()) {
            val intent = Intent(
                ac, MsgHomeAct::class.java
            )
            intent.putExtra(MsgHomeAct.IS_NOTICE, true)
            val action = PendingIntent.getActivity(
                ac, 0, intent,
                AlertUtil.getFlagWithInMutable(PendingIntent.FLAG_CANCEL_CURRENT)
            )
            AlertUtil.getInstance().notificationAlert(
                ac, "4567",
                LangComm.getString("lang_key_424"), tip, action, false, false, ""
            )
        }
        MyDialog.showOne(
            ac, LangComm.getString("lang_key_424"),
            tip, LangComm.getString("lang_key_59"), null
        )
    }

    /**
     * Hooks supplied by subclasses: device removal, and fetching notices from a given id passed as
     * a string.
     */
    abstract fun deleteDevice(ac: Activity, deviceCode: String)
    abstract fun getNotice(ac: Activity, id: String)
    private fun getMsg(ac: Activity) {
        // Defaults to 0L when no id has been saved yet.
        val newestId = DataUtils.getInstance(ac).getValue(DataUtils.NOTICE_ID, 0L) as Long
        getNotice(ac, "$newestId")
    }

    /**
     * Not called within this class.
     */
    abstract fun deleteDeviceNoCamera(ac: Activity, deviceCode: String)

    /**
     * Overloads the private setNotice by parameter type. It sets LiveData.value directly, so it
     * must be called on the main thread.
     */
    fun setNotice(visible: Boolean) {
        _noticeVisible.value = visible
    }

    /**
     * Appends in place and then reassigns the same list, so observers are notified. When no list
     * exists yet, it starts a new one-element list. Main thread only.
     */
    fun setMsg(notice: NoticeBean) {
        if (_noticeData.value != null && _noticeData.value != null) {
            _noticeData.value?.add(notice)
            _noticeData.value = _noticeData.value
        } else {
            val list = ArrayList<NoticeBean>()
            list.add(notice)
            _noticeData.value = list
        }
    }
    
}
