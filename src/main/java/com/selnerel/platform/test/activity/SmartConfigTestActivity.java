/*
 * Debug screen that sends a typed Wi-Fi name and password with xEspTouchTask to one device and
 * prints each result as a code and message. At most one task runs at a time: starting again stops
 * the previous one, and leaving the screen stops the current one.
 */
package com.selnerel.platform.test.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xuhong.xsmartconfiglib.api.xEspTouchTask;

/**
 * Debug screen: sends a Wi-Fi name and password to one device by smart config and shows the
 * result code and message.
 */
public class SmartConfigTestActivity extends Activity {
    private xEspTouchTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText ssid = new EditText(this);
        ssid.setHint("Wi-Fi name");
        EditText password = new EditText(this);
        password.setHint("Password");
        Button start = new Button(this);
        start.setText("Start");
        TextView result = new TextView(this);
        start.setOnClickListener(v -> {
            // Stopping the old task before the field is replaced keeps a second send from running
            // beside it.
            if (task != null) {
                task.stopSmartConfig();
            }
            result.setText("Sending...");
            // The builder reads the current text of both fields on each tap, and setDeviceCount(1)
            // targets one device.
            task = new xEspTouchTask.Builder(this).setSsid(ssid.getText().toString())
                    .setPassWord(password.getText().toString()).setDeviceCount(1).creat();
            task.setEspTouchTaskListener((code, message) -> result.setText(code + ": " + message));
            task.startSmartConfig();
        });
        root.addView(ssid);
        root.addView(password);
        root.addView(start);
        root.addView(result);
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops sending when the screen goes away.
        if (task != null) {
            task.stopSmartConfig();
        }
    }
}
