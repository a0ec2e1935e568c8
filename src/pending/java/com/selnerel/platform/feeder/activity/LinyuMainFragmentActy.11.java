package com.selnerel.platform.feeder.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.activity.AntiDropMainActivity;
import com.selnerel.platform.antidrop.activity.AntiDropMainGoogleActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.activity.CollarMainActivity;
import com.selnerel.platform.collar.activity.CollarMainGoogleActivity;
import com.selnerel.platform.collar5.activity.Collar5MainActivity;
import com.selnerel.platform.collar5.activity.Collar5MainGoogleActivity;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.DatabaseManager;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.base.BaseFragmentMainActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.mine.activity.XieXunWebView222;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import io.reactivex.functions.Consumer;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import org.greenrobot.eventbus.EventBus;
import pl.droidsonroids.gif.GifImageView;

/**
 * Main activity. It routes into the collar and anti-drop screens, clears local devices on logout
 * and refreshes device online state. It also registers itself as an IOTC listener on cameras.
 */
public class LinyuMainFragmentActy extends BaseFragmentMainActivity implements IRegisterIOTCListener {
    private static boolean isRefreshDevState = false;
    public static String strLocalContry = "";
    private GifImageView mBtnHome;
    private GifImageView mBtnMore;
    private GifImageView mBtnSet;
    private int grantedCountLocation = 0;
    private boolean doubleBackToExit = false;
    public static String address = "";
    private int reconnect_times = 0;
    private boolean isOnResume = false;
    
    @SuppressLint("CheckResult")
    private void allPermission(Bundle bundle, int devMode) {
        try {
            grantedCountLocation = 0;
            String[] strPer = {
                    Manifest.permission.ACCESS_FINE_LOCATION,
            };
            // Before API 29, or when the activity is finishing or destroyed, the permission
            // request is skipped and navigation goes straight ahead.
            if (isFinishing() || Build.VERSION.SDK_INT < 29 || isDestroyed()) {
                goCollarMain(bundle, devMode);
                return;
            }

            // requestEach emits one Permission per requested name. With the single fine-location
            // entry, either branch navigates exactly once, so a denial still opens the main
            // screen.
            new RxPermissions(this).requestEach(strPer).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) {
                    if (permission.granted) {
                        grantedCountLocation++;
                        if (grantedCountLocation == strPer.length) {
                            goCollarMain(bundle, devMode);
                        }
                    } else {
                        goCollarMain(bundle, devMode);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.Loge("异常：" + e.getMessage());
            // Any failure while requesting permission still navigates, so the user is never left
            // on this screen.
            goCollarMain(bundle, devMode);
        }
    }

    /**
     * Chooses the Google or non-Google variant of the target screen from the device mode, then
     * starts it with the caller's bundle.
     */
    private void goCollarMain(Bundle bundle, int devMode) {
        String mLocateLang = Locale.getDefault().getCountry();//取得国家代码
        Intent in = null;
        // The country name is read from preferences only while the static copy is still empty.
        // After that the cached value is reused.
        if (strLocalContry.isEmpty()) {
            strLocalContry = SharedPreUtil.getString("countName", "");
        }

        String guonw = SharedPreUtil.getString("guonw", "");
        LgqLogPlus.e("系统的语言为：" + AppUtils.getAppCurLang(mContext) + "---国家：" + mLocateLang + "....." + strLocalContry + "....." + address + "...." + guonw);
        AppLog.Loge("是否支持google框架：" + AppUtils.isSuportGoogle(LinyuMainFragmentActy.this));
        boolean isgoogle = false;
        // A Chinese UI language with a CN locale, or an address containing 中国, opts out of Google
        // only when the stored country also contains 中国. The checks below can still force false on
        // their own.
        if ((("zh".equals(AppUtils.getAppCurLang(mContext)) && "CN".equalsIgnoreCase(mLocateLang)) || address.contains("中国")) && strLocalContry.contains("中国")) {
            isgoogle = false;
        } else {
            isgoogle = AppUtils.isSuportGoogle(LinyuMainFragmentActy.this);

        }

        // Any one of these forces the non-Google variant, whatever isSuportGoogle returned.
        if (guonw.contains("86")) {
            isgoogle = false;
        }
        if (strLocalContry.contains("中国")) {
            isgoogle = false;
        }
        if (mLocateLang.equals("CN")) {
            isgoogle = false;
        }

        // Modes 22, 26, 27 and 28 open anti-drop. Mode 20 opens Collar5 with isC5Mini false, and
        // 23 opens it with true. Every other mode falls through to the collar screen.
        if (devMode == 22 || devMode == 26 || devMode == 27 || devMode == 28) {
            if (isgoogle) {
                in = new Intent(LinyuMainFragmentActy.this, AntiDropMainGoogleActivity.class);
            } else {
                in = new Intent(LinyuMainFragmentActy.this, AntiDropMainActivity.class);
            }
        } else if (devMode == 20) {
            String dvcode = SharedPreUtil.getString("dvcode", "");

            if (isgoogle) {
                in = new Intent(LinyuMainFragmentActy.this, Collar5MainGoogleActivity.class);
            } else {
                in = new Intent(LinyuMainFragmentActy.this, Collar5MainActivity.class);
            }
            in.putExtra("isC5Mini", false);
        } else if (devMode == 23) {
            if (isgoogle) {
                in = new Intent(LinyuMainFragmentActy.this, Collar5MainGoogleActivity.class);
            } else {
                in = new Intent(LinyuMainFragmentActy.this, Collar5MainActivity.class);
            }
            in.putExtra("isC5Mini", true);
        } else {
            if (isgoogle) {
                in = new Intent(LinyuMainFragmentActy.this, CollarMainGoogleActivity.class);
            } else {
                in = new Intent(LinyuMainFragmentActy.this, CollarMainActivity.class);
            }
        }
        LgqLogPlus.d("点击了。。。。。c5end");
        in.putExtras(bundle);
        startMianHomeActivity(in);
    }

    //清除所有的本地设备
    private void Handler_ClearAllLocalDev() {
        // Disconnect and stop run on a background thread per camera. The listener is removed here
        // before the global lists are cleared.
        for (int i = 0; i < AppContext1.CameraList.size(); i++) {
            MyCamera camera = AppContext1.CameraList.get(i);
            new ThreadClear(camera).start();
            camera.unregisterIOTCListener(this);
        }
        AppContext1.DeviceList.clear();
        AppContext1.CameraList.clear();
        DataCenter.collarList.clear();
    }

    /**
     * Holds the camera only weakly. If nothing else keeps it alive by the time run() starts,
     * disconnect and stop are skipped.
     */
    private static class ThreadClear extends Thread {
        private WeakReference<Camera> camera;

        public ThreadClear(Camera camera) {
            this.camera = new WeakReference<>(camera);
        }

        @Override
        public void run() {
            super.run();
            if (camera.get() != null) {
                camera.get().disconnect();
                camera.get().stop(0);
            }
        }
    }

    //删除本地数据库中的设备及快照
    private void Handler_DelDeviceListLogout() {
        DatabaseManager databaseManager = new DatabaseManager(this);

        SQLiteDatabase db = databaseManager.getReadableDatabase();
        Cursor c = db.query("device", new String[]{
                        "_id", "dev_nickname", "dev_uid",},
                null, null, null, null, "_id LIMIT 15");
        if (c == null) {
            return;
        }

        while (c.moveToNext()) {
            String UID = c.getString(2);
            databaseManager.removeSnapshotByUID(UID);
            databaseManager.removeDeviceByUID(UID);
        }

        c.close();
        db.close();
    }

    /**
     * Static variant: the same cleanup, but any exception is caught and reported through Bugly
     * instead of propagating.
     */
    private static void Handler_DelDeviceListLogout(Context context) {
        try {
            DatabaseManager databaseManager = new DatabaseManager(context);

            SQLiteDatabase db = databaseManager.getReadableDatabase();
            Cursor c = db.query("device", new String[]{
                            "_id", "dev_nickname", "dev_uid",},
                    null, null, null, null, "_id LIMIT 15");
            if (c == null) {
                return;
            }

            while (c.moveToNext()) {
                String UID = c.getString(2);
                databaseManager.removeSnapshotByUID(UID);
                databaseManager.removeDeviceByUID(UID);
            }

            c.close();
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReport.postCatchedException(ex);
        }
    }

    //断开清除所有视频连接
    private static void Handler_ClearAllLocalDev(Context context) {
        // Unlike the instance variant, stop(0) runs synchronously here, only disconnect goes to a
        // thread, and no listener is unregistered.
        for (int i = 0; i < AppContext1.CameraList.size(); i++) {
            MyCamera camera = AppContext1.CameraList.get(i);
            new threadDis(camera).start();
            camera.stop(0);
        }
        AppContext1.DeviceList.clear();
        AppContext1.CameraList.clear();
        DataCenter.collarList.clear();
    }

    private static class threadDis extends Thread {
        private WeakReference<Camera> camera;

        public threadDis(Camera camera) {
            this.camera = new WeakReference<>(camera);
        }

        @Override
        public void run() {
            super.run();
            if (camera != null && camera.get() != null)
                camera.get().disconnect();
        }
    }

    private void Event_GotoShowLogoutDialog() {
        // Posts what = 17 to the handler rather than acting directly, so the work runs on the
        // handler's thread.
        Message msg = handler.obtainMessage();
        msg.what = 17;
        handler.sendMessage(msg);
    }

    //展示退出选择窗
    private void Ui_ShowLogoutDialog() {
        // Any exception while building or showing the dialog is swallowed. No dialog appears and
        // nothing is logged.
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(LangComm.getString("Whether_to_logout"));
            dialog.setPositiveButton(LangComm.getString("confirm"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Serv_Logout();
                }
            }).setNegativeButton(LangComm.getString("cancel"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        } catch (Exception e) {
        }
    }

    /**
     * The first back press arms the flag and shows a toast, and a Timer clears the flag after 2000
     * ms. A second press inside that window quits. Each arming creates a new Timer.
     */
    private void exitBy2Click() {
        Log.e("@@@@@@@@@@@@@@", "lgqonDestroy+++++++++++++++++++++++++++++");
        if (!doubleBackToExit) {
            doubleBackToExit = true;
            ToastView.bottomShow(getApplicationContext(), LangComm.getString("Press_again_to_exit"), 0);
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    doubleBackToExit = false;
                }
            }, 2000);
        } else {
            quit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK is consumed here, so the default finish never runs. Leaving goes only through
        // exitBy2Click.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    String skin = "white";
    // 底部三个标签的选中状态，1 为选中
    int ok1 = 1;
    int ok2 = 0;
    int ok3 = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // With Bluetooth on, a false openGps() returns from onResume early. Location, language,
        // tab icons, device refresh and the pending web page are all skipped for this resume.
        if (isBLEEnabled(this)) {
            if (!openGps()) {
                return;
            }
            if (hasBasePhoneAuth()) {
                String okssble = SharedPreUtil.getString(LinyuMainFragmentActy.this, "okssble");
                LgqLogPlus.d("搜搜蓝牙吗----- " + okssble);
                LgqLogPlus.d("搜搜蓝牙吗--弹框了--- " + okssble + "....." + SharedPreUtil.getInt(LinyuMainFragmentActy.this, "diyic5", 0));
                // The 569 event is posted unless "okssble" is exactly "no". A missing value counts
                // as yes.
                if (okssble == null || !okssble.equals("no")) {
                    EventBus.getDefault().post(new EBFragment(569, 0));
                }
            }
        }

        if (hasBasePhoneAuth()) {
            initBaiduLocation();
        }

        if (hasFilePhoneAuth()) {
            // The language pack is reloaded at most twice per activity instance, since loadnum
            // starts at 0.
            if (loadnum < 2) {
                loadnum++;
                LangComm.loadLang(this, AppUtils.getAppCurLang(mContext));
            }
        }
        boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);

        // In each theme, the tab whose okN is 1 gets the orange drawable with its GIF played once.
        // The others get the plain icon.
        skin = darkModeStatus ? "black" : "white";
        if (skin.contains("black")) {
            if (ok1 == 1) {
                mBtnHome.setImageResource(R.drawable.home_orange_night);
                updateGifLoopOne(mBtnHome);
            } else {
                mBtnHome.setImageResource(R.drawable.home_night);
            }
            if (ok2 == 1) {
                mBtnSet.setImageResource(R.drawable.notice_orange_night);
                updateGifLoopOne(mBtnSet);
            } else {
                mBtnSet.setImageResource(R.drawable.notice_night);
            }
            if (ok3 == 1) {
                mBtnMore.setImageResource(R.drawable.user_orange_night);
                updateGifLoopOne(mBtnMore);
            } else {
                mBtnMore.setImageResource(R.drawable.user_night);
            }
        } else {
            if (ok1 == 1) {
                mBtnHome.setImageResource(R.drawable.home_orange);
                updateGifLoopOne(mBtnHome);

            } else {
                mBtnHome.setImageResource(R.drawable.home);

            }
            if (ok2 == 1) {
                mBtnSet.setImageResource(R.drawable.notice_orange);
                updateGifLoopOne(mBtnSet);
            } else {
                mBtnSet.setImageResource(R.drawable.notice);
            }
            if (ok3 == 1) {
                mBtnMore.setImageResource(R.drawable.user_orange);
                updateGifLoopOne(mBtnMore);
            } else {
                mBtnMore.setImageResource(R.drawable.user);
            }
        }
        AppContext1.CameraList = AppContext1.CameraList;

        isOnResume = true;
        LgqLogPlus.d("开始请求获取列表。。。。。。4444.....");
        // This runs synchronously on the main thread, including the 200 ms sleep for each camera
        // it reconnects.
        Handler_Reconnect(false);
        refalshDevList(true, "");


        String sss = SharedPreUtil.getString(LinyuMainFragmentActy.this, "liulanqidp");
        LgqLogPlus.d("浏览器返回==22== " + sss + "..." + AppUtils.getUserToken(mContext));
        // A pending id in "liulanqidp" opens the web view once. It is then cleared to "" so the
        // next resume does not open it again.
        if (sss != null && !sss.isEmpty()) {
            String skinW = AppUtils.getDarkModeStatus(mContext) ? "black" : "white";

            Intent intent = new Intent(mContext, XieXunWebView222.class);
            intent.putExtra("title", LangComm.getString("xiexun_path"));
            intent.putExtra("html", String.format(Constant.H5_SERVER + "/jump?from=app&lang=%s&id=%s&skin=%s&accessToken=%s", AppUtils.getAppCurLang(mContext), sss, skinW, AppUtils.getUserToken(mContext)));
            startActivity(intent);
            SharedPreUtil.putString("liulanqidp", "");
        }
    }


    //判断是否开启蓝牙功能
    private boolean isBLEEnabled(Activity act) {
        final BluetoothManager bluetoothManager = (BluetoothManager) act.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter adapter = bluetoothManager.getAdapter();
        // getAdapter() is null on hardware without Bluetooth, which counts as disabled.
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        return true;
    }

    int loadnum;


    //刷新设备列表
    private void Th_RefreshAllDev(final boolean bDisconnectAll) {
        // reconnect_times works as a one-at-a-time guard. A new refresh thread starts only after
        // the previous one has posted what = 29 and reset it to 0.
        if (reconnect_times == 0) {
            reconnect_times = 1;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Handler_Reconnect(bDisconnectAll);
                    Message msg = handler.obtainMessage();
                    msg.what = 29;
                    handler.sendMessage(msg);
                    reconnect_times = 0;
                }
            }).start();
        }
    }


    boolean myifrun = false;

    private void Handler_Reconnect(boolean bDisconnectAll) {
        AppLog.Loge("lgq主页刷新设备列表状态~~~~~~~~");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format1 = format.format(new Date());
        // When getDistanceTimemin reports more than 30 since the "shiptimerf" stamp, every ship
        // entry is marked 8 and its connected camera dropped. The stamp is rewritten only when
        // that list is non-empty, so with an empty list this check fires on every call.
        int differTime = getDistanceTimemin(SharedPreUtil.getString(LinyuMainFragmentActy.this, "shiptimerf"), format1);
        LgqLogPlus.d("时差==== " + differTime);
        if (differTime > 30) {
            if (!AppContext1.myshipBeanList.isEmpty()) {
                for (int i = 0; i < AppContext1.myshipBeanList.size(); i++) {
                    AppContext1.myshipBeanList.get(i).mystatus = 8;
                    if (AppContext1.myshipBeanList.get(i).myCamera.isSessionConnected()) {
                        AppContext1.myshipBeanList.get(i).myCamera.disconnect();
                    }
                }
                myifrun = true;
                refalshDevList(true, "");
                SharedPreUtil.putString("shiptimerf", format1);
            }
        }

        try {
            // The static flag keeps overlapping refreshes out. The caught exception below is
            // swallowed, so the reset at the end still runs after a failure.
            if (isRefreshDevState == true) {
                return;
            }
            isRefreshDevState = true;
            if (AppContext1.CameraList != null) {
                if (AppContext1.CameraList.size() == 0) {
                    isRefreshDevState = false;
                    return;
                }

                Iterator<MyCamera> iter = AppContext1.CameraList.iterator();
                // 刷新标记会延续到后续设备
                boolean b_GotoRefresh = false;
                DeviceInfo device = null;
                LgqLogPlus.d("多少个=====" + AppContext1.CameraList.size());
                while (iter.hasNext()) {

                    final MyCamera camera = iter.next();
                    AppLog.Loge("main---Handler_Reconnect");

                    // Cameras with no matching DeviceInfo are skipped entirely.
                    device = EveryWhereCamera.GetDeviceByTraverseMainList(camera.getUID(), AppContext1.DeviceList);
                    if (device == null) {
                        continue;
                    }

                    // zt comes from the last ship entry with this UID, or 0 if none matches. The
                    // nested test means: reconnect only when myifrun is set and zt is neither 1
                    // nor 2.
                    if ((device.DevMode == 12 || device.DevMode == 13 || device.DevMode == 21 || device.DevMode == 25)) {
                        int zt = 0;
                        for (int j = 0; j < AppContext1.myshipBeanList.size(); j++) {
                            if (device.getUID().equals(AppContext1.myshipBeanList.get(j).mUID)) {
                                zt = AppContext1.myshipBeanList.get(j).mystatus;
                            }
                        }
                        LgqLogPlus.d("刷新-进行连接----" + myifrun + "...zt..." + zt);
                        if ((myifrun && zt != 2)) {
                            if ((myifrun && zt != 1)) {
                                camera.disconnect();
                                LgqLogPlus.e("开始断开连接==进行连接=== " + device.getView_Password() + "....." + device.getUID());

                                // An InterruptedException here is caught by the outer handler,
                                // which aborts the loop for the remaining cameras.
                                Thread.sleep(200);
                                camera.connect(device.getUID());
                                camera.start(0, "admin", device.getView_Password());
                            }
                        }
                    }
                    if (device.DevMode == 19) {
                        // Status is compared with LangComm strings, so these checks depend on the
                        // currently loaded language pack.
                        if (!device.Status.equals(LangComm.getString("online")) && !device.Status.equals(LangComm.getString("connstus_connecting")) && !device.Status.equals(LangComm.getString("upgrade_dev")) && !device.Status.equals(LangComm.getString("expire_dev"))) {
                            AppLog.Loge("需要刷新的的C4设备为：" + device.getNickName() + "---状态：" + device.Status + "---");
                            ServCheckCollarDevOnline(device.getDeviceCode());
                            b_GotoRefresh = true;
                        }
                    } else if (device.DevMode == 20 || device.DevMode == 23) {
                        if (!device.Status.equals(LangComm.getString("online")) && !device.Status.equals(LangComm.getString("connstus_connecting")) && !device.Status.equals(LangComm.getString("upgrade_dev")) && !device.Status.equals(LangComm.getString("expire_dev"))) {

                            AppLog.Loge("需要刷新的的C5设备为：" + device.getNickName() + "---状态：" + device.Status + "---");
                            ServCheckCollar5DevOnline(device.getDeviceCode());
                            b_GotoRefresh = true;
                        }
                    } else if (device.DevMode == 16 || device.DevMode == 17) {//   猫眼更新在线状态
                        ServCheck806DevOnline(device.UID, AppUtils.getUserToken(mContext), 1);
                    } else if (device.DevMode == 21 || device.DevMode == 25 || device.DevMode == 29) {
                        LgqLogPlus.e("更新在线状态，F01设备号55555");
                        ServCheckF01DevOnline(device.deviceCode);
                    } else if (device.DevMode == 24) {
                        ServCheckD07DevOnline(device.deviceCode);
                    } else {
                        // This else is reached only by modes outside 16, 17, 19–21, 23, 24, 25 and
                        // 29. A device not in one of the listed states raises b_GotoRefresh.
                        if (!device.Status.equals(LangComm.getString("online")) && !device.Status.equals(LangComm.getString("connstus_connecting")) && !device.Status.equals(LangComm.getString("connstus_wrong_password")) && !device.Status.equals(LangComm.getString("Sleeping"))) {
                            b_GotoRefresh = true;
                        }

                        if (b_GotoRefresh && null != device && !device.Status.equals(LangComm.getString("connstus_connecting"))) {
                            // Mode 11 reconnects through connectCompanion before the list-refresh
                            // event 264 is posted.
                            if (device.DevMode == 11) {
                                LgqLogPlus.e("机器狗重连3333" + AppContext1.CameraList.size());
                                connectCompanion(camera, device);
                                AppLog.Loge("main---更新设备列表状态ui");
                                EventBus.getDefault().post(new EBFragment(264, "null"));
                            } else if (device.DevMode == 21 || device.DevMode == 25 || device.DevMode == 29 || device.DevMode == 24) {


                            } else if (device.DevMode == 16 || device.DevMode == 17) {
                                LgqLogPlus.e("进来。66666666666");
                                ServCheck806DevOnline(device.UID, AppUtils.getUserToken(mContext), 1);
                            } else if (device.DevMode == 19 || device.DevMode == 20 || device.DevMode == 23) {

                            } else {
                                AppLog.Loge("main---更新设备列表状态ui");
                                EventBus.getDefault().post(new EBFragment(264, "null"));
                            }
                            // Clearing the flag here stops it from carrying into the next device
                            // once it has been acted on.
                            b_GotoRefresh = false;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // The exception is only printed, so cameras after the failing one are not processed in
            // this pass.
            System.out.println(ex.getMessage());
        }
        isRefreshDevState = false;
    }


}
