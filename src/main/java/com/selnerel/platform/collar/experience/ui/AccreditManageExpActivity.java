/*
 * Shows the device-authorization management screen in experience mode, with no real data behind
 * it. It inflates the layout, binds the views and sets localized labels in initView. It then
 * forces the empty-state panel visible and the list hidden, so the adapter is attached but never
 * filled. Tapping the scan icon only shows a toast, and the instructions row opens an instructions
 * screen through AppUtils. Both the title back button and the hardware back key go through
 * finishAct, which closes the screen with a result and a slide-out animation.
 */
package com.selnerel.platform.collar.experience.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.adapter.AccreditManageAdapter;
import com.selnerel.platform.feeder.widget.ExListView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;

public class AccreditManageExpActivity extends BaseFatherAddDevicesActivity {
    private ExListView lv_accredit;
    private TextView tv_title;
    private ImageButton btn_back;
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;

    public final static int TYPE_REQUEST_PERMISSION = 3;
    public static final int REQUEST_ADD_ACCREDIT = 301;
    public static final int REQUEST_ADD_ACCREDIT_SUCCESS = 3011;
    public static final int REQUEST_CAMER=4;
    private ImageView iv_saomiao;
    private ImageView iv_accditShow;
    private LinearLayout ll_noData;
    private TextView tv_accdit_label;
    private TextView tv_accdit_label2;
    private RelativeLayout rl_lookInstructions;
    private TextView tv_lookInstructions;

    private AccreditManageAdapter mAccreditManageAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accredit_manage);
        initView();
        // Runs after initView, which hid ll_noData, so this order is what leaves the empty panel
        // showing and the list gone; reversing it would show an empty list with no placeholder.
        ll_noData.setVisibility(View.VISIBLE);
        lv_accredit.setVisibility(View.GONE);
    }

    private void initView() {
        btn_back= (ImageButton) getView(R.id.btn_back);
        tv_title= (TextView) getView(R.id.tv_title);
        iv_saomiao= (ImageView) getView(R.id.iv_saomiao);
        lv_accredit= (ExListView) getView(R.id.lv_accredit);
        iv_accditShow= (ImageView) getView(R.id.iv_accditShow);
        ll_noData= (LinearLayout) getView(R.id.ll_noData);
        // Hidden here only to be shown again by onCreate once initView returns, so its final state
        // is decided there, not here.
        ll_noData.setVisibility(View.GONE);
        tv_accdit_label= (TextView) getView(R.id.tv_accdit_label);
        tv_accdit_label2= (TextView) getView(R.id.tv_accdit_label2);
        rl_lookInstructions= (RelativeLayout) getView(R.id.rl_lookInstructions);
        tv_lookInstructions= (TextView) getView(R.id.tv_lookInstructions);
        btn_back.setOnClickListener(backClickListener);
        iv_saomiao.setOnClickListener(saomiaoClickListener);
        rl_lookInstructions.setOnClickListener(lookInstructionsClickListener);
        // Created with no items, and nothing in this class adds any, which is why onCreate keeps
        // the list hidden.
        mAccreditManageAdapter=new AccreditManageAdapter(mContext);
        lv_accredit.setAdapter(mAccreditManageAdapter);


        // Every label comes from a LangComm lookup by key rather than an Android string resource,
        // so changing the text means changing the text stored under that key.
        tv_title.setText(LangComm.getString("dev_accredit"));
        tv_accdit_label.setText(LangComm.getString("accredit_label1"));
        tv_accdit_label2.setText(LangComm.getString("accredit_label2"));
        tv_lookInstructions.setText(LangComm.getString("accredit_look_instructions"));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Logs the tap, then hands navigation to AppUtils with this activity as the starting context.
     */
    View.OnClickListener lookInstructionsClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击查看授权操作说明");
            AppUtils.startAccreditLoookInstructionsActivity(AccreditManageExpActivity.this);
        }
    };

    private void finishAct() {
        // Result code 0 is the value of Activity.RESULT_CANCELED, and the Intent is empty, so a
        // caller using startActivityForResult sees a cancel with no data.
        AccreditManageExpActivity.this.setResult(0, new Intent());
        finish();
        // Called after finish() so this enter/exit pair replaces the default closing transition.
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }
    View.OnClickListener saomiaoClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In this mode scanning is not offered; the tap only shows a short toast at the
            // bottom.
            ToastView.bottomShow(mContext,LangComm.getString("pleaseBuyDevice"), Toast.LENGTH_SHORT);
        }
    };
    View.OnClickListener backClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for KEYCODE_BACK consumes the key, so the default back handling is
        // skipped and finishAct's result and animation apply instead; every other key falls
        // through to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishAct();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
