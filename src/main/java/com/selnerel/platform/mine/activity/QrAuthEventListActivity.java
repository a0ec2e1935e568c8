/*
 * Lists the recorded events for one QR authorization, whose QrAuthListBean arrives as the intent
 * extra "mQrAuthBean". Each time the screen resumes, the user id and terminal id from that bean
 * are sent to User2Biz.getQrAuthentEventList, and the success callback passes the result to
 * mHandler as message 1. updateUi then shows either the filled list or the no-data view, and back
 * navigation closes the screen with RESULT_CANCELED.
 */
package com.selnerel.platform.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.feeder.widget.ExListView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.mine.adapter.QrAuthEventAdapter;
import com.selnerel.platform.mine.bean.QrAuthListBean;
import com.selnerel.platform.mine.bean.QrAuthentEvent;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

import java.util.List;

/**
 * 二维码授权行为列表
 */
public class QrAuthEventListActivity extends BaseFatherActivity {

    private ImageButton btn_back;
    private TextView tv_title, tv_nodata;
    private ExListView lv_qrQuthEvent;
    private View rl_nodata;

    private QrAuthListBean mQrAuthBean;
    private QrAuthEventAdapter qrAuthentEventAdapter;
    private List<QrAuthentEvent> mQrAuthList;

    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An unchecked cast; the success object is assumed to be a List of
                    // QrAuthentEvent.
                    mQrAuthList = (List<QrAuthentEvent>) msg.obj;
                    updateUi();
                    break;
                case 2:
                    ToastView.centerShow(QrAuthEventListActivity.this, String.valueOf(msg.obj));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_auth_event);
        if (getIntent() != null) {
            // Without this extra the bean stays null and getQrAuthEventlist never sends a request,
            // so the screen keeps its initial layout.
            mQrAuthBean = (QrAuthListBean) getIntent().getSerializableExtra("mQrAuthBean");
        }
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        lv_qrQuthEvent = (ExListView) getView(R.id.lv_qrQuthEvent);
        rl_nodata = getView(R.id.rl_nodata);
        tv_nodata = (TextView) getView(R.id.tv_nodata);
        // The adapter starts empty and only receives data in updateUi.
        qrAuthentEventAdapter = new QrAuthEventAdapter(mContext);
        lv_qrQuthEvent.setAdapter(qrAuthentEventAdapter);
        tv_title.setText("行为列表");
        tv_nodata.setText(LangComm.getString("no_data"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is refreshed when the user comes back to this
        // screen.
        getQrAuthEventlist();
    }

    /**
     * 获取授权事件
     */
    private void getQrAuthEventlist() {
        if (mQrAuthBean != null) {
            // Turned into text by string concatenation for the request.
            String userId = mQrAuthBean.getUserId() + "";
            String terminalId = mQrAuthBean.getTerminalId();
            mProgressDialog.showProgress(LangComm.getString("loading"));
            User2Biz.getQrAuthentEventList(userId, terminalId, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object object) {
                    mProgressDialog.dismiss(QrAuthEventListActivity.this);
                    // Passed to mHandler so updateUi runs on the main looper.
                    AppUtils.sendMessage(1, object, mHandler);
                }

                @Override
                public boolean onFail(final int errorCode, final String mes) {
                    mProgressDialog.dismiss(QrAuthEventListActivity.this);
                    HttpToast.ToastDefault(QrAuthEventListActivity.this, errorCode, mes);
                    return false;
                }
            });
        }
    }

    private void updateUi() {
        // A null list and an empty list both show the no-data view; in that case setData is not
        // called, so the adapter keeps any earlier items while hidden.
        if (mQrAuthList != null && mQrAuthList.size() > 0) {
            lv_qrQuthEvent.setVisibility(View.VISIBLE);
            rl_nodata.setVisibility(View.GONE);
            qrAuthentEventAdapter.setData(mQrAuthList);
            qrAuthentEventAdapter.notifyDataSetChanged();
        } else {
            lv_qrQuthEvent.setVisibility(View.GONE);
            rl_nodata.setVisibility(View.VISIBLE);
        }
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * Finishes with RESULT_CANCELED and an empty intent, then applies the slide-right exit
     * animation.
     */
    private void finishAct() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        this.finish();
        this.overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed and routed through finishAct, like the on-screen back
            // button.
            case KeyEvent.KEYCODE_BACK:
                finishAct();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
