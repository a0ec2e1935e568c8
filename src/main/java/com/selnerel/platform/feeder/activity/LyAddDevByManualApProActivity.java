/*
 * Shows a title, a hint, a button that opens the system Wi-Fi settings and a next button. Next
 * launches QrAddDevActivity with the Wi-Fi credentials and model received here and no device
 * address, and this screen then relays that child's outcome to its own caller. Success forwards
 * the child's whole extras bundle. Any other outcome, and the back key, finish with
 * RESULT_CANCELED and a fixed bundle.
 */
package com.selnerel.platform.feeder.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.base.com.LangComm;

/**
 * 摄像头设备的手动热点配网：提示用户在系统Wi-Fi设置里手动连上设备热点，设备连上路由器后
 * 由 QrAddDevActivity 在局域网里找到设备、连接并绑定。
 * 结果同 ShowQrcodeActivity：from 1003，成功 RESULT_OK 并带回添加结果，取消 RESULT_CANCELED。
 */
public class LyAddDevByManualApProActivity extends Activity {

    /**
     * Request code checked in onActivityResult; results carrying any other code are ignored.
     */
    private static final int REQUEST_ADD = 52;

    private String strWifiSSID;
    private String strWifiPWD;
    private String strWifiBSSID;
    private int kymp_model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle receiveData = getIntent().getExtras();
        // Without extras the credentials stay null and the model stays 0, and those values are
        // passed on unchanged.
        if (receiveData != null) {
            strWifiSSID = receiveData.getString("ssid");
            strWifiPWD = receiveData.getString("pwd");
            strWifiBSSID = receiveData.getString("bssid");
            kymp_model = receiveData.getInt("kymp");
        }

        // 16 dp converted to pixels, e.g. 32 px at density 2.0, used for the outer padding and the
        // gap around the hint.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText(LangComm.getString("addDevice"));
        root.addView(title);
        TextView tips = new TextView(this);
        tips.setText(LangComm.getString("tv_chance_ap"));
        tips.setPadding(0, pad, 0, pad);
        root.addView(tips);
        Button wifi = new Button(this);
        wifi.setText(LangComm.getString("go_setting"));
        wifi.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)));
        root.addView(wifi);
        Button next = new Button(this);
        next.setText(LangComm.getString("next_step"));
        next.setOnClickListener(v -> gotoAddDev());
        root.addView(next);
        setContentView(root);
    }

    /** 与 ShowQrcodeActivity 相同的参数交给 QrAddDevActivity：不指定设备，由它在局域网里找 */
    private void gotoAddDev() {
        Bundle bundle = new Bundle();
        bundle.putInt("localport", 0);
        bundle.putString("strurl", "");
        bundle.putString("devuid", "");
        bundle.putString("devip", "");
        bundle.putBoolean("model", false);
        bundle.putInt("kymp_model", kymp_model);
        bundle.putString("ssid", strWifiSSID);
        bundle.putString("pwd", strWifiPWD);
        bundle.putString("bssid", strWifiBSSID);
        // The 1003 marker is checked again when the result comes back.
        bundle.putInt("from", 1003);
        Intent intent = new Intent(this, QrAddDevActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_ADD);
    }

    @Override
    public void onBackPressed() {
        quit(false);
    }

    /**
     * Builds the cancel result: isRestart is false for the back key and copied from the child's
     * result otherwise, while from and devmode are fixed.
     */
    private void quit(boolean isRestart) {
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1003);
        bundle.putBoolean("isRestart", isRestart);
        bundle.putInt("devmode", 12);
        setResult(RESULT_CANCELED, new Intent().putExtras(bundle));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without extras are dropped and leave this screen open.
        if (requestCode != REQUEST_ADD || data == null || data.getExtras() == null) {
            return;
        }
        Bundle bd = data.getExtras();
        // A missing "from" defaults to 1003 and is accepted; only an explicit other value is
        // ignored.
        if (bd.getInt("from", 1003) != 1003) {
            return;
        }
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtras(bd);
            // The child's extras are copied whole, and "from" is then forced to 1003, overriding
            // whatever the child put there.
            intent.putExtra("from", 1003);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            quit(bd.getBoolean("isRestart"));
        }
    }
}
