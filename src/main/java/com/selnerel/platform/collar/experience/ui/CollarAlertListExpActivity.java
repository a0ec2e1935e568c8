/*
 * Lists collar alert records in an experience mode that has no server. naviToAct starts the screen
 * with a device code in the "devCode" extra, and the base-class hooks set the layout, the views,
 * the language and the data. initData builds the adapter over the shared listData and calls
 * ReflashData, which only resets the page and clears the list. The rows therefore stay empty and
 * the no-data view shows. Pull-to-refresh repeats the same clearing, and loading more is turned
 * off on the list.
 */
package com.selnerel.platform.collar.experience.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.blue.adapter.base.ViewHolder;
import com.selnerel.platform.collar.dto.AlertRecodeDTO;
import com.selnerel.platform.collar.experience.TestCollarData;
import com.selnerel.platform.feeder.widget.XListView;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CollarAlertListExpActivity extends BaseAddDevicesActivity implements XListView.IXListViewListener  {

    private TextView tv_nodata;
    private XListView lvAlertListView;
    private static final int PAGE_SIZE = 10;
    /**
     * Page counter; a full refresh sets it back to 0.
     */
    private int mPage = 0;
    /**
     * The adapter is given this same list object, so clearing it and then notifying the adapter is
     * how the visible rows change.
     */
    private List<AlertRecodeDTO.ListBean> listData = new ArrayList<>();
    private CommonListAdapter<AlertRecodeDTO.ListBean> alertAdapter;
    private String mDevCode;

    /**
     * initCreate reads the code back under the same "devCode" key, so the two keys must change
     * together.
     */
    public static void naviToAct(Context act, String devCode) {
        Intent intent = new Intent(act, CollarAlertListExpActivity.class);
        intent.putExtra("devCode", devCode);
        act.startActivity(intent);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_activity_alert_list);
        mDevCode = getIntent().getStringExtra("devCode");

    }

    @Override
    protected void initViews() {
        tv_nodata=(TextView)findViewById(R.id.tv_nodata);
        lvAlertListView = (XListView) findViewById(R.id.lvAlertListView);
        // Whenever the adapter has no rows, the list shows rl_noData instead, which is what
        // appears here because nothing fills listData.
        lvAlertListView.setEmptyView(findViewById(R.id.rl_noData));
        lvAlertListView.setRefreshTime(AppUtils.onLoadTime());
        lvAlertListView.setXListViewListener(this);
        //设置XListView可以下拉刷新，不可上拉加载
        lvAlertListView.setPullRefreshEnable(true);
        lvAlertListView.setPullLoadEnable(false);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("alert_record"));
        tv_nodata.setText(LangComm.getString("no_data"));
    }
    @Override
    protected void initData() {
        // initPetList must run first, because ReflashData calls notifyDataSetChanged on
        // alertAdapter, which is still null before it.
        initPetList();
        ReflashData(true);
    }

    @Override
    protected void initListen() {

    }
    @Override
    public void onRefresh() {
        lvAlertListView.setRefreshTime(AppUtils.onLoadTime());
        Log.e("#############", "---------onRefresh");
        // true means a full reload: the page goes back to 0 and the list is emptied.
        ReflashData(true);
    }

    @Override
    public void onLoadMore() {
        Log.e("#############", "---------onLoadMore");
        // Reachable only if loading more gets enabled; with false the list is neither cleared nor
        // paged, just redrawn as it is.
        ReflashData(false);
    }


    private void initPetList() {
        alertAdapter = new CommonListAdapter<AlertRecodeDTO.ListBean>(this, listData, R.layout.collar_alert_list_item) {
            // Fills one row. The name falls back from the record's pet name to
            // TestCollarData.deviceName, then to an empty string. The alert text comes from the
            // key "collar_alert_" plus the type; for example, type 3 looks up collar_alert_3.
            @Override
            public void convert(ViewHolder holder, AlertRecodeDTO.ListBean item, int position) {
                //宠物名
                if (!AppUtils.IsNullString(item.getPetName())) {
                    holder.setText(R.id.tvName, item.getPetName());
                } else {
                    String name = TestCollarData.deviceName;
                    if (!AppUtils.IsNullString(name)) {
                        holder.setText(R.id.tvName, name);
                    } else {
                        holder.setText(R.id.tvName, "");
                    }
                }
                //时间
                holder.setText(R.id.alertTime, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(item.getCreateTime()));
                //内容
                holder.setText(R.id.alertContent, LangComm.getString("collar_alert_" + item.getType()));

                //显示宠物头像等
                if (!AppUtils.IsNullString(item.getPetName())) {
                    int defaultHeader;
                    // A pet type of 1 selects the cat default image and any other value selects
                    // the dog default; for example, 2 gives the dog image. The default also stands
                    // in while a portrait URL loads or when it is empty.
                    if (item.getPetType() == 1) {
                        defaultHeader = R.drawable.icon_cat_defult;
                    } else {
                        defaultHeader = R.drawable.icon_dog_defult;
                    }
                    if (!AppUtils.IsNullString(item.getPetPortrait())) {
                        holder.setImageByUrl(R.id.civ_item_pet_avatar, item.getPetPortrait(), defaultHeader);
                    } else {
                        holder.setImageResource(R.id.civ_item_pet_avatar, defaultHeader);
                    }
                } else {
                    // Rows with no pet name show the app logo, even though their name text may
                    // come from TestCollarData.
                    holder.setImageResource(R.id.civ_item_pet_avatar, R.drawable.ic_pet_logo);
                }
            }
        };
        lvAlertListView.setAdapter(alertAdapter);
    }

    /**
     * No data is fetched here. With showProgress true, the page resets to 0 and listData is
     * emptied. With false, the adapter is only asked to redraw the current list.
     */
    private void ReflashData(boolean showProgress) {
        if (showProgress) {
            mPage = 0;
        }


        if (showProgress) {
            listData.clear();
        }
        alertAdapter.notifyDataSetChanged(listData);

    }
}
