/*
 * Shows the service packages for one device and sends a tapped package to the payment order
 * screen. The device code, imei and current package detail arrive as intent extras written by
 * naviToAct and read back in initCreate. Each onResume reloads the list through CollarBiz. The
 * success callback hands the result to mHandler on the main looper, which stores it in mGoodsList
 * and calls updateUi to switch between the list and the empty view. The page closes on the back
 * button, the back key, or an EventBus event of type 1287, and every one of these goes through
 * finishAct.
 */
package com.selnerel.platform.collar5.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.collar.adapter.PaymentServerAdapter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CurPacDetailBean;
import com.selnerel.platform.collar.dto.GoodsDto;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Collar5PaymentServerListActivity extends BaseAddDevicesActivity {

    /**
     * Starts empty, so updateUi shows the no-data view until a response arrives; each handled
     * response replaces it with the received list.
     */
    private List<GoodsDto> mGoodsList = new ArrayList<>();
    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_next;
    private RelativeLayout rl_nodata;
    private TextView tv_nodata;
    private ListView lv_paymentServer;

    private PaymentServerAdapter mPaymentServerAdapter;

    private String mDevCode;
    private String imei;
    private CurPacDetailBean mCurPacDetail;

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Bound to the main looper so updateUi changes views on the UI thread wherever the network
     * callback runs; getHandler returns this same instance.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if(null != mGoodsList && mGoodsList.size()>0) {
                    mGoodsList.clear();
                }
                // Unchecked cast of the message object to the package list; a null object leads
                // updateUi to show the no-data view.
                mGoodsList = (List<GoodsDto>) msg.obj;
                updateUi();
            }
        }
    };

    /**
     * The keys written here must match the ones initCreate reads, so renaming a key means changing
     * both places.
     */
    public static void naviToAct(Context context, String imei, String devCode,CurPacDetailBean bean) {
        Intent intent = new Intent(context, Collar5PaymentServerListActivity.class);
        intent.putExtra("imei", imei);
        intent.putExtra("devCode", devCode);
        intent.putExtra("mCurPacDetail", bean);
        context.startActivity(intent);
    }
    @Override
    protected void initCreate(Bundle paramBundle) {
        setContentView(R.layout.collar_activity_payment_server_list);
        // Pairs with the unregister in onDestroy; without this registration onEvent would never
        // receive the close event.
        EventBus.getDefault().register(this);
        mDevCode = getIntent().getStringExtra("devCode");
        imei = getIntent().getStringExtra("imei");
        mCurPacDetail = (CurPacDetailBean) getIntent().getSerializableExtra("mCurPacDetail");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        btn_back = getView(R.id.btn_back);
        tv_title = getView(R.id.tv_title);
        tv_next = getView(R.id.tv_next);
        rl_nodata = getView(R.id.rl_nodata);
        tv_nodata = getView(R.id.tv_nodata);
        lv_paymentServer = getView(R.id.lv_paymentServer);
    }

    @Override
    protected void initLang() {
        tv_title.setText(LangComm.getString("package_service_pay"));
        tv_next.setText(LangComm.getString("pay_recode_pay"));
        // The button that opens the order list is hidden, so its listener in initListen has no
        // effect while it stays hidden.
        tv_next.setVisibility(View.GONE);
        tv_nodata.setText(LangComm.getString("No_Data"));
    }

    // 点击后退
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Records data point index 0 with tag "goBack" before closing, alongside index 1
            // "next" used in statusClickListener.
            AppDataPointUtils.saveOnePoint(0, "goBack");
            finishAct();
        }
    };
    @Override
    protected void initListen() {
        btn_back.setOnClickListener(backClickListener);
        tv_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Collar5OrderListActivity.naviToAct(Collar5PaymentServerListActivity.this, mDevCode);
            }
        });
    }

    @Override
    protected void initData() {
        initListView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than once means every return to this page, including back from the
        // order screen, reloads the package list.
        getData();
    }

    private void initListView() {
        mPaymentServerAdapter = new PaymentServerAdapter(mContext);
        mPaymentServerAdapter.setStatusClickListener(statusClickListener);
        lv_paymentServer.setAdapter(mPaymentServerAdapter);
    }

    View.OnClickListener statusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tapped view's tag carries the package; a view with no tag gives null and the tap
            // is ignored.
            GoodsDto dto = (GoodsDto)v.getTag();
            if (null != dto) {
                //点击下一步，保存点击数据
                AppDataPointUtils.saveOnePoint(1, "next");
                AppLog.Loge("点击的套餐：" + dto.getName() + "---状态" + dto.getBuyStatus());
                // Status 3 opens the order screen in mode 2 with the last flag true, status 2 does
                // nothing, and status 1 or any other value opens mode 1 with false. For example, a
                // status of 0 falls to the final branch and behaves like 1.
                if(dto.getBuyStatus() == 3){
                    //续费，绑定
                    Collar5PaymentOrderActivity.naviToAct(mContext, 2, imei, mDevCode, dto, true);
                }else if(dto.getBuyStatus() == 1) {
                    AppLog.Loge("购买服务，点击购买服务，都是首次购买，并需要绑定。mDevCode：" + mDevCode);
                    //购买，绑定
                    Collar5PaymentOrderActivity.naviToAct(mContext, 1, imei, mDevCode, dto, false);
                }else if(dto.getBuyStatus() == 2){
                    //状态2不进行下一步操作
                }else{
                    Collar5PaymentOrderActivity.naviToAct(mContext, 1, imei, mDevCode, dto, false);
                }
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void getData() {
        // The dialog is dismissed in both the failure and success callbacks.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.getC5PacList(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int i, String s) {
                mProgressDialog.dismiss(Collar5PaymentServerListActivity.this);
                HttpToast.ToastDefault(Collar5PaymentServerListActivity.this, i, s);
                return false;
            }
            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(Collar5PaymentServerListActivity.this);
                AppLog.Loge("获取套餐列表  成功");
                // Sends code 1 with the raw response to mHandler, matching the what value
                // handleMessage checks.
                AppUtils.sendMessage(1, o, mHandler);
            }
        });
    }

    /** 刷新套餐页面view */
    private void updateUi(){
        // A null list and an empty list are handled alike: the list view is hidden, the no-data
        // layout is shown, and the adapter keeps whatever data it held before.
        if(null != mGoodsList && mGoodsList.size()>0) {
            rl_nodata.setVisibility(View.GONE);
            lv_paymentServer.setVisibility(View.VISIBLE);
            mPaymentServerAdapter.setData(mGoodsList);
            mPaymentServerAdapter.notifyDataSetChanged();
        }else{
            rl_nodata.setVisibility(View.VISIBLE);
            lv_paymentServer.setVisibility(View.GONE);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EBFragment fragment){
        // Only eventType 1287 closes the page, and other EBFragment events are ignored;
        // ThreadMode.MAIN delivers the event on the main thread.
        if(fragment.eventType == 1287){
            AppLog.Loge("通知套餐列表页面进行关闭");
            finishAct();
        }
    }

    //关闭当前界面
    private void finishAct(){
        // Result code 0 is Activity.RESULT_CANCELED, so a caller waiting for a result sees a
        // cancel no matter how the page closes.
        this.setResult(0, new Intent());
        finish();
        // Called right after finish to replace the default exit animation with these two.
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    //重写返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Consumes the back key by returning true, so finishAct's result and animation apply
        // instead of the default close; other keys go to the base class.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finishAct();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
