/*
 * Shows a paged list of alerts for one device, opened through naviToAct with the device code as an
 * extra. initCreate must run before initViews, because it sets the layout whose views are then
 * looked up. ReflashData requests page mPage of PAGE_SIZE rows from CollarBiz, sending the device
 * code, the pet id and the user token. On success it replaces or extends listData, which backs the
 * adapter. Pull-to-refresh restarts at page 1 and load-more asks for the next page. The adapter's
 * convert turns each alert type code into a text and an icon.
 */
package com.selnerel.platform.collar5.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.blue.adapter.base.ViewHolder;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.AlertRecodeDTO;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.widget.XListView;
import com.selnerel.platform.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 设备警报
 */
public class Collar5AlertListActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView lvAlertListView;
    private TextView tv_nodata;


    /**
     * Built in initPetList around listData, so any change to that list shows after
     * notifyDataSetChanged.
     */
    private CommonListAdapter<AlertRecodeDTO.ListBean> alertAdapter;
    private String mDevCode;

    /**
     * Shared list behind the adapter; a refresh clears it and a load-more appends to it.
     */
    private List<AlertRecodeDTO.ListBean> listData = new ArrayList<>();

    private static final int PAGE_SIZE = 20;
    /**
     * Next page to request, starting at 1; it advances only when a page returns items.
     */
    private int mPage = 1;
    /**
     * May be null when DataCenterC5 has no record for the code, in which case requests carry an
     * empty pet id.
     */
    private Collar5InforDTO mDto;

    /**
     * The "devCode" key must match the key read back in initCreate.
     */
    public static void naviToAct(Context context, String devCode) {
        Intent intent = new Intent(context, Collar5AlertListActivity.class);
        intent.putExtra("devCode", devCode);
        context.startActivity(intent);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_activity_alert_list);
        mDevCode = getIntent().getStringExtra("devCode");
        // Read once here and reused to get the pet id for every request.
        mDto = DataCenterC5.getInforByCodeC5(mDevCode);
    }

    @Override
    protected void initViews() {
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        lvAlertListView = (XListView) findViewById(R.id.lvAlertListView);
        // The empty view appears whenever the adapter has no rows.
        lvAlertListView.setEmptyView(findViewById(R.id.rl_noData));
        lvAlertListView.setRefreshTime(AppUtils.onLoadTime());
        lvAlertListView.setXListViewListener(this);
        lvAlertListView.setPullRefreshEnable(true);
        // Both gestures call back into onRefresh and onLoadMore below.
        lvAlertListView.setPullLoadEnable(true);
    }

    @Override
    protected void initLang() {
        // 国际化
        tvTextTitle.setText(LangComm.getString("alert_record"));
        tv_nodata.setText(LangComm.getString("no_data"));
    }

    @Override
    protected void initData() {
        initPetList();
        // The first load runs as a refresh, so it starts at page 1 with an empty list.
        ReflashData(true);
    }

    @Override
    protected void initListen() {
    }

    @Override
    public void onRefresh() {
        lvAlertListView.setRefreshTime(AppUtils.onLoadTime());
        Log.e("#############", "---------onRefresh");
        ReflashData(true);
    }

    @Override
    public void onLoadMore() {
        Log.e("#############", "---------onLoadMore");
        // Passing false keeps the current rows and asks for page mPage.
        ReflashData(false);
    }

    private void initPetList() {
        alertAdapter = new CommonListAdapter<AlertRecodeDTO.ListBean>(this, listData, R.layout.collar_alert_list_item) {
            @Override
            public void convert(ViewHolder holder, AlertRecodeDTO.ListBean item, int position) {
                // The alarm time is divided by 1000 before formatting, so 1500000 becomes 1500.
                holder.setText(R.id.alertTime, AppUtils.timeDate(item.getAlarmTime() / 1000L));
                // The text key is built from the type code, so type 400 looks up
                // "collar_alert_400"; it is used only for types other than 310 and 300.
                String contentStr = "collar_alert_" + item.getType();
                // Types 310 and 300 share one template, filled with a different percentage value
                // from Constant for each type.
                if (item.getType() == 310) {
                    holder.setText(R.id.alertContent, String.format(LangComm.getString("collar_alert_power"), Constant.C5YellowWarnPower + "%"));
                } else if (item.getType() == 300) {
                    holder.setText(R.id.alertContent, String.format(LangComm.getString("collar_alert_power"), Constant.C5RedWarnPower + "%"));
                } else {
                    holder.setText(R.id.alertContent, LangComm.getString(contentStr));

                }
                // Type codes not listed in this chain set no icon.
                if (item.getType() == 310 || item.getType() == 300) {
                    holder.setImageResource(R.id.civ_item_pet_avatar, R.drawable.alert_power_low);
                } else if (item.getType() == 400) {
                    holder.setImageResource(R.id.civ_item_pet_avatar, R.drawable.alert_fence_out);
                } else if (item.getType() == 410) {
                    holder.setImageResource(R.id.civ_item_pet_avatar, R.drawable.alert_fence_in);
                } else if (item.getType() == 600) {
                    holder.setImageResource(R.id.civ_item_pet_avatar, R.drawable.alert_sign_error);
                } else if (item.getType() == 500) {
                    holder.setImageResource(R.id.civ_item_pet_avatar, R.drawable.alert_loc_error);
                } else if (item.getType() == 700) {
                    holder.setImageResource(R.id.civ_item_pet_avatar, R.drawable.alert_tow_out);
                } else if (item.getType() == 710) {
                    holder.setImageResource(R.id.civ_item_pet_avatar, R.drawable.alert_tow_in);
                }
            }
        };
        lvAlertListView.setAdapter(alertAdapter);
    }

    private void ReflashData(final boolean bReflash) {
        // A refresh restarts at page 1, while load-more keeps the current mPage.
        if (bReflash)
            mPage = 1;

        String petId = "";
        if (mDto != null && mDto.getPet() != null)
            petId = mDto.getPet().getPetId();

        mProgressDialog.showProgress(LangComm.getString("loading"));
        // The page number and page size are sent as strings.
        CollarBiz.getAlertRecodeList(mPage + "", PAGE_SIZE + "", mDevCode, petId, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorCode, String errorMsg) {
                // Both stop calls end whichever gesture started the request; mPage is left
                // unchanged, so a retry asks for the same page.
                lvAlertListView.stopRefresh();
                lvAlertListView.stopLoadMore();
                mProgressDialog.dismiss(Collar5AlertListActivity.this);
                HttpToast.ToastDefault(Collar5AlertListActivity.this, errorCode, errorMsg);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                AlertRecodeDTO data = (AlertRecodeDTO) result;
                List<AlertRecodeDTO.ListBean> list = data.getList();
                if (list != null && list.size() > 0) {
                    // Example: page 1 returns 20 items, so mPage becomes 2; if page 2 then returns
                    // none, mPage stays 2 and the next load-more asks for page 2 again.
                    mPage++;
                }
                lvAlertListView.stopRefresh();
                lvAlertListView.stopLoadMore();
                mProgressDialog.dismiss(Collar5AlertListActivity.this);
                // The list is cleared only after the response arrives, so the old rows stay
                // visible while a refresh is loading.
                if (bReflash)
                    listData.clear();
                if (list != null)
                    listData.addAll(list);
                // The adapter is given the same listData instance it already holds.
                alertAdapter.notifyDataSetChanged(listData);
            }
        });
    }

}
