package com.selnerel.platform.feeder.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.bean.CheckAntiDropWarn;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.LatLonTimeBean;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.database.DatabaseHelper;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.F01.HomeFragment3;
import com.selnerel.platform.feeder.activity.base.BaseFragmentMainActivity;
import com.selnerel.platform.jts.VolumeKeyObserver;
import com.selnerel.platform.test.step.StepCallBack;
import com.selnerel.platform.test.step.StepControlService;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tutk.IOTC.IRegisterIOTCListener;
import io.reactivex.functions.Consumer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LinyuMainFragmentActy extends BaseFragmentMainActivity implements IRegisterIOTCListener {
    List<String> list_device;
    private DatabaseHelper appDBHelper;
    private HomeFragment3 FragmentDevice = null;
    private FragmentManager fragmentManager;
    private long llastRefreshTime = 0, lcurrentRefreshTime = 0;

    private StepControlService.CustomBinder customBinder;
    ExecutorService executorService;
    int loadnum;
    private Handler mHandler_heart;
    private VolumeKeyObserver volumeKeyObserver;
    String xiexunss;
    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;
    private boolean mIsCheckDevAndSetDevGotoSleepRunning = false;
    public int C5UpLocationCount = 0;
    private int reconnect_times = 0;
    private boolean isOnResume = false;
    private int mIsRunningInVideoView = -1;
    /**
     * In milliseconds: 30000 is 30 seconds.
     */
    private final int recheckConnectInterval = 30000;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            AppLog.Loge("dcgStepService", "onServiceConnected");
            // The cast holds only for the local binder returned by StepControlService in this
            // process.
            customBinder = (StepControlService.CustomBinder) binder;
            customBinder.init(stepDataCallBack);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLog.Loge("dcgStepService", "onServiceDisconnected");
        }
    };

    StepCallBack stepDataCallBack = new StepCallBack() {
        @Override
        public void stepDataSuccess(int code, int stepCount, float firstValue, float secondValue) {
            AppLog.Loge("dcgStep", "步数监听回调：" + stepCount);
            // Every step update forwards the current count to upLoadC5Location.
            upLoadC5Location(stepCount);
        }
    };

    private boolean isBind = false;
    private int countTime = 0;

    // Reconnects offline anti-drop and C5 devices over BLE, otherwise reads their signal strength, then reschedules itself
    private Runnable heartRunnable = new Runnable() {
        @Override
        public void run() {
            countTime++;
            LgqLogPlus.e("监听连接次数心跳检测防丢器状态和监听蓝牙的连接情况====  "
                    + DataCenterAntiDrop.antiDropList.size());
            for (int i = 0; i < DataCenterAntiDrop.antiDropList.size(); i++) {
                AntiDropDetailDto antiDrop = DataCenterAntiDrop.antiDropList.get(i);
                if (antiDrop != null) {
                    // Any state other than 3 starts a new connect attempt. Only state 3 gets an
                    // RSSI read instead.
                    if (BleManager.getInstance().getBleState(antiDrop.getMac()) != 3) {
                        AppLog.Loge("antiDrop", "防丢器蓝牙状态：离线,mac:" + antiDrop.getMac());
                        BleManager.getInstance().connect(antiDrop.getMac());
                    } else {
                        LgqLogPlus.e("antiDrop", "防丢器蓝牙状态：在线,检测蓝牙信号");
                        BleManager.getInstance().readRemoteRssi(antiDrop.getMac());
                    }
                }
            }
            LgqLogPlus.e("监听连接次数心跳检测C555状态和监听蓝牙的连接情况====  "
                    + DataCenterC5.collarListC5.size());
            if (!DataCenterC5.collarListC5.isEmpty()) {
                for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                    Collar5InforDTO collar = DataCenterC5.collarListC5.get(i);
                    if (collar != null) {
                        if (BleManager.getInstance().getBleState(collar.getMac()) != 3) {
                            AppLog.Loge("antiDrop", "防丢器蓝牙状态：离线,mac:" + collar.getMac());
                            BleManager.getInstance().connect(collar.getMac());
                        } else {
                            LgqLogPlus.e("antiDrop", "防丢器蓝牙状态：在线,检测蓝牙信号");
                            BleManager.getInstance().readRemoteRssi(collar.getMac());
                        }
                    }
                }
            }
            // Reposts itself unconditionally, so once started the check repeats every
            // ANTIDROP_FIND_DEV_RELFSH_TIME until its callbacks are removed from mHandler_heart.
            // mHandler_heart must be non-null before the first run.
            mHandler_heart.postDelayed(this, DataCenterAntiDrop.ANTIDROP_FIND_DEV_RELFSH_TIME);
        }
    };

    private final List<CheckAntiDropWarn> mListCheck = new ArrayList<>();
    private Handler mHandler_heartInfo = new Handler(Looper.getMainLooper()) {};
    private long countTimeInfo = 0L;
    private long delayMillis = 5000L;

    private Runnable heartInfo_Runnable = new Runnable() {
        @Override
        public void run() {
            countTimeInfo++;
            heartInfoWays();
            if (mHandler_heartInfo != null) {
                // Loops every delayMillis (5000 ms). Setting mHandler_heartInfo to null ends the
                // loop after the current pass.
                mHandler_heartInfo.postDelayed(this, delayMillis);
            }
        }
    };


    private static final String[] fileauthBaseArr =
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,};


    private boolean hasFilehoneAuth() {
        PackageManager pm = getPackageManager();
        for (String sign : fileauthBaseArr) {
            int result = pm.checkPermission(sign, getPackageName());
            if (result != PackageManager.PERMISSION_GRANTED) {
                // Stops at the first permission not granted.
                return false;
            }
        }
        return true;
    }


    private void getOpenFence() {
        // Skipped entirely when there is no collar list or it is empty.
        if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
            CollarBiz.getOpenFence(AppUtils.getUserToken(this), new MyNetBack() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        list_device = (List<String>) object;
                        // latLngs is cleared and the GPS prompt shown only when the server returns
                        // at least one device. A null or empty result leaves latLngs as it was.
                        if (list_device.size() > 0) {
                            latLngs.clear();
                            AppLog.Loge("gensui", list_device.toString());
                            openGps();
                        }
                    }
                }

                @Override
                public boolean onFail(int errCode, String errMsg) {
                    // Failures are ignored here.
                    return false;
                }
            });
        }
    }

    private boolean openGps() {
        boolean isopen = true;
        // Below API 27 GPS is assumed on and no prompt is shown. The return value is whether GPS
        // was found enabled.
        if (Build.VERSION.SDK_INT >= 27) {
            isopen = isOPen(LinyuMainFragmentActy.this);
        }
        if (!isopen) {
            LgqLogPlus.e("进来定位了。27。");

            showGpsAlert(LinyuMainFragmentActy.this);
        }

        return isopen;
    }

    public void showGpsAlert(Context context) {
        LgqLogPlus.e("进来定位了。。");
        // context must be an Activity, or the cast throws. Nothing is shown once the activity is
        // finishing, since its window is going away.
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }
        AppDialog.showTwoButton(activity, LangComm.getString("setting"), LangComm.getString("open_the_gps_ble"), null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent jumpIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(jumpIntent);
                    }
                });

    }

    public boolean isOPen(final Context context) {
        final LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(LOCATION_SERVICE);
        // Only the GPS provider counts. A network-only location setting reports false.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            return true;
        }
        return false;
    }


    private boolean openGps23() {
        boolean isopen = true;
        // Same as openGps, but checks from API 23 and uses mContext.
        if (Build.VERSION.SDK_INT >= 23) {
            isopen = isOPen(mContext);
        }
        if (!isopen) {
            LgqLogPlus.e("进来定位了。23。");

            showGpsAlert(mContext);
        }

        return isopen;
    }


    public class ReceiverWifiSignalMain extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the handler gets nothing. Otherwise only statuses 0, 1, 3 and
            // 4 send message 28.
            if (connectMgr.getActiveNetworkInfo() == null) {
                return;
            }
            connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            int status = getNetWorkStatus(context);
            // Non-short-circuit | on booleans evaluates every comparison, but the result is the
            // same as with ||.
            if (status == 1 | status == 3 | status == 4 | status == 0) {
                Message msg = handler.obtainMessage();
                msg.what = 28;
                handler.sendMessage(msg);
            }
        }

    }


    private List<LatLonTimeBean> latLngs = new ArrayList<>();


    private boolean isDoubleCheckMyLocation = false;
    private long timeMyLocation = 0;


    private FragmentTransaction transaction;
    private AcNotesFragment3 FragmentNotice = null;
    private More2Fragment FragmentMore = null;

    boolean myifrun = false;


    private void onGetPermissionsCalendar(int type, int calendarId) {
        String[] fileauthBaseArrs =
                new String[]{Manifest.permission.WRITE_CALENDAR,
                        Manifest.permission.READ_CALENDAR
                };
        // Reset on every call so a count left over from an earlier request cannot complete this
        // one.
        grantedCount = 0;
        new RxPermissions(LinyuMainFragmentActy.this).requestEach(fileauthBaseArrs).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission pe) throws Exception {
                if (pe.granted) {
                    grantedCount++;
                    // requestEach emits one Permission per requested entry, so the action runs
                    // only once both calendar permissions are granted. A type other than 0, 1 or 2
                    // does nothing.
                    if (grantedCount == fileauthBaseArrs.length) {
                        if (type == 0) {
                            getHealthRemindData(false);
                        } else if (type == 1) {
                            getHealthRemindOneData(false, calendarId);
                        } else if (type == 2) {
                            delectHealthRemindOneData(false, calendarId);
                        }
                    }
                } else {
                    // When no rationale is offered, a different message is shown than when one is.
                    if (pe.shouldShowRequestPermissionRationale) {
                        ShowPermissionDialog(LangComm.getString("need_permissions"));
                    } else {
                        ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                    }
                }
            }
        });
    }


    private void ShowPermissionDialog(String str) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(LinyuMainFragmentActy.this);
        }
        // The dialog is created once and reused. It is shown only if its window exists and is not
        // already visible, so repeated denials do not stack dialogs.
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), str, LangComm.getString("confirm"), null);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LgqLogPlus.e("登陆成功++onCreate");

        myifrun = true;



        Uri ur = getIntent().getData();


        // xiexunss stays null when the launch intent carries no URI. It is also null when the URI
        // has no dognesscode parameter.
        if (ur != null) {
            xiexunss = ur.getQueryParameter("dognesscode");
            LgqLogPlus.d("浏览器返回==== " + xiexunss);
        }
        // Created and started only once per activity instance.
        if (volumeKeyObserver == null) {
            volumeKeyObserver = new VolumeKeyObserver(this);
            volumeKeyObserver.startListen();
        }

        // All three keys get the same local-time stamp in the 19-character pattern shown.
        SimpleDateFormat str = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String times = str.format(new Date());


        SharedPreUtil.putString("tdaa", times);
        SharedPreUtil.putString("shiptimerf", times);

        SharedPreUtil.putString(LinyuMainFragmentActy.this, "shuaxintime", times);

        // A failure here is logged so the rest of onCreate still runs.
        try {
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set before super.onCreate, so code run by the base class's onCreate already sees the
        // value.
        if (hasFilehoneAuth()) {
            AppContext1.okfile = true;
        } else {
            AppContext1.okfile = false;
        }


        super.onCreate(savedInstanceState);

        if (executorService == null) {
            // One worker thread, so submitted tasks run one at a time in submission order.
            executorService = Executors.newSingleThreadExecutor();
        }

        checkPermission();


        loadnum = 0;


        appDBHelper = new DatabaseHelper(mContext, "selnerel_message.db", null);

        Thread mphoneThread;

        mphoneThread = new Thread(new Runnable() {
            @Override
            public void run() {

                getHealthRemindData(true);
                getOpenFence();

            }
        });


        isFront = true;
        LgqLogPlus.e("运行了-----------------------");
    }


    @Override
    protected void initVariables() {

        regEventBus();

        // A failing camera init is logged and does not stop the rest of the setup.
        try {
            MyCamera.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Replaces the list on every call, dropping any earlier entries. The wrapper guards single
        // calls, but iterating it still needs a synchronized block on the list.
        AppContext1.DeviceList = Collections.synchronizedList(new ArrayList<>());


        mIsCheckDevAndSetDevGotoSleepRunning = false;
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        if (FragmentDevice == null) {
            FragmentDevice = new HomeFragment3();
        }
        if (FragmentNotice == null) {
            FragmentNotice = new AcNotesFragment3();
        }
        if (FragmentMore == null) {
            FragmentMore = new More2Fragment();
        }

        //检测定时器
        RxStartTimerCheck();


        //注册Wifi信号广播
        RegisterWifiBrodcast();
        injectDependency();

    }

    private ReceiverWifiSignalMain receiver_broadcast_wifisignal = null; // WiFi
    private void RegisterWifiBrodcast()
    {
        // The null check keeps the receiver from being registered twice.
        if (receiver_broadcast_wifisignal == null)
        {
            receiver_broadcast_wifisignal = new ReceiverWifiSignalMain();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(receiver_broadcast_wifisignal, filter);
        }
    }

    private void UnRegisterWifiBrodcast()
    {
        if (receiver_broadcast_wifisignal != null)
        {
            unregisterReceiver(receiver_broadcast_wifisignal);
            // Cleared so a later RegisterWifiBrodcast registers again and a second unregister call
            // is skipped.
            receiver_broadcast_wifisignal = null;
        }
    }

}
