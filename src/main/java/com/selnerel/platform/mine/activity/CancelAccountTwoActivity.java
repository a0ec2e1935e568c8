/*
 * Second step of account deletion: it loads deletion reasons from the server, lets the user pick
 * one, and submits the deletion with the password and verification code it received as intent
 * extras. The network callback does not touch views directly. It posts the reason list to mHandler
 * as message 1, and handleMessage stores it and calls updateUi on the main looper. The submit
 * button is enabled only while a nonzero reason id is selected, or when no reasons came back at
 * all. A confirmed, successful deletion waits 500 ms, then sets AppContext1.CANCELACCOUNT_STATUS
 * and blanks the stored login name and password.
 */
package com.selnerel.platform.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.bean.ReasonBean;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.widget.ExListView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.mine.adapter.CancelAccountReasonAdapter;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

import java.util.List;

public class CancelAccountTwoActivity extends BaseFatherActivity {

    private TextView tv_cancelAccountTitle, tv_title;
    private Button btn_next_step;
    private ImageButton btn_back;
    /**
     * Both values are replaced in onCreate by getStringExtra, so they become null when the extra
     * is absent, and are passed unchanged to UserCancelAccount.
     */
    private String password = "";
    private String vaildCode = "";
    private ExListView lv_reasons;
    private CancelAccountReasonAdapter mCancelAccountReasonAdapter;
    /**
     * Stays null until message 1 arrives; updateUi treats null and empty alike as "no reasons to
     * choose from".
     */
    private List<ReasonBean> mReasonList = null;
    /**
     * Zero means no reason is chosen, and selectReason disables submit for it; the id is sent as
     * its decimal string, so 7 becomes "7".
     */
    private int reasonId = 0;   //当前选中原因id

    /**
     * Messages posted here are handled by handleMessage: what 1 carries the reason list and what 2
     * carries text to toast.
     */
    public Handler getmHandler() {
        return mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_account_two);

        if (getIntent() != null) {
            // These keys match the extras CancelAccountVerifyActivity puts after a successful
            // verification.
            password = getIntent().getStringExtra("password");
            vaildCode = getIntent().getStringExtra("vaildCode");
        }

        initView();
        initLang();
        initListener();

        // The adapter is created and given selection 0 before getCancelAccountReason runs, so the
        // list is ready when message 1 calls updateUi.
        lv_reasons = (ExListView) getView(R.id.lv_reasons);
        mCancelAccountReasonAdapter = new CancelAccountReasonAdapter(mContext);
        lv_reasons.setAdapter(mCancelAccountReasonAdapter);
        mCancelAccountReasonAdapter.setSelectId(reasonId);
        // Rows use the activity's itemClickListener, which reads the ReasonBean from the clicked
        // view's tag.
        mCancelAccountReasonAdapter.setItemClickListener(itemClickListener);
        getCancelAccountReason();
    }

    private void initView() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        tv_cancelAccountTitle = (TextView) getView(R.id.tv_cancelAccountTitle);
        btn_next_step = (Button) getView(R.id.btn_next_step);
    }

    private void initLang() {
        //设置多语言启用
        tv_title.setText(LangComm.getString("cancellationApplication"));
        tv_cancelAccountTitle.setText(LangComm.getString("PleaseSelectCancelReason"));
        btn_next_step.setText(LangComm.getString("commit"));
    }

    private void initListener() {
        btn_next_step.setOnClickListener(nextClickListener);
    }

    /**
     * 获取注销原因
     */
    private void getCancelAccountReason() {
        // On failure only a toast is shown and updateUi is not called, so the list and button keep
        // their layout state.
        User2Biz.getCancelAccountReasons(mContext, new MyNetBack() {
            @Override
            public boolean onFail(int code, String resultInfo) {
                HttpToast.ToastDefault(CancelAccountTwoActivity.this, code, resultInfo);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                AppLog.Loge("获取注销原因 成功");
                // Hands the result to mHandler as message 1 so the list is stored and the UI
                // updated on the main looper.
                AppUtils.sendMessage(1, object, mHandler);
            }
        });
    }

    /**
     * With reasons, the list is shown and selection is reset to 0, which disables submit until a
     * row is tapped. With none, both views are hidden and submit is enabled, so deletion goes
     * ahead with reason id 0.
     */
    private void updateUi() {
        if (mReasonList != null && mReasonList.size() > 0) {
            lv_reasons.setVisibility(View.VISIBLE);
            tv_cancelAccountTitle.setVisibility(View.VISIBLE);
            mCancelAccountReasonAdapter.setData(mReasonList);
            mCancelAccountReasonAdapter.notifyDataSetChanged();
            reasonId = 0;
            selectReason(reasonId);
        } else {
            //标题和需要隐藏，下一步可点击
            lv_reasons.setVisibility(View.GONE);
            tv_cancelAccountTitle.setVisibility(View.GONE);
            btn_next_step.setBackgroundResource(R.drawable.btnbg_blue_light_angle_selected);
            btn_next_step.setEnabled(true);
        }
    }

    /**
     * Example: selectReason(3) shows the blue background and enables the button; selectReason(0)
     * shows the gray one and disables it.
     */
    private void selectReason(int id) {
        if (id != 0) {
            btn_next_step.setBackgroundResource(R.drawable.btnbg_blue_light_angle_selected);
            btn_next_step.setEnabled(true);
        } else {
            btn_next_step.setBackgroundResource(R.drawable.btnbg_gray_angle);
            btn_next_step.setEnabled(false);
        }
    }

    /**
     * 执行注销动作
     */
    private void cancelAccount() {
        // The progress dialog is dismissed on failure; on success it becomes a success indicator
        // and is dismissed 500 ms later.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // "DELETE_ACCOUNT" is the same type string the verify page used for its captcha and
        // verification requests.
        User2Biz.UserCancelAccount(mContext, password, vaildCode, "" + reasonId, "DELETE_ACCOUNT", new MyNetBack() {
            @Override
            public boolean onFail(int code, String resultInfo) {
                mProgressDialog.dismiss(CancelAccountTwoActivity.this);
                HttpToast.ToastDefault(CancelAccountTwoActivity.this, code, resultInfo);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                AppLog.Loge("注销账户 成功");
                mProgressDialog.showRightProgress(LangComm.getString("cancelAccount_success"));
                //延时跳转
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.Loge("验证通过");
                        mProgressDialog.dismiss(CancelAccountTwoActivity.this);
                        AppContext1.CANCELACCOUNT_STATUS = true;
                        //清除SP中的用户名密码
                        SharedPreUtil.putString(mContext, "SHARED_LOGIN_USER", "");
                        SharedPreUtil.putString(mContext, "SHARED_LOGIN_PWD", "");
                        HttpToast.ToastDefault(CancelAccountTwoActivity.this, 3038, "");
                    }
                }, 500);
            }
        });
    }

    /************************************************* Handler ********************************************************/

    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:     //获取注销原因
                    // Unchecked cast: the object from getCancelAccountReasons is assumed to be a
                    // List of ReasonBean.
                    mReasonList = (List<ReasonBean>) msg.obj;
                    updateUi();
                    break;
                case 2:
                    ToastView.centerShow(mContext, String.valueOf(msg.obj));
                    break;
            }
        }
    };

    /************************************************* 点击事件 ********************************************************/

    /**
     * 提交按钮监听事件
     */
    View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("可以点击 注销");
            // Only the second button (cancelAccount) has a listener, so deletion runs only after
            // the user confirms in this dialog.
            AppDialog.showContentGrayTipsTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("isSureCancelAccount"),
                    LangComm.getString("isSureCancelAccountContent"), LangComm.getString("cancel"), LangComm.getString("cancelAccount"),
                    null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelAccount();
                }
            }, true);
        }
    };

    /**
     * item点击事件
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ReasonBean mReasonBean = (ReasonBean) v.getTag();
            if (mReasonBean != null) {
                // Tapping the row that is already selected does nothing; a new row updates both
                // the button state and the adapter's highlight.
                if (reasonId != mReasonBean.getId()) {       //点击其他选项
                    reasonId = mReasonBean.getId();
                    selectReason(reasonId);
                    mCancelAccountReasonAdapter.setSelectId(reasonId);
                    mCancelAccountReasonAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * 返回按钮点击事件
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * 退出
     */
    private void finishAct() {
        // Result code 0 equals Activity.RESULT_CANCELED; the exit animation is set right after
        // finish.
        setResult(0, new Intent());
        finish();   //关闭Activity
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through finishAct so it gives the same result and animation as the
        // title back button; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
