/*
 * Shows whether login protection is on and which terminals are authorized for the account, and
 * lets the user switch protection or remove other terminals. Each onResume fetches terminal info,
 * and the result goes through the main-looper handler as message 1 into mTerminalInfo. updateUi
 * then sets the toggle and fills the list adapter from it. The toggle and remove actions call
 * User2Biz with the user token; they then adjust the toggle and mTerminalInfo directly, or
 * re-fetch everything after a delay. Tapping a removable row opens a full-screen popup with
 * confirm and cancel.
 */
package com.selnerel.platform.mine.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.feeder.widget.ExListView;
import com.selnerel.platform.feeder.widget.ReboundScrollView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.mine.adapter.PhoneProtectAdapter;
import com.selnerel.platform.bean.PhoneAccreditBean;
import com.selnerel.platform.mine.bean.TerminalInfoBean;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

import java.util.List;

/**
 * 登录保护
 */
public class LoginProtectActivity extends BaseFatherActivity {

    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_LoginProtect;
    private ToggleButton btn_LoginProtect;

    private TextView tv_loginProtectIntroduce;
    private TextView tv_loginProtectTip;
    /**
     * Terminal list, hidden by updateUi when the server returns no terminals.
     */
    private ExListView lv_phone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_protect);
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);

        // initView must run before initLang, because initLang writes text into views that initView
        // looks up.
        initView();
        initLang();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume, so the toggle and list reflect the server after returning to
        // this screen and after a terminal is removed.
        getTerminalInfo();
    }

    private void initView() {
        tv_LoginProtect = (TextView) getView(R.id.tv_LoginProtect);
        btn_LoginProtect = (ToggleButton) getView(R.id.btn_LoginProtect);

        tv_loginProtectIntroduce = (TextView) getView(R.id.tv_loginProtectIntroduce);
        tv_loginProtectTip = (TextView) getView(R.id.tv_loginProtectTip);
        lv_phone = (ExListView) getView(R.id.lv_phone);

        // The adapter is created once here and only refilled later by updateUi; row clicks reach
        // itemClickListener.
        mPhoneProtectAdapter = new PhoneProtectAdapter(mContext);
        mPhoneProtectAdapter.setItemClickListener(itemClickListener);
        lv_phone.setAdapter(mPhoneProtectAdapter);

        btn_LoginProtect.setOnClickListener(loginProtectClickListener);
        scrollView = (ReboundScrollView) findViewById(R.id.scrollview);
    }

    private void initLang() {
        tv_title.setText(LangComm.getString("LoginProtect"));
        tv_LoginProtect.setText(LangComm.getString("LoginProtect"));
        tv_loginProtectIntroduce.setText(LangComm.getString("LoginProtectionInstructions"));
        tv_loginProtectTip.setText(LangComm.getString("VerifiedEquipmentTitle"));
    }

    /**
     * able is the protection state before the change, and the request sends its inverse. On
     * success, both the toggle and mTerminalInfo take !able. On failure, both are reset to able,
     * undoing the flip the click already made. Example: with protection on, able is true and the
     * request sends false; if it fails, the toggle returns to checked.
     */
    private void controlLoginProtect(boolean able) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        User2Biz.setAuthentTerminalEnable(!able, AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int errorCode, String errmsg) {
                mProgressDialog.dismiss(LoginProtectActivity.this);
                HttpToast.ToastDefault(LoginProtectActivity.this, errorCode,
                        errmsg);
                btn_LoginProtect.setChecked(able);
                mTerminalInfo.setAuthorizeSecurity(able);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                AppLog.Loge("设置登录保护状态  成功");
                btn_LoginProtect.setChecked(!able);
                mTerminalInfo.setAuthorizeSecurity(!able);
                mProgressDialog.dismiss(LoginProtectActivity.this);
            }
        });
    }


    /**
     * Runs on the main thread. Message 1 carries a TerminalInfoBean from getTerminalInfo, and
     * message 2 carries text shown as a centered toast.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mTerminalInfo = (TerminalInfoBean) msg.obj;
                    updateUi();
                    break;

                case 2:
                    ToastView.centerShow(LoginProtectActivity.this, String.valueOf(msg.obj));
                    break;

            }
        }
    };

    /**
     * 获取终端两部信息、登录保护信息
     */
    public void getTerminalInfo() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        User2Biz.getAuthentTerminalInfon(
                AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int errorCode, String errmsg) {
                        mProgressDialog.dismiss(LoginProtectActivity.this);
                        HttpToast.ToastDefault(LoginProtectActivity.this,errorCode,errmsg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object object) {
                        mProgressDialog.dismiss(LoginProtectActivity.this);
                        // Hands the raw result to mHandler so that mTerminalInfo and the views
                        // change on the main thread.
                        AppUtils.sendMessage(1, object, mHandler);
                    }
                });
    }

    /**
     * 获取终端两部信息、登录保护信息回调后更新界面
     */
    private void updateUi() {
        // Stays null until the first successful fetch; the toggle click listener checks it too and
        // ignores taps until then.
        if (mTerminalInfo != null) {
            // 登录保护状态
            boolean able = mTerminalInfo.isAuthorizeSecurity();
            btn_LoginProtect.setChecked(able);

            // 获取登录过的终端列表
            List<PhoneAccreditBean> mModelList = mTerminalInfo.getModelList();
            // A null or empty list hides the list view instead of passing data to the adapter.
            if (mModelList != null && mModelList.size() > 0) {
                lv_phone.setVisibility(View.VISIBLE);
                mPhoneProtectAdapter.setData(mModelList);
                mPhoneProtectAdapter.notifyDataSetChanged();
            } else {
                lv_phone.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Last fetched terminal info; the click listener reads the current protection state from it,
     * and controlLoginProtect keeps it in step with the toggle.
     */
    private TerminalInfoBean mTerminalInfo;


    /**
     * 开启关闭保护
     */
    View.OnClickListener loginProtectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mTerminalInfo != null) {

                final boolean able = mTerminalInfo.isAuthorizeSecurity();
                // Turning protection off asks for confirmation first, while turning it on sends
                // the request at once.
                if (able) {
                    AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("closeLoginProtectNoticeTip"), LangComm.getString("cancel"),
                            LangComm.getString("confirm"), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Cancel puts the toggle back to the stored state, since the
                                    // ToggleButton already flipped itself when it was clicked.
                                    btn_LoginProtect.setChecked(able);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    controlLoginProtect(able);
                                }
                            });

                } else {
                    controlLoginProtect(able);
                }
            }

        }
    };

    /**
     * 返回
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finishAct();
        }
    };
    private PopupWindow popupWindow;
    private View customView;
    private PhoneProtectAdapter mPhoneProtectAdapter;

    /**
     * Dismisses any popup still showing, then builds the popup and inflates its view whenever
     * either is null. Each close path sets popupWindow to null, so the next call builds a fresh
     * popup and view.
     */
    private void onItemClick(final PhoneAccreditBean mPhoneAccreditBean) {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (null == popupWindow || null == customView) {
            popupWindow = new PopupWindow(this);
            customView = getLayoutInflater().inflate(R.layout.item_twobtn_popup, null);
            // 设置宽度 宽高的时候，第一个是 宽度，第二个咋 高度
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置背景
            int color = 0xB0000000;
            ColorDrawable cd = new ColorDrawable(color);
            popupWindow.setBackgroundDrawable(cd);
            // 设置获取焦点
            popupWindow.setFocusable(true);
            // 设置外部不可触摸
            popupWindow.setOutsideTouchable(false);
        }
        popupWindow.setContentView(customView);
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
        final View headView = customView.findViewById(R.id.ll_headView);
        Animation mAnimation_enter = AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        final Animation mAnimation_exit = AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
        headView.startAnimation(mAnimation_enter);

        ((TextView) customView.findViewById(R.id.tvConfirm)).setText(LangComm.getString("alumb_delete"));
        ((TextView) customView.findViewById(R.id.tvCancel)).setText(LangComm.getString("cancel"));
        // Confirm text is red and cancel text is black, each using the night variant when dark
        // mode is on.
        int red = AppUtils.getDarkModeStatus(mContext) ? R.color.popwindow_text_red_night : R.color.popwindow_text_red;
        int black = AppUtils.getDarkModeStatus(mContext) ? R.color.app_black_color_night : R.color.app_black_color;
        ((TextView) customView.findViewById(R.id.tvConfirm)).setTextColor(mContext.getResources().getColor(red));
        ((TextView) customView.findViewById(R.id.tvCancel)).setTextColor(mContext.getResources().getColor(black));

        //滑动菜单，点击屏幕关闭弹框
        customView.setOnTouchListener(new View.OnTouchListener() {
            // A touch on the overlay plays the exit animation and closes the popup; returning
            // false leaves the event unconsumed.
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });

        // 确认
        ((LinearLayout) customView.findViewById(R.id.confirmLayout)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The removal request starts before the popup closes; its outcome is handled in
                // delectPhoneAccredit's callbacks.
                delectPhoneAccredit(mPhoneAccreditBean);
                if (null != popupWindow && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        //取消
        ((LinearLayout) customView.findViewById(R.id.cancelLayout)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }

        });
    }

    /**
     * 点击移除终端
     *
     * @param model
     */
    private void delectPhoneAccredit(PhoneAccreditBean model) {
        // A null model or blank terminal id sends no request and shows nothing.
        if (model != null) {
            String terminalId = model.getTerminalId();
            AppLog.Loge("移除授权终端，终端id：" + terminalId);
            if (!AppUtils.IsNullString(terminalId)) {

                mProgressDialog.showProgress(LangComm.getString("loading"));
                User2Biz.removeAuthentTerminal(terminalId,
                        AppUtils.getUserToken(mContext), new MyNetBack() {

                            @Override
                            public boolean onFail(int errorCode, String errmsg) {
                                mProgressDialog.dismiss(LoginProtectActivity.this);
                                HttpToast.ToastDefault(LoginProtectActivity.this,errorCode,errmsg);
                                return false;
                            }

                            @Override
                            public void onSuccess(Object object) {
                                AppLog.Loge("移除成功");
                                // Shows a success indicator, and 500 ms later dismisses it and
                                // re-runs onResume, which fetches terminal info again and
                                // refreshes the list.
                                mProgressDialog.showRightProgress(LangComm.getString("delect_Success"));
                                Handler mHandler = new Handler(Looper.getMainLooper());
                                mHandler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        //刷新界面
                                        mProgressDialog.dismiss(LoginProtectActivity.this);
                                        onResume();
                                    }
                                }, 500);

                            }
                        });

            }
        }


    }

    /**
     * Sets RESULT_CANCELED with an empty intent, finishes, and plays the slide-out transition.
     */
    private void finishAct() {
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PhoneAccreditBean p = (PhoneAccreditBean) v.getTag();
            if (p != null) {
                // The row whose terminal id equals this device's app UUID cannot be removed; the
                // tap is only logged.
                if (p.getTerminalId().equals(AppUtils.getAppUUID(mContext))) {
                    AppLog.Loge("本机，不可移除");
                } else {
                    AppLog.Loge("点击弹出，可删除设备");
                    // Hides the keyboard before the popup opens.
                    hideInput(LoginProtectActivity.this);
                    onItemClick(p);
                }

            }
        }
    };

    ReboundScrollView scrollView;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware back key goes through finishAct, so it sets the same result and plays
            // the same transition as the back button, and the event is consumed.
            case KeyEvent.KEYCODE_BACK:
                finishAct();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
