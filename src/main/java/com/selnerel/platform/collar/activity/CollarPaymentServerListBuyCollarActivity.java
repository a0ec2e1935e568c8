/*
 * Lists the service packages for a device during the add-device flow and sends a tapped package to
 * the payment order screen. It works like CollarPaymentServerListActivity: naviToAct passes the
 * IMEI, device code and package detail, and every onResume refetches through CollarBiz.getPacList.
 * Results go to mHandler on the main looper as message 1, and updateUi then picks between the list
 * and the no-data panel. It uses its own layout with a step title and
 * PaymentServerBuyCollarAdapter, and it has no EventBus subscription and no data-point logging.
 * The back button and the back key both leave through finishAct.
 */
package com.selnerel.platform.collar.activity;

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
import com.selnerel.platform.collar.adapter.PaymentServerBuyCollarAdapter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CurPacDetailBean;
import com.selnerel.platform.collar.dto.GoodsDto;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class CollarPaymentServerListBuyCollarActivity extends BaseAddDevicesActivity {

    private ImageButton btn_back;
    private TextView tv_title;

    private RelativeLayout rl_nodata;
    private TextView tv_nodata;

    private TextView tv_next;

    private ListView lv_paymentServer;

    /**
     * Taken from the "devCode" extra and used for the package request, the order list and the
     * payment order screen.
     */
    private String mDevCode;
    private String imei;
    private CurPacDetailBean mCurPacDetail;
    private PaymentServerBuyCollarAdapter mPaymentServerAdapter;
    /**
     * Replaced as a whole on each successful fetch rather than filled in place.
     */
    private List<GoodsDto> mGoodsList = new ArrayList<>();
    private TextView tv_step_title;

    /**
     * The extra keys must match the reads in initCreate, where the package detail comes back
     * through getSerializableExtra.
     */
    public static void naviToAct(Context from, String imei, String mDevCode, CurPacDetailBean mCurPacDetail) {
        Intent intent = new Intent(from, CollarPaymentServerListBuyCollarActivity.class);
        intent.putExtra("imei", imei);
        intent.putExtra("devCode", mDevCode);
        intent.putExtra("mCurPacDetail", mCurPacDetail);
        from.startActivity(intent);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_activity_payment_server_list_buycollor);
        mDevCode = getIntent().getStringExtra("devCode");
        imei = getIntent().getStringExtra("imei");
        mCurPacDetail = (CurPacDetailBean) getIntent().getSerializableExtra("mCurPacDetail");
    }


    @Override
    protected void initViews() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        // The step title is specific to this layout and is filled in initLang.
        tv_step_title = (TextView) getView(R.id.tv_step_title);


        tv_next = (TextView) getView(R.id.tv_next);

        rl_nodata = (RelativeLayout) getView(R.id.rl_nodata);
        tv_nodata = (TextView) getView(R.id.tv_nodata);

        lv_paymentServer = (ListView) getView(R.id.lv_paymentServer);

    }

    @Override
    protected void initLang() {
        tv_title.setText(LangComm.getString("addDevice"));
        tv_next.setText(LangComm.getString("pay_recode_pay"));
        // The order-list button is hidden, so its listener only runs if the view is made visible
        // elsewhere.
        tv_next.setVisibility(View.GONE);
        tv_step_title.setText(LangComm.getString("buyPackage"));
        tv_nodata.setText(LangComm.getString("No_Data"));
    }

    @Override
    protected void initListen() {
        btn_back.setOnClickListener(backClickListener);
        tv_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                CollarOrderListActivity.naviToAct(CollarPaymentServerListBuyCollarActivity.this, mDevCode);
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
        // The package list is refetched every time the screen resumes, including after returning
        // from the payment order screen.
        getData();
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    private void initListView() {
        mPaymentServerAdapter = new PaymentServerBuyCollarAdapter(mContext);
        // The listener reads each package from the clicked view's tag, so the adapter must set the
        // GoodsDto as that tag.
        mPaymentServerAdapter.setStatusClickListener(statusClickListener);
        lv_paymentServer.setAdapter(mPaymentServerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void getData() {
        // The progress dialog is dismissed in both callbacks below.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.getPacList(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(CollarPaymentServerListBuyCollarActivity.this);
                HttpToast.ToastDefault(CollarPaymentServerListBuyCollarActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(CollarPaymentServerListBuyCollarActivity.this);
                AppLog.Loge("获取套餐列表  成功");
                // UI work is moved onto the main looper through mHandler with message 1 instead of
                // touching views in the callback.
                AppUtils.sendMessage(1, o, mHandler);
            }

        });
    }

    /**
     * Only message 1 is handled. Its obj is cast unchecked to a GoodsDto list, and a null obj
     * leaves mGoodsList null.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (null != mGoodsList && mGoodsList.size() > 0) {
                        mGoodsList.clear();
                    }
                    mGoodsList = (List<GoodsDto>) msg.obj;
                    updateUi();
                    break;
            }
        }
    };

    private void updateUi() {
        // A null or empty result shows the no-data panel and hides the list. The adapter is only
        // given data when there is at least one package.
        if (null != mGoodsList && mGoodsList.size() > 0) {
            rl_nodata.setVisibility(View.GONE);
            lv_paymentServer.setVisibility(View.VISIBLE);
            mPaymentServerAdapter.setData(mGoodsList);
            mPaymentServerAdapter.notifyDataSetChanged();

        } else {
            rl_nodata.setVisibility(View.VISIBLE);
            lv_paymentServer.setVisibility(View.GONE);
        }
    }

    /**
     * buyStatus 3 opens the payment order in mode 2 with the flag true, and status 1 opens it in
     * mode 1 with the flag false. Status 2 is ignored, and any other value, such as 0, takes the
     * last branch with mode 1 and false.
     */
    View.OnClickListener statusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GoodsDto dto = (GoodsDto) v.getTag();
            if (dto != null) {
                AppLog.Loge("点击的套餐：" + dto.getName() + "---状态" + dto.getBuyStatus());
                if (dto.getBuyStatus() == 3) {
                    CollarPaymentOrderActivity.naviToAct(mContext, 2, imei, mDevCode, dto, true);
                } else if (dto.getBuyStatus() == 1) {
                    AppLog.Loge("购买服务，点击购买服务，都是首次购买，并需要绑定。mDevCode：" + mDevCode);
                    CollarPaymentOrderActivity.naviToAct(mContext, 1, imei, mDevCode, dto, false);
                } else if (dto.getBuyStatus() == 2) {

                    //状态为2时不做操作
                } else {
                    //其他状态直接走付款流程
                    CollarPaymentOrderActivity.naviToAct(mContext, 1, imei, mDevCode, dto, false);
                }
            }
        }
    };


    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * Sets result code 0 with an empty intent, finishes, and applies the slide-out transition. The
     * back button and the back key both use it.
     */
    private void finishAct() {
        setResult(0, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishAct();
                // Consuming the back key keeps the default handler from finishing again without
                // the custom transition.
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }
}
