/*
 * Shows a device's saved track records in a paged pull-to-refresh list, and lets the user open one
 * record or delete several. onCreate reads the device code from the launching Intent, wires the
 * views and requests page 1. Network callbacks post their results to mHandler, which replaces the
 * list on a reload (what 1) or appends rows on a load-more (what 3). An edit mode, switched by
 * showEditTrack, turns item taps into selection toggles and shows a delete bar. Deletion sends the
 * selected ids as a JSON array; on success the screen reloads and leaves edit mode. Back leaves
 * edit mode before it closes the screen.
 */
package com.selnerel.platform.collar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.adapter.TrackRecodeAdapter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.TrackRecodeBean;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.feeder.widget.XListView;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 历史轨迹数据
 */
public class TrackRecordManageActivity extends BaseFatherActivity implements XListView.IXListViewListener {

    private ImageButton btn_back;

    private ImageView iv_right;
    private TextView tv_left;

    private View rl_data;
    private XListView lv_data;
    private View rl_nodata;
    private TextView tv_nodata;

    /**
     * Delete bar, shown only in edit mode; hasSelectMsg and hasNotSelectMsg switch its icon and
     * text colour between the selected and unselected looks.
     */
    private View ll_delect_msg;
    private ImageView iv_delect;
    private TextView tv_delect;

    private TextView tv_title;

    /**
     * Rows of the last full reload, replaced whole by handler case 1. Load-more pages go only into
     * the adapter, so this list can hold fewer rows than are shown; the edit button only checks
     * that it is non-empty.
     */
    private List<TrackRecodeBean> mTrackRecodeList = new ArrayList<>();
    private TrackRecodeAdapter mTrackRecodeAdapter;

    /**
     * Value of the "device_code" Intent extra, or null when the extra is absent; it is passed
     * as-is to every request and to the detail screen.
     */
    private String mDevCode;

    /**
     * Page numbers start at 1. Each full reload resets page to 1; a load-more raises it before the
     * request and lowers it again if the request fails. size is the page length sent with every
     * request.
     */
    private int page = 1;
    private int size = 10;


    /**
     * Bound to the main looper, so network callbacks hand their results to the UI through
     * AppUtils.sendMessage. what 1 is a full reload and turns load-more back on, since an earlier
     * empty page may have turned it off; what 2 shows msg.obj as a toast; what 3 is a further page
     * to append. Cases 1 and 3 expect msg.obj to be a List of TrackRecodeBean.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    lv_data.stopRefresh();
                    lv_data.setPullLoadEnable(true);
                    mTrackRecodeList = (List<TrackRecodeBean>) msg.obj;
                    updateUi();
                    break;
                case 2:
                    ToastView.centerShow(TrackRecordManageActivity.this, String.valueOf(msg.obj));
                    break;
                case 3:
                    List<TrackRecodeBean> mOtherList = (List<TrackRecodeBean>) msg.obj;
                    updateUiMore(mOtherList);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_record_manage);

        // Registered here and unregistered in onDestroy, so onEvent fires only while the screen
        // exists.
        EventBus.getDefault().register(this);

        if (null != getIntent()) {
            mDevCode = getIntent().getStringExtra("device_code");
        }

        btn_back = (ImageButton) getView(R.id.btn_back);

        tv_title = (TextView) getView(R.id.tv_title);

        btn_back.setOnClickListener(backClickListener);

        iv_right = (ImageView) getView(R.id.iv_right);
        tv_left = (TextView) getView(R.id.tv_left);

        // The edit icon follows the dark-mode setting only as it is when the screen is created.
        int resId;
        if (AppUtils.getDarkModeStatus(mContext)) {
            resId = R.drawable.iv_track_edit_night;
        } else {
            resId = R.drawable.iv_track_edit;
        }
        iv_right.setImageResource(resId);

        iv_right.setVisibility(View.VISIBLE);

        rl_data = getView(R.id.rl_data);
        lv_data = (XListView) getView(R.id.lv_data);
        rl_nodata = getView(R.id.rl_nodata);
        tv_nodata = (TextView) getView(R.id.tv_nodata);

        ll_delect_msg = getView(R.id.ll_delect_msg);
        iv_delect = (ImageView) getView(R.id.iv_delect);
        tv_delect = (TextView) getView(R.id.tv_delect);

        iv_delect.setImageResource(R.drawable.ic_delect_unselect);
        tv_delect.setText(LangComm.getString("alumb_delete"));

        // The delete bar starts hidden; showEditTrack animates it in and out.
        ll_delect_msg.setVisibility(View.GONE);

        ll_delect_msg.setOnClickListener(delectMsgClickListener);

        // Pull-to-refresh and load-more both call back into onRefresh and onLoadMore of this
        // class.
        lv_data.setRefreshTime(AppUtils.onLoadTime());
        lv_data.setXListViewListener(this);
        lv_data.setPullRefreshEnable(true);
        lv_data.setPullLoadEnable(true);

        mTrackRecodeAdapter = new TrackRecodeAdapter(mContext);
        // The adapter starts outside edit mode; its flag, not isTrackEdit, decides what an item
        // tap does.
        mTrackRecodeAdapter.setTrackEdit(false);
        mTrackRecodeAdapter.setItemClickListener(itemClickListener);

        lv_data.setAdapter(mTrackRecodeAdapter);

        tv_left.setOnClickListener(cancelEditTrackClickListener);
        iv_right.setOnClickListener(showEditTrackClickListener);

        initUi();

        loadTrackRecordDate();

    }

    /**
     * Kept in step with the adapter's edit flag; finishAct reads it to decide whether back leaves
     * edit mode or closes the screen.
     */
    private boolean isTrackEdit = false;


    View.OnClickListener cancelEditTrackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancelEditTrack();
        }
    };

    /**
     * Enters edit mode only when the last reload returned rows and the adapter is not already
     * editing, so a second tap does nothing.
     */
    View.OnClickListener showEditTrackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mTrackRecodeList != null && mTrackRecodeList.size() > 0) {
                AppDataPointUtils.saveOnePoint(1, "edit");
                if (!mTrackRecodeAdapter.isTrackEdit()) {
                    isTrackEdit = true;
                    showEditTrack(isTrackEdit);
                }
            }
        }
    };

    /**
     * Each item view carries its TrackRecodeBean as its view tag; a tap on a view with no tag is
     * ignored.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackRecodeBean mBean = (TrackRecodeBean) v.getTag();
            if (mBean != null) {

                AppDataPointUtils.saveOnePoint(1, "select");

                AppLog.Loge("点击的item为：" + mBean.getId());

                if (!mTrackRecodeAdapter.isTrackEdit()) {//直接查看轨迹详情
                    // Opens TrackRecordNewActivity when any of three checks passes: the stored
                    // guonw value contains "86", the default locale's country is CN, or the stored
                    // countName contains 中国. Otherwise it opens TrackRecordNewGoogleActivity. Both
                    // screens receive the bean and the device code.
                    String mUserServer = Locale.getDefault().getCountry();
                    String countName = SharedPreUtil.getString("countName", "");
                    //判断是否为中国地区
                    if (SharedPreUtil.getString("guonw", "").contains("86") || mUserServer.equals("CN") || countName.contains("中国")) {
                        Intent intent = new Intent(TrackRecordManageActivity.this, TrackRecordNewActivity.class);
                        intent.putExtra("mTrackRecodeBean", mBean);
                        intent.putExtra("device_code", mDevCode);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(TrackRecordManageActivity.this, TrackRecordNewGoogleActivity.class);
                        intent.putExtra("mTrackRecodeBean", mBean);
                        intent.putExtra("device_code", mDevCode);
                        startActivity(intent);
                    }
                    //非中文时检查是否支持谷歌服务
                    if (!"zh".equals(AppUtils.getAppCurLang(mContext))) {
                        // Runs after the detail screen has been started, for every app language
                        // other than zh.
                        AppUtils.isSuportGoogle(TrackRecordManageActivity.this);
                    }
                } else {
                    // In edit mode only the tapped row, matched by id, is toggled, and only while
                    // its state is 0. The same pass counts every selected row to pick the delete
                    // bar's look. Example: row A already selected and row B unselected with state
                    // 0; tapping B gives a count of 2 and the red style.
                    List<TrackRecodeBean> listTemp = mTrackRecodeAdapter.getList();
                    int mIndex = 0;
                    for (int i = 0; i < listTemp.size(); i++) {
                        if (listTemp.get(i).getId() == mBean.getId()) {
                            if (mBean.getState() == 0) {
                                listTemp.get(i).setSelect(!mBean.isSelect());
                            }
                        }

                        if (listTemp.get(i).isSelect()) {
                            mIndex = mIndex + 1;
                        }
                    }
                    AppLog.Loge("当前选择有" + mIndex + "条记录。");
                    if (mIndex > 0) {
                        hasSelectMsg();
                    } else {
                        hasNotSelectMsg();
                    }
                    mTrackRecodeAdapter.notifyDataSetChanged();
                }

            }
        }
    };

    /**
     * Collects the ids of the selected adapter rows as strings. With none selected it only logs,
     * and no dialog appears.
     */
    View.OnClickListener delectMsgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> mSelectIdList = new ArrayList<>();
            int index = 0;
            for (int i = 0; i < mTrackRecodeAdapter.getList().size(); i++) {
                if (mTrackRecodeAdapter.getList().get(i).isSelect()) {
                    mSelectIdList.add(mTrackRecodeAdapter.getList().get(i).getId() + "");
                    index = index + 1;
                }
            }
            if (index > 0) {
                AppDataPointUtils.saveOnePoint(1, "delete");

                AppLog.Loge("有" + index + "条数据进行删除");

                // Only the last listener passed here sends the delete request; null is passed for
                // the other button.
                AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("isDelectTrackRecode"), LangComm.getString("cancel"), LangComm.getString("alumb_delete"), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLog.Loge("删除录制记录," + mSelectIdList.size());

                        // The ids go to the server as a JSON array of strings, e.g. ["12","15"].
                        String data = new Gson().toJson(mSelectIdList);
                        mProgressDialog.showProgress(LangComm.getString("loading"));
                        CollarBiz.deleteTrackRecode(mDevCode, data, AppUtils.getUserToken(mContext), new MyNetBack() {
                            @Override
                            public void onSuccess(Object object) {
                                mProgressDialog.showRightProgress(LangComm.getString("delect_Success"));
                                //删除成功后延迟半秒回到列表
                                Handler hd = new Handler(Looper.getMainLooper());
                                // After a half-second pause, onRefresh reloads from page 1 so the
                                // deleted rows disappear, and cancelEditTrack clears the selection
                                // and hides the delete bar.
                                hd.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgressDialog.dismiss(TrackRecordManageActivity.this);
                                        onRefresh();
                                        cancelEditTrack();
                                    }
                                }, 500);
                            }

                            @Override
                            public boolean onFail(int code, String msg) {
                                mProgressDialog.dismiss(TrackRecordManageActivity.this);
                                HttpToast.ToastDefault(TrackRecordManageActivity.this, code, msg);
                                return false;
                            }
                        });
                    }
                });
            } else {
                AppLog.Loge("无数据，不删除");
            }

        }
    };


    private void initUi() {
        tv_title.setText(LangComm.getString("trackRecordData"));
        tv_left.setText(LangComm.getString("cancel"));
        tv_nodata.setText(LangComm.getString("No_Data"));
    }


    /**
     * Swaps the title bar between the back button with the edit icon and the cancel label, and
     * slides the delete bar over 300 ms. Entering edit mode always resets the bar to the
     * unselected look, because no row is selected yet.
     */
    private void showEditTrack(boolean isEdit) {
        mTrackRecodeAdapter.setTrackEdit(isEdit);
        mTrackRecodeAdapter.notifyDataSetChanged();
        if (isEdit) {
            btn_back.setVisibility(View.GONE);
            tv_left.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.GONE);

            hasNotSelectMsg();

            AnimationUtils.showAndHiddenAnimation(ll_delect_msg, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
        } else {
            btn_back.setVisibility(View.VISIBLE);
            tv_left.setVisibility(View.GONE);
            iv_right.setVisibility(View.VISIBLE);

            AnimationUtils.showAndHiddenAnimation(ll_delect_msg, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
        }
    }


    /**
     * Clears every row's selection flag before leaving edit mode, so old selections do not come
     * back the next time edit mode opens.
     */
    private void cancelEditTrack() {
        List<TrackRecodeBean> listTemp = mTrackRecodeAdapter.getList();
        if (listTemp != null && listTemp.size() > 0) {
            for (int i = 0; i < listTemp.size(); i++) {
                listTemp.get(i).setSelect(false);
            }
        }
        isTrackEdit = false;
        showEditTrack(isTrackEdit);
    }


    @Override
    public void onRefresh() {
        // Stamps the refresh header with the load time, then reloads from page 1.
        lv_data.setRefreshTime(AppUtils.onLoadTime());
        loadTrackRecordDate();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request and lowered again on failure, so a retry asks for
        // the same page. Example: after page 1, load-more asks for page 2; if that fails, page
        // goes back to 1 and the next pull asks for 2 again.
        page++;
        loadTrackRecordDateMore();
    }


    /**
     * 获取轨迹数据
     */
    private void loadTrackRecordDate() {
        // Resetting to 1 makes a reload drop every later page. A failure only stops the refresh
        // header and shows the error, so the rows already shown stay.
        page = 1;
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.getCollarTrackRecodeData(mDevCode, page, size, AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(TrackRecordManageActivity.this);
                lv_data.stopRefresh();
                HttpToast.ToastDefault(TrackRecordManageActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(TrackRecordManageActivity.this);
                // Passed to mHandler as what 1, which replaces the list and turns load-more back
                // on.
                AppUtils.sendMessage(1, result, mHandler);

            }
        });
    }


    /**
     * 加载更多轨迹数据
     */
    private void loadTrackRecordDateMore() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.getCollarTrackRecodeData(mDevCode, page, size, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(TrackRecordManageActivity.this);
                page--;
                lv_data.stopLoadMore();
                HttpToast.ToastDefault(TrackRecordManageActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(TrackRecordManageActivity.this);
                // Appended through mHandler as what 3; an empty page there turns load-more off.
                AppUtils.sendMessage(3, result, mHandler);
            }
        });
    }


    /**
     * A null or empty reload shows the no-data view but does not clear the adapter; its old rows
     * are only hidden.
     */
    private void updateUi() {
        if (mTrackRecodeList != null && mTrackRecodeList.size() > 0) {
            mTrackRecodeAdapter.setData(mTrackRecodeList);
            mTrackRecodeAdapter.notifyDataSetChanged();
            rl_data.setVisibility(View.VISIBLE);
            rl_nodata.setVisibility(View.GONE);
        } else {
            rl_data.setVisibility(View.GONE);
            rl_nodata.setVisibility(View.VISIBLE);
        }
    }

    private void updateUiMore(List<TrackRecodeBean> mLogList) {
        // A null or empty page is taken as the end of data. Loading more is then switched off until
        // the next full reload turns it back on.
        if (mLogList != null && mLogList.size() > 0) {

                lv_data.stopLoadMore();
                mTrackRecodeAdapter.appendData(mLogList);
                mTrackRecodeAdapter.notifyDataSetChanged();

        } else {
            lv_data.stopLoadMore();
            lv_data.setPullLoadEnable(false);//禁用加载更多
        }
    }


    /**
     * The back arrow and the hardware back key both go through finishAct.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(0, "goBack");
            finishAct();
        }
    };


    private void hasNotSelectMsg() {
        iv_delect.setImageResource(R.drawable.ic_delect_unselect);
        tv_delect.setTextColor(mContext.getResources().getColor(R.color.app_text_black1));
    }

    private void hasSelectMsg() {
        iv_delect.setImageResource(R.drawable.ic_delect_select);
        tv_delect.setTextColor(mContext.getResources().getColor(R.color.app_text_red));
    }


    /**
     * In edit mode, back only leaves edit mode. Otherwise the screen closes with result code 0 and
     * an empty Intent, using a slide-right exit animation.
     */
    private void finishAct() {
        if (isTrackEdit) {
            isTrackEdit = false;
            cancelEditTrack();
        } else {
            setResult(0, new Intent());
            finish();
            overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consuming back here stops the default finish, so edit mode can be left without closing
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread. An event of type 1546 reloads from the first page; other types
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EBFragment bean) {
        switch (bean.eventType) {
            case 1546://刷新轨迹信息
                loadTrackRecordDate();
                break;
        }
    }

}
