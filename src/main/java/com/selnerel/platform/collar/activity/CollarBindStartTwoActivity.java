/*
 * Shows one step of the collar add-device flow, where a confirmation toggle controls the Next
 * button and the detailUrl extra picks the path. Without an extra containing "ok", Next just opens
 * CollarBindStartThreeActivity. With it, the step header is hidden and Next sends a stored code
 * string to CollarBiz.bindCheck, whose status decides between finishing the flow, showing a
 * warning dialog or opening C6ConnectActivity. initViews has to run before initLang and
 * initListen, since both read the view fields and the detailUrl it fills. A RESULT_OK from any
 * child screen is passed up and closes this one.
 */
package com.selnerel.platform.collar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.collar.dto.CollarBindDTO;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.mine.activity.GonggaoxqActivity;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;

import org.greenrobot.eventbus.EventBus;

public class CollarBindStartTwoActivity extends BaseAddDevicesActivity {

    private TextView tv_step_title;

    private TextView tv_tips1;
    private TextView tv_tips2;
    private ImageView iv_gou;
    private TextView tv_tips3;

    private Button btn_next_step;
    private TextView tv_problem;


    /**
     * Read from the starting Intent; only whether it is null, empty or contains "ok" matters here,
     * which picks the bind-check path over the next-step screen.
     */
    private String detailUrl;

    /**
     * Starts this screen with detailUrl as its only extra; pass a value containing "ok" for the
     * bind-check path, or null for the plain step flow.
     */
    public static void naviToAct(Activity act, String detailUrl) {
        Intent intent = new Intent(act, CollarBindStartTwoActivity.class);
        intent.putExtra("detailUrl", detailUrl);
        act.startActivity(intent);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_bind_start_two);
    }

    @Override
    protected void initViews() {
        tv_step_title = getView(R.id.tv_step_title);

        detailUrl=getIntent().getStringExtra("detailUrl");

        // The null check comes first so a missing extra keeps the normal layout; bz33 is removed
        // from the layout while the title only turns invisible and keeps its space.
        if (detailUrl != null && detailUrl.contains("ok")) {
            findViewById(R.id.bz33).setVisibility(View.GONE);
            findViewById(R.id.tv_step_title).setVisibility(View.INVISIBLE);
        }

        LgqLogPlus.e("C6开始绑定1111   =333333=== ");

        tv_tips1 = getView(R.id.tv_tips1);
        tv_tips2 = getView(R.id.tv_tips2);
        iv_gou = getView(R.id.iv_gou);
        tv_tips3 = getView(R.id.tv_tips3);

        btn_next_step = getView(R.id.btn_next_step);
        tv_problem = getView(R.id.tv_problem);

        // Starts unchecked, so the Next button stays disabled until the user taps iv_gou.
        isGouSelect = false;
        selectGou(isGouSelect);

    }

    /**
     * Flipped only by the iv_gou click listener and drawn by selectGou.
     */
    private boolean isGouSelect = false;

    /**
     * The parameter shadows the field; only true enables btn_next_step with the highlighted
     * background, while false greys it out and disables it.
     */
    private void selectGou(boolean isGouSelect) {
        if (isGouSelect) {
            iv_gou.setImageResource(R.drawable.ic_gou_select);
            this.btn_next_step.setBackgroundResource(R.drawable.btnbg_blue_light_angle_selected);
            this.btn_next_step.setEnabled(true);
        } else {
            iv_gou.setImageResource(R.drawable.ic_gou_selected);
            this.btn_next_step.setBackgroundResource(R.drawable.btnbg_gray_angle);
            this.btn_next_step.setEnabled(false);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("addDevice"));
        tv_step_title.setText(LangComm.getString("collarThreeWayTitle"));

        // Replaces the "addDevice" title set above whenever AppUtils.IsNullString reports
        // detailUrl or it contains "ok", so only a value without "ok" that passes that check keeps
        // it; the || skips contains once the first test passes.
        if(AppUtils.IsNullString(detailUrl)||detailUrl.contains("ok")){
            tvTextTitle.setText(LangComm.getString("collarThreeWayTitle"));
        }


        tv_tips1.setText(LangComm.getString("collarThreeWayTip1"));
        tv_tips2.setText("");
        tv_tips3.setText(LangComm.getString("collarThreeWayTip2"));
        btn_next_step.setText(LangComm.getString("next"));
        tv_problem.setText(LangComm.getString("howToUserDevTips"));
    }

    @Override
    protected void initListen() {
        btn_next_step.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Recorded before either branch, so both paths count the tap.
                AppDataPointUtils.saveOnePoint(1, "next");
                if (detailUrl != null && detailUrl.contains("ok")) {
                    // Reads the code saved under "c6sm", which is an empty string if nothing is
                    // stored, and hands it to getQrState for the server check.
                    String c6sm = SharedPreUtil.getString("c6sm", "");
                    getQrState(c6sm);
                } else {
                    CollarBindStartThreeActivity.naviToAct(CollarBindStartTwoActivity.this);
                }
            }
        });

        iv_gou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isGouSelect) {
                    isGouSelect = false;
                } else {
                    isGouSelect = true;
                }
                selectGou(isGouSelect);
            }
        });

        tv_problem.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Writes 19 through SharedPreferUtil with the names "devmode" and "SerInfo" before
                // GonggaoxqActivity starts with type 12, so the value is already stored when that
                // screen opens.
                SharedPreferUtil.setIntVal(getApplicationContext(), "devmode", "SerInfo", 19);
                Intent intent = new Intent(CollarBindStartTwoActivity.this, GonggaoxqActivity.class);
                intent.putExtra("type", 12);
                startActivity(intent);

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code is accepted: once a later screen reports RESULT_OK, this one forwards
        // it and closes, so a success unwinds the flow back to its starter.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void finish() {
        // Every finish, including those in the network callbacks, ends with this slide-out
        // animation.
        super.finish();
        overridePendingTransition(R.anim.push_in_no_slide, R.anim.push_right_out);
    }


    //******************** 获取二维码状态  ********************
    private void getQrState(final String qrStr) {
        // The stored string is passed through AppUtils.dealWithQrStr before it is sent; the
        // progress dialog stays up until either callback dismisses it.
        String dealtQrStr = AppUtils.dealWithQrStr(qrStr);

        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.bindCheck(dealtQrStr, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(CollarBindStartTwoActivity.this);
                // A null DTO only closes the progress dialog and leaves the screen as it is.
                BindCheckDTO dto = (BindCheckDTO) object;
                if (dto != null) {
                    // Status 1 ends the flow: the result is set before finish so the caller
                    // receives RESULT_OK, then DevicesUtils clears its tracked activities and
                    // event 1025 carries the device code to listeners.
                    if (dto.getStatus() == 1) {
                        setResult(RESULT_OK);
                        finish();
                        DevicesUtils.getInstance().delAllActivity();
                        EventBus.getDefault().post(new EBFragment(1025, dto.getDeviceCode()));

                    } else if (dto.getStatus() == 2) { // 别人绑定
                        AppDialog.showOneButton(mContext,LangComm.getString("warn"),LangComm.getString("device_is_binded"),null);
                    } else if (dto.isDestroyCard()) { // 已经销卡 ，也要提示原因
                        if (!AppUtils.IsNullString(dto.getDestoryCardReason())) {
                            AppDialog.showOneButton(CollarBindStartTwoActivity.this.mContext,LangComm.getString("warn"), dto.getDestoryCardReason(), null);
                        } else {
                            AppLog.Loge("销卡原因为空，无法弹出框提示");
                        }
                    } else {
                        // Reached for any other status on a card that is not destroyed; an offline
                        // device gets the bindCollarShouldOpen warning instead.
                        if (dto.isOnlineStatus()) {
                            AppUtils.upLoadDevBindLocation(mContext);
                            // In every online case the device status is set up and
                            // C6ConnectActivity opens; the last argument is "ok" only when a
                            // package exists and isInvalid is true, and "no" both for a valid
                            // package and for no package at all.
                            if (dto.isHasPackage()) { //拥有套餐 设备在线并且有套餐
                                AppLog.Loge("设备在线，并且有套餐，直接绑定");
                                //套餐过期后的绑定
                                if (dto.isInvalid()) {
                                    AppLog.Loge("该设备有套餐，但是过期了");

                                    AppUtils.initDevStatus(mContext,dto.getDeviceCode());
                                    C6ConnectActivity.naviToActResult(mContext, dto, "ok");

                                } else {
                                    AppLog.Loge("该设备有套餐，没过期了，直接绑定：" + dto.getDeviceCode());

                                    AppUtils.initDevStatus(mContext,dto.getDeviceCode());
                                    C6ConnectActivity.naviToActResult(mContext, dto, "no");

                                }
                            } else {  //无套餐，强制套餐购买
                                AppLog.Loge("设备在线，并且无套餐，强制购买套餐");
                                AppUtils.initDevStatus(mContext,dto.getDeviceCode());
                                C6ConnectActivity.naviToActResult(mContext, dto, "no");
                            }
                        } else {
                            AppDialog.showOneButton(CollarBindStartTwoActivity.this.mContext,LangComm.getString("warn"), LangComm.getString("bindCollarShouldOpen"), null);
                        }
                    }
                }
            }

            @Override
            public boolean onFail(int errorCode, String e) {
                mProgressDialog.dismiss(CollarBindStartTwoActivity.this);

                // The message key is built from the code, so errorCode 404 looks up
                // "http_error_404"; the text e is not shown.
                AppDialog.showOneButton(CollarBindStartTwoActivity.this.mContext,LangComm.getString("warn"),LangComm.getString("http_error_" + errorCode),null);

                return false;
            }
        });
    }

    /**
     * Binds the device code with an empty second argument and the localised collar name; timeOut
     * decides whether listeners get the device code or null and whether the package service screen
     * opens.
     */
    private void bindC3(final BindCheckDTO dto, final boolean timeOut) {
        //绑定
        mProgressDialog.showProgress(LangComm.getString("loading"));

        // Kept as a final local because the delayed Runnable below reads it after this method has
        // returned.
        final String deviceCode = dto.getDeviceCode();

        CollarBiz.bind(dto.getDeviceCode(), "", LangComm.getString("device_name_collar"), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(CollarBindStartTwoActivity.this);

                AppLog.Loge("绑定宠物成功");

                final CollarBindDTO bindDTO = (CollarBindDTO) object;

                // Replaces the loading dialog with a success indicator, which the delayed task
                // dismisses.
                mProgressDialog.showRightProgress(LangComm.getString("pet_bind_success"));

                // Posting to the main looper with a 500 ms delay keeps the success indicator on
                // screen for half a second before the result is set and the screen finishes.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.Loge("绑定成功");
                        mProgressDialog.dismiss(CollarBindStartTwoActivity.this);

                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                        DevicesUtils.getInstance().delAllActivity();

                        // When timeOut is false the event carries the device code; otherwise it
                        // carries null and the package service screen opens for that code after
                        // this activity has already finished.
                        if (!timeOut) { //套餐没过期
                            EventBus.getDefault().post(new EBFragment(1025, deviceCode));
                        } else { //套餐过期
                            AppLog.Loge("套餐过期");
                            EventBus.getDefault().post(new EBFragment(1025, null));

                            AppUtils.getOpenPackageServiceActivity(CollarBindStartTwoActivity.this.mContext, deviceCode);
                        }
                    }
                }, 500);

            }

            @Override
            public boolean onFail(int errorCode, String e) {
                mProgressDialog.dismiss(CollarBindStartTwoActivity.this);
                // Unlike getQrState, failures here go to HttpToast with both the code and the
                // message instead of a dialog.
                HttpToast.ToastDefault(CollarBindStartTwoActivity.this, errorCode, e);
                return false;
            }
        });
    }
}
