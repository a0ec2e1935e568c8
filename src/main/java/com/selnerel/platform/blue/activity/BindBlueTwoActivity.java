/*
 * Walks the user through adding a Bluetooth device by scanning its QR code. The next button checks
 * Bluetooth support and camera permission, then opens the scanner activity for a result. The
 * returned text is parsed as a URI, and a mac parameter is reformatted into colon-separated pairs
 * and sent to BleBiz.getQrState. The deviceStatus that comes back decides whether to open the
 * connect activity, jump to the main screen or show an error. The connect activity is started for
 * a result, and its RESULT_OK is passed back to this activity's caller before it closes, while the
 * bottom text offers manual entry instead of scanning.
 */
package com.selnerel.platform.blue.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.bean.deviceStatusBean;
import com.selnerel.platform.blue.biz.BleBiz;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.activity.DeviceFragment2;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.scan.HmsCaptureActivity;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class BindBlueTwoActivity extends BaseActivity {

    /**
     * Request codes for the connect and pairing screens; onActivityResult treats both the same
     * way, passing RESULT_OK back up and finishing.
     */
    private static final int REQUEST_CONNECT_BLE = 1111;
    private static final int REQUEST_BIND_PAIR = 1230;
    /**
     * Holds the last formatted MAC sent to the server, read again in the success callback when
     * data is cleared on the device.
     */
    private String mac = null;

    /**
     * Counts granted permissions within one requestEach run; it is reset before each request so a
     * repeated tap starts again from zero.
     */
    private int grantedCount = 0;
    private TextView tv_step_title;
    private TextView tvToopInfo;
    private Button btnNext;
    private TextView tv_bottom;
    public static final int REQUEST_CAMER = 4;
    /**
     * Handed to the scanner as its scan_rule extra, together with scan_mode 1.
     */
    public String rules = "http://manager.example/device/qr?mac=";
    private PermissionDialog mPermissionDialog = null;

    public static void naviToAct(Activity activity) {
        Intent intent = new Intent(activity, BindBlueTwoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
    }


    /**
     * 处理之前的状态等
     *
     * @param savedInstanceState
     */
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ble2_bind_start);
    }

    @Override
    protected void initViews() {
        tv_step_title = findViewById(R.id.tv_step_title);
        tvToopInfo = findViewById(R.id.tvToopInfo);
        btnNext = findViewById(R.id.btnNext);
        tv_bottom = findViewById(R.id.tv_bottom);

        LgqLogPlus.e("绑定智光。。。。。2222222");
    }


    /**
     * 设置语言界面
     */
    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("addDevice"));
        tv_step_title.setText(LangComm.getString("scan_title"));
        tvToopInfo.setText(LangComm.getString("scan_F01_tips"));
        btnNext.setText(LangComm.getString("scan_title"));
        tv_bottom.setText(LangComm.getString("UseDeviceImeiConnect"));

    }

    @Override
    protected void initListen() {
        btnNext.setOnClickListener(new NoDoubleClickListener() {//开始操作

            @Override
            public void onNoDoubleClick(View v) {

                //检测蓝牙支持状态
                if (!BleManager.getInstance().isBluethooSupport(BindBlueTwoActivity.this)) {
                    return;
                }

                // devmode is read from the SerInfo preferences with a default of 12 and passed to
                // AppLog.LogeDev with the step message.
                int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, "2.点击扫一扫");
                onNextClick();
            }
        });
        tv_bottom.setOnClickListener(new OnDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                // Opens the manual entry screen with a plain start, so its result never reaches
                // onActivityResult here.
                startActivity(new Intent(mContext, BlueInputDeviceActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    private void onNextClick() {
        String[] strPer = new String[]{Manifest.permission.CAMERA};
        grantedCount = 0;
        // requestEach emits one Permission per requested name; the camera opens only once every
        // entry is granted, so with the single CAMERA permission one grant is enough.
        new RxPermissions(this).requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    grantedCount += 1;
                    if (grantedCount == strPer.length) {
                        toCamera();
                    }
                } else {
                    //用户拒绝权限申请
                    if (permission.shouldShowRequestPermissionRationale) {
                        ShowPermissionDialog(LangComm.getString("need_permissions"));
                    } else {
                        ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                    }
                }
            }
        });
    }

    /**
     * 调用相机
     */
    private void toCamera() {
        Intent intent = new Intent(this, HmsCaptureActivity.class);
        intent.putExtra("scan_mode", 1);
        intent.putExtra("scan_rule", rules);
        // The scanner's answer comes back in onActivityResult under REQUEST_CAMER.
        startActivityForResult(intent, REQUEST_CAMER);

    }

    /**
     * 权限提示对话框
     *
     * @param str
     */
    private void ShowPermissionDialog(String str) {

        // The dialog is built once and reused; a new prompt is shown only when its inner mDialog
        // exists and is not already on screen, so repeated denials do not stack dialogs.
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        //此处判断dialog是否正在显示
        if (mPermissionDialog.mDialog != null) {
            if (!mPermissionDialog.mDialog.isShowing()) {
                mPermissionDialog.showPermissDialog(LangComm.getString("tips"), str,
                        LangComm.getString("confirm"), null);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful scan delivers the decoded text in the extra_string extra, which getQrState
        // parses; a cancelled scan or null data does nothing.
        if (requestCode == REQUEST_CAMER && resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                String states = bundle.getString("extra_string");
                int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, String.format("扫描的结果返回：%s", states));
                getQrState(states);
            }
        } else if (requestCode == REQUEST_BIND_PAIR || requestCode == REQUEST_CONNECT_BLE) {//默认
            // When connecting or pairing ends with RESULT_OK, that result goes to whoever started
            // this activity and the flow closes; any other result leaves the user here to try
            // again.
            if (resultCode == Activity.RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }


    private void getQrState(String url) {//解析扫码数据
        Uri uri = Uri.parse(url);
        uri.getHost();
        // A usable mac parameter takes priority over an id parameter, and the literal text null
        // counts as missing for both.
        String mac = uri.getQueryParameter("mac");
        String id = uri.getQueryParameter("id");
        Log.e("#########" + id, url);
        if (!AppUtils.IsNullString(mac) && !mac.equalsIgnoreCase("null")) { //蓝牙二维码分支
            // Inserts a colon before every third position, then drops the leading one. For
            // AABBCCDDEEFF, colons go in at 0, 3, 6, 9, 12 and 15 as the builder grows, giving
            // :AA:BB:CC:DD:EE:FF, and the delete leaves AA:BB:CC:DD:EE:FF.
            StringBuilder sb = new StringBuilder(mac);
            for (int i = 0; i < sb.length(); i++) {
                if (i % 3 == 0) {
                    sb.insert(i, ":");
                }
            }
            sb.delete(0, 1);//去掉第一个冒号
            getQrStateForSever(sb.toString(), true);
        } else if (!AppUtils.IsNullString(id) && !id.equals("null")) {
            // A code with an id but no mac always ends in an error toast: ids starting with E get
            // dev_is_drop_brand, and any other id gets dev_no_gov.
            if (id.startsWith("E")) {
                AppToast.showWrong(this, LangComm.getString("dev_is_drop_brand"));
                return;
            }
            if (id.startsWith("B")) {
                AppToast.showWrong(this, LangComm.getString("dev_no_gov"));
                return;
            }
            AppToast.showWrong(this, LangComm.getString("dev_no_gov"));
        } else {
            // Neither parameter is present, or both read null, so the scan is reported as failed.
            AppToast.showWrong(this, LangComm.getString("scan_fail"));
        }
    }

    private void getQrStateForSever(final String device_mac, final boolean fromScan) {
        final int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        mac = device_mac;
        // The progress dialog is dismissed in both callbacks, on failure and on success.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        AppLog.Loge("当前设备智光的mac地址：" + device_mac);
        // fromScan and the user token are forwarded to the server call, and the success object is
        // cast to deviceStatusBean.
        BleBiz.getQrState(device_mac, fromScan, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int state, String message) {
                mProgressDialog.dismiss(BindBlueTwoActivity.this);
                HttpToast.ToastDefault(BindBlueTwoActivity.this, state, message);
                AppLog.LogeDev(mContext, devmode, "判断智光绑定接口失败");
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(BindBlueTwoActivity.this);
                deviceStatusBean statusBean = (deviceStatusBean) o;
                LgqLogPlus.e("智光返回。。。。 " + MyByteUtil.parseObjToJsonStr(statusBean));
                if (statusBean != null) {
                    int status = statusBean.getDeviceStatus();
                    // deviceStatus 1 opens the connect screen for a result, 0 jumps to the main
                    // screen and -1 shows an already-bound toast; any other value or a null bean
                    // leaves the screen unchanged.
                    if (status == 1) {//可以绑定
                        AppLog.LogeDev(mContext, devmode, "设备可以绑定");
                        // Sets the shared isBind flag before connecting. When beforeOwner is 0,
                        // sendCleardata goes to the device first, and beforeOwner is also passed
                        // on to the connect screen.
                        AppContext1.isBind = true;
                        if (statusBean.getBeforeOwner() == 0) {
                            BleManager.getInstance().sendCleardata(mac);
                        }
                        BindBlueConnectActivity.naviToActResult(BindBlueTwoActivity.this, REQUEST_CONNECT_BLE, device_mac, false, statusBean.getBeforeOwner());
                    } else if (status == 0) {//设备在自己名下
                        AppLog.LogeDev(mContext, devmode, "设备在自己名下");
                        // Stops silently when DeviceFragment2 has no Bluetooth entry for this MAC;
                        // otherwise it posts EBFragment code 313 with the MAC and opens the main
                        // screen.
                        if (DeviceFragment2.getBlueListByDevcode(device_mac) == null) {
                            return;
                        }
                        EventBus.getDefault().post(new EBFragment(313, device_mac));
                        Intent intent = new Intent(BindBlueTwoActivity.this, LinyuMainFragmentActy.class);
                        startActivity(intent);
                    } else if (status == -1) {//设备已经被绑定
                        AppLog.LogeDev(mContext, devmode, "设备已经被绑定");
                        AppToast.showWrong(BindBlueTwoActivity.this, LangComm.getString("device_is_binded"));
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish plays this exit transition, including the one after a forwarded RESULT_OK.
        overridePendingTransition(R.anim.push_in_no_slide, R.anim.push_right_out);
    }
}
