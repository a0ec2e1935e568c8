package com.selnerel.platform.feeder.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.base.com.AdvertComm;
import com.selnerel.platform.base.com.DownLangComm;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.database.DatabaseHelper;
import com.selnerel.platform.feeder.AppBean.DNDeviceData;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.DatabaseManager;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.F01.HomeFragment3;
import com.selnerel.platform.feeder.activity.base.BaseFragmentMainActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.getui.GeTuiIntentService;
import com.selnerel.platform.getui.GeTuiMessageManage;
import com.selnerel.platform.getui.GeTuiUtils;
import com.selnerel.platform.gusturelock.GustureLockUtils;
import com.selnerel.platform.gusturelock.LockPatternView;
import com.selnerel.platform.gusturelock.activity.LockSetupActivity;
import com.selnerel.platform.mine.DataCleanManager;
import com.selnerel.platform.mine.MessageUtils;
import com.selnerel.platform.mine.activity.ChangePwdNewActivity;
import com.selnerel.platform.test.TestAppUtils;
import com.selnerel.platform.user.biz.AppUpBiz;
import com.selnerel.platform.user.comm.UserSharedPre;
import com.selnerel.platform.user2.UserComm;
import com.selnerel.platform.user2.bean.UpAppInfoBean;
import com.selnerel.platform.user2.bean.UserLoginInfoBean;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppDataPointNet;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class LinyuMainFragmentActy extends BaseFragmentMainActivity implements IRegisterIOTCListener {
    private HomeFragment3 FragmentDevice=null;

    private DatabaseHelper appDBHelper;

    public static String address = "";
    /**
     * Read as [longitude, latitude] when uploading app info.
     */
    public static double[] dLocalLatLng;

    /**
     * Starts at -1 and is set to 0 when request 14 returns.
     */
    private int mIsRunningInVideoView = -1;

    /**
     * 获取用户信息
     */
    private void getUserLoginInfo() {
        User2Biz.getLoginUserInfo(AppUtils.getUserToken(mContext), "*", new MyNetBack() {
            @Override
            public void onSuccess(Object o) {
                UserLoginInfoBean userLoginInfoBean = (UserLoginInfoBean) o;
                ResultDataLogin.userLoginInfoBean = userLoginInfoBean;
                // The serialized user info is cached under "myxx" before the null check, so a null
                // result is cached too.
                SharedPreUtil.putString("myxx", MyByteUtil.parseObjToJsonStr(userLoginInfoBean));
                EventBus.getDefault().post(new EBFragment(264, "null"));
                AppDataPointNet.uploadPointData(mContext);
                if (userLoginInfoBean != null) {
                    SharedPreUtil.putString("guonw", userLoginInfoBean.areaCode);
                    ResultDataLogin.strNickname = userLoginInfoBean.getNickname();
                    ResultDataLogin.strUserName = userLoginInfoBean.getAccount();
                    ResultDataLogin.strUser = userLoginInfoBean.getAccount();
                    UserComm.saveLoginPicUrl(LinyuMainFragmentActy.this,userLoginInfoBean.getPic());


                    /**判断是否为管理员模式，
                     * 是，不保存用户token到本地
                     */
                    if (!TestAppUtils.getAdminMode(mContext)) {
                        // Only non-empty tokens overwrite the stored ones. An empty field in the
                        // response keeps the earlier token.
                        if (!AppUtils.IsNullString(userLoginInfoBean.getAccessToken())) {
                            UserSharedPre.putString(mContext, "SHARE_TOKEN_ACCESS", userLoginInfoBean.getAccessToken());
                            ResultDataLogin.setStrRandom(mContext, userLoginInfoBean.getAccessToken());
                        }

                        if (!AppUtils.IsNullString(userLoginInfoBean.getRefreshToken())) {
                            UserSharedPre.putString(mContext, "SHARE_TOKEN_REFLASH", userLoginInfoBean.getRefreshToken());
                        }
                    } else {
                        AppLog.Loge("管理员模式下，不设置用户token");
                    }

                    String oldUserID = UserComm.getLoginUserID(LinyuMainFragmentActy.this);
                    AppLog.Loge("清除公告和通知数据库,oldUserID:" + oldUserID + "---newUserID:" + userLoginInfoBean.getUserID());
                    // Local caches are wiped when no user ID was stored yet or the stored one
                    // differs. IDs are compared as strings because the new ID is saved with "" +.
                    // Message IDs reset to "0" and both message tables are emptied, so a new
                    // account does not see the previous account's messages.
                    if (AppUtils.IsNullString(oldUserID) || !oldUserID.equals("" + userLoginInfoBean.getUserID())) {
                        DataCleanManager.clearAllCache(mContext);
                        UserComm.saveLoginUserID(LinyuMainFragmentActy.this, "" + userLoginInfoBean.getUserID());

                        AdvertComm.cleanShowPopupAdvertChace(mContext);                   //清除广告缓存
                        AppUtils.clearHomeLastlyMsgSwitch(LinyuMainFragmentActy.this);
                        MessageUtils.savePubLasterMsgId(LinyuMainFragmentActy.this, "0");
                        appDBHelper.deleteAllPublicMessage();
                        MessageUtils.saveNoticeLasterMsgId(LinyuMainFragmentActy.this, "0");
                        appDBHelper.deleteAllNoticeMessage();

                    }

                    if (!TestAppUtils.getAdminMode(mContext)) {
                        // Up to 15 retries one second apart, waiting for the push client ID to
                        // become available.
                        setPushInfor(15);
                    } else {
                        AppLog.Loge("管理员模式下，不设置用户推送的cid");
                    }

                    ConsumeGuiTuiMessage();

                    // This dialog has one button only. ChangePwdNewActivity returns under 12003,
                    // and RESULT_OK there fetches user info again.
                    if (userLoginInfoBean.isNeedChangePwd()) {
                        AppLog.Loge("需要强制修改密码");
                        AppDialog.showOneButton(LinyuMainFragmentActy.this,
                                LangComm.getString("msg_notice"),
                                LangComm.getString("change_password_content"),
                                LangComm.getString("change_password"),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent5 = new Intent(LinyuMainFragmentActy.this, ChangePwdNewActivity.class);
                                        intent5.putExtra("isFlagChange", true);
                                        startActivityForResult(intent5, 12003);
                                    }
                                }
                        );
                    } else {
                        AppLog.Loge("不需要强制修改密码,判断手势提示");
                    }

                }
            }

            @Override
            public boolean onFail(int errorNo, String errorMsg) {
                return false;
            }
        });

    }

    private void noticeLock() {

        List<LockPatternView.Cell> code = null;
        String str = GustureLockUtils.getLockPatten(mContext);
        if (str != null) {
            code = LockPatternView.stringToPattern(str);
        }

        if (code != null && code.size() > 0) {
            AppLog.Loge("有设置手势密码");
        } else {

            // The first-lock flag is saved before the dialog shows, so the prompt appears at most
            // once even if it is cancelled.
            if (!GustureLockUtils.getFirstLockStatus(LinyuMainFragmentActy.this)) {
                GustureLockUtils.saveFirstLockStatus(mContext, true);
                AppDialog.showTwoButton(LinyuMainFragmentActy.this,
                        LangComm.getString("warn"),
                        LangComm.getString("haveNoSetlockPwd"),
                        LangComm.getString("cancel"),
                        LangComm.getString("goto_set"),
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent1 = new Intent(mContext, LockSetupActivity.class);
                                intent1.putExtra("from", "from_creatLock");
                                startActivity(intent1);
                            }
                        }
                );
            }
        }


    }

    /***
     * 给服务器设置 个推Clientid 推送服务器token
     */
    private void setPushInfor(int count) {
        if (!TextUtils.isEmpty(GeTuiIntentService.getGeTuiClientId(mContext))) {
            // The alias uses strUserName, which getUserLoginInfo sets before calling this method.
            GeTuiUtils.bindAlias(getApplication(), ResultDataLogin.strUserName);
            User2Biz.userPushInfor(ResultDataLogin.strUserName,
                    GeTuiIntentService.getGeTuiClientId(mContext),
                    AppUtils.getUserToken(mContext),
                    new MyNetBack() {
                        @Override
                        public boolean onFail(int errorNo, String errorMsg) {
                            HttpToast.ToastDefault(LinyuMainFragmentActy.this, errorNo, errorMsg);
                            return false;
                        }

                        @Override
                        public void onSuccess(Object o) {
                            AppLog.Loge("个推，推送ID往后台设置成功");
                        }
                    });
        } else {
            // The count falls by one per attempt. Starting at 15 gives calls with 15 down to 0, 16
            // attempts over about 15 seconds, then it gives up without notice.
            final int maxCount = count - 1;
            if (count > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setPushInfor(maxCount);
                    }
                }, 1000);
            }
        }
    }


    /**
     * 判断是否登录成功
     */
    private void isLoginSuccess() {
        AppLog.Loge("主界面判断登录strRandom:" + AppUtils.getUserToken(mContext));
        String tokenAccess = UserSharedPre.getString(LinyuMainFragmentActy.this, "SHARE_TOKEN_ACCESS","");

        // The stored access token is loaded into ResultDataLogin before the login check runs.
        ResultDataLogin.setStrRandom(mContext, tokenAccess);
        if (!AppUtils.IsLogin(this)) {       //如果用户没有登录，跳转到登录界面
            gotoLoginActvity();
        } else {
            LoginSuccess();         // 加载数据
        }
    }


    /**
     * 加载数据的方法
     */
    private void LoginSuccess() {

        getUserLoginInfo();     // 获得用户信息
        upUserInforToSer();     // 上传app信息
    }
    private void ConsumeGuiTuiMessage() {
        AppLog.Loge("个推推送列表的数据：" + GeTuiMessageManage.GeTuiMessageList.size());
        GeTuiMessageManage.dealWithAllTheMessage();
    }

    /**
     * 推送app信息到后台
     */
    public void upUserInforToSer() {
            Log.e("##################","@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        String ipaddress = getIPAddress(AppContext1.context);
        String phone_brand = Build.BRAND;
        String phone_module = Build.MODEL;
        String phone_os = "android";
        String phone_osVer = Build.VERSION.RELEASE;
        String phone_pagage = "";
        String phone_version = "";
        String phone_build = "";
        String phone_longitude = "";
        String phone_latitude = "";

        try {
            PackageInfo info = AppContext1.context.getPackageManager().getPackageInfo(
                    AppContext1.context.getPackageName(), 0);
            phone_version = info.versionName;
            phone_build = "" + info.versionCode;
            phone_pagage = info.packageName;
            if (dLocalLatLng != null && dLocalLatLng.length == 2) {
                phone_longitude = dLocalLatLng[0] + "";
                phone_latitude = dLocalLatLng[1] + "";
            }
        } catch (Exception e) {
            // 获取不到包信息时保持空值
        }

        String channel = ManifestUtil.getChannel(mContext);

        // 把相关数据传递至服务器
        AppUpBiz.upAppInfor(phone_brand, phone_module, phone_os, phone_osVer, phone_pagage, phone_version,
                phone_build, ipaddress, phone_longitude, phone_latitude, channel, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public void onSuccess(Object o) {
                        UpAppInfoBean bean = (UpAppInfoBean) o;
                    }

                    @Override
                    public boolean onFail(int errorNo, String errorMsg) {
                        return false;
                    }
                });
    }


    /**
     * 传入int类型，返回 XXX.XXX.XXX.XXX格式
     *
     * @param i
     * @return String
     */
    private static String intIP2StringIP(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + (i >> 24 & 0xFF);
    }

    /**
     * 获得本地IP地址
     *
     * @param context 上下文
     * @return String
     */
    public static String getIPAddress(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {// 当前使用2G/3G/4G网络
                try {
                    // On mobile data, the first non-loopback IPv4 address of any interface is
                    // returned, in the order the system lists interfaces.
                    for (Enumeration<NetworkInterface> en = NetworkInterface
                            .getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf
                                .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress()
                                    && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }

            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {// 当前使用无线网络
                WifiManager wifiManager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String ipAddress = intIP2StringIP(wifiInfo.getIpAddress());
                return ipAddress;
            }
        }
        return null;
    }








    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LgqLogPlus.e("requestCode==== "+requestCode+"......resultCode===== "+resultCode);
        // Request 0 on API 30 and above is handled as the all-files-access result. The language
        // download runs only when access is granted.
        if (requestCode == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                LgqLogPlus.e("文件权限返回。 吗。。。。。。。。。");
                DownLangComm.downLangFile(LinyuMainFragmentActy.this, AppContext1.mAppVer,AppUtils.getAppCurLang(mContext));
            } else {
                ShowPermissionDialog(LangComm.getString("need_permissions"));
            }
        }

        // Without RESULT_OK from 12001 the activity quits instead of loading data.
        if (requestCode == 12001) {
            if (resultCode == RESULT_OK) {
                LoginSuccess();
            } else {
                this.quit();
            }
        } else if (requestCode == 11) {
            HandlerReturnLogin(resultCode, data);
        } else if (requestCode == 13) {
            //判断是否有设备添加
            HandlerCheckIsAddDevice(resultCode, data);
        } else if (requestCode == 17) {
            //退出登录
            HanderLogoutChangeUi(requestCode, data);
        } else if (requestCode == 14) {
            // Reset to 0 before the removal result is handled.
            mIsRunningInVideoView=0;
            HandlerRemoveDevice(resultCode, data);
        } else if (requestCode == 18) {
            //设置密码
            HanderSetPasswordChangeUi(resultCode, data);
        } else if (requestCode == 12002) {
            if (resultCode == RESULT_OK) {
                getUserLoginInfo();     // 获得用户信息
            }
        }else if (requestCode == 12003) {
            if (resultCode == RESULT_OK) {
                getUserLoginInfo();     // 获得用户信息
            }
        }

        // The Bluetooth result goes to the home fragment only if that fragment exists.
        if (requestCode == 55) {
            if (resultCode == RESULT_OK) {
                if(FragmentDevice!=null) {FragmentDevice.setBleState(true); }
            } else {
                if(FragmentDevice!=null) {FragmentDevice.setBleState(false); }
            }
        }

        if (requestCode == 4) {
            if (resultCode == RESULT_OK && data != null) {
                // Assumes the result intent carries extras.
                String cmd = data.getExtras().getString("extra_string");
                if (!AppUtils.IsNullString(cmd)) {
                    showToast(cmd+"www  我的",Toast.LENGTH_LONG);
                    LgqLogPlus.e("....二维码---- " + cmd);
                } else {
                    AppLog.Loge("扫描结果为空");
                }
            }
        }


    }

    private void HanderSetPasswordChangeUi(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Message message = handler.obtainMessage();
            message.what = 23;
            handler.sendMessage(message);
        }
    }

    private void HandlerRemoveDevice(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            String uid = bundle.getString("uid");
            int cmd = bundle.getInt("cmd");
            // Only cmd 265 triggers removal. Other values are ignored.
            if (cmd == 265) {
                HandlerRemoveDev(uid);
                AppLog.Loge("main---HandlerRemoveDevice");
                EventBus.getDefault().post(new EBFragment(264, "null"));
            }
        }
    }
    private void HandlerRemoveDevice(String uid) {
        if (uid!=null) {
            HandlerRemoveDev(uid);
            AppLog.Loge("main---HandlerRemoveDevice2");
            EventBus.getDefault().post(new EBFragment(264, "null"));
        }
    }

    /**
     * Lists are searched in a fixed order: BLE list, then anti-drop list, then cameras. The first
     * match wins and returns, so a uid is removed from one place only. BLE and anti-drop removals
     * never reach the snapshot or database cleanup below.
     */
    private void HandlerRemoveDev(String uid) {
        int pos = -1;

        if (AppContext1.listBleData!=null&&AppContext1.listBleData.size()>0) {
            for (int i = 0; i < AppContext1.listBleData.size(); i++) {
                DNDeviceData.DataBean bean = AppContext1.listBleData.get(i);
                // A null uid matches nothing here, since equals(null) is false.
                if (bean != null && bean.getDeviceCode().equals(uid)) {
                    pos = i;
                    break;
                }
            }
            if (pos != -1) {
                AppContext1.listBleData.remove(pos);
                return;
            }
        }


        if (DataCenterAntiDrop.antiDropList!=null&&DataCenterAntiDrop.antiDropList.size()>0) {
            for (int i = 0; i < DataCenterAntiDrop.antiDropList.size(); i++) {
                AntiDropDetailDto bean = DataCenterAntiDrop.antiDropList.get(i);
                if (bean != null && bean.getDeviceCode().equals(uid)) {
                    pos = i;
                    break;
                }
            }
            if (pos != -1) {
                DataCenterAntiDrop.antiDropList.remove(pos);
                return;
            }
        }

        // Both lookups happen before anything is removed, so the camera and its DeviceInfo are
        // found together.
        MyCamera camera = EveryWhereCamera.GetCamByTraverseMainList(uid, AppContext1.CameraList);
        DeviceInfo tempDevice = EveryWhereCamera.GetDeviceByTraverseMainList(uid, AppContext1.DeviceList);
        if (tempDevice!=null){
            AppContext1.DeviceList.remove(tempDevice);
        }

        // With no camera for this uid the method returns here. The DeviceInfo above has already
        // been removed, and snapshots and database rows are left as they are.
        if (camera != null) {
            if (!tempDevice.Status.equals(LangComm.getString("connstus_connecting"))) {
                // Disconnect is skipped while the status text equals the localized "connecting"
                // string. A failing disconnect is reported to Bugly and removal continues.
                try {
                    camera.disconnect();
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }

            }
            // The camera is stopped and this activity unregistered as its IOTC listener before it
            // leaves CameraList, so no further callbacks arrive here for it.
            camera.stop(0);
            camera.unregisterIOTCListener(LinyuMainFragmentActy.this);
            AppContext1.CameraList.remove(camera);
        } else {
            return;
        }

        DatabaseManager databaseManager = new DatabaseManager(LinyuMainFragmentActy.this);
        SQLiteDatabase db = databaseManager.getReadableDatabase();

        // "LIMIT 15" is appended to the order clause, so at most the first 15 snapshot rows by _id
        // have their files deleted. Column 2 is file_path.
        Cursor c = db.query("snapshot", new String[]{"_id", "dev_uid", "file_path", "time"}, "dev_uid = ?", new String[]{uid}, null, null,
                "_id LIMIT 15");

        // 删除该设备的截图文件
        while (c.moveToNext()) {
            String file_path = c.getString(2);

            File snapshotFile = new File(file_path);
            if (snapshotFile.exists()) {
                snapshotFile.delete();
            }
        }

        c.close();
        db.close();
        // Database rows are removed only after the cursor and database are closed.
        databaseManager.removeSnapshotByUID(uid);
        databaseManager.removeDeviceByUID(uid);

        if (tempDevice!=null){
            AppContext1.DeviceList.remove(tempDevice);
        }
    }

    private void HanderLogoutChangeUi(int resultCode, Intent data) {
        Message message = handler.obtainMessage();
        message.what = 17;
        handler.sendMessage(message);
    }

    private void HandlerCheckIsAddDevice(int resultCode, Intent data) {
        // Canceled (0) and other non-OK results are ignored. Only RESULT_OK reads the bundle.
        if (resultCode != 0) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                Handler_Device(bundle);
            }
        }
    }

    /**
     * The returned uid goes through HandlerRemoveDev, then event 264 is posted.
     */
    private void Handler_Device(Bundle bundle) {
        String deviceID = bundle.getString("uid");
        HandlerRemoveDev(deviceID);
        AppLog.Loge("main---Handler_Device");
        EventBus.getDefault().post(new EBFragment(264, "null"));
    }
}
