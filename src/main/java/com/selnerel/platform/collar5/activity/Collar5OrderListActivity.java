/*
 * Shows a paged list of payment orders for one device, fetched from the server and rendered
 * through a list adapter. naviToAct passes the device code as an Intent extra, initViews reads it
 * and wires the pull-to-refresh list, and initData starts the first fetch. Fetch callbacks stop
 * the list's indicators and post successful results to mHandler on the main looper. There, message
 * 1 replaces the rows and message 3 appends to them. The page counter is shared by onRefresh,
 * onLoadMore and both fetch methods: refresh resets it to 1, load-more increments it before
 * requesting, and a failed load-more decrements it again.
 */
package com.selnerel.platform.collar5.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.blue.adapter.base.ViewHolder;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarOrder;
import com.selnerel.platform.collar.pay.PayConstants;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.XListView;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;

import java.util.ArrayList;
import java.util.List;

public class Collar5OrderListActivity extends BaseAddDevicesActivity implements XListView.IXListViewListener{

    /**
     * Read from the "mDevCode" extra in initViews and sent with every order request; it stays null
     * when the Intent carries no such extra.
     */
    private String mDevCode;
    private Handler handler = new Handler(Looper.getMainLooper());
    private XListView lvListView;
    private List<CollarOrder> mOrderList = new ArrayList<>();
    private CommonListAdapter<CollarOrder> mOrderAdapter;
    /**
     * 1-based number of the page to request next; it starts at 1, so the first load from initData
     * fetches page 1.
     */
    private int page = 1;
    /**
     * Page size sent with every request, for refreshes and load-more alike.
     */
    private static final int size = 10;
    private TextView tv_no_data;


    /**
     * Hands the base class the same handler that the fetch callbacks and network-error paths post
     * to.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    // 1: refresh result, 2: error message, 3: load-more result
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    lvListView.stopRefresh();
                    List<CollarOrder> orderList = (List<CollarOrder>) msg.obj;
                    // A null or empty first page leaves the rows already shown in place; only the
                    // refresh indicator is stopped.
                    if(orderList != null && orderList.size() > 0){
                        mOrderList.clear();
                        mOrderList.addAll(orderList);
                        mOrderAdapter.notifyDataSetChanged(mOrderList);
                    }
                    break;
                }
                case 2: {
                    // Message 2 carries the network error text posted by onRefresh or onLoadMore
                    // when offline.
                    AppToast.showWrong(Collar5OrderListActivity.this, String.valueOf(msg.obj));
                    break;
                }
                case 3: {
                    lvListView.stopLoadMore();
                    List<CollarOrder> moreOrderList = (List<CollarOrder>) msg.obj;
                    // Appends after the existing rows, e.g. with 10 rows shown and a page of 10
                    // returned, the list then holds 20.
                    mOrderList.addAll(moreOrderList);
                    mOrderAdapter.notifyDataSetChanged(mOrderList);
                    break;
                }
                default:
                    break;

            }
        }

    };

    /**
     * Stores the device code under the "mDevCode" key that initViews reads back.
     */
    public static void naviToAct(Context context, String devCode){
        Intent intent = new Intent(context, Collar5OrderListActivity.class);
        intent.putExtra("mDevCode", devCode);
        context.startActivity(intent);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_activity_order_list);

    }

    @Override
    protected void initViews() {
        if (getIntent() != null) {
            mDevCode = getIntent().getStringExtra("mDevCode");
        }

        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        lvListView = (XListView) findViewById(R.id.lvListView);
        // rl_noData appears in place of the list while the adapter has no rows; its text is set in
        // initLang.
        lvListView.setEmptyView(findViewById(R.id.rl_noData));
        lvListView.setRefreshTime(AppUtils.onLoadTime());
        lvListView.setXListViewListener(this);
        lvListView.setPullRefreshEnable(true);
        lvListView.setPullLoadEnable(true);
        // Runs after lvListView is found, because initListView sets the adapter on it.
        initListView();
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("pay_recode"));
        tv_no_data.setText(LangComm.getString("no_data")); //没有数据
    }

    @Override
    protected void initListen() {

    }

    @Override
    protected void initData() {
        // The initial load goes through the refresh path, so it shows the progress dialog and
        // posts message 1.
        reFreshData();
    }

    /**
     * 下拉列表触发
     */
    @Override
    public void onRefresh() {
        String tag = "#############";
        Log.e(tag, "---------onRefresh");
        if (isNetworkConnected(mContext)) {
            lvListView.setRefreshTime(AppUtils.onLoadTime());
            // Resetting before the fetch means the next load-more asks for page 2.
            page = 1;
            reFreshData();
        } else {
            lvListView.stopRefresh();
            // When offline, stops the pull indicator and posts the error text as message 2 for a
            // toast.
            AppUtils.sendMessage(2, AppUtils.networkError(mContext), mHandler);
        }
    }

    /**
     * 上拉列表触发
     */
    @Override
    public void onLoadMore() {
        String tag = "#############";
        Log.e(tag, "---------onLoadMore");
        if (isNetworkConnected(mContext)) {
            // Incremented before the request, e.g. 2 becomes 3; if that request fails,
            // loadMoreData's onFail sets it back to 2, so the same page is asked for again.
            page++;
            loadMoreData();
        } else {
            lvListView.stopLoadMore();
            AppUtils.sendMessage(2, AppUtils.networkError(mContext), mHandler);
        }
    }

    private void initListView() {
        // The adapter shares mOrderList; the handler changes that list and then passes it to
        // notifyDataSetChanged.
        mOrderAdapter = new CommonListAdapter<CollarOrder>(Collar5OrderListActivity.this, mOrderList, R.layout.collar_order_list_item) {
            @Override
            public void convert(ViewHolder viewHolder, CollarOrder item, int position) {
                viewHolder.setText(R.id.tvOrderNoTag, LangComm.getString("order_no") + ":");
                viewHolder.setText(R.id.tvPacServerTag, LangComm.getString("non_payment_item_server"));
                viewHolder.setText(R.id.tvUuidTag, LangComm.getString("pay_udid") + ":");
                viewHolder.setText(R.id.tvPayMoneyTag, LangComm.getString("non_payment_item_price"));
                viewHolder.setText(R.id.tvPayTimeTag, LangComm.getString("pay_time") + ":");
                viewHolder.setText(R.id.tvOrderDateTag, LangComm.getString("order_date") + ":");
                viewHolder.setText(R.id.tvValidDateTag, LangComm.getString("validity_date") + ":");
                viewHolder.setText(R.id.tvOrderStateTag, LangComm.getString("order_state") + ":");


                if(item != null){
                    viewHolder.setText(R.id.tvOrderNo, item.getOrderId());
                    viewHolder.setText(R.id.tvPacServerName, item.getName());
                    viewHolder.setText(R.id.tvUuid, item.getUdid());
                    String currency = PayConstants.getCurrencyCode(item.getCurrency());
                    int payMoney = item.getPayMoney();
                    // The amount is divided by 100, e.g. 1999 becomes 19.99, then formatted by
                    // dealDoubleMoney and prefixed with the currency code from PayConstants.
                    double v = payMoney / 100d;
                    viewHolder.setText(R.id.tvPayMoney, currency + AppUtils.dealDoubleMoney(v+""));

                    int buyDurationValue = item.getBuyDurationValue();
                    String payTime;
                    // The unit comparison ignores case. Any other unit, including null, uses the
                    // day format.
                    if ("YEAR".equalsIgnoreCase(item.getBuyDurationUnit())) {
                        payTime = String.format(LangComm.getString("yearUnit"), buyDurationValue);
                    }else if ("MONTH".equalsIgnoreCase(item.getBuyDurationUnit())) {
                        payTime = String.format(LangComm.getString("monthUnit"), buyDurationValue);
                    }else {
                        payTime = String.format(LangComm.getString("dayUnit"), buyDurationValue);
                    }

                    viewHolder.setText(R.id.tvPayTime, payTime);
                    viewHolder.setText(R.id.tvOrderDate, StringUtils.FormatTimeToString("yyyy-MM-dd HH:mm:ss",item.getBuyDate()));
                    viewHolder.setText(R.id.tvValidDate, StringUtils.FormatTimeToString("yyyy-MM-dd HH:mm:ss",item.getDeadline()));

                    // Hidden again on every bind, so the validity row shows only for PAY_FINISH or
                    // ALREADY_SHIPMENT.
                    viewHolder.getView(R.id.llValidDateTag).setVisibility(View.GONE);
                    String statusText;
                    if ("PAY_FINISH".equals(item.getStatus()) || "ALREADY_SHIPMENT".equals(item.getStatus())) { //支付完成
                        statusText = LangComm.getString("order_success");
                        viewHolder.getView(R.id.llValidDateTag).setVisibility(View.VISIBLE);
                    }else if("PAY_FINISH".equals(item.getStatus()) || "WAIT_SHIPMENT".equals(item.getStatus())){ //支付中
                        statusText = LangComm.getString("order_paying");
                        viewHolder.setTextViewColor(mContext, R.id.tvOrderState, R.color.app_dialog_content);
                    }else if("START".equals(item.getStatus())){ //订单开始
                        statusText = LangComm.getString("order_start");
                        viewHolder.setTextViewColor(mContext, R.id.tvOrderState, R.color.app_dialog_content);
                    }else if("USER_CANCEL".equals(item.getStatus()) || "USER_CANCELSYSTEM_CANCEL".equals(item.getStatus()) || "PAY_PART".equals(item.getStatus())){
                        statusText = LangComm.getString("order_noPay");
                        viewHolder.setTextViewColor(mContext, R.id.tvOrderState, R.color.app_dialog_content);
                    }else {
                        // An unrecognised status is shown as the raw server value, and no text
                        // color is set for it.
                        statusText = item.getStatus();
                    }
                    viewHolder.setText(R.id.tvOrderState, statusText);

                }


            }
        };

        lvListView.setAdapter(mOrderAdapter);
    }

    /**
     * 刷新数据
     */
    private void reFreshData() {
        // The progress dialog is used only for refreshes; both callbacks dismiss it.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.getOrderListC5(mDevCode, page, size, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String message) {
                mProgressDialog.dismiss(Collar5OrderListActivity.this);
                lvListView.stopRefresh();
                HttpToast.ToastDefault(Collar5OrderListActivity.this, code, message);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(Collar5OrderListActivity.this);
                // The result object is posted as message 1; the handler casts it to a list of
                // orders.
                AppUtils.sendMessage(1, obj, mHandler);
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMoreData() {
        // No progress dialog here; the list footer's load-more indicator stands in and is stopped
        // on either outcome.
        CollarBiz.getOrderListC5(mDevCode, page, size, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String message) {
                lvListView.stopLoadMore();
                // Rolls back the increment from onLoadMore, so a failed page is requested again
                // next time.
                page--;
                HttpToast.ToastDefault(Collar5OrderListActivity.this, code, message);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                // Posted as message 3, which appends the page rather than replacing the list.
                AppUtils.sendMessage(3, obj, mHandler);
            }
        });
    }
}
