/*
 * Shows a device's anti-loss break-point records as a paged pull-to-refresh list, and opens a map
 * page for a tapped record. onCreate reads the device code from the intent, builds the views and
 * calls onRefresh. onRefresh and onLoadMore set pageIndex and call getData, whose network callback
 * forwards the result to mHandlerData on the main looper. Message code 1 replaces the list with a
 * first page, code 3 appends a further page, and the shared mBreakPonitList feeds the adapter. The
 * back button and the back key both leave through finishAct.
 */
package com.selnerel.platform.antidrop.activity;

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
import com.selnerel.platform.antidrop.adapter.BreakPonitAdapter;
import com.selnerel.platform.antidrop.bean.BreakPonit;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.feeder.widget.XListView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 防丢断点
 */
public class AntiDropBreakPointActivity extends BaseFatherActivity implements XListView.IXListViewListener {

    private ImageButton btn_back;
    private TextView tv_title;
    /**
     * Device code from the "mDevCode" intent extra; it stays null if the extra is absent and is
     * sent as-is with every page request.
     */
    private String mDevCode;

    private TextView tv_nodata;
    private View rl_nodata;
    private XListView lv_data;
    /**
     * Rows currently shown; a first-page result replaces it and each further page grows it before
     * it is handed to the adapter.
     */
    private List<BreakPonit> mBreakPonitList = new ArrayList<>();
    private BreakPonitAdapter mBreakPonitAdapter;

    /**
     * 1-based page number sent with the next request; onRefresh resets it to 1 and onLoadMore
     * advances it before asking, so a second pull asks for page 2 with 20 rows.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * Built on the main looper, so list and view updates run on the UI thread whichever thread
     * delivered the network result.
     */
    Handler mHandlerData = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // First page: the header spinner stops, then the received list becomes the
                    // whole content; an empty or null result hides the list and shows the no-data
                    // panel instead.
                    if (mBreakPonitList != null && mBreakPonitList.size() > 0) {
                        mBreakPonitList.clear();
                    }
                    lv_data.stopRefresh();
                    mBreakPonitList = (List<BreakPonit>) msg.obj;
                    if (mBreakPonitList != null && mBreakPonitList.size() > 0) {
                        lv_data.setVisibility(View.VISIBLE);
                        rl_nodata.setVisibility(View.GONE);
                        mBreakPonitAdapter.setData(mBreakPonitList);
                        mBreakPonitAdapter.notifyDataSetChanged();
                    } else {
                        lv_data.setVisibility(View.GONE);
                        rl_nodata.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    ToastView.centerShow(AntiDropBreakPointActivity.this, String.valueOf(msg.obj));
                    break;
                case 3:
                    lv_data.stopLoadMore();
                    List<BreakPonit> mmShowPonitList = (List<BreakPonit>) msg.obj;
                    // Further page: an empty result only logs, leaving the shown rows unchanged
                    // while pageIndex keeps the value onLoadMore gave it.
                    if (mmShowPonitList == null || mmShowPonitList.size() == 0) {
                        //暂无更多数据
                        AppLog.Loge("暂无更多数据");
                    } else {
                        // New rows are appended to those already shown, and the whole list is
                        // handed back to the adapter.
                        mBreakPonitList.addAll(mmShowPonitList);
                        if (mBreakPonitList != null && mBreakPonitList.size() > 0) {
                            lv_data.setVisibility(View.VISIBLE);
                            rl_nodata.setVisibility(View.GONE);
                            mBreakPonitAdapter.setData(mBreakPonitList);
                            mBreakPonitAdapter.notifyDataSetChanged();
                        } else {
                            lv_data.setVisibility(View.GONE);
                            rl_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Returns the single handler this page posts results to, in a new list on each call.
     */
    @Override
    public List<Handler> getHandlers() {
        List<Handler> mHandlers = new ArrayList<Handler>();
        mHandlers.add(mHandlerData);
        return mHandlers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breakpoint_list);
        if (getIntent() != null) {
            mDevCode = getIntent().getStringExtra("mDevCode");
        }
        initView();
        initLang();
        LgqLogPlus.e("断点。。。");
        // Loads the first page straight away, through the same path a pull-down uses.
        onRefresh();
    }

    private void initView() {

        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);

        rl_nodata = getView(R.id.rl_nodata);
        tv_nodata = (TextView) getView(R.id.tv_nodata);
        // The no-data panel starts hidden until a first-page result shows it.
        rl_nodata.setVisibility(View.GONE);

        lv_data = (XListView) getView(R.id.lv_data);
        mBreakPonitAdapter = new BreakPonitAdapter(mContext);
        mBreakPonitAdapter.setItemClickListener(itemClickListener);

        // Both pulls are enabled; the header's time label is set here and again on each refresh.
        lv_data.setRefreshTime(AppUtils.onLoadTime());
        lv_data.setXListViewListener(this);
        lv_data.setPullRefreshEnable(true);
        lv_data.setPullLoadEnable(true);

        lv_data.setAdapter(mBreakPonitAdapter);
    }


    private void initLang() {
        tv_title.setText(LangComm.getString("BreakpointRecord"));
        tv_nodata.setText(LangComm.getString("no_data"));
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the result arrive as code 1, which replaces rather than
        // appends.
        pageIndex = 1;
        lv_data.setRefreshTime(AppUtils.onLoadTime());
        getData(false);
    }

    @Override
    public void onLoadMore() {
        pageIndex = pageIndex + 1;
        getData(true);
    }

    private void getData(final boolean isMore) {
        // A progress dialog covers each request and is dismissed in both callbacks.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        AntiDropBiz.getLocHistoryList(mDevCode, pageIndex, pageSize, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String description) {
                mProgressDialog.dismiss(AntiDropBreakPointActivity.this);
                // The header or footer stops as on success, and a failed further page is asked
                // for again by the next pull.
                if (isMore) {
                    pageIndex--;
                    lv_data.stopLoadMore();
                } else {
                    lv_data.stopRefresh();
                }
                HttpToast.ToastDefault(AntiDropBreakPointActivity.this, code, description);
                return false;
            }

            @Override
            public void onSuccess(Object value) {
                mProgressDialog.dismiss(AntiDropBreakPointActivity.this);
                // The message code sent decides whether the handler replaces (1) or appends (3)
                // the rows.
                if (isMore == false) {
                    AppUtils.sendMessage(1, value, mHandlerData);
                } else {
                    AppUtils.sendMessage(3, value, mHandlerData);
                }
            }
        });
    }


    /**
     * Given to the adapter; reads the record from the clicked view's tag and ignores a click whose
     * tag is not set.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BreakPonit mmPonit = (BreakPonit) v.getTag();
            if (mmPonit != null) {
                AppLog.Loge("获取的纬度：" + mmPonit.getLat() + "---经度：" + mmPonit.getLon());

                String countname = Locale.getDefault().getCountry();
                final String locCount = SharedPreUtil.getString("countName", "");
                AppLog.Loge("系统的语言为：" + AppUtils.getAppCurLang(mContext) + "---国家：" + countname);
                // Opens the non-Google map page when the app language is zh with country CN, or
                // when isSuportGoogle reports false. Otherwise a stored countName containing 中国
                // also picks it, and only the remaining case opens the Google map page. Example:
                // app language en, country US, Google supported and countName empty gives the
                // Google page.
                if (("zh".equals(AppUtils.getAppCurLang(mContext)) && "CN".equalsIgnoreCase(countname)) ||
                        (!AppUtils.isSuportGoogle(AntiDropBreakPointActivity.this))) {
                    AntiDropLocationActivity.naviToAct(AntiDropBreakPointActivity.this, mDevCode, mmPonit);
                } else {
                    if (locCount.contains("中国")) {
                        AntiDropLocationActivity.naviToAct(AntiDropBreakPointActivity.this, mDevCode, mmPonit);
                    } else {
                        AntiDropLocationGoogleActivity.naviToAct(AntiDropBreakPointActivity.this, mDevCode, mmPonit);
                    }
                }
            }
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            finishAct();
        }
    };

    /**
     * Sets result code 0, the platform's RESULT_CANCELED, with an empty intent, finishes, then
     * applies the slide-out animation for this exit.
     */
    private void finishAct() {
        Intent mIntent = new Intent();
        setResult(0, mIntent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);

    }


    /**
     * Back is consumed after finishAct so the default back handling does not also run; the key
     * gets the same result and animation as the back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishAct();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
