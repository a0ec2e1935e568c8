/*
 * Shows a device usage guide screen: the title, two scanning hint lines and the OK label are set
 * from LangComm strings, and both the back button and OK simply close the activity. The guide
 * picture is chosen from an integer read through SharedPreferUtil.getIntVal under the names
 * "devmode" and "SerInfo".
 */
package com.selnerel.platform.feeder.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;

public class ExampleActivity extends BaseFatherAddDevicesActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_devier_guide);
        ImageButton btn_title_back = (ImageButton) findViewById(R.id.btn_title_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_ok = (Button) findViewById(R.id.btn_ok);

        ImageView iv_saomiaoguide = (ImageView) findViewById(R.id.iv_saomiaoguide);

        // 以下代码，用于初始化扫码文字提示
        TextView tv_qr_point_camera = (TextView) findViewById(R.id.tv_qr_point_camera);
        TextView tv_qr_phone_length = (TextView) findViewById(R.id.tv_qr_phone_length);
        tv_qr_point_camera.setText(LangComm.getString("qr_point_camera"));
        tv_qr_phone_length.setText(LangComm.getString("qr_phone_length"));

        tv_title.setText(LangComm.getString("dev_use_guide"));
        btn_ok.setText(LangComm.getString("tx_know"));

        // Neither exit path sets a result, so back and OK behave identically for the caller.
        btn_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The stored device mode picks the guide image
        int mDeviceEscType = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        // Only the values 12, 11, 15 and 13 map to a picture; for example, 15 shows
        // ic_dnsdcbreak_guide. Any other value leaves whatever image the layout gave
        // iv_saomiaoguide.
        switch (mDeviceEscType) {
            case 12:
                iv_saomiaoguide.setImageResource(R.drawable.ic_dnspf01_guide);
                break;
            case 11:
                iv_saomiaoguide.setImageResource(R.drawable.ic_dnsdc02_guide);
                break;
            case 15:
                iv_saomiaoguide.setImageResource(R.drawable.ic_dnsdcbreak_guide);
                break;
            case 13:
                iv_saomiaoguide.setImageResource(R.drawable.ic_ds01_guide);
                break;
        }
    }
}
