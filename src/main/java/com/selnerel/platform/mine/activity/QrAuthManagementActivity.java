/*
 * Shows the terminals the signed-in user has authorized by QR code, and lets the user open an
 * entry's event list or remove an authorization. onCreate binds the views, sets the texts and
 * calls getTerminalInfo. A successful load is posted to mHandler as message 1, which stores the
 * list and calls updateUi on the main thread. A long press on a terminal other than this device
 * opens a confirm popup through onItemClick; confirming calls delectPhoneAccredit, which reloads
 * the list 500 ms after a successful removal. The popupWindow field is shared by all popup
 * displays, and every dismiss path resets it to null.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.feeder.widget.ExListView;
import com.selnerel.platform.feeder.widget.ReboundScrollView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.mine.adapter.QrAuthAdapter;
import com.selnerel.platform.mine.bean.QrAuthListBean;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

import java.util.List;

/**
 * 二维码授权管理
 * 二维码授权管理界面
 */
public class QrAuthManagementActivity extends BaseFatherActivity {
    ReboundScrollView scrollView;
    private ImageButton btn_back;
    private TextView tv_title , tv_loginProtectTip;
    private ExListView lv_phone;
    private View rl_nodata;
    private TextView tv_nodata;

    private QrAuthAdapter mQrAuthAdapter;
    /**
     * Null until the first load succeeds, then replaced as a whole by each successful load;
     * updateUi treats null and empty the same way.
     */
    private List<QrAuthListBean> mQrAuthList;


    /**
     * Set back to null by every dismiss listener, so the next onItemClick builds a new window and
     * inflates a new customView.
     */
    private PopupWindow popupWindow;
    private View customView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_auth_management);
        btn_back = getView(R.id.btn_back);
        tv_title = getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);


        // Must come before initLang, which writes to tv_nodata and tv_loginProtectTip, and those
        // views are only looked up in initView.
        initView();
        initLang();

        getTerminalInfo();

    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        tv_loginProtectTip = getView(R.id.tv_loginProtectTip);
        lv_phone = getView(R.id.lv_phone);
        rl_nodata = getView(R.id.rl_nodata);
        tv_nodata = getView(R.id.tv_nodata);
        // The adapter gets both row listeners, and they expect each row view's tag to hold its
        // QrAuthListBean.
        mQrAuthAdapter = new QrAuthAdapter(mContext);
        mQrAuthAdapter.setItemClickListener(itemClickListener);
        mQrAuthAdapter.setItemLongClickListener(itemLongClickListener);
        lv_phone.setAdapter(mQrAuthAdapter);
        scrollView = (ReboundScrollView) findViewById(R.id.scrollview);
    }

    private void initLang() {
        tv_title.setText("二维码授权管理");
        tv_nodata.setText(LangComm.getString("no_data"));
        tv_loginProtectTip.setText(LangComm.getString("VerifiedEquipmentTitle"));
    }
    //授权终端列表
    public void getTerminalInfo() {
        // This progress dialog is dismissed in both callbacks, so it closes whether the load fails
        // or succeeds.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        User2Biz.getQrAuthentTerminalInfon(AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(QrAuthManagementActivity.this);
                HttpToast.ToastDefault(QrAuthManagementActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object info) {
                mProgressDialog.dismiss(QrAuthManagementActivity.this);
                // Hands the result to mHandler instead of touching views here; that handler runs
                // on the main looper, so the list update and view changes happen on the UI thread.
                AppUtils.sendMessage(1,info,mHandler);
            }
        });
    }
    private void updateUi() {
        // A non-empty list shows the list view and pushes the data to the adapter. For null or
        // empty, only the no-data panel is shown and the adapter keeps its previous rows, hidden.
        if (mQrAuthList!=null && mQrAuthList.size()>0) {
            lv_phone.setVisibility(View.VISIBLE);
            rl_nodata.setVisibility(View.GONE);
            mQrAuthAdapter.setData(mQrAuthList);
            mQrAuthAdapter.notifyDataSetChanged();
        }else {
            lv_phone.setVisibility(View.GONE);
            rl_nodata.setVisibility(View.VISIBLE);
        }
    }

    Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Message 1 carries the terminal list from getTerminalInfo; message 2 shows msg.obj as
            // text in a centered toast.
            switch (msg.what){
                case 1:
                    // The cast relies on the network layer delivering a List of QrAuthListBean as
                    // the success object.
                    mQrAuthList = (List<QrAuthListBean>) msg.obj;
                    updateUi();
                    break;
                case 2:
                    ToastView.centerShow(QrAuthManagementActivity.this, String.valueOf(msg.obj));
                    break;
                default:break;
            }
        }
    };

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A row without a tag is ignored. Otherwise the bean is passed to the event list
            // screen as an extra under the key mQrAuthBean.
            QrAuthListBean mQrAuthBean_ = (QrAuthListBean) v.getTag();
            if (mQrAuthBean_!=null){
                Intent intent = new Intent(mContext,QrAuthEventListActivity.class);
                intent.putExtra("mQrAuthBean", mQrAuthBean_);
                startActivity(intent);
            }
        }
    };

    View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            final QrAuthListBean mQrAuthBean = (QrAuthListBean) v.getTag();
            if (mQrAuthBean!=null){
                // A terminal whose id equals this app's UUID is the current device: it is only
                // logged and no popup opens, so the current device cannot be removed from this
                // screen.
                if (mQrAuthBean.getTerminalId().equals(AppUtils.getAppUUID(mContext))){//本机
                    AppLog.Loge("本机，不可移除");
                }else {
                    AppLog.Loge("点击弹出，可删除设备");
                    hideInput(QrAuthManagementActivity.this);
                    onItemClick(mQrAuthBean);
                }
            }
            // Returning false leaves the long press unconsumed.
            return false;
        }
    };

    private void onItemClick(final QrAuthListBean mQrAuthBean) {
        // Dismisses a popup that is still showing before showing it again.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        // Builds a full-screen window with a semi-transparent black backdrop. It is focusable so
        // it receives touch and key input, and touches outside it are not treated as dismissals.
        if(popupWindow == null || customView == null) {
            popupWindow = new PopupWindow(this);
            customView = getLayoutInflater().inflate(R.layout.item_twobtn_popup,null);
            popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(0xB0000000);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);

        }

        // The content view is set again on every call, so a reused window and a newly built window
        // are handled the same way.
        popupWindow.setContentView(customView);
        popupWindow.showAtLocation(customView, Gravity.CENTER,0,0);



        final View headView = customView.findViewById(R.id.ll_headView);
        final Animation mEnter_anim = AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        final Animation mAnimation_exit = AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
        // The dialog panel slides in. Each dismiss path below starts the exit animation just
        // before closing.
        headView.startAnimation(mEnter_anim);

        ((TextView) customView.findViewById(R.id.tvConfirm)).setText(LangComm.getString("alumb_delete"));
        ((TextView) customView.findViewById(R.id.tvCancel)).setText(LangComm.getString("cancel"));

        // Red confirm text and black cancel text each have a night variant, chosen by dark mode
        // status.
        int confirmColor = AppUtils.getDarkModeStatus(mContext)? R.color.popwindow_text_red_night:R.color.popwindow_text_red;
        int cancelColor = AppUtils.getDarkModeStatus(mContext)?R.color.app_black_color_night:R.color.app_black_color;
        ((TextView) customView.findViewById(R.id.tvConfirm)).setTextColor(mContext.getResources().getColor(confirmColor));
        ((TextView) customView.findViewById(R.id.tvCancel)).setTextColor(mContext.getResources().getColor(cancelColor));

        // Handles touches that reach the root view itself, such as the backdrop. These close the
        // popup and clear the field; returning false does not consume the event.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });

        // The bean is captured from the long-pressed row. The delete request is sent before the
        // popup closes.
        customView.findViewById(R.id.confirmLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delectPhoneAccredit(mQrAuthBean);
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        customView.findViewById(R.id.cancelLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
    }

    private void delectPhoneAccredit(final QrAuthListBean mQrAuthBean) {
        if (mQrAuthBean!=null){
            // The id is made a string by concatenation, and the request is only sent when
            // AppUtils.IsNullString returns false for it.
            String id = mQrAuthBean.getId()+"";
            AppLog.Loge("移除授权终端，终端id："+id);
            if (!AppUtils.IsNullString(id)) {
                // On failure this dialog is dismissed right away. On success it changes to a
                // success message and is dismissed later, inside the delayed reload.
                mProgressDialog.showProgress(LangComm.getString("loading"));
                User2Biz.removeQrAuthentTerminal(id,AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int code, String msg) {
                        mProgressDialog.dismiss(QrAuthManagementActivity.this);
                        HttpToast.ToastDefault(QrAuthManagementActivity.this,code,msg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object info) {
                        AppLog.Loge("移除成功");
                        // For example, after a successful removal the success message stays up for
                        // 500 ms. The dialog is then dismissed and getTerminalInfo reloads the
                        // list, showing its own loading dialog. This local handler hides the field
                        // of the same name.
                        mProgressDialog.showRightProgress(LangComm.getString("delect_Success"));
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss(QrAuthManagementActivity.this);
                                getTerminalInfo();
                            }
                        }, 500);

                    }
                });
            }

        }
    }


    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * Returns RESULT_CANCELED with an empty intent. The transition is overridden after finish so
     * this screen leaves with a slide-right animation.
     */
    private void finishAct() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
        overridePendingTransition(R.anim.push_in_no,
                R.anim.push_right_out);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same finishAct as the title-bar button, so both
        // give the same result code and animation; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
