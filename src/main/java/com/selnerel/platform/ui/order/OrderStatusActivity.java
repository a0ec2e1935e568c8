/*
 * Shows the outcome of a payment and, when the caller reports success, confirms it with the server
 * before showing success. onCreate reads the order id, caller tag and initial result from the
 * Intent, then either shows the failure panel at once or shows the loading panel and starts
 * polling. Polling runs on mHandler_heartInfo every delayMillis; each order-status reply goes
 * through mHandler to updateUI, which switches the panel and stops polling once the status is
 * final. Every exit (confirm buttons, back icon, back key) goes through finishAct, which stops
 * polling and then picks a navigation path from fromWay.
 */
package com.selnerel.platform.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.selnerel.platform.R;
import com.selnerel.platform.api.HttpApi;
import com.selnerel.platform.base.BaseViewModel;
import com.selnerel.platform.bean.BaseBean;
import com.selnerel.platform.bean.HomeDevice;
import com.selnerel.platform.bean.RefreshHomeData;
import com.selnerel.platform.selfview.ToastView;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.ui.app.MyApp;
import com.selnerel.platform.ui.order.base.WebBaseActivity;
import com.selnerel.platform.ui.order.bean.PayJavaScriptData;
import com.selnerel.platform.universal.http.HttpClient;
import com.selnerel.platform.universal.http.OkHttpCallBck;
import com.selnerel.platform.universal.http.RequestParameter;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.DataUtils;
import com.selnerel.platform.utils.DensityUtil;
import com.selnerel.platform.utils.LangComm;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderStatusActivity extends WebBaseActivity {

    private RelativeLayout btn_back;
    private TextView tv_title;
    private View viewH;
    private TextView tv_success_title,tv_success_tips;
    private TextView tv_failure_title,tv_failure_tips;
    private TextView tv_loading_title,tv_loading_tips;
    private Button btn_success_sure;
    private Button btn_failure_sure;
    private ImageView iv_loading_status;
    /**
     * Order sent as "orderId" in every status request.
     */
    private String orderID;
    /**
     * Holds the device code that finishAct matches against the home device list; if it is null,
     * the three in-app return paths do nothing further.
     */
    private PayJavaScriptData mPayJavaScriptData;
    /**
     * Caller tag read in onCreate; finishAct compares it with the WebViewOrderNormalActivity
     * constants and "hd" to decide where to go.
     */
    private String fromWay="";

    /**
     * Result handed in by the caller; only PAY_SUCCESS leads to server polling, and any other
     * value goes straight to the failure panel.
     */
    private String payResult = "";
    public static final String PAY_RESULT_SUCCESS = "PAY_SUCCESS";//支付成功
    public static final String PAY_RESULT_FAIL = "PAY_FAIL";//支付失败
    public static final String PAY_RESULT_CANCEL = "PAY_CANCEL";//支付取消
    public static final String PAY_RESULT_LOADING = "PAY_RESULT_LOADING";//支付结果查询中
    /**
     * Panel currently shown, as read by dealWithPayResultView; it starts as LOADING or FAIL and
     * updateUI moves it to SUCCESS or FAIL.
     */
    private String payResultCheck = "";

    private View view_success,view_failure,view_loading;

    /**
     * Main-looper handler that turns a what == 1 message carrying a server status string into a UI
     * update, so updateUI touches views on the main thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String status = (String) msg.obj;
                updateUI(status);
            }
        }
    };

    View.OnClickListener successClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击确认  成功");
            successSure();
        }
    };

    View.OnClickListener failureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击确认  失败");
            finishAct();
        }
    };

    /**
     * Gives other code this activity's UI handler, so it can post a what == 1 status message the
     * same way checkOrderStatus does.
     */
    public Handler getmHandler() {
        return mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_status);
        // Spacer height is the status-bar height plus 5dp; for instance, with a 72px status bar
        // and 5dp converting to 15px, the spacer becomes 87px.
        int hand = DensityUtil.INSTANCE.getStateBarHeight(this) + DensityUtil.INSTANCE.dip2px(this, 5);
        viewH = getView(R.id.view_h);
        ViewGroup.LayoutParams layoutParams = viewH.getLayoutParams();
        layoutParams.height = hand;
        viewH.setLayoutParams(layoutParams);

        btn_back = getView(R.id.iv_back);
        tv_title = getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        tv_title.setText(LangComm.getString("lang_key_964"));

        if (getIntent() != null) {
            orderID = getIntent().getStringExtra("orderID");
            mPayJavaScriptData = (PayJavaScriptData) getIntent().getSerializableExtra("mPayJavaScriptData");
            fromWay = getIntent().getStringExtra("fromWay");
            payResult = getIntent().getStringExtra("payResult");
        }
        // Views must be looked up before initLang, initListener and dealWithPayResultView, because
        // all three dereference them.
        initView();
        initLang();

        initListener();

        // PAY_FAIL, PAY_CANCEL and any other caller value all end on the failure panel; only
        // PAY_SUCCESS shows the loading panel and starts polling.
        if (payResult.equals(PAY_RESULT_SUCCESS)) {
            payResultCheck = PAY_RESULT_LOADING;
            dealWithPayResultView();
            onCreateHeartInfo();
        } else {
            //支付失败，取消，还是直接返回失败页面
            payResultCheck = PAY_RESULT_FAIL;
            dealWithPayResultView();
        }
    }

    /**
     * Unchecked cast to the caller's target type; a wrong id/type pairing throws
     * ClassCastException where the result is assigned.
     */
    public <T extends View> T getView(int id) {
        return (T) this.findViewById(id);
    }

    public void initView(){
        view_success = OrderStatusActivity.this.getView(R.id.view_success);
        tv_success_title = OrderStatusActivity.this.getView(R.id.tv_success_title);
        tv_success_tips = OrderStatusActivity.this.getView(R.id.tv_success_tips);
        btn_success_sure = OrderStatusActivity.this.getView(R.id.btn_success_sure);

        view_failure = OrderStatusActivity.this.getView(R.id.view_failure);
        tv_failure_title = OrderStatusActivity.this.getView(R.id.tv_failure_title);
        tv_failure_tips = OrderStatusActivity.this.getView(R.id.tv_failure_tips);
        btn_failure_sure = OrderStatusActivity.this.getView(R.id.btn_failure_sure);

        view_loading = OrderStatusActivity.this.getView(R.id.view_loading);
        iv_loading_status = OrderStatusActivity.this.getView(R.id.iv_loading_status);
        tv_loading_title = OrderStatusActivity.this.getView(R.id.tv_loading_title);
        tv_loading_tips = OrderStatusActivity.this.getView(R.id.tv_loading_tips);

        iv_loading_status.setImageResource(R.mipmap.ic_pay_loading);
    }

    /**
     * Sets default texts for every panel; a later dealWithPayResultView call overwrites the
     * failure title and tips for the FAIL and CANCEL states.
     */
    private void initLang(){
        tv_success_title.setText(LangComm.getString("lang_key_587"));
        tv_success_tips.setText(LangComm.getString("lang_key_965"));
        btn_success_sure.setText(LangComm.getString("lang_key_170"));

        tv_failure_title.setText(LangComm.getString("lang_key_588"));
        tv_failure_tips.setText(LangComm.getString("lang_key_966"));


        btn_failure_sure.setText(LangComm.getString("lang_key_170"));

        tv_loading_title.setText(LangComm.getString("lang_key_967"));
        tv_loading_tips.setText(LangComm.getString("lang_key_968"));
    }

    private void initListener(){
        btn_success_sure.setOnClickListener(successClickListener);
        btn_failure_sure.setOnClickListener(failureClickListener);
    }

    private void successSure(){
        finishAct();
    }

    /**
     * Shows exactly one of the three panels for payResultCheck, and does nothing while it is
     * empty. FAIL and CANCEL share the failure panel with different texts.
     */
    private void dealWithPayResultView() {
        if (TextUtils.isEmpty(payResultCheck)) return;
        if (payResultCheck.equals(PAY_RESULT_SUCCESS)) {
            view_success.setVisibility(View.VISIBLE);
            view_failure.setVisibility(View.GONE);
            view_loading.setVisibility(View.GONE);
        } else if (payResultCheck.equals(PAY_RESULT_FAIL)) {
            view_success.setVisibility(View.GONE);
            view_failure.setVisibility(View.VISIBLE);
            view_loading.setVisibility(View.GONE);
            tv_failure_title.setText(LangComm.getString("pay_fail"));
            tv_failure_tips.setText(LangComm.getString("lang_key_588"));
        } else if (payResultCheck.equals(PAY_RESULT_CANCEL)) {
            view_success.setVisibility(View.GONE);
            view_failure.setVisibility(View.VISIBLE);
            view_loading.setVisibility(View.GONE);
            tv_failure_title.setText(LangComm.getString("lang_key_969"));
            tv_failure_tips.setText(LangComm.getString("lang_key_966"));
        }else if (payResultCheck.equals(PAY_RESULT_LOADING)) {
            view_success.setVisibility(View.GONE);
            view_failure.setVisibility(View.GONE);
            view_loading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts polling: resets the counter and drops any queued run, checks the order once right
     * away, then schedules the repeating check after delayMillis.
     */
    public void onCreateHeartInfo() {
        countTime = 0;
        if (null != mHandler_heartInfo) {
            mHandler_heartInfo.removeCallbacks(heartInfo_Runnable);
        }
        heartOrderWays();
        onConnectedDevInfo();
    }

    /**
     * Removing before posting keeps at most one pending run, so repeated calls do not stack extra
     * polling loops.
     */
    public void onConnectedDevInfo() {
        mHandler_heartInfo.removeCallbacks(heartInfo_Runnable);
        mHandler_heartInfo.postDelayed(heartInfo_Runnable, delayMillis);
    }

    private void heartOrderWays() {
        checkOrderStatus(orderID);
    }

    private void checkOrderStatus(String orderID) {
        RequestParameter parameter = new RequestParameter();
        parameter.addParam("orderId", orderID).setUrl(HttpApi.INSTANCE.getNETD2_C_ORDER_STATUS());
        // The reply is parsed as BaseBean<String>, and onSuccess gets its data string, which
        // updateUI compares with the known order states.
        HttpClient.getInstance().postData(parameter, new OkHttpCallBck<String>(new TypeToken<BaseBean<String>>() {
        }.getType()) {
            @Override
            public void onFail(int iStatus, String msg) {
                ToastView.ToastDefault(OrderStatusActivity.this, iStatus, msg);
            }

            @Override
            public void onSuccess(String data) {
                // Hands the status to the main-looper handler instead of calling updateUI here, so
                // the views are updated on the main thread whatever thread runs this callback.
                sendMessage(1, data, mHandler);
            }
        });
    }

    /**
     * Takes a pooled Message; obj is set only when non-null, so a null obj arrives as a message
     * with no payload.
     */
    public void sendMessage(int what, Object obj, Handler mHandler) {
        Message message = Message.obtain();
        message.what = what;
        if (obj != null)//发送消息
            message.obj = obj;
        mHandler.sendMessage(message);
    }

    /**
     * Overrides nothing and serves only as a main-looper queue for heartInfo_Runnable's delayed
     * posts.
     */
    private Handler mHandler_heartInfo = new Handler(Looper.getMainLooper()) {

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling so the runnable does not keep sending requests after the activity is
        // destroyed.
        finishHeartInfo();
    }

    private void finishHeartInfo(){
        if (null != mHandler_heartInfo) {
            mHandler_heartInfo.removeCallbacks(heartInfo_Runnable);
        }
    }

    /**
     * Incremented by each polling run and reset by onCreateHeartInfo; the shown code never reads
     * it.
     */
    private long countTime = 0;
    /**
     * Polling interval in milliseconds, 2000.
     */
    private long delayMillis = 2 * 1000;

    // 轮询订单状态，直到得到最终结果
    private Runnable heartInfo_Runnable = new Runnable() {
        @Override
        public void run() {
            countTime++;
            heartOrderWays();
            if (null != mHandler_heartInfo) {
                mHandler_heartInfo.postDelayed(this, delayMillis);
            }
        }
    };

    /**
     * Final success states refresh the home device list, show success and stop polling; final
     * failure states show failure and stop. Any other status leaves the loading panel and polling
     * running.
     */
    private void updateUI(String status) {
        if (status.equals("PAY_FINISH") || status.equals("ALREADY_SHIPMENT")) {
            EventBus.getDefault().post(new RefreshHomeData(""));//刷新设备列表
            payResultCheck = PAY_RESULT_SUCCESS;
            dealWithPayResultView();
            finishHeartInfo();
        } else if (status.equals("USER_CANCEL") || status.equals("USER_CANCELSYSTEM_CANCEL") || status.equals("PAY_PART") || status.equals("PAY_FAIL")) {
            payResultCheck = PAY_RESULT_FAIL;
            dealWithPayResultView();
            finishHeartInfo();
        }
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * Stops polling before any navigation, so no reply can update the UI during or after leaving.
     */
    private void finishAct() {
        finishHeartInfo();
        if (!TextUtils.isEmpty(fromWay)) {
            if (fromWay.equals(WebViewOrderNormalActivity.FROM_ACTIVITE)) {
                if (mPayJavaScriptData != null) {
                    MyApp.Companion.getINSTANCE().finishActSaveMain();
                    EventBus.getDefault().post(new EBFragment(1025, null));//购买成功，通知刷新
                }
            } else if (fromWay.equals(WebViewOrderNormalActivity.FROM_BUYPACK)) {
                if (mPayJavaScriptData != null) {//通过mPayJavaScriptData 中的设备id ，进入 设备详情页
                    MyApp.Companion.getINSTANCE().finishActSaveMain();
                    // Looks for the first home device whose code equals the paid device code,
                    // opens its package-service screen and returns; if none matches, nothing more
                    // happens here.
                    List<HomeDevice> value = this.getDeviceVm().getHomeData().getValue();
                    if (null != value && value.size() > 0) {
                        for (HomeDevice mDevice : value) {
                            if (mDevice.getDeviceCode() == mPayJavaScriptData.getDeviceCode()) {
                                AppUtils.getOpenPackageServiceActivity(this, mDevice);
                                return;
                            }
                        }
                    }

                }
            }else if (fromWay.equals(WebViewOrderNormalActivity.FROM_BUYRECODE)) {
                if (mPayJavaScriptData != null) {//通过mPayJavaScriptData 中的设备id ，进入 设备详情页
                    MyApp.Companion.getINSTANCE().finishActSaveMain();
                    List<HomeDevice> value = this.getDeviceVm().getHomeData().getValue();
                    // After the loop mDevice is the matching device, or the last device when none
                    // matches (e.g. three devices, no match: the third), or null for an absent or
                    // empty list.
                    HomeDevice mDevice = null;
                    if (null != value && value.size() > 0) {//为空时，不用处理
                        for (int j = 0; j < value.size(); j++) {//简单数据的循环查询，使用普通的for
                            mDevice = value.get(j);
                            if (mDevice.getDeviceCode() == mPayJavaScriptData.getDeviceCode()) {
                                AppUtils.getOpenPackageServiceActivity(this, mDevice);
                                break;
                            }
                        }
                    }
                    // Opens the purchase-record web page for mDevice in every case, including when
                    // the loop above already opened the package-service screen.
                    Intent mIntent = new Intent(this, WebViewOrderNormalActivity.class);
                    mIntent.putExtra("title", LangComm.getString("pay_recode"));
                    String gets = AppUtils.getPurchaseRecordUrlStr(this, mDevice, DataUtils.getInstance(this).getUserToke());
                    mIntent.putExtra("showTitleByNet", true);
                    mIntent.putExtra("html", gets);
                    mIntent.putExtra("fromWay", WebViewOrderNormalActivity.FROM_BUYRECODE);
                    this.startActivity(mIntent);
                }
            } else if (fromWay.equals("hd")) {
                // The "hd" caller gets result code 600; every other caller tag, and an empty one,
                // gets code 0 with an empty Intent.
                setResult(600);
                finish();
            } else {
                setResult(0, new Intent());
                finish();
            }
        } else {
            setResult(0, new Intent());
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the back key through finishAct so it takes the same navigation path as the
        // buttons, and returns true so the default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键逻辑
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public ViewBinding getViewBinding(LayoutInflater layoutInflater) {
        return null;
    }

    @Override
    public BaseViewModel getViewModel() {
        return null;
    }
}
