/*
 * Lets the user type a collar device code, sends it to the server with CollarBiz.bindCheck, and
 * acts on the returned BindCheckDTO. The Next button runs judageInputContent, which cleans the
 * text and calls getQrStateForSever; its callback picks one outcome from the status and flags. The
 * outcome is one of three: close with RESULT_OK and post EBFragment event 1025, show a warning
 * dialog, or open C6ConnectActivity with "ok" or "no". bindC3 calls CollarBiz.bind and closes the
 * flow after a 500 ms success display. The progress dialog mProgressDialog and mContext come from
 * the base class and are shared by every request.
 */
package com.selnerel.platform.collar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.AllCapTransformationMethod;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.collar.dto.CollarBindDTO;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.stx.xhb.xbanner.OnDoubleClickListener;

import org.greenrobot.eventbus.EventBus;

public class CollarInputDeviceActivity extends BaseAddDevicesActivity {
    private static final int REQUEST_CONNECT_BLE = 1111;                // 蓝牙连接界面

    //定义视图
    @BindView(R.id.tv_inpute_top)
    TextView tv_inpute_top;
    @BindView(R.id.input_ed)
    EditText input_ed;
    @BindView(R.id.tv_input_guide)
    TextView tv_input_guide;
    @BindView(R.id.input_bt)
    TextView input_bt;
    @BindView(R.id.tvTextTitle)
    TextView tvTextTitle;    //标题
    @BindView(R.id.btnTitleBack)
    ImageButton btnTitleBack;    //返回箭头按钮

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ac_input_collar_device);
        // Fills the @BindView fields through the generated CollarInputDeviceActivity_ViewBinding;
        // the other init methods read these fields, so they are null until this runs.
        ButterKnife.bind(this);
        setCanSwipeFinish(false);
        LgqLogPlus.d("输入");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        AppUtils.filterCollarInputEditText(input_ed, 20);
        // The transformation changes only what is displayed, so the stored text can still be
        // lowercase; that is why judageInputContent uppercases it again before sending.
        input_ed.setTransformationMethod(new AllCapTransformationMethod(true));
    }

    @Override
    protected void initLang() {
        // All visible text comes from LangComm keys, so the screen follows the app's language
        // setting.
        input_ed.setHint(LangComm.getString("PleasePutC4Code"));
        tv_inpute_top.setText(LangComm.getString("CollarPutHintString"));
        tv_input_guide.setText(LangComm.getString("example_Hint"));
        tvTextTitle.setText(LangComm.getString("addDevice"));//添加设备
        input_bt.setText(LangComm.getString("next"));
    }

    @Override
    protected void initListen() {
        // onNoDoubleClick ignores rapid repeat taps, so a double tap does not start two server
        // checks.
        input_bt.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                judageInputContent();
            }
        });
        btnTitleBack.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //日志记录
                AppDataPointUtils.saveOnePoint(0, "goBack");
                finish(); }
        });
    }

    // 判断输入点内容
    private void judageInputContent() {
        // 1 .判断是否有内容？
        // 去掉空白并将内容转换为大写
        String contentString = input_ed.getText().toString().replaceAll("\\s", "").toUpperCase();
        // The check runs on the cleaned string: " c4 ab 12 " becomes "C4AB12", while input made
        // only of spaces becomes empty and gets the error toast instead of a request.
        if (!StringUtils.isEmpty(contentString)) {
            AppDataPointUtils.saveOnePoint(1, "next");
            getQrStateForSever(contentString);
        } else {
            AppToast.showWrong(this, LangComm.getString("CollarputSureCode"));//请输入确定的code码！
        }
    }
    // 进行做检测

    private void getQrStateForSever(String content) {
        // Every callback path below dismisses this progress dialog first, so it does not stay on
        // screen after a failure.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.bindCheck(content, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(CollarInputDeviceActivity.this);
                // The error text key is built from the HTTP code; for example, code 404 looks up
                // "http_error_404" through LangComm.
                String errorDesc = "http_error_"+code;
                AppDialog.showOneButton(mContext,LangComm.getString("warn"), LangComm.getString(errorDesc),null);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(CollarInputDeviceActivity.this);
                BindCheckDTO bindCheckDTO = (BindCheckDTO) object;
                // A null DTO only dismisses the progress dialog; the user stays on the screen with
                // no message.
                if (bindCheckDTO != null) {
                    // Status 1 means the device already belongs to this user: the whole add-device
                    // flow is closed and listeners get event 1025 with the device code.
                    if(bindCheckDTO.getStatus()==1){//设备已绑定到本用户
                        finish();//直接结束
                        setResult(RESULT_OK);
                        DevicesUtils.getInstance().delAllActivity();
                        EventBus.getDefault().post(new EBFragment(1025, bindCheckDTO.getDeviceCode()));
                    }else if(bindCheckDTO.getStatus()==2){//设备已绑定到别人，不能绑定
                        AppDialog.showOneButton(mContext,LangComm.getString("warn"), LangComm.getString("device_is_binded"),null);
                    }else{
                        // Any other status is checked in order: decommissioned first, then online,
                        // then package state.
                        if(!bindCheckDTO.isDestroyCard()) { //判断是否停用的设备
                            if(bindCheckDTO.isOnlineStatus()) {
                                // The location upload happens before navigation in every online
                                // branch.
                                AppUtils.upLoadDevBindLocation(mContext); // 上传当前经纬度
                                if(bindCheckDTO.isHasPackage()) {
                                    AppLog.Loge("设备在线，并且有套餐，直接绑定");
                                    // Of the three online branches, only an expired package passes
                                    // "ok" to C6ConnectActivity; both a valid package and no
                                    // package pass "no".
                                    if(bindCheckDTO.isInvalid()) { // 套餐过期了
                                        AppUtils.initDevStatus(mContext,bindCheckDTO.getDeviceCode()); // 初始化该 设备的状态
                                        C6ConnectActivity.naviToActResult(mContext,bindCheckDTO,"ok");
                                    } else {
                                        AppLog.Loge("该设备有套餐，没过期了，直接绑定："+bindCheckDTO.getDeviceCode());
                                        AppUtils.initDevStatus(mContext,bindCheckDTO.getDeviceCode()); // 初始化该 设备的状态
                                        C6ConnectActivity.naviToActResult(mContext,bindCheckDTO,"no");
                                    }
                                }else{// 设备在线，并且无套餐，需要购买
                                    AppLog.Loge("设备在线，并且无套餐，强制购买套餐");
                                    AppUtils.initDevStatus(mContext,bindCheckDTO.getDeviceCode()); // 初始化该 设备的状态
                                    C6ConnectActivity.naviToActResult(mContext,bindCheckDTO,"no");
                                }
                            } else { //设备离线
                                // An offline device cannot continue; the dialog asks the user to
                                // switch the collar on.
                                AppDialog.showOneButton(mContext,LangComm.getString("warn"), LangComm.getString("bindCollarShouldOpen"),null);
                            }
                        }else{//停用的设备
                            //弹出框提示停用原因
                            if(!AppUtils.IsNullString(bindCheckDTO.getDestoryCardReason())) {
                                // The reason text from the server is shown as is, not looked up
                                // through LangComm.
                                AppDialog.showOneButton(mContext,LangComm.getString("warn"), bindCheckDTO.getDestoryCardReason(),null);
                            } else {
                                // An empty reason only writes a log line, so the user sees no
                                // feedback in this case.
                                AppLog.Loge("销卡原因为空，无法弹出框提示");
                            }
                        }
                    }

                }
            }
        });
    }

    // 前往购买套餐界面
    private void goToBuyServer(String macGetFrom, BindCheckDTO bindCheckDTO) {
        String deviceCode = bindCheckDTO.getDeviceCode();
        AppLog.Loge("该设备购买过套餐，前往购买："+deviceCode);
        // Hands the MAC source and the device code to the purchase screen, with null as the last
        // argument.
        CollarPaymentServerListBuyCollarActivity.naviToAct(mContext,macGetFrom,deviceCode,null);
    }

    // 绑定设备，timeOut 表示套餐已过期
    private void bindC3(BindCheckDTO bindCheckDTO, final boolean timeOut) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        final String deviceCode = bindCheckDTO.getDeviceCode();
        // Binds using the device code, an empty second argument and the localized default name
        // "device_name_collar".
        CollarBiz.bind(bindCheckDTO.getDeviceCode(), "", LangComm.getString("device_name_collar"), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(CollarInputDeviceActivity.this);
                HttpToast.ToastDefault(CollarInputDeviceActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(CollarInputDeviceActivity.this);
                AppLog.Loge("绑定C4成功");
                CollarBindDTO collarBindDTO = (CollarBindDTO) object;
                mProgressDialog.showRightProgress(LangComm.getString("pet_bind_success"));
                // The delay is posted on the main looper so the UI calls run on the main thread,
                // and it keeps the success indicator visible for 500 ms before the screen closes.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.Loge("绑定成功");
                        mProgressDialog.dismiss(CollarInputDeviceActivity.this);
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                        DevicesUtils.getInstance().delAllActivity();
                        // 1.套餐没过期
                        // 2.套餐过期了
                        if (!timeOut) {
                            EventBus.getDefault().post(new EBFragment(1025, deviceCode));
                        } else {
                            AppLog.Loge("套餐过期");
                            EventBus.getDefault().post(new EBFragment(1025, null));
                            AppUtils.getOpenPackageServiceActivity(mContext,deviceCode);
                        }
                    }
                }, 500);
            }
        });
    }

    @Override
    protected void onResume() {
        // Sends the "android.intent.action.Mybroadcast" broadcast each time the screen returns to
        // the foreground, not just on first display.
        super.onResume();
        // 发送消息
        sendBroadcast(new Intent("android.intent.action.Mybroadcast"));
    }

}
