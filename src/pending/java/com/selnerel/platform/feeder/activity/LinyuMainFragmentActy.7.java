package com.selnerel.platform.feeder.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.database.DatabaseHelper;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.Constant.ResultLogin;
import com.selnerel.platform.feeder.Constant.UiConstant;
import com.selnerel.platform.feeder.DatabaseManager;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.base.BaseFragmentMainActivity;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.user2.UserComm;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import org.greenrobot.eventbus.EventBus;

public class LinyuMainFragmentActy extends BaseFragmentMainActivity implements IRegisterIOTCListener {
    private DatabaseHelper appDBHelper;
    private String mStrToken;
    private static String TAG="=LinyuMainFragmentActy===";

    private void initCameraList() {
        LgqLogPlus.d("init断开连接");
        DatabaseManager databasemanager = new DatabaseManager(this);
        SQLiteDatabase devices = databasemanager.getReadableDatabase();
        // The projection order fixes the cursor indices read below (0 _id, 1 nickname, 2 uid, 5/6
        // view account and password, 7 notification, 8 mode, 10 channel, 11 snapshot, 12 device
        // code, 13 is_new, 14 is_Owner). "LIMIT 15" is appended to the order clause, so at most 15
        // rows are loaded, in _id order.
        Cursor cursor = devices.query("device", new String[]{"_id", "dev_nickname", "dev_uid", "dev_name",
                "dev_pwd", "view_acc", "view_pwd", "event_notification", "dev_mode",
                "ask_format_sdcard", "camera_channel", "snapshot", "deviceCode", "is_new", "is_Owner"}, null, null, null, null, "_id LIMIT 15");
        MLog.i(TAG,"getdev[start");
        try{
            // Both lists are shared globals and are rebuilt from scratch here. Any exception while
            // clearing is ignored. If the table is empty, both lists end up empty.
            AppContext1.DeviceList.clear();
            AppContext1.CameraList.clear();
        }catch(Exception e){

        }
        while (cursor.moveToNext()) {
            long db_id = cursor.getLong(0);
            String dev_nickname = cursor.getString(1);
            String dev_uid = cursor.getString(2);
            String view_acc = cursor.getString(5);
            String view_pwd = cursor.getString(6);
            int notification = cursor.getInt(7);
            String status = LangComm.getString("connstus_connecting");
            int channel = cursor.getInt(10);
            byte snapshortbyte[] = cursor.getBlob(11);
            Bitmap snapshot = null;
            // An empty or null blob leaves the snapshot null instead of decoding it.
            if (snapshortbyte != null && snapshortbyte.length > 0) {
                snapshot = DatabaseManager.getBitmapFromByteArray(snapshortbyte);
            }
            int dev_mode = cursor.getInt(8);
            String deviceCode = cursor.getString(12);
            // Only the value 1 counts as the new API; any other stored value is false.
            boolean isNewApi = cursor.getInt(13) == 1 ? true : false;
            int isOwner = cursor.getInt(14);

            MyCamera camera = new MyCamera(dev_nickname, dev_uid, view_acc, view_pwd);
            camera.setDevMode(dev_mode);
            DeviceInfo device = new DeviceInfo(db_id, camera.getUUID(), dev_nickname, dev_uid, view_acc, view_pwd,
                    status, notification, channel, snapshot, dev_mode, deviceCode, isNewApi, isOwner);
            AppContext1.DeviceList.add(device);
            camera.registerIOTCListener(this);
            AppLog.Loge("db_id:"+db_id+"---UUID:"+camera.getUUID()
                    +"---dev_nickname:"+dev_nickname+"---dev_uid:"+dev_uid
                    +"---view_acc:"+view_acc+"---view_pwd:"+view_pwd
                    +"---status:"+status+"---channel:"+channel+"---snapshot:"+snapshot
                    +"---dev_mode:"+dev_mode+"---deviceCode:"+deviceCode+"---isNewApi:"+isNewApi
                    +"--is_Owner:"+isOwner);
            MLog.i(TAG,"devuid["+dev_uid+"connect pwd["+view_pwd+"]type["+dev_mode+"]isNewApi["+isNewApi+"]");
            // Only these modes open an IOTC connection from the app. Every other mode is checked
            // for online state through the server with the logged-in user, platform and token.
            if (dev_mode == 1 || dev_mode == 13 || dev_mode == 11 || dev_mode == 15) {
                camera.registerIOTCListener(this);
                // Mode 11 goes through connectCompanion instead of the explicit disconnect,
                // connect and start sequence.
                if(dev_mode == 11) {
                    connectCompanion(camera, device);
                    StartAppConnectDev(camera,device);
                }else {
                    // Order matters: disconnect, connect by UID, then start channel 0 as admin
                    // with the stored view password. The setup commands are sent only after that.
                    disconnectDev(camera, device);
                    camera.connect(dev_uid);
                    LgqLogPlus.e("视频设备连接uuid===== " + dev_uid);
                    camera.start(0, "admin", device.getView_Password());
                    StartAppConnectDev(camera,device);
                }
                MLog.i(TAG,"---- uid[" + dev_uid + "]pwd[" + view_pwd + "]");
            }
            else
            {
                ServCheck806DevOnline(ResultDataLogin.strUser, dev_uid, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));
            }
            camera.LastAudioMode = 1;
            AppContext1.CameraList.add(camera);
            AppLog.Loge("main---initCameraList");
            // This is posted once per device row, so N devices give N events and an empty table
            // gives none.
            EventBus.getDefault().post(new EBFragment(264, "null"));
        }
        cursor.close();
        devices.close();
    }

    /**
     * 连接设备成功后，发送指令
     * @param camera 当前连接的设备对象
     */
    private void StartAppConnectDev(MyCamera camera,DeviceInfo info){
        if(camera!=null){
            // The offset from getOffset is in milliseconds and includes daylight saving. For
            // example, UTC+8 gives 28,800,000 ms, which becomes 480 minutes. The time sent is
            // epoch seconds.
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
            int TimezoneOffset = TimeZone.getDefault().getOffset(cal.getTimeInMillis());
            int TimezoneOffsetMinutes = (TimezoneOffset/60000);
            int utc_seconds = (int)(cal.getTimeInMillis()/1_000);
            //get support stream
            camera.sendIOCtrl(0, 808,
                    AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());

            camera.sendIOCtrl(0, 810,
                    AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());


            //获取版本状态
            camera.sendIOCtrl(0, 816,
                    AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
            // Only the owner's device gets its clock set. A null info skips the time sync and logs
            // null as the name.
            if(info!=null && info.getIsOwner()==1) {//主人设备同步时间
                AppLog.Loge("是主人，发送指令同步时间，设备："+info.getDeviceName());
                camera.sendIOCtrl(0, 8274,
                        AVIOCTRLDEFs.SMsgAVIoctrlSetTime.parseContent(utc_seconds, TimezoneOffsetMinutes));
            }else{
                AppLog.Loge("不是主人，不需要同步时间，设备："+(info != null ? info.getDeviceName() : null));
            }
        }
    }

    /**
     * 连接设备成功后，发送指令
     * @param camera 当前连接的设备对象
     */
    private void StartAppConnectDevF01(MyCamera camera,DeviceInfo info){
        // Sends the same commands as StartAppConnectDev, in the same order, with the same
        // owner-only time sync.
        if(camera!=null){
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
            int TimezoneOffset = TimeZone.getDefault().getOffset(cal.getTimeInMillis());
            int TimezoneOffsetMinutes = (TimezoneOffset/60000);
            int utc_seconds = (int)(cal.getTimeInMillis()/1_000);

            //get support stream
            camera.sendIOCtrl(0, 808,
                    AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());

            camera.sendIOCtrl(0, 810,
                    AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());


            //获取版本状态
            camera.sendIOCtrl(0, 816,
                    AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
            if(info!=null && info.getIsOwner()==1) {//主人设备同步时间
                AppLog.Loge("是主人，发送指令同步时间，设备："+info.getDeviceName());
                camera.sendIOCtrl(0, 8274,
                        AVIOCTRLDEFs.SMsgAVIoctrlSetTime.parseContent(utc_seconds, TimezoneOffsetMinutes));
            }else{
                AppLog.Loge("不是主人，不需要同步时间，设备："+(info != null ? info.getDeviceName() : null));
            }
        }
    }



    private static class MyCameraUnitThread extends Thread {
        public MyCameraUnitThread() {
            super();
        }

        /**
         * Callers invoke run() directly, so MyCamera.uninit() executes on the caller's thread and
         * finishes before the caller continues.
         */
        public void run() {
            super.run();
            LgqLogPlus.d("取消。。。。");
            MyCamera.uninit();
        }
    }

    private static class threadDis extends Thread {
        /**
         * Holds the camera weakly. If it has already been collected, run() does nothing.
         */
        private WeakReference<Camera> camera;

        public threadDis(Camera camera) {
            super();
            this.camera = new WeakReference<>(camera);
        }

        public void run() {
            super.run();
            if (camera != null && camera.get() != null) {
                camera.get().disconnect();
            }
        }
    }
    private void quitAndRestart() {
        Log.e("@@@@@@@@@@@@@@", "quitAndRestart+++++++++++++++++++++++++++++");
        UnRegisterWifiBrodcast();

        // finish() is called before the cameras are disconnected. The process is killed at the end
        // regardless of what remains.
        finish();

        for (MyCamera camera : AppContext1.CameraList) {
            camera.disconnect();

            camera.unregisterIOTCListener(this);
        }
        final MyCameraUnitThread myCameraUnitThread = new MyCameraUnitThread();

        // run() is called directly rather than start(), so uninit completes before killProcess.
        myCameraUnitThread.run();

        Process.killProcess(Process.myPid());
    }

    private void quit() {
        if(DataCenterAntiDrop.antiDropList!=null) {
            for (int i = 0; i < DataCenterAntiDrop.antiDropList.size(); i++) {
                AntiDropDetailDto mAntiDropDetailDto = DataCenterAntiDrop
                        .antiDropList.get(i);
                // Only anti-drop tags whose BLE state is 3 get their position reported before
                // exit.
                if (mAntiDropDetailDto != null && BleManager.getInstance().getBleState(mAntiDropDetailDto.getMac())== 3) {
                    AppLog.Loge("退出App防丢器断点上报:" + mAntiDropDetailDto.getDeviceCode());
                    sycnLostPosition(mAntiDropDetailDto);
                }
            }
        }
        Log.e("@@@@@@@@@@@@@@", "quit+++++++++++++++++++++++++++++");
        exitCleanBle();
        BleSharedPre.putBoolean(this, "BLUE_ALERT_FIRST", false);// 本地存放App是否第一次蓝牙设置
        for (MyCamera camera : AppContext1.CameraList) {
            // Each disconnect runs on its own thread and is not awaited. It may still be in
            // progress when the process is killed below.
            new threadDis(camera).start();
            camera.unregisterIOTCListener(this);
        }
        final MyCameraUnitThread myCameraUnitThread = new MyCameraUnitThread();

        // Synchronous uninit, as in quitAndRestart.
        myCameraUnitThread.run();
        Th_AutoConnectStop();

        if (null != appDBHelper) {
            appDBHelper.close();
        }

        finish();
        ExitAppUtils.getInstance().exit();
        Process.killProcess(Process.myPid());

    }
    /**
     * Both handlers are returned so the base activity can reach either of them.
     */
    @Override
    public List<Handler> getHandlers() {
        List<Handler> handlers = new ArrayList<Handler>();
        handlers.add(handler);
        handlers.add(mHandler);
        return handlers;
    }

    //-------网络请求相关------------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * 服务器上服务退出登录
     */
    public void Serv_Logout() {
        // 到服务器上去注销
        User2Biz.UserLogout(AppUtils.getUserToken(mContext), new MyNetBack() {
            // Success and failure both post message 22, so the local logout continues whatever the
            // server answers.
            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(LinyuMainFragmentActy.this);
                Message msg = handler.obtainMessage();
                msg.what = 22;
                handler.sendMessage(msg);
            }
            @Override
            public boolean onFail(int errno, String strMsg) {
                mProgressDialog.dismiss(LinyuMainFragmentActy.this);
                Message msg = handler.obtainMessage();
                msg.what = 22;
                handler.sendMessage(msg);
                return false;
            }
        });
    }

    private void Serv_RegAlarm(boolean flag){
        mStrToken = SharedPreferUtil.getStringVal(this, "token", "UserInfo", "");
        // Returns early when either token is empty or push is disabled in UserInfo.
        if(TextUtils.isEmpty(AppUtils.getUserToken(mContext))||TextUtils.isEmpty(mStrToken)){
            return;
        }
        if (!SharedPreferUtil.getBooleanVal(this, "push", "UserInfo", false)) {
           return;
        }
    }

    /**
     * 设置设备通知地址
     */
    private void GetNewSerAddrToDeviceStep1(MyCamera camera) {
        if (camera != null && camera.isSessionConnected()) {
            // Command 8388 with argument 0 is sent only over a connected session.
            camera.sendIOCtrl(0, 8388,
                    AVIOCTRLDEFs.SMsgAVIoctrlPushserverAddrReq.parseContent(0));
        }
    }

    /**
     * 设置校正时区
     */
    private int SetDeviceTimezoneVal(DeviceInfo devInfo, MyCamera camera, byte[] data) {
        // Stays -1 when there is no camera. In that case -1 is both returned and written into
        // devInfo.
        int mCam_m_timezoneOffset = -1;
        if (camera != null) {
            // 获取时间偏移值
            mCam_m_timezoneOffset = camera.getGMTDiff() / 60;
        }
        // An offset of 0 leaves the device's previous TimezoneOffset unchanged.
        if (mCam_m_timezoneOffset != 0) {
            if (devInfo != null) {
                devInfo.TimezoneOffset = mCam_m_timezoneOffset;
            }
        }
        return mCam_m_timezoneOffset;
    }
    private void Handler_SuccessDelDev(int errno) {
        mProgressDialog.dismiss(LinyuMainFragmentActy.this);
        // Only 20000 counts as success. The auto-login flag is cleared in both preference groups,
        // the local device list is cleared, and the login screen opens.
        if (errno == 20000) {
            SharedPreferUtil.setBooleanVal(LinyuMainFragmentActy.this, "isAuto", "UserInfo", false);
            SharedPreferUtil.setBooleanVal(LinyuMainFragmentActy.this, "isAuto", "isLogin", false);
            Handler_DelDeviceListLogout();

            Handler_ClearAllLocalDev();

            Activity_JumpToLogin(UiConstant.LOGIN_FROM_SPLASH);

        } else {
            ToastView.centerShow(LinyuMainFragmentActy.this, LangComm.getString("unbind_failure"));
        }
    }

    /**
     * 检测设备的推送地址
     */
    private void HandlerCheckPwdAndServerAddr(byte[] data, MyCamera camera) {
        try {
            // Reply layout, all little-endian: an int status at offset 4, a 24-byte address at
            // 8–31, a port int at 32–35, and a 20-byte service name at 36–55. A reply shorter than
            // 56 bytes throws, and the exception is caught below.
            int serverUrlInt = Packet.byteArrayToInt_Little(data, 4);
            AppLog.Loge("修改推送地址返回状态（0为需要设置推送地址）："+serverUrlInt);
            // Per the log text, status 0 means a push address has to be set. Any other status does
            // nothing.
            if (serverUrlInt == 0) {
                // 服务器地址：
                byte pushserverAddr[] = new byte[24];
                System.arraycopy(data, 8, pushserverAddr, 0, pushserverAddr.length);
                // 推送地址端口
                int ServerPort = Packet.byteArrayToInt_Little(data, 8 + pushserverAddr.length);
                // 服务类型：
                byte pushserverName[] = new byte[20];
                System.arraycopy(data, 36, pushserverName, 0, pushserverName.length);
                String ipAddr = CommonMethod.getStrinUTF(pushserverAddr);
                String strPushserver = CommonMethod.getStrinUTF(pushserverName);
                // Produces the form "address:port/service", which is the same form rebuilt for
                // comparison in HandlerGetServerAddr.
                String deviceSetUrl = ipAddr + ":" + ServerPort + "/" + strPushserver;
                HandlerGetServerAddr(deviceSetUrl, camera.getUID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void HandlerGetServerAddr(final String deviceSetUrl, final String devUid) {
        // Runs off the calling thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                ResultLogin.getADDURL();
                getString(R.string.reqlanguage);
                String str = "";
                String uid = new String(devUid);
                // Nothing is sent while no devices are loaded.
                if (AppContext1.DeviceList.size() == 0)
                    return;
                if (!AppUtils.IsNullString(UserComm.getSelnerelIpAddress(mContext))) {
                    str = UserComm.getSelnerelIpAddress(mContext) + ":" + UserComm.getSelnerelIPPort(mContext)
                            + "/service/api/fc";

                } else {
                    str = Constant.NET_BASE_URL.replace("http://", "") + "/service/api/fc";
                }
                AppLog.Loge("---进入APP----修改推送地址---------" + str + "---deviceSetUrl:" + deviceSetUrl);
                // The raw string is compared first. The device is updated only if the address
                // still differs after it is normalised to address:port/service.
                if (str != null && !str.equals(deviceSetUrl)) {
                    String ipAddr = CommonMethod.GetHostNameWithoutPort(str);
                    String pushSer = CommonMethod.GetSerName(str);
                    int port = CommonMethod.GetSerPort(str);
                    str = ipAddr + ":" + port + "/" + pushSer;
                    AppLog.Loge("------fullurl:"+str+"-----deviceSetUrl:"+deviceSetUrl);
                    if (!str.equals(deviceSetUrl)) {
                        AppLog.Loge("参数传给设备，ipAddr："+ipAddr+"--pushSer:"+pushSer+"--port:"+port+"---devuid:"+uid);
                        SetNewSerAddrToDevice(ipAddr, pushSer, port, uid);
                    }
                }

            }
        }).start();
    }

    private void SetNewSerAddrToDevice(String ipAddr, String pushServer, int port, String devUid) {
        DeviceInfo finfo = null;
        MyCamera fcamera = null;
        int postion = 0;
        // A device record is matched by UUID. It falls back to UID only when no camera matched by
        // UUID. The camera used for sending is the one matched by UID.
        if (devUid != null && AppContext1.DeviceList != null) {

            for (int i = 0; i < AppContext1.DeviceList.size(); i++) {
                if (AppContext1.DeviceList.get(i).UUID != null
                        && AppContext1.DeviceList.get(i).UUID.equalsIgnoreCase(devUid)) {
                    finfo = AppContext1.DeviceList.get(i);
                    break;
                }
            }
            for (int i = 0; i < AppContext1.CameraList.size(); i++) {
                if (AppContext1.CameraList.get(i).getUUID()
                        .equalsIgnoreCase(devUid)) {
                    fcamera = AppContext1.CameraList.get(i);
                    break;
                }
            }
            if(fcamera==null){
                for (int i = 0; i < AppContext1.DeviceList.size(); i++) {
                    if (AppContext1.DeviceList.get(i).UID.equalsIgnoreCase(devUid)) {
                        finfo = AppContext1.DeviceList.get(i);
                        break;
                    }
                }
            }
            for (int i = 0; i < AppContext1.CameraList.size(); i++) {
                if (AppContext1.CameraList.get(i).getUID()
                        .equalsIgnoreCase(devUid)) {
                    fcamera = AppContext1.CameraList.get(i);
                    postion = i;
                    break;
                }
            }
        }
        // Nothing is sent unless both the record and the camera were found and channel 0 and the
        // session are connected.
        if (fcamera == null || finfo == null || AppContext1.CameraList.isEmpty()
                || AppContext1.CameraList.size() <= 0
                || !AppContext1.CameraList.get(postion).isChannelConnected(0)
                || !AppContext1.CameraList.get(postion).isSessionConnected()) {
        } else {
            AppLog.Loge("##########开始发送指令修改推送地址--camera的Name："+AppContext1.CameraList.get(postion).getName()+"---camera的UID:"+AppContext1.CameraList.get(postion).getUID());
            AppLog.Loge("写入机器的推送地址，port："+port+"("+(port+"").length()+")位---ipAddr:"+ipAddr+"("+(ipAddr).length()+")位---pushServer:" + pushServer+"("+pushServer.length()+")位");
            // Same command, 8388, as the query step, here with 1 plus the new address, service and
            // port.
            AppContext1.CameraList.get(postion).sendIOCtrl(0, 8388,
                    AVIOCTRLDEFs.SMsgAVIoctrlPushserverAddrReq.parseContent(1, ipAddr, pushServer, port));
        }
    }
}
