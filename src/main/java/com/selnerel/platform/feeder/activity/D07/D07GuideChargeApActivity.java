/*
 * First step of adding a device over AP, shown as an image, tip texts and a confirmation tick. The
 * tick, tracked in isGouSelect, is off when the screen opens, and selectGou keeps the next button
 * disabled until the user ticks it. The next button starts AddDevStepTwoActivity for a result with
 * isAp true and mode 24. The back button calls quit(true), which finishes with RESULT_CANCELED and
 * a "from" extra. Views are injected by ButterKnife.bind in onCreate, which must run right after
 * setContentView and before any view field is used.
 */
package com.selnerel.platform.feeder.activity.D07;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.activity.AddDevStepTwoActivity;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.stx.xhb.xbanner.OnDoubleClickListener;

public class D07GuideChargeApActivity extends BaseFatherAddDevicesActivity {

    @BindView(R.id.btnTitleBack)
    ImageButton btnBack;
    @BindView(R.id.tvTextTitle)
    TextView tv_title;
    @BindView(R.id.iv_feeder_type)
    ImageView iv_feeder_type;
    @BindView(R.id.tvDevDetail)
    TextView tvDevDetail;
    @BindView(R.id.tv_dev_one_tip1)
    TextView tv_dev_one_tip1;
    @BindView(R.id.tv_dev_one_tip2)
    TextView tv_dev_one_tip2;
    @BindView(R.id.iv_gou)
    ImageView ivGou;
    @BindView(R.id.tv_dev_one_tip3)
    TextView tv_dev_one_tip3;
    @BindView(R.id.ll_gou)
    LinearLayout llGou;
    @BindView(R.id.btn_next_step)
    Button btnNextStep;
    @BindView(R.id.panel_next_step)
    LinearLayout panelNextStep;
    @BindView(R.id.connect_one_start)
    TextView connect_one_start;
    @BindView(R.id.connet_one_hint)
    TextView connet_one_hint;
    /**
     * Optional link from the launching intent. The detail label is shown only when this is
     * non-empty by AppUtils.IsNullString, and the click handler checks it again before opening.
     */
    private String detailUrl;//设备详情链接
    private boolean isGouSelect = false;

    /**
     * Launches without extras, so detailUrl is read from an intent that carries none.
     */
    public static void naviToAct(Activity activity) {
        Intent intent = new Intent(activity, D07GuideChargeApActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d07_bind_one_ap);
        ButterKnife.bind(this);
        initVariable();
        setView();
        setClick();
    }

    private void initVariable() {
        detailUrl = getIntent().getStringExtra("detailUrl");
    }

    private void setView() {
        tv_title.setText(LangComm.getString("addDevice"));
        tvDevDetail.setText(LangComm.getString("devDetailLabel"));
        if (!AppUtils.IsNullString(detailUrl)) {//是否有 设备详情
            tvDevDetail.setVisibility(View.VISIBLE);
        } else {
            tvDevDetail.setVisibility(View.GONE);
        }
        connect_one_start.setText(LangComm.getString("connet_one"));

        isGouSelect = false;
        selectGou(isGouSelect);

        setBackView();
    }

    private void setClick() {
        btnNextStep.setOnClickListener(new NoDoubleClickListener() {//下一步按钮
            @Override
            public void onNoDoubleClick(View v) {
                // The stored "devmode" value, default 12, is used here only for the log entry.
                // gotoStepTwo always sends mode 24.
                int mode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, mode, "2.确认设备启动状态");
                gotoStepTwo();
            }
        });

        tvDevDetail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {//跳到设备详情
                if (!AppUtils.IsNullString(detailUrl)) {
                    AppUtils.openDevDetailUrl(mContext,detailUrl);
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit(true);
            }
        });

        ivGou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the tick on each tap and then lets selectGou refresh both the icon and the
                // button's enabled state.
                if (isGouSelect) {
                    isGouSelect = false;
                } else {
                    isGouSelect = true;
                }
                selectGou(isGouSelect);

            }
        });

        connet_one_hint.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Reads the same stored mode, default 12, and passes it with 2 and false to the
                // problem screen.
                int mode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
                AppUtils.toProblemActivity(mContext,mode,2,false);
            }
        });
    }

    private void setBackView() {
        iv_feeder_type.setImageResource(R.drawable.d07_ap);
        tv_dev_one_tip1.setText(LangComm.getString("dev_d07_ap_tips1"));
        tv_dev_one_tip2.setText("");
        tv_dev_one_tip3.setText(LangComm.getString("dev_d07_ap_tips3"));

        connet_one_hint.setText(LangComm.getString("dev_d07_ap_problem"));
        // The hint gets its text but is hidden, so its click listener only fires if something
        // makes it visible.
        connet_one_hint.setVisibility(View.GONE);
    }

    private void selectGou(boolean isSelect) {
        // The button background and enabled flag always follow the tick, which is the only way the
        // next step becomes reachable.
        if (isSelect) {
            ivGou.setImageResource(R.drawable.ic_gou_select);
            btnNextStep.setBackgroundResource(R.drawable.btnbg_blue_light_angle_selected);
            btnNextStep.setEnabled(true);
        } else {
            ivGou.setImageResource(R.drawable.ic_gou_selected);
            btnNextStep.setBackgroundResource(R.drawable.btnbg_gray_angle);
            btnNextStep.setEnabled(false);
        }
    }

    public void quit(boolean isFromBack) {
        Bundle bundle = new Bundle();
        // Both branches set isRestart to false; only the "from" code differs, 1001 for the back
        // button and 1003 otherwise.
        if (isFromBack) {
            bundle.putInt("from", 1001);
            bundle.putBoolean("isRestart", false);
        } else {
            bundle.putInt("from", 1003);
            bundle.putBoolean("isRestart", false);
        }
        Intent intent = new Intent();
        intent.putExtras(bundle);
        D07GuideChargeApActivity.this.setResult(RESULT_CANCELED, intent);
        this.finish();
    }

    private void ivAnimation(int drawable) {
        AppLog.Loge("设置了跳转动画");
        iv_feeder_type.setImageResource(drawable);
        // The cast needs the resource to be an animation-list drawable, or it throws
        // ClassCastException. setOneShot(false) makes the frames loop.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_feeder_type.getDrawable();
        animationDrawable.setOneShot(false);//循环播放
        animationDrawable.start();//启动动画
    }

    private void gotoStepTwo() {
        Intent intent = new Intent();
        intent.putExtra("isAp",true);
        intent.putExtra("mode",24);
        intent.setClass(this, AddDevStepTwoActivity.class);
        // Request code 52 identifies this launch in onActivityResult.
        startActivityForResult(intent, 52);
    }

}
