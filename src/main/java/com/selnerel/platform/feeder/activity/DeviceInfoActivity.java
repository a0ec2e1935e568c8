/*
 * Shows firmware and model details for one camera-linked device and lets the user start a firmware
 * upgrade, open the shop page, list recordings or ask the caller to unbind the device. onCreate
 * reads the device identifiers from the intent extras, finds the matching MyCamera in
 * AppContext1.CameraList, registers this activity as its IOTC listener and, if the session is
 * connected, sends a device-info request. Replies arrive in receiveIOCtrlData on the camera's
 * thread and are forwarded as Messages to a main-looper Handler, which parses the byte payloads
 * and updates the version text, upgrade button and new-version dot. The listener is removed again
 * in onDestroy.
 */
package com.selnerel.platform.feeder.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.UiConstant;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

public class DeviceInfoActivity extends BaseFatherActivity implements IRegisterIOTCListener {

    private Button btnMall, btnRecorderList, btnUnBindDev, btnUpdate;
    private ImageView btnBack, imgUpgradeNew;
    private RelativeLayout panel_wifi_signal, panel_firmwave;
    private ProgressBar progressbar_get_ver;
    private TextView tv_dev_version, textView2;
    private TextView txtFirmwareVer;

    /**
     * strFirmwareVerLatest is set only by a firmware status reply whose status is 1 or 3 and whose
     * result code is 0; until then it stays null.
     */
    private String mDevUID, mDevUUID, strDevVersion, strFirmwareVerLatest;
    /**
     * isNeedUpgrade uses 2 or more to mean a newer firmware exists, which is the threshold
     * initValue uses for the red dot.
     */
    private int mSelectedChannel, isNeedUpgrade;
    /**
     * Becomes true once the user confirms an upgrade on a connected session; the status handler
     * then shows the latest version instead of the status text.
     */
    private boolean isSendUpdate;
    private MyCamera mCamera = null;

    /**
     * Runs on the main looper so the reply parsing can touch views; msg.what holds the IOCtrl
     * message type and the Bundle key "data" holds the raw payload.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bd = msg.getData();
            byte[] data = bd.getByteArray("data");

            switch (msg.what) {
                case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_RESP: {
                    // Replies shorter than 56 bytes are ignored, because byte 55 is read below.
                    if (data == null || data.length < 56) {
                        break;
                    }
                    int fw = Packet.byteArrayToInt_Little(data, 32);
                    StringBuffer sb = new StringBuffer();

                    if (null != txtFirmwareVer) {
                        txtFirmwareVer.setVisibility(View.VISIBLE);
                        txtFirmwareVer.setText(getVersion(fw));
                    }

                    if (null != progressbar_get_ver) progressbar_get_ver.setVisibility(View.GONE);
                    //固件有升级，才显示
                    byte bcmd = data[55];

                    sb.append(getVersion(fw));
                    // A flag byte of 2 or more marks a newer firmware, so "(new)" is appended to
                    // the version and the upgrade button is enabled.
                    if (bcmd >= 2) {
                        sb.append("(new)");
                        txtFirmwareVer.setText(sb.toString());
                        btnUpdate.setEnabled(true);
                    } else {
                        txtFirmwareVer.setText(sb.toString());
                    }
                }
                break;

                // firmware update status response
                case 8263: {
                    // The progress bar is hidden before the length check, so even a short or empty
                    // reply stops the spinner.
                    if (null != progressbar_get_ver) {
                        progressbar_get_ver.setVisibility(View.GONE);
                    }

                    byte[] updatestatus = new byte[16];
                    byte[] updatename = new byte[16];
                    byte[] updateversion = new byte[16];

                    // The payload needs 72 bytes: the result code at 0, the status at 4, then
                    // three 16-byte text fields at offsets 8, 24 and 56.
                    if (data == null || data.length < 72) {
                        break;
                    }

                    int getfirewareret = Packet.byteArrayToInt_Little(data, 0);
                    int update_status = Packet.byteArrayToInt_Little(data, 4);

                    if (data.length >= 10) {
                        System.arraycopy(data, 8, updatename, 0, 16);
                        System.arraycopy(data, 24, updatestatus, 0, 16);
                        System.arraycopy(data, 56, updateversion, 0, 16);
                        // The text shown to the user comes from the field at offset 24, not from
                        // the field at offset 8.
                        String szUpdateName = AVgetString(updatestatus);

                        // Statuses 1 and 3 with result code 0 both mean an upgrade is available:
                        // the button is enabled, the latest version is kept, 2 is cached and the
                        // red dot is shown.
                        if (update_status == 1 && getfirewareret == 0) {
                            szUpdateName += getText(R.string.txtUpdateEnable);
                            if (null != btnUpdate) btnUpdate.setEnabled(true);
                            strFirmwareVerLatest = AVgetString(updateversion);
                            Cache_SaveNeedUpgrade(2);
                            View_ShowNewVerRedDot();
                        } else if (update_status == 2 && getfirewareret == 0) {
                            if (null != btnUpdate) btnUpdate.setEnabled(false);
                            Cache_SaveNeedUpgrade(0);
                            View_HideNewVerRedDot();
                        } else if (update_status == 3 && getfirewareret == 0) {
                            szUpdateName += getText(R.string.txtUpdateEnable);
                            if (null != btnUpdate) btnUpdate.setEnabled(true);
                            strFirmwareVerLatest = AVgetString(updateversion);
                            View_ShowNewVerRedDot();
                            Cache_SaveNeedUpgrade(2);
                        } else {
                            if (btnUpdate != null) btnUpdate.setEnabled(false);
                            Cache_SaveNeedUpgrade(0);
                            View_HideNewVerRedDot();
                        }

                        // Result code 1 after the user has confirmed an upgrade shows the stored
                        // latest version, or a notice that upgrading takes minutes if none was
                        // stored, and blanks the button label.
                        if (null != txtFirmwareVer && getfirewareret == 1 && isSendUpdate) {
                            txtFirmwareVer.setVisibility(View.VISIBLE);
                            txtFirmwareVer.setTypeface(null, Typeface.NORMAL);
                            if (strFirmwareVerLatest != null) {
                                txtFirmwareVer.setText(strFirmwareVerLatest);
                            } else {
                                txtFirmwareVer.setText(LangComm.getString("Firmware_upgrade_takes_5_8_minutes"));
                            }
                            btnUpdate.setText(" ");
                            Cache_SaveNeedUpgrade(0);
                            View_HideNewVerRedDot();
                        } else if (null != txtFirmwareVer && getfirewareret == 1) {
                            txtFirmwareVer.setVisibility(View.VISIBLE);
                            txtFirmwareVer.setText(szUpdateName);
                            txtFirmwareVer.setTypeface(null, Typeface.NORMAL);
                            Cache_SaveNeedUpgrade(0);
                            View_HideNewVerRedDot();
                        } else if (null != txtFirmwareVer) {
                            txtFirmwareVer.setVisibility(View.VISIBLE);
                            txtFirmwareVer.setTypeface(null, Typeface.NORMAL);
                            txtFirmwareVer.setText(szUpdateName);
                        }
                    }
                }
                break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Returns the main-looper handler that receives the IOCtrl replies forwarded by
     * receiveIOCtrlData.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device);

        // The intent must carry extras with non-null "dev_uid" and "dev_uuid", since both are
        // later compared with equalsIgnoreCase.
        Bundle b = this.getIntent().getExtras();
        this.mDevUID = b.getString("dev_uid");
        this.mDevUUID = b.getString("dev_uuid");
        this.mSelectedChannel = b.getInt("camera_channel");
        this.strDevVersion = b.getString("ver", null);
        this.isNeedUpgrade = b.getInt("isupgrade", 0);
        // The "isupgrade" extra is overwritten with 0, so initValue always hides the red dot at
        // start and only a status reply can show it.
        isNeedUpgrade = 0;
        initView();

        for (DeviceInfo deviceInfo : AppContext1.DeviceList) {
            if (this.mDevUUID.equalsIgnoreCase(deviceInfo.UUID) && this.mDevUID.equalsIgnoreCase(deviceInfo.UID)) {
                break;
            }
        }

        // The camera must match both UUID and UID; without a match mCamera stays null, no request
        // is sent and the upgrade confirm sends nothing.
        for (MyCamera camera : AppContext1.CameraList) {
            if (this.mDevUUID.equalsIgnoreCase(camera.getUUID()) && this.mDevUID.equalsIgnoreCase(camera.getUID())) {
                this.mCamera = camera;
                this.mCamera.registerIOTCListener(this);
                break;
            }
        }

        // The device-info request is skipped while UiConstant.gIsRefreshSysUpgrade is set.
        if (this.mCamera != null && this.mCamera.isSessionConnected() && !UiConstant.gIsRefreshSysUpgrade) {
            this.mCamera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
        }

        // initValue runs after initView, since it uses the views that initView looks up.
        initValue();
    }

    /**
     * For device modes 12, 13, 11, 15, 21 and 25, read from preferences with 12 as default, shows
     * the version string passed by the caller and hides the spinner.
     */
    private void initValue() {
        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        if (devmode == 12 || devmode == 13 || devmode == 11 || devmode == 15 || devmode == 21 || devmode == 25) {
            if (strDevVersion != null && strDevVersion.length() > 0) {
                if (null != txtFirmwareVer) {
                    if (null != progressbar_get_ver) progressbar_get_ver.setVisibility(View.GONE);
                    txtFirmwareVer.setVisibility(View.VISIBLE);
                    txtFirmwareVer.setText(strDevVersion);
                    txtFirmwareVer.setTypeface(null, Typeface.NORMAL);
                }
            }

            // If the passed version text contains the update-enable string, the upgrade button is
            // enabled without waiting for a device reply.
            if (isContain(strDevVersion, getText(R.string.txtUpdateEnable).toString())) {
                if (btnUpdate != null) btnUpdate.setEnabled(true);
            }
        }

        if (isNeedUpgrade >= 2) {
            imgUpgradeNew.setVisibility(View.VISIBLE);
        } else {
            imgUpgradeNew.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the views, attaches the click listeners and sets the model name for modes 12, 13,
     * 11 and 15; other modes keep the layout's text.
     */
    private void initView() {
        imgUpgradeNew = (ImageView) findViewById(R.id.img_more_item_mydev_new);
        this.panel_firmwave = (RelativeLayout) findViewById(R.id.panel_firmwave);
        this.tv_dev_version = (TextView) findViewById(R.id.tv_dev_version);
        this.textView2 = (TextView) findViewById(R.id.textView2);
        this.panel_wifi_signal = (RelativeLayout) findViewById(R.id.panel_wifi_signal);

        this.btnUnBindDev = (Button) findViewById(R.id.btn_devinfo_unbindmydev);
        this.btnUnBindDev.setOnClickListener(this.btnUnBindDevOnClickListener);

        this.btnBack = (ImageView) findViewById(R.id.btnTitleBack);
        this.btnBack.setOnClickListener(this.btnBackOnClickListener);

        this.btnRecorderList = (Button) findViewById(R.id.btn_devinfo_recorder);
        this.btnRecorderList.setOnClickListener(this.btnRecorderListOnClickListener);

        this.btnUpdate = (Button) findViewById(R.id.btn_devinfo_fireware);
        this.btnUpdate.setOnClickListener(this.btnUpdateOnClickListener);
        // The upgrade button starts disabled and is enabled only by a reply or by the passed
        // version text.
        this.btnUpdate.setEnabled(false);

        this.btnMall = (Button) findViewById(R.id.btn_devinfo_mall);
        this.btnMall.setOnClickListener(this.btnMallOnClickListener);

        this.progressbar_get_ver = (ProgressBar) findViewById(R.id.progressbar_get_ver);
        this.txtFirmwareVer = (TextView) findViewById(R.id.txtFirmwareVersion);

        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        if (devmode == 12) {
            tv_dev_version.setText(LangComm.getString("SMART_CAM_FEEDER"));
            textView2.setText(LangComm.getString("SMART_CAM_FEEDER"));
        } else if (devmode == 13) {
            tv_dev_version.setText(LangComm.getString("SMART_CAM_TREATER"));
            textView2.setText(LangComm.getString("SMART_CAM_TREATER"));
        } else if (devmode == 11) {
            tv_dev_version.setText(R.string.COMPANION);
            textView2.setText(R.string.COMPANION);
        } else if (devmode == 15) {
            tv_dev_version.setText(LangComm.getString("MINI_TREAT_ROBOT"));
            textView2.setText(LangComm.getString("MINI_TREAT_ROBOT"));
        }

        // The firmware panel is always shown and the Wi-Fi signal panel always hidden.
        panel_firmwave.setVisibility(View.VISIBLE);
        panel_wifi_signal.setVisibility(View.GONE);
    }

    /**
     * Opens the shop URL from the string resources in a browser.
     */
    private OnClickListener btnMallOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(getText(R.string.txt_pw_tmall_url).toString()));
            // The stock browser component is targeted first. The system picks a handler only when
            // that component is missing.
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Clearing the component turns the intent back into an implicit VIEW intent, so
                // any installed handler can open the URL.
                intent.setComponent(null);
                startActivity(intent);
            }
        }
    };

    /**
     * Asks for confirmation before requesting a firmware upgrade.
     */
    private OnClickListener btnUpdateOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(DeviceInfoActivity.this)
                    .setMessage(LangComm.getString("Whether_to_upgrade_the_latest_firmware_version_"))
                    .setPositiveButton(LangComm.getString("confirm"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The upgrade request is sent only on a connected session, but the
                            // progress screen below opens either way.
                            if (mCamera != null && mCamera.isSessionConnected()) {
                                isSendUpdate = true;
                                // 8262: firmware update request
                                mCamera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 8262, AVIOCTRLDEFs.SMsgAVIoctrlGetUpdateReq.parseContent(1));
                            }

                            Intent intent = new Intent();
                            intent.setClass(DeviceInfoActivity.this, UpgradeProgActivity.class);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(LangComm.getString("cancel"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }
    };

    /**
     * Opens the recording list for the same device, passing its identifiers and channel with
     * "from" set to 1.
     */
    private OnClickListener btnRecorderListOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle b = new Bundle();
            b.putString("dev_uid", mDevUID);
            b.putString("dev_uuid", mDevUUID);
            b.putInt("camera_channel", mSelectedChannel);
            b.putInt("from", 1);
            Intent intent = new Intent();
            intent.putExtras(b);
            intent.setClass(DeviceInfoActivity.this, RecorderListActivity.class);
            startActivity(intent);
        }
    };

    /**
     * After confirmation, returns RESULT_OK with "cmd" 1 so the calling activity can perform the
     * unbind.
     */
    private OnClickListener btnUnBindDevOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(DeviceInfoActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(LangComm.getString("warn"))
                    .setMessage(LangComm.getString("Whether_to_unbind_"))
                    .setPositiveButton(LangComm.getString("confirm"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle b = new Bundle();
                            b.putInt("cmd", 1);
                            Intent intent = new Intent();
                            intent.putExtras(b);
                            DeviceInfoActivity.this.setResult(RESULT_OK, intent);
                            DeviceInfoActivity.this.finish();
                        }
                    })
                    .setNegativeButton(LangComm.getString("cancel"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
        }
    };

    /**
     * Returns RESULT_CANCELED with "cmd" -1 and closes the screen.
     */
    private OnClickListener btnBackOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle b = new Bundle();
            b.putInt("cmd", -1);
            Intent intent = new Intent();
            intent.putExtras(b);
            DeviceInfoActivity.this.setResult(RESULT_CANCELED, intent);
            DeviceInfoActivity.this.finish();
        }
    };

    @Override
    public void receiveFrameData(Camera camera, int sessionChannel, Bitmap bmp) {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int sessionChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
    }

    @Override
    public void receiveChannelInfo(Camera camera, int sessionChannel, int resultCode) {
    }

    /**
     * Called on the camera's thread; the payload is copied into a Message so that all view updates
     * happen in the main-looper handler.
     */
    @Override
    public void receiveIOCtrlData(Camera camera, int sessionChannel, int avIOCtrlMsgType, byte[] data) {
        // Identity comparison drops replies from any camera other than the one this activity
        // registered with.
        if (mCamera == camera) {
            Bundle bd = new Bundle();
            bd.putInt("sessionChannel", sessionChannel);
            bd.putByteArray("data", data);
            Message msg = new Message();
            msg.what = avIOCtrlMsgType;
            msg.setData(bd);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveExtraInfo(Camera camera, int i, int j, int i1, int j1) {
    }

    /**
     * Treats the int as four bytes, most significant first, and prints each byte as an unsigned
     * number from 0 to 255, joined by dots.
     */
    private String getVersion(int v) {
        byte[] d = new byte[4];
        StringBuffer s = new StringBuffer();
        d[3] = (byte) v;
        d[2] = (byte) (v >>> 8);
        d[1] = (byte) (v >>> 16);
        d[0] = (byte) (v >>> 24);
        s.append(d[0] & 0xff);
        s.append('.');
        s.append(d[1] & 0xff);
        s.append('.');
        s.append(d[2] & 0xff);
        s.append('.');
        s.append(d[3] & 0xff);
        return s.toString();
    }

    /**
     * Reads bytes up to the first zero byte, or the whole array if none, casting each byte to a
     * char with no charset decoding.
     */
    private static String AVgetString(byte[] buf) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < buf.length; i++) {
            if (buf[i] == 0) break;
            sb.append((char) buf[i]);
        }
        return sb.toString();
    }

    /**
     * Returns false if either string is null or empty, otherwise whether the first contains the
     * second.
     */
    public static boolean isContain(String srcString, String subString) {
        if (null == srcString || subString == null) return false;
        if (srcString.length() <= 0 || subString.length() <= 0) return false;
        if (!srcString.contains(subString)) return false;
        return true;
    }

    /**
     * Stores the upgrade flag under the key "isUpgrade": the status handler writes 2 when an
     * upgrade is available and 0 otherwise.
     */
    private void Cache_SaveNeedUpgrade(int isupgrade) {
        SharedPreferUtil.saveTempIntInfoV2(this, "isUpgrade", isupgrade);
    }

    private void View_ShowNewVerRedDot() {
        if (this.imgUpgradeNew == null) return;
        this.imgUpgradeNew.setVisibility(View.VISIBLE);
    }

    private void View_HideNewVerRedDot() {
        if (this.imgUpgradeNew == null) return;
        this.imgUpgradeNew.setVisibility(View.GONE);
    }

    /**
     * Unregisters from the camera so it stops forwarding replies to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (this.mCamera != null) {
            this.mCamera.unregisterIOTCListener(this);
        }
        super.onDestroy();
    }
}
