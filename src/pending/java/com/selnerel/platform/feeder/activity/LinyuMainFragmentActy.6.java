package com.selnerel.platform.feeder.activity;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.feeder.AppBean.DNDeviceData;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.DatabaseManager;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.F01.bean.MyshipBean;
import com.selnerel.platform.feeder.activity.base.BaseFragmentMainActivity;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.feeder.utils.ObjectUtil;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class LinyuMainFragmentActy extends BaseFragmentMainActivity implements IRegisterIOTCListener {

    private static String TAG = "=LinyuMainFragmentActy===";

    /**
     * Both location permissions must be granted for hasBasePhoneAuth to return true.
     */
    private static final String[] authBaseArr = new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Both storage permissions gate deleting snapshot files and database rows.
     */
    private static final String[] authFile = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    String myuuuid;
    MyCamera nowcamera;
    /**
     * Reset to 0 after every successful login.
     */
    private int mCurTabId = 0;
    private int reconnect_times = 0; // 登录重连次数

    // 添加F01类设备，复用或新建摄像机连接
    private void AddDevF01(DNDeviceData.DataBean dataBean) {
        LgqLogPlus.e("密码=开始断开连接==="+dataBean.getPassword());
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        String dateStr = sdf.format(new Date());
        String shiphhs =  SharedPreUtil.getString("shiphhs","0");
        int hh = Integer.parseInt(dateStr);
        int shipindex = Integer.parseInt(shiphhs);
        //去掉多余的摄像机
        checkDevIsUsed(dataBean.getDeviceCode());
        // 不是所有设备都支持新api
        boolean bIsNewApi = CommonMethod.getDevIsNewApi(dataBean.getZrtver(), "1.0.0.11");
        // The device mode decides which online check runs and whether a camera connection is built
        // at all.
        int devmode = CommonMethod.getDeviceMode(dataBean.getDevice().getType(),
                dataBean.getDevice().getDevModel());

        // This is taken after checkDevIsUsed has pruned the list. It equals the index the entry
        // gets if it is appended: with three devices left, DBID is 3.
        long mDatabaseID = AppContext1.DeviceList.size();
        boolean hasReplace= false;
        //开启连接
        if (devmode != 29) {//模式29不建立摄像机连接
            // With an empty connection list a new camera is made and hasReplace is set, so the
            // "not in list" block below does not add a second one.
            if(AppContext1.myshipBeanList.isEmpty()){
                nowcamera =	new MyCamera(dataBean.getDeviceName(), dataBean.getDevUid(), "admin", dataBean.getPassword());
                nowcamera.registerIOTCListener(LinyuMainFragmentActy.this);
                nowcamera.LastAudioMode = 1;
                MyshipBean myshipBean11 = new MyshipBean();
                myshipBean11.mName = dataBean.getDeviceName();
                myshipBean11.mUID = dataBean.getDevUid();
                myshipBean11.mAcc = "admin";
                myshipBean11.mPwd = dataBean.getPassword();
                myshipBean11.byteuid = nowcamera.getUUID();
                myshipBean11.myCamera = nowcamera;
                AppContext1.myshipBeanList.add(myshipBean11);
                myuuuid = nowcamera.getUUID();
                hasReplace =true;

            }else{
                // An existing connection is reused by UID. If several entries match, the last one
                // wins.
                for(int j=0;j<AppContext1.myshipBeanList.size();j++){
                    if(AppContext1.myshipBeanList.get(j).mUID.equals(dataBean.getDevUid())){//连接集合里面有
                        myuuuid = AppContext1.myshipBeanList.get(j).byteuid;
                        nowcamera = AppContext1.myshipBeanList.get(j).myCamera;
                        hasReplace =true;
                    }
                }
            }
            //连接集合没有
            if(hasReplace == false){
                nowcamera =	new MyCamera(dataBean.getDeviceName(), dataBean.getDevUid(), "admin", dataBean.getPassword());
                nowcamera.registerIOTCListener(LinyuMainFragmentActy.this);
                nowcamera.LastAudioMode = 1;
                MyshipBean myshipBean11 = new MyshipBean();
                myshipBean11.mName = dataBean.getDeviceName();
                myshipBean11.mUID = dataBean.getDevUid();
                myshipBean11.mAcc = "admin";
                myshipBean11.mPwd = dataBean.getPassword();
                myshipBean11.byteuid = nowcamera.getUUID();
                myshipBean11.myCamera = nowcamera;
                AppContext1.myshipBeanList.add(myshipBean11);
            }
            boolean hasput3 = false;
            LgqLogPlus.d("添加1111===" + AppContext1.CameraList.size());
            if (!AppContext1.CameraList.isEmpty()) {

                for (int i = 0; i < AppContext1.CameraList.size(); i++) {
                    if (!AppContext1.CameraList.get(i).getUID().equals(nowcamera.getUID())) {

                    } else {
                        hasput3 = true;
                        AppContext1.CameraList.set(i, nowcamera);
                    }
                    // When the camera is appended at the last index, the list grows by one, so the
                    // loop visits the new entry once more. There it matches itself and sets
                    // hasput3, which ends the loop without a second add.
                    if (i == AppContext1.CameraList.size() - 1) {
                        if (!hasput3) {
                            if (nowcamera !=null) {
                                AppContext1.CameraList.add(nowcamera);
                            }
                        }
                    }
                }
            } else {
                if (nowcamera !=null) {
                    AppContext1.CameraList.add(nowcamera);
                }
            }
        }

        // Every call builds a new DeviceInfo that starts as "connecting". The status blocks below
        // may overwrite it.
        DeviceInfo deviceInfo;
        deviceInfo = new DeviceInfo();
        deviceInfo.staticMapPicUrl = dataBean.staticMapPicUrl;
        deviceInfo.lastLocTime = dataBean.lastLocTime;
        deviceInfo.bluetoothUuid = dataBean.bluetoothUuid;
        deviceInfo.setDevModel(dataBean.getDevModel());
        deviceInfo.setDBID(mDatabaseID);

        deviceInfo.pet = dataBean.pet;
        deviceInfo.nearFeederPlan = dataBean.nearFeederPlan;
        deviceInfo.setUUID(myuuuid);

        deviceInfo.setDeviceName(dataBean.getDeviceName());
        deviceInfo.setNickName(dataBean.getDeviceName());
        deviceInfo.setUID(dataBean.getDevUid());

        deviceInfo.setView_Account("admin");
        deviceInfo.setView_Password(dataBean.getPassword());
        deviceInfo.setStatus(LangComm.getString("connstus_connecting"));
        deviceInfo.setEventNotification(1);
        deviceInfo.setChannelIndex(0);
        deviceInfo.setSnapshot(null);
        deviceInfo.setDevMode(devmode);
        deviceInfo.setDeviceCode(dataBean.getDeviceCode());
        deviceInfo.setbIsNewApi(bIsNewApi);
        deviceInfo.setFwVer(dataBean.getFwVer());
        deviceInfo.setIsOwner(dataBean.getIsOwner());
        deviceInfo.setDevicePermission(dataBean.getDevicePermission());
        deviceInfo.setAuthCount(dataBean.getAuthCount());
        deviceInfo.setPower(dataBean.getPower());
        deviceInfo.setChr(dataBean.isChr());
        deviceInfo.setMac(dataBean.getBluetoothMac());
        deviceInfo.setImei(dataBean.getImei());
        deviceInfo.setIsBuyingFirstOrder(dataBean.getIsBuyingFirstOrder());
        deviceInfo.setIsHasPackage(dataBean.getIsHasPackage());
        deviceInfo.setPkgTimeOut(dataBean.isPkgTimeOut());
        deviceInfo.setRegion(dataBean.getRegion());

        //F01设置状态
        for(int j=0;j<AppContext1.myshipBeanList.size();j++){
            if(AppContext1.myshipBeanList.get(j).mUID.equals(dataBean.getDevUid())){//连接集合里面有
                if(AppContext1.myshipBeanList.get(j).mystatus != 2 && AppContext1.myshipBeanList.get(j).mystatus != 38402
                        &&	AppContext1.myshipBeanList.get(j).mystatus != 38146){
                    deviceInfo.setStatus(LangComm.getString("offline"));
                    deviceInfo.setOnline(false);
                    deviceInfo.setTutkOnline(false);
                    deviceInfo.setTutkStatus(LangComm.getString("offline"));
                }else{//状态更新
                    deviceInfo.setStatus(LangComm.getString("online"));
                    deviceInfo.setOnline(true);
                    deviceInfo.setTutkOnline(true);
                    deviceInfo.setTutkStatus(LangComm.getString("online"));
                }
            }
        }
        //后台过来的状态
        if( dataBean.status !=null && dataBean.status.equals("on")){
            LgqLogPlus.d("后台在线==22=="+dataBean.status);
            deviceInfo.setStatus(LangComm.getString("online"));
            deviceInfo.setOnline(true);
            deviceInfo.setTutkOnline(true);
            deviceInfo.setTutkStatus(LangComm.getString("online"));
        }
        // 视频、非视频添加、更新
        boolean hasput = false;
        // In this method DeviceList is matched by UID, while AddDev matches by device code. Every
        // matching entry is replaced, not only the first.
        if (!AppContext1.DeviceList.isEmpty()) {
            for (int i = 0; i < AppContext1.DeviceList.size(); i++) {
                if (!AppContext1.DeviceList.get(i).getUID().equals(deviceInfo.getUID())) {
                } else {
                    hasput = true;
                    AppContext1.DeviceList.set(i, deviceInfo);
                }

            }
        } else {
            AppContext1.DeviceList.add(deviceInfo);
            hasput = true;
        }
        if (hasput == false) {
            AppContext1.DeviceList.add(deviceInfo);
        }
        // Modes 22, 26, 27 and 28 only log. Any mode not listed gets no online check.
        if (devmode == 16 || devmode == 17) {
            ServCheck806DevOnline(dataBean.getDevUid(),AppUtils.getUserToken(mContext),1);
        } else if (devmode == 21 || devmode == 25 || devmode == 29
                || devmode == 12 || devmode == 13 || devmode == 11) {
            // Reconnection runs only for modes 21, 25, 12 and 13, and only for entries of this UID
            // whose mystatus is -1. nowcamera is always set here because mode 29 is excluded and
            // every other mode passes through the camera block above.
            if(devmode != 29 && devmode != 11 &&
                    !AppContext1.myshipBeanList.isEmpty() ){
                for(int j=0;j<AppContext1.myshipBeanList.size();j++){
                    if(AppContext1.myshipBeanList.get(j).mystatus == -1
                            && AppContext1.myshipBeanList.get(j).mUID.equals(dataBean.getDevUid())){
                        LgqLogPlus.e("开始断开连接==进行连接1111=== "+AppContext1.myshipBeanList.get(j).mystatus+"...."+nowcamera.isSessionConnected()+"...."+deviceInfo.View_Password);
                        // A null password returns from the whole method, so the list-change event
                        // at the end is not posted for this call.
                        if(deviceInfo.View_Password == null){
                            return;
                        }
                        // The order matters: drop the old session, connect by UID, hand the camera
                        // and device to StartAppConnectDevF01, then start channel 0 with the
                        // stored account and password.
                        nowcamera.disconnect();
                        nowcamera.connect(dataBean.getDevUid());
                        LgqLogPlus.e("开始断开连接==进行连接=== "+deviceInfo.View_Password);
                        StartAppConnectDevF01(nowcamera,deviceInfo);
                        nowcamera.start(0, "admin", deviceInfo.View_Password);
                    }
                }

            }

            if(devmode == 11){
                connectCompanion(nowcamera,deviceInfo);
            }
            if(devmode == 29){
                LgqLogPlus.e("更新在线状态，F01设备号1111");
                ServCheckF01DevOnline(dataBean.getDeviceCode());
            }
        } else if(devmode == 24){
            ServCheckD07DevOnline(dataBean.getDeviceCode());
        } else if(devmode == 19){
            MLog.i(TAG,"ServCheckCollarDevOnline111111");
            ServCheckCollarDevOnline(dataBean.getDeviceCode());
        } else if(devmode == 20 || devmode == 23){
            MLog.i(TAG,"ServCheckCollar5DevOnline111111");
            ServCheckCollar5DevOnline(dataBean.getDeviceCode());
        } else if (devmode == 22 || devmode == 26 || devmode == 27 || devmode == 28) {
            MLog.i(TAG,"MODE_DEV_INT_ANTIDROP111111");
        }
        AppLog.Loge("main---AddDev");
        // This is posted after DeviceList and CameraList are both updated, so subscribers see the
        // final state.
        EventBus.getDefault().post(new EBFragment(264, "null"));

    }

    // 添加或设置摄像机设备
    private void AddDev(DNDeviceData.DataBean dataBean) {

        //	去掉多余的摄像机
        checkDevIsUsed(dataBean.getDeviceCode());
        // 不是所有设备都支持新api
        boolean bIsNewApi = CommonMethod.getDevIsNewApi(dataBean.getZrtver(), "1.0.0.11");
        int devmode = CommonMethod.getDeviceMode(dataBean.getDevice().getType(),
                dataBean.getDevice().getDevModel());

        long mDatabaseID = AppContext1.DeviceList.size();
        // AddDev always builds a fresh camera. It does not register this activity as listener or
        // reuse entries from myshipBeanList. It only starts a connection for mode 11.
        MyCamera mnyCamera = new MyCamera(dataBean.getDeviceName(), dataBean.getDevUid(), "admin",
                dataBean.getPassword());
        DeviceInfo deviceInfo;
        deviceInfo = new DeviceInfo();
        deviceInfo.staticMapPicUrl = dataBean.staticMapPicUrl;
        deviceInfo.lastLocTime = dataBean.lastLocTime;
        deviceInfo.bluetoothUuid = dataBean.bluetoothUuid;
        deviceInfo.setDevModel(dataBean.getDevModel());
        deviceInfo.setDBID(mDatabaseID);

        deviceInfo.pet = dataBean.pet;
        deviceInfo.nearFeederPlan = dataBean.nearFeederPlan;
        deviceInfo.setUUID(mnyCamera.getUUID());

        deviceInfo.setDeviceName(dataBean.getDeviceName());
        deviceInfo.setNickName(dataBean.getDeviceName());
        deviceInfo.setUID(dataBean.getDevUid());

        deviceInfo.setView_Account("admin");
        deviceInfo.setView_Password(dataBean.getPassword());
        deviceInfo.setStatus(LangComm.getString("connstus_connecting"));
        deviceInfo.setEventNotification(1);
        deviceInfo.setChannelIndex(0);
        deviceInfo.setSnapshot(null);
        deviceInfo.setDevMode(devmode);
        deviceInfo.setDeviceCode(dataBean.getDeviceCode());
        deviceInfo.setbIsNewApi(bIsNewApi);
        deviceInfo.setFwVer(dataBean.getFwVer());
        deviceInfo.setIsOwner(dataBean.getIsOwner());
        deviceInfo.setDevicePermission(dataBean.getDevicePermission());
        deviceInfo.setAuthCount(dataBean.getAuthCount());
        deviceInfo.setPower(dataBean.getPower());
        deviceInfo.setChr(dataBean.isChr());
        deviceInfo.setMac(dataBean.getBluetoothMac());
        deviceInfo.setImei(dataBean.getImei());
        deviceInfo.setIsBuyingFirstOrder(dataBean.getIsBuyingFirstOrder());
        deviceInfo.setIsHasPackage(dataBean.getIsHasPackage());
        deviceInfo.setPkgTimeOut(dataBean.isPkgTimeOut());
        deviceInfo.setRegion(dataBean.getRegion());

        // 视频、非视频添加、更新
        boolean hasput = false;
        // Entries are matched by device code here, so a device code must be non-null in every
        // stored DeviceInfo.
        if (!AppContext1.DeviceList.isEmpty()) {
            for (int i = 0; i < AppContext1.DeviceList.size(); i++) {
                if (!AppContext1.DeviceList.get(i).getDeviceCode().equals(deviceInfo.getDeviceCode())) {
                } else {
                    hasput = true;
                    AppContext1.DeviceList.set(i, deviceInfo);
                    LgqLogPlus.d("非视频替换==444==== " + deviceInfo.getDeviceCode());

                }

            }
        } else {
            AppContext1.DeviceList.add(deviceInfo);
            hasput = true;
            LgqLogPlus.d("非视频1111===" + deviceInfo.getDeviceCode() + "....."+ AppContext1.DeviceList.size());
        }
        if (hasput == false) {
            AppContext1.DeviceList.add(deviceInfo);
        }
        // 模式21、25、29在此不做在线检查
        if(devmode == 11){
            StartAppConnectDev(mnyCamera,deviceInfo);
        }else if (devmode == 16 || devmode == 17) {
            ServCheck806DevOnline(dataBean.getDevUid(),AppUtils.getUserToken(mContext),1);

        } else if(devmode == 24){
            ServCheckD07DevOnline(dataBean.getDeviceCode());
        } else if(devmode == 19){
            MLog.i(TAG,"ServCheckCollarDevOnline111111");
            ServCheckCollarDevOnline(dataBean.getDeviceCode());
        } else if(devmode == 20 || devmode == 23){
            MLog.i(TAG,"ServCheckCollar5DevOnline111111");
            ServCheckCollar5DevOnline(dataBean.getDeviceCode());
        } else if (devmode == 22 || devmode == 26 || devmode == 27 || devmode == 28) {
            MLog.i(TAG,"MODE_DEV_INT_ANTIDROP111111");
        }
        mnyCamera.LastAudioMode = 1;
        boolean hasput3 = false;
        // The camera list is updated after the device list and matched by UID. A new camera
        // replaces any existing one with the same UID.
        for (int i = 0; i < AppContext1.CameraList.size(); i++) {
            if (!AppContext1.CameraList.get(i).getUID().equals(mnyCamera.getUID())) {
                continue;
            } else {
                hasput3 = true;
                AppContext1.CameraList.set(i, mnyCamera);
            }
        }
        if (!hasput3) {
            AppContext1.CameraList.add(mnyCamera);
        }

        AppLog.Loge("main---AddDev");
        EventBus.getDefault().post(new EBFragment(264, "null"));
    }
    private void checkDevIsUsed(String mDevCode) {
        // If either list is empty, or the code is null, neither list is pruned.
        if (ObjectUtil.isNullOrEmpty(AppContext1.CameraList) || ObjectUtil.isNullOrEmpty(AppContext1.DeviceList)
                || mDevCode == null) {
            return;
        }
        for (int i = 0; i < AppContext1.CameraList.size(); i++) {
            // The camera's UID is compared against the device code, so this only removes cameras
            // whose UID equals that code.
            if (AppContext1.CameraList.get(i).getUID().equals(mDevCode)) {
                AppContext1.CameraList.remove(i);
                // Snapshot files and database rows are removed only when both storage permissions
                // are granted. Otherwise only the in-memory entry goes.
                if(hasFilePhoneAuth()){
                    RemoveDevuidInDatabase(mDevCode);
                }
            }
        }
        for (int i = 0; i < AppContext1.DeviceList.size(); i++) {
            if (AppContext1.DeviceList.get(i).deviceCode.equals(mDevCode)) {
                AppContext1.DeviceList.remove(i);
            }
        }
    }
    //判断基本权限
    private boolean hasBasePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        for (String permission : authBaseArr) {
            if (pm.checkPermission(permission, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // The "okssble" flag is written the first time every location permission is found granted.
        String okssble = SharedPreUtil.getString(mContext, "okssble");
        if( okssble  == null){
            SharedPreUtil.putString( "okssble", "ok");
        }
        return true;
    }
    private boolean hasFilePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        for (String permission : authFile) {
            if (pm.checkPermission(permission, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    //删除设备的截图文件与数据库记录
    private void RemoveDevuidInDatabase(String mDevCode) {
        DatabaseManager databaseManager = new DatabaseManager(LinyuMainFragmentActy.this);
        SQLiteDatabase sqLiteDatabase = databaseManager.getReadableDatabase();
        // This reads at most 15 snapshot rows for the device, in _id order.
        Cursor cursor = sqLiteDatabase.query("snapshot",
                new String[] { "_id", "dev_uid", "file_path", "time" }, "dev_uid = ?", new String[] { mDevCode },
                null, null, "_id LIMIT " + 15);
        while (cursor.moveToNext()) {
            // Index 2 is file_path, by the order of the projection above.
            String DEVUID = cursor.getString(2);
            File f = new File(DEVUID);
            if (f.exists()) {
                f.delete();
            }
        }
        // The cursor and database are closed before DatabaseManager deletes the snapshot and
        // device rows. Files go first, then rows.
        cursor.close();
        sqLiteDatabase.close();
        databaseManager.removeSnapshotByUID(mDevCode);
        databaseManager.removeDeviceByUID(mDevCode);
    }
    //回复登录
    private void HandlerReturnLogin(int resultCode, Intent data) {
        // 0 is RESULT_CANCELED. Without result data the app restarts. Otherwise the "isRestart"
        // extra chooses between a restart and a quit.
        if (resultCode == 0) {
            if (data == null) {
                quitAndRestart();
                return;
            }

            Bundle bundle = data.getExtras();
            if (bundle.getBoolean("isRestart")) {
                quitAndRestart();
            } else {
                quit();
            }

        } else if (resultCode == RESULT_OK) {// update dev_list
            Bundle bundle = data.getExtras();

            // Both lists and the tab are reset before the new-user check and initCameraList. This
            // way devices of a previous account are gone before the list is rebuilt.
            AppContext1.CameraList.clear();
            AppContext1.DeviceList.clear();
            mCurTabId = 0;
            SqlCheckIsNewUser(ResultDataLogin.isNewUser);
            // The login retry counter starts again from zero after every successful login.
            reconnect_times = 0;
            initCameraList();
            AppLog.Loge("main---HandlerReturnLogin");
            EventBus.getDefault().post(new EBFragment(264, "null"));
        }
    }
    //新用户时清除本地设备数据
    private void SqlCheckIsNewUser(boolean res) {
        // Nothing is removed unless the login marks a switched or new user.
        boolean isSwitchUser = res;
        if (isSwitchUser) {
            DatabaseManager databaseManager = new DatabaseManager(LinyuMainFragmentActy.this);
            SQLiteDatabase sqLiteDatabase = databaseManager.getReadableDatabase();
            // At most 15 stored devices, in _id order, are cleared per call. Their snapshot rows
            // go together with the device rows.
            Cursor cursor = sqLiteDatabase.query("device",
                    new String[] { "_id", "dev_nickname", "dev_uid" }, null, null, null, null, "_id LIMIT " + 15);
            while (cursor.moveToNext()) {
                String DEVUID = cursor.getString(2);
                databaseManager.removeSnapshotByUID(DEVUID);
                databaseManager.removeDeviceByUID(DEVUID);
            }
            AppContext1.CameraList.clear();
            AppContext1.DeviceList.clear();
            cursor.close();
            sqLiteDatabase.close();
        }
    }
}
