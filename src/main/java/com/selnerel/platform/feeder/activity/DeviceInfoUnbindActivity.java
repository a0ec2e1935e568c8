/*
 * Shows a device's model and firmware version and lets the user unbind the device from their
 * account. onCreate reads the intent extras and finds the matching device code and camera in the
 * shared AppContext1 lists. It registers this activity as the camera's IOTC listener and, when the
 * session is connected, sends an IO control request with code 816. Replies reach
 * receiveIOCtrlData, are wrapped in a Message whose what is the result code, and are handled on
 * the main looper, where the version bytes are parsed into the version text and a cached upgrade
 * flag. Unbinding asks for confirmation, calls the server, then drops the device from the shared
 * lists and opens the main screen.
 */
package com.selnerel.platform.feeder.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.UiConstant;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import org.greenrobot.eventbus.EventBus;

/**
 *解绑
 *
 */
public class DeviceInfoUnbindActivity extends BaseFatherActivity implements IRegisterIOTCListener {

    /**
     * Only replies from this exact camera object are accepted in receiveIOCtrlData. onCreate
     * reassigns it after registration, so it can differ from mListenCamera.
     */
    private MyCamera mCamera = null;
    /**
     * Keeps the camera the listener was registered on, so onDestroy unregisters that same object
     * even if mCamera was later replaced.
     */
    private MyCamera mListenCamera = null;

    private ImageButton btn_back;
    private TextView tv_title;

    private TextView tv_label_type;
    private TextView tv_type;

    private LinearLayout ll_current_version;
    private TextView tv_label_current_version;
    private TextView tv_current_version;
    private ProgressBar progressbar_get_ver;
    private Button btn_unbind;

    private String mDevUID;
    /**
     * Stays empty unless a DeviceInfo with the same UUID and UID is found in onCreate.
     * unBindDevice only proceeds when IsNullString rejects this value.
     */
    private String mDevcode = "";
    private String mDevUUID;
    private int mSelectedChannel;
    private String dev_nickname;
    private String view_acc;
    private String view_pwd;
    private String conn_status;
    private Boolean isInited;
    private String petname;
    /**
     * Version text passed in the "ver" extra; initValue shows it for the listed device modes when
     * it is non-empty.
     */
    private String strDevVersion;
    private int isNeedUpgrade;
    // 最新固件版本
    private String strFirmwareVerLatest;
    // 是否可以升级
    private boolean isNeedUpdate = false;
    private boolean isSendUpdate;
    private String udi = "";

    /**
     * Bound to the main looper, so view updates triggered by IOTC callbacks run on the UI thread.
     * msg.what carries the IO control result code.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int id = msg.what;
            Bundle bundle = msg.getData();
            byte[] data;
            // Reads the byte array that receiveIOCtrlData stored under "data". It can be null, and
            // both cases check for that before parsing.
            data = bundle.getByteArray("data");
            switch (id) {
                case 8263: {
                    if (progressbar_get_ver != null) {
                        progressbar_get_ver.setVisibility(View.GONE);
                    }

                    byte[] syssoftver = new byte[16];// 软件版本
                    byte[] curstatus = new byte[16];// 升级状态
                    byte[] tutkuillegal = new byte[16];// 最新固件版本
                    int tutkuillegal_length;
                    // The reply must hold at least 56 + 16 = 72 bytes. Layout: int at 0, int at 4,
                    // 16 bytes at 8, 16 bytes of software version at 24, and 16 bytes of latest
                    // version at 56; bytes 40 to 55 are not read.
                    if (data != null && data.length >= 56 + tutkuillegal.length) {
                        // Both ints are little-endian, so bytes 01 00 00 00 at offset 0 give
                        // systemtype1 = 1.
                        int systemtype1 = Packet.byteArrayToInt_Little(data, 0);
                        int systemversion = Packet.byteArrayToInt_Little(data, 4);
                        System.arraycopy(data, 8, curstatus, 0, 16);
                        System.arraycopy(data, 24, syssoftver, 0, 16);
                        tutkuillegal_length = tutkuillegal.length;
                        System.arraycopy(data, 56, tutkuillegal, 0, tutkuillegal_length);

                        String version = DeviceInfoUnbindActivity.AVgetString(syssoftver);
                        // These branches only act when systemtype1 is 0. Values 1 or 3 append the
                        // update label, keep the latest version string and cache 2. Value 2, or
                        // any systemtype1 other than 0, caches 0.
                        if ((systemversion == 1) && (systemtype1 == 0)) {
                            version += getText(R.string.txtUpdateEnable);

                            isNeedUpdate = true;
                            strFirmwareVerLatest = DeviceInfoUnbindActivity.AVgetString(tutkuillegal);

                            // 记录是否需要升级
                            Cache_SaveNeedUpgrade(2);
                            View_ShowNewVerRedDot();
                        } else if ((systemversion == 2) && (systemtype1 == 0)) {
                            isNeedUpdate = false;

                            // 记录是否需要升级
                            Cache_SaveNeedUpgrade(0);
                            View_HideNewVerRedDot();
                        } else if ((systemversion == 3) && (systemtype1 == 0)) {
                            version += getText(R.string.txtUpdateEnable);

                            isNeedUpdate = true;
                            strFirmwareVerLatest = DeviceInfoUnbindActivity.AVgetString(tutkuillegal);
                            View_ShowNewVerRedDot();
                            // 记录是否需要升级
                            Cache_SaveNeedUpgrade(2);
                        } else {
                            isNeedUpdate = false;

                            // 记录是否需要升级
                            Cache_SaveNeedUpgrade(0);
                            View_HideNewVerRedDot();
                        }
                        // A second pass that picks what to display. When systemtype1 is 1, it
                        // shows the version (or the latest version if isSendUpdate is set) and
                        // overwrites the cached flag with 0. Otherwise it shows the version text
                        // built above, which may end with the update label.
                        if (tv_current_version != null && systemtype1 == 1
                                && isSendUpdate) {
                            tv_current_version.setVisibility(View.VISIBLE);
                            tv_current_version.setTypeface(null, Typeface.NORMAL);
                            // strFirmwareVerLatest is only set when systemtype1 is 0, so here it
                            // holds a value from an earlier reply or is still null. In the null
                            // case a fixed localized message is shown instead.
                            if(strFirmwareVerLatest != null){
                                tv_current_version.setText(strFirmwareVerLatest);
                            }else{
                                tv_current_version.setText(LangComm.getString("Firmware_upgrade_takes_5_8_minutes"));
                            }
                            // 记录是否需要升级
                            Cache_SaveNeedUpgrade(0);
                            View_HideNewVerRedDot();
                        } else if (tv_current_version != null && systemtype1 == 1) {
                            tv_current_version.setVisibility(View.VISIBLE);
                            tv_current_version.setText(version + "");
                            tv_current_version.setTypeface(null, Typeface.NORMAL);
                            // 记录是否需要升级
                            Cache_SaveNeedUpgrade(0);
                            View_HideNewVerRedDot();
                        } else {
                            if (tv_current_version != null) {
                                tv_current_version.setVisibility(View.VISIBLE);
                                tv_current_version.setTypeface(null, Typeface.NORMAL);
                                tv_current_version.setText(version + "");
                            }
                        }
                    }
                }
                break;
                case 817: {
                    // At least 56 bytes are required because byte 55 is read below.
                    if (data == null || data.length < 56) {
                        break;
                    }
                    int sharedbit = Packet.byteArrayToInt_Little(data, 32);
                    if (tv_current_version != null) {
                        tv_current_version.setVisibility(View.VISIBLE);
                        tv_current_version.setText(getVersion(sharedbit));
                    }
                    if (progressbar_get_ver != null) {
                        progressbar_get_ver.setVisibility(View.GONE);
                    }
                    // Java bytes are signed, so stored values 0x80 to 0xFF read as negative and do
                    // not pass the >= 2 test; only 2 to 127 add "(new)".
                    byte sharedbit1 = data[55];
                    String version = getVersion(sharedbit);
                    if (sharedbit1 >= 2) {
                        tv_current_version.setText(version + "(new)");
                        isNeedUpdate = true;
                    } else {
                        tv_current_version.setText(version);
                    }
                }
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Exposes the main-looper handler that IO control replies are posted to.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device_unbind);
        LgqLogPlus.e("老款解绑==");
        // Must run first: both lookup loops below call equalsIgnoreCase on mDevUUID and mDevUID,
        // so the "dev_uuid" and "dev_uid" extras must be non-null.
        getIntentData();
        // initView must come before iniUI, which sets text on the views initView looks up.
        initView();
        iniUI();
        // A device matches only when both UUID and UID are equal, ignoring case. The first match
        // supplies the code that unBindDevice sends to the server.
        for (DeviceInfo di : AppContext1.DeviceList) {
            if (mDevUUID.equalsIgnoreCase(di.UUID)
                    && mDevUID.equalsIgnoreCase(di.UID)) {
                mDevcode = di.getDeviceCode();
                break;
            }
        }
        // Registers this activity as the listener on the first camera matching both UUID and UID,
        // and keeps that camera in mListenCamera for onDestroy.
        for (MyCamera temp : AppContext1.CameraList) {
            if (mDevUUID.equalsIgnoreCase(temp.getUUID())
                    && mDevUID.equalsIgnoreCase(temp.getUID())) {
                mCamera = temp;
                mCamera.registerIOTCListener(this);
                mListenCamera = mCamera;
                break;
            }
        }
        // Replaces mCamera with the lookup by UID alone. Replies are then filtered against this
        // result, while the listener stays on mListenCamera.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);

        if (mCamera != null) {
            // No request goes out when the session is down or gIsRefreshSysUpgrade is set. The
            // progress bar then stays visible unless initValue hides it.
            if (mCamera.isSessionConnected() && !UiConstant.gIsRefreshSysUpgrade) {
                // 请求设备信息
                mCamera.sendIOCtrl(
                        0,
                        816,
                        AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
            }
        }

        // Runs after the request is sent, so a version from the intent can be shown before any
        // reply arrives; a later reply overwrites it.
        initValue();
    }

    private void initView() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        btn_back.setOnClickListener(backClickListener);
        tv_title = (TextView) getView(R.id.tv_title);

        tv_label_type = (TextView) getView(R.id.tv_label_type);
        tv_type = (TextView) getView(R.id.tv_type);

        ll_current_version = (LinearLayout) getView(R.id.ll_current_version);

        tv_label_current_version = (TextView) getView(R.id.tv_label_current_version);
        tv_current_version = (TextView) getView(R.id.tv_current_version);
        progressbar_get_ver = (ProgressBar) getView(R.id.progressbar_get_ver);
        btn_unbind = (Button) getView(R.id.btn_unbind);
        btn_unbind.setOnClickListener(unbindClickListener);

        // Setting tv_type here needs tv_type assigned just above.
        tv_type.setText(getDevTypeAlias());
    }

    private void iniUI() {
        tv_title.setText(LangComm.getString("unbind"));
        tv_label_type.setText(LangComm.getString("model"));
        tv_label_current_version.setText(LangComm.getString("dev_version"));
        btn_unbind.setText(LangComm.getString("unbind"));
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // getExtras is used without a null check, so the activity must be started with extras.
        Bundle b = intent.getExtras();
        mDevUID = b.getString("dev_uid");
        LgqLogPlus.e("uid====="+mDevUID);
        mDevUUID = b.getString("dev_uuid");
        mSelectedChannel = b.getInt("camera_channel");
        dev_nickname = b.getString("dev_nickname");
        conn_status = b.getString("conn_status");
        view_acc = b.getString("view_acc");
        view_pwd = b.getString("view_pwd");
        // getBoolean returns false and getInt returns 0 when the key is missing; the boolean is
        // boxed into isInited.
        isInited = b.getBoolean("isInited");
        petname = b.getString("petname");
        strDevVersion = b.getString("ver");
        isNeedUpgrade = b.getInt("isupgrade");
    }

    private void initValue() {
        // When no mode is saved, the default of 12 falls into the listed cases, so the intent
        // version is shown.
        int tempDevMode = SharedPreferUtil.getIntVal(getApplicationContext(),
                "devmode", "SerInfo", 12);
        // Modes outside the listed values leave the version area as the reply handler sets it.
        switch (tempDevMode) {
            case 12:
            case 13:
            case 11:
            case 15:
            case 21:
            case 25:
                if (strDevVersion != null && strDevVersion.length() > 0
                        && tv_current_version != null) {
                    if (progressbar_get_ver != null) {
                        progressbar_get_ver.setVisibility(View.GONE);
                    }
                    tv_current_version.setVisibility(View.VISIBLE);
                    tv_current_version.setText(strDevVersion+"");
                    tv_current_version.setTypeface(null, Typeface.NORMAL);

                }
                break;
        }
    }

    /**
     * 获取设备类型
     */
    private String getDevTypeAlias() {
        // Reads the same saved mode, also defaulting to 12. strdevmode is only logged; the alias
        // is what is returned.
        int deviceMode = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        String strdevmode = CommonMethod.getDevMode(deviceMode);
        String strdevalias = CommonMethod.getDevTypeAlias(deviceMode);
        AppLog.Loge("型号：-----" + "strdevmode：" + strdevmode
                + "----strdevalias:" + strdevalias);
        return strdevalias;
    }

    // ====================================================================
    //          监听器
    // ====================================================================

    /**
     * 解绑点击监听器
     */
    View.OnClickListener unbindClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AppLog.Loge("开始解除设备");
            // The cancel button has no listener. Only the confirm button starts unbinding.
            AppDialog.showTwoButton(DeviceInfoUnbindActivity.this, LangComm.getString("warn"), LangComm.getString("Whether_to_unbind_")
                    , LangComm.getString("cancel"), LangComm.getString("confirm"), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //标记本地解绑了设备
                            BleSharedPre.putBoolean(mContext, mDevUID, true);
                            unBindDevice();
                        }
                    });
        }
    };

    /**
     * 返回点击监听器
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    // ====================================================================
    //          解绑设备
    // ====================================================================

    /**
     * 解绑设备
     */
    private void unBindDevice() {
        // When no device code was found, clicking confirm does nothing visible.
        if (!AppUtils.IsNullString(mDevcode)) {
            // Network state is checked before the progress dialog opens, so an offline attempt
            // only shows a toast.
            if (isNetworkConnected(mContext)) {
                mProgressDialog.showProgress(LangComm.getString("loading"));
                DevBiz.SendReqUnBindDev(mDevcode, AppUtils.getUserToken(mContext),
                        new MyNetBack() {
                            @Override
                            public boolean onFail(int iCode, String errorMsg) {
                                // The progress dialog is closed before the error toast so the two
                                // do not overlap.
                                mProgressDialog.dismiss(DeviceInfoUnbindActivity.this);
                                HttpToast.ToastDefault(DeviceInfoUnbindActivity.this, iCode, errorMsg);
                                return false;
                            }

                            @Override
                            public void onSuccess(Object obj) {
                                mProgressDialog.showRightProgress(LangComm.getString("unbind_success"));
                                Handler handler = new Handler(Looper.getMainLooper());
                                // The 500 ms delay lets the success indicator show before the
                                // lists are cleaned up and the screen changes.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The index is decremented after each removal so the
                                        // element that shifts into slot i is not skipped. Every
                                        // entry with this UID is disconnected and removed, not
                                        // just the first.
                                        for (int i = 0; i < AppContext1.myshipBeanList.size(); i++) {

                                            LgqLogPlus.e("uid====="+AppContext1.myshipBeanList.get(i).mUID);
                                            if (AppContext1.myshipBeanList.get(i).mUID.equals(mDevUID)) {
                                                AppContext1.myshipBeanList.get(i).myCamera.disconnect();
                                                AppContext1.myshipBeanList.remove(AppContext1.myshipBeanList.get(i));
                                                i--;
                                                // Removes every CameraList entry with the same UID,
                                                // again stepping the index back after each removal.
                                                // This inner pass runs again for each matching ship
                                                // entry.
                                                for (int j = 0; j < AppContext1.CameraList.size(); j++) {
                                                    if (AppContext1.CameraList.get(j).getUID().equals(mDevUID)) {
                                                        AppContext1.CameraList.remove(j);
                                                        j--;
                                                    }
                                                }

                                            }
                                        }
                                        mProgressDialog.dismiss(DeviceInfoUnbindActivity.this);
                                        Intent intent = new Intent(mContext, LinyuMainFragmentActy.class);
                                        mContext.startActivity(intent);
                                        // Posts event code 276 with the UID to EventBus
                                        // subscribers after the main activity has been started.
                                        EventBus.getDefault().post(new EBFragment(276, mDevUID));
                                        ExitAppUtils.getInstance().delAllSaveMainActivity();
                                    }
                                }, 500);
                            }
                        });

            } else {
                AppToast.showWrong(this, AppUtils.networkError(mContext));
            }
        }
    }

    /**
     * 关闭并退出当前Activity
     */
    private void finishAct() {
        // Result code 0 is Activity.RESULT_CANCELED. The back button and the back key both end
        // here, so callers always get the same result.
        setResult(0, new Intent());
        finish();
        // Called after finish() so the custom exit animation replaces the default transition.
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    /**
     * 重载系统按键事件，监听返回按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routing the back key through finishAct keeps its result and animation. Returning true
        // stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听返回按键
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Session, channel, frame and extra-info callbacks are unused; only IO control replies matter
     * here.
     */
    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
    }

    @Override
    public void receiveExtraInfo(Camera camera, int avChannel, int eventType, int recvData, int extraData) {
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
                                 int frameRate, int onlineNum, int frameCount, int incompleteFrameCount) {
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int resultCode,
                                  byte[] data) {
        // Compares by reference, so replies from other cameras are dropped. Replies are handed to
        // the handler instead of touching views on the callback's thread.
        if (mCamera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", avChannel);
            bundle.putByteArray("data", data);

            Message msg = new Message();
            // The handler switches on this value, so its cases are result codes.
            msg.what = resultCode;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    private String getVersion(int version) {
        StringBuffer strVersion = new StringBuffer();
        byte[] by = new byte[4];
        strVersion.append('V');
        by[3] = (byte) version;
        by[2] = (byte) (version >>> 8);
        by[1] = (byte) (version >>> 16);
        by[0] = (byte) (version >>> 24);
        strVersion.append((by[0] & 0xFF)).append('.');
        strVersion.append((by[1] & 0xFF)).append('.');
        strVersion.append((by[2] & 0xFF)).append('.');
        strVersion.append((by[3] & 0xFF));
        return strVersion.toString();
    }

    /**
     * Copies bytes up to the first zero or the array end, casting each byte straight to char, so
     * only ASCII keeps its character. For example, {'1','.','2',0,'9'} gives "1.2".
     */
    private static String AVgetString(byte[] data) {
        int i = 0;
        StringBuilder result = new StringBuilder();
        while (i < data.length && data[i] != '\0') {
            result.append((char) data[i++]);
        }
        return result.toString();
    }

    /**
     * Returns false when either string is null or empty, and otherwise returns String.contains.
     */
    public static boolean isContain(String srcstr, String substr) {
        boolean isContain = false;
        if (srcstr != null && substr != null && srcstr.length() > 0
                && substr.length() > 0) {
            isContain = srcstr.contains(substr);
        }
        return isContain;
    }

    /**
     * 记录是否需要升级
     * value  2-需要升级, 0-不需要升级
     */
    private void Cache_SaveNeedUpgrade(int value) {
        // Writes the value under the key "isUpgrade" through saveTempIntInfoV2; the reply handler
        // writes 2 or 0.
        SharedPreferUtil.saveTempIntInfoV2(this, "isUpgrade", value);
    }

    private void View_ShowNewVerRedDot() {
        isNeedUpdate = false;
    }

    private void View_HideNewVerRedDot() {
        isNeedUpdate = false;
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the camera registered in onCreate, then clears the field so the
        // listener is not removed twice.
        if (mListenCamera != null) {
            mListenCamera.unregisterIOTCListener(this);
            mListenCamera = null;
        }
        super.onDestroy();
    }
}
