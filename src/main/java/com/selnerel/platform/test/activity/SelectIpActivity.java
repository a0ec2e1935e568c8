/*
 * Lets a tester choose two server base addresses and an admin flag and apply them by restarting
 * the app. onCreate reads the stored admin flag and the two stored addresses from TestAppUtils,
 * fills two spinners from one fixed list and preselects the stored entries. Spinner listeners and
 * the admin toggle only change fields in this activity. The new values are written only when the
 * confirm dialog's listener runs, after which the app is restarted.
 */
package com.selnerel.platform.test.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.test.RestartAPPTool;
import com.selnerel.platform.test.TestAppUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectIpActivity extends BaseFatherActivity {

    private ImageButton btn_back;
    private TextView tv_title;
    private Spinner sp_cn, sp_us;
    private ImageView iv_selectAdmin;
    /**
     * Mirrors the check icon: true shows ic_gou_select, false shows ic_gou_selected, both here and
     * in selectAdminClickListener.
     */
    private boolean isAdmin = false;
    private Button btn_sure;
    /**
     * One list backs both spinners, so a spinner position is also an index into this list.
     */
    private List<String> ip_list;
    private String cn_ip, us_ip;
    private ArrayAdapter<String> cn_adapter, us_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ip);
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        sp_cn = (Spinner) getView(R.id.sp_cn);
        sp_us = (Spinner) getView(R.id.sp_us);
        iv_selectAdmin = (ImageView) getView(R.id.iv_selectAdmin);
        btn_sure = (Button) getView(R.id.btn_sure);
        btn_sure.setOnClickListener(sureClickListener);
        tv_title.setText("手动切换IP");
        iv_selectAdmin.setOnClickListener(selectAdminClickListener);
        if (TestAppUtils.getAdminMode(mContext)) {
            iv_selectAdmin.setImageResource(R.drawable.ic_gou_select);
            isAdmin = true;
        } else {
            iv_selectAdmin.setImageResource(R.drawable.ic_gou_selected);
            isAdmin = false;
        }
        // Must run before the adapters are built, because they are created over ip_list.
        getData();
        cn_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ip_list);
        cn_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_cn.setAdapter(cn_adapter);

        us_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ip_list);
        us_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_us.setAdapter(us_adapter);
        // A stored address is preselected only on an exact string match; an empty value or one
        // missing from the list leaves the spinner on its first entry.
        cn_ip = TestAppUtils.getNetChinaIp(mContext);
        if (!AppUtils.IsNullString(cn_ip)) {
            for (int index = 0; index < ip_list.size(); index++) {
                if (cn_ip.equals(ip_list.get(index))) {
                    // This happens before the selection listeners are registered below.
                    sp_cn.setSelection(index, true);
                    break;
                }
            }
        }
        us_ip =TestAppUtils.getNetOtherIp(mContext);
        if (!AppUtils.IsNullString(us_ip)) {
            for (int index = 0; index < ip_list.size(); index++) {
                if (us_ip.equals(ip_list.get(index))) {
                    sp_us.setSelection(index, true);
                    break;
                }
            }
        }
        sp_cn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Adapter positions match ip_list indexes because the adapter was built over this
                // list in the same order.
                cn_ip = ip_list.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        sp_us.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                us_ip = ip_list.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds a new list on each call; the order of entries sets the spinner positions.
     */
    public void getData() {
        ip_list = new ArrayList<>();
        ip_list.add("http://192.168.1.183:10000");
        ip_list.add("http://192.168.1.173:10000");
        ip_list.add("https://test-a.example:10443");
        ip_list.add("http://devhost.example:10000");
        ip_list.add("http://devhost.example:10001");
        ip_list.add("http://devhost.example:10002");
        ip_list.add("http://api-a.example:10000");
        ip_list.add("http://api-b.example:10000");
        ip_list.add("http://192.168.1.181:10000");
        ip_list.add("http://192.168.1.171:10000");
        ip_list.add("https://203.0.113.10:10443");
        ip_list.add("https://ssl-test.example:10443");
        ip_list.add("https://api-a.example:10443");
        ip_list.add("https://api-b.example:10443");
    }

    View.OnClickListener sureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Nothing is saved when the button is pressed; the admin flag and both addresses are
            // stored only inside the dialog listener, which then restarts the app.
            AppDialog.showTwoButton(mContext, LangComm.getString("warn"), "需重启APP", null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TestAppUtils.saveAdminMode(mContext, isAdmin);
                    TestAppUtils.saveNetChinaIp(mContext, cn_ip);
                    TestAppUtils.saveNetOtherIp(mContext, us_ip);
                    RestartAPPTool.restartAPP(mContext);
                }
            });
        }
    };

    View.OnClickListener selectAdminClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Toggles only the local flag and icon; the stored admin mode changes only when the
            // confirm dialog's listener runs.
            if (isAdmin) {
                isAdmin = false;
                iv_selectAdmin.setImageResource(R.drawable.ic_gou_selected);
            } else {
                isAdmin = true;
                iv_selectAdmin.setImageResource(R.drawable.ic_gou_select);
            }
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            finishAct();
        }
    };

    /**
     * Reports RESULT_CANCELED with an empty Intent, then replaces the default exit transition with
     * the push-out animation.
     */
    private void finishAct() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Unsaved spinner and admin changes are dropped here, because they are only written in
            // the confirm dialog.
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
