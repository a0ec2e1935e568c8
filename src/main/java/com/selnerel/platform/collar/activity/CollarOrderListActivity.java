/*
 * Lists a device's collar payment orders page by page in a pull-to-refresh XListView. reFreshData
 * and loadMoreData request one page of 10 orders from CollarBiz, passing the device code and the
 * user token. Results are posted to mHandler on the main looper as message 1 to replace the rows
 * or message 3 to append them. When there is no network, message 2 carries the error text. The
 * page counter is shared state: onRefresh resets it to 1, onLoadMore raises it before requesting,
 * and a failed load-more lowers it again. The adapter turns each order's price, duration, dates
 * and status into localized text.
 */
package com.selnerel.platform.collar.activity;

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

public class CollarOrderListActivity extends BaseAddDevicesActivity
        implements XListView.IXListViewListener {

    private TextView tv_no_data;
    private XListView lvListView;
    private Handler handler = new Handler(Looper.getMainLooper());
    private CommonListAdapter<CollarOrder> mOrderAdapter;
    private List<CollarOrder> mOrderList = new ArrayList<>();
    /**
     * Page size sent with every request, for both refresh and load-more.
     */
    private static final int size = 10;
    /**
     * One-based number of the page last requested; starts at 1 so the first load in initData
     * fetches page 1.
     */
    private int page = 1;
    private String mDevCode;

    /**
     * Exposes mHandler, the handler that receives the order-list messages, to callers of
     * getHandler.
     */
    @Override
    public android.os.Handler getHandler() {
        return mHandler;
    }

    /**
     * Runs on the main looper so list and toast updates can be triggered from network callbacks:
     * what 1 replaces the rows with a refreshed page, 2 shows msg.obj as an error toast, 3 appends
     * a further page.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            List<CollarOrder> temp = null;
            switch (msg.what) {
                case 1:
                    lvListView.stopRefresh();
                    temp = (List<CollarOrder>) msg.obj;
                    // A null or empty refresh result leaves the current rows in place; the empty
                    // view set in initViews covers the case where no rows were ever loaded.
                    if (temp != null && temp.size() > 0) {
                        mOrderList.clear();
                        mOrderList.addAll(temp);
                        mOrderAdapter.notifyDataSetChanged(mOrderList);
                    }
                    break;
                case 2:
                    AppToast.showWrong(CollarOrderListActivity.this, String.valueOf(msg.obj));
                    break;
                case 3:
                    lvListView.stopLoadMore();
                    temp = (List<CollarOrder>) msg.obj;
                    // Appended rows follow earlier pages; with a size of 10, page 3 adds orders 21
                    // to 30 after the first 20.
                    mOrderList.addAll(temp);
                    mOrderAdapter.notifyDataSetChanged(mOrderList);
                    break;
            }
        }
    };

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_activity_order_list);
    }

    public static void naviToAct(Context context, String devCode) {
        Intent intent = new Intent(context, CollarOrderListActivity.class);
        intent.putExtra("mDevCode", devCode);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Without an intent mDevCode stays null and is passed as is to the order request.
        if (getIntent() != null) {
            mDevCode = getIntent().getStringExtra("mDevCode");
        }

        tv_no_data = findViewById(R.id.tv_no_data);
        lvListView = findViewById(R.id.lvListView);
        // The list shows rl_noData whenever the adapter has no rows.
        lvListView.setEmptyView(findViewById(R.id.rl_noData));
        lvListView.setRefreshTime(AppUtils.onLoadTime());
        lvListView.setXListViewListener(this);
        lvListView.setPullRefreshEnable(true);
        lvListView.setPullLoadEnable(true);
        initListView();
    }


    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("pay_recode"));
        tv_no_data.setText(LangComm.getString("no_data"));
    }

    @Override
    protected void initListen() {

    }

    @Override
    protected void initData() {
        reFreshData();
    }

    @Override
    public void onRefresh() {
        Log.e("#############", "---------onRefresh");
        // Resets to the first page only when online; offline, the pull indicator is stopped and
        // message 2 carries the network error text.
        if (isNetworkConnected(mContext)) {
            lvListView.setRefreshTime(AppUtils.onLoadTime());
            page = 1;
            reFreshData();
        } else {
            lvListView.stopRefresh();
            AppUtils.sendMessage(2, AppUtils.networkError(mContext), mHandler);
        }
    }

    @Override
    public void onLoadMore() {
        Log.e("#############", "---------onLoadMore");
        if (isNetworkConnected(mContext)) {
            // Incremented before the request so loadMoreData sends the next page number; after the
            // first page, page becomes 2.
            ++page;
            loadMoreData();
        } else {
            lvListView.stopLoadMore();
            AppUtils.sendMessage(2, AppUtils.networkError(mContext), mHandler);
        }
    }

    private void initListView() {
        mOrderAdapter = new CommonListAdapter<CollarOrder>(this, mOrderList, R.layout.collar_order_list_item) {
            @Override
            public void convert(ViewHolder helper, CollarOrder item, int position) {
                // Label texts are set on every bind, so a recycled row always shows the current
                // language.
                helper.setText(R.id.tvOrderNoTag, LangComm.getString("order_no") + ":");
                helper.setText(R.id.tvPacServerTag, LangComm.getString("non_payment_item_server"));
                helper.setText(R.id.tvUuidTag, LangComm.getString("pay_udid") + ":");
                helper.setText(R.id.tvPayMoneyTag, LangComm.getString("non_payment_item_price"));
                helper.setText(R.id.tvPayTimeTag, LangComm.getString("pay_time") + ":");
                helper.setText(R.id.tvOrderDateTag, LangComm.getString("order_date") + ":");
                helper.setText(R.id.tvValidDateTag, LangComm.getString("validity_date") + ":");
                helper.setText(R.id.tvOrderStateTag, LangComm.getString("order_state") + ":");

                if (item != null) {
                    String orderState = null;
                    String orderDate = null;
                    String validDate = null;
                    helper.setText(R.id.tvOrderNo, item.getOrderId());
                    helper.setText(R.id.tvPacServerName, item.getName());
                    helper.setText(R.id.tvUuid, item.getUdid());

                    String currency = PayConstants.getCurrencyCode(item.getCurrency());
                    // getPayMoney is treated as hundredths of the currency unit: 1999 becomes
                    // 19.99, which dealDoubleMoney formats before the currency code from
                    // PayConstants is prefixed.
                    double dPrice = (double) item.getPayMoney() / 100;
                    String dPriceStr = "" + dPrice;
                    helper.setText(R.id.tvPayMoney, currency + AppUtils.dealDoubleMoney(dPriceStr));

                    int value = item.getBuyDurationValue();
                    // "YEAR" or "MONTH", in any case, picks the year or month template; any other
                    // unit, including null, falls back to days, e.g. value 3 with "month" formats
                    // monthUnit with 3.
                    helper.setText(R.id.tvPayTime, "YEAR".equalsIgnoreCase(item.getBuyDurationUnit()) ?
                            String.format(LangComm.getString("yearUnit"), value) :
                            "MONTH".equalsIgnoreCase(item.getBuyDurationUnit()) ?
                                    String.format(LangComm.getString("monthUnit"), value) :
                                    String.format(LangComm.getString("dayUnit"), value));

                    orderDate = StringUtils.FormatTimeToString("yyyy-MM-dd HH:mm:ss", item.getBuyDate());
                    helper.setText(R.id.tvOrderDate, orderDate);
                    validDate = StringUtils.FormatTimeToString("yyyy-MM-dd HH:mm:ss", item.getDeadline());
                    helper.setText(R.id.tvValidDate, validDate);


                    // Rows are reused, so the validity row is hidden first and made visible again
                    // only for the first status branch below.
                    helper.getView(R.id.llValidDateTag).setVisibility(View.GONE);
                    // Known statuses map to localized texts, and any status no branch matches is
                    // shown as the raw status string.
                    if ("PAY_FINISH".equals(item.getStatus()) || "ALREADY_SHIPMENT".equals(item.getStatus())) {
                        orderState = LangComm.getString("order_success");
                        helper.getView(R.id.llValidDateTag).setVisibility(View.VISIBLE);
                    } else if ("PAY_FINISH".equals(item.getStatus()) || "WAIT_SHIPMENT".equals(item.getStatus())) {
                        orderState = LangComm.getString("order_paying");
                        helper.setTextViewColor(mContext, R.id.tvOrderState, R.color.app_dialog_content);
                    } else if ("START".equals(item.getStatus())) {
                        orderState = LangComm.getString("order_start");
                        helper.setTextViewColor(mContext, R.id.tvOrderState, R.color.app_dialog_content);
                    } else if ("USER_CANCEL".equals(item.getStatus()) || "SYSTEM_CANCEL".equals(item.getStatus()) || "PAY_PART".equals(item.getStatus())) {
                        orderState = LangComm.getString("order_noPay");
                        helper.setTextViewColor(mContext, R.id.tvOrderState, R.color.app_dialog_content);
                    } else{
                        orderState = item.getStatus();
                    }

                    helper.setText(R.id.tvOrderState, orderState);
                }
            }
        };
        lvListView.setAdapter(mOrderAdapter);
    }

    private void reFreshData() {
        // The progress dialog is dismissed in both callbacks below.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.getOrderList(mDevCode, page, size, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int statusCode, String errorMsg) {
                mProgressDialog.dismiss(CollarOrderListActivity.this);
                // The refresh indicator is stopped here because on failure no message 1 reaches
                // the handler to stop it.
                lvListView.stopRefresh();
                HttpToast.ToastDefault(CollarOrderListActivity.this, statusCode, errorMsg);
                return false;
            }

            @Override
            public void onSuccess(Object tag) {
                mProgressDialog.dismiss(CollarOrderListActivity.this);
                // The response tag is posted as message 1, and the handler casts it to a
                // List<CollarOrder>.
                AppUtils.sendMessage(1, tag, mHandler);
            }
        });
    }

    private void loadMoreData() {
        CollarBiz.getOrderList(mDevCode, page, size, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int statusCode, String errorMsg) {
                lvListView.stopLoadMore();
                // Rolls page back so the next load-more asks for the same page number again.
                --page;
                HttpToast.ToastDefault(CollarOrderListActivity.this, statusCode, errorMsg);
                return false;
            }

            @Override
            public void onSuccess(Object tag) {
                // Posted as message 3 so the handler appends these orders after the existing rows.
                AppUtils.sendMessage(3, tag, mHandler);
            }
        });
    }
}
