/*
 * Shows a pull-to-refresh, paged list of alert records for one device code. initCreate reads the
 * device code from the intent and looks up its CollarInforDTO to get the pet ID; initData builds
 * the adapter and loads the first page. Pull-to-refresh reloads from page 1 and replaces the rows,
 * while load-more requests the current page and appends it. Both go through ReflashData, which
 * owns the mPage counter and the listData list that the adapter renders.
 */
package com.selnerel.platform.collar.activity;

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
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.AlertRecodeDTO;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.widget.XListView;
import com.selnerel.platform.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CollarAlertListActivity extends BaseActivity implements XListView.IXListViewListener {


    /**
     * Records requested per page; it is sent as a string with each request.
     */
    private static final int PAGE_SIZE = 20;

    private TextView tv_nodata;
    private XListView lvAlertListView;
    private CollarInforDTO mDto;
    private String mDevCode;
    private CommonListAdapter<AlertRecodeDTO.ListBean> alertAdapter;
    /**
     * Backing list owned by this activity and handed to the adapter. Only the success callback in
     * ReflashData changes it.
     */
    private List<AlertRecodeDTO.ListBean> listData = new ArrayList<>();



    /**
     * Starts the screen for the given device code, which is sent with every request and used to
     * look up the pet.
     */
    public static void naviToAct(Context context, String devCode) {
        Intent intent = new Intent(context, CollarAlertListActivity.class);
        intent.putExtra("devCode", devCode);
        context.startActivity(intent);
    }


    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_activity_alert_list);
        mDevCode = getIntent().getStringExtra("devCode");
        // Null when DataCenter has no entry for the code; ReflashData then sends an empty pet ID.
        mDto = DataCenter.getInforByCode(mDevCode);
    }

    @Override
    protected void initViews() {
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        lvAlertListView = (XListView) findViewById(R.id.lvAlertListView);
        //设置ListView的空视图
        lvAlertListView.setEmptyView(findViewById(R.id.rl_noData));
        lvAlertListView.setRefreshTime(AppUtils.onLoadTime());

        lvAlertListView.setXListViewListener(this);

        lvAlertListView.setPullRefreshEnable(true);
        // Both gestures call back into this activity, through the listener set above, into
        // onRefresh and onLoadMore.
        lvAlertListView.setPullLoadEnable(true);

    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("alert_record"));
        tv_nodata.setText(LangComm.getString("no_data"));
    }

    @Override
    protected void initData() {
        // The adapter must exist before the first load, because the success callback notifies it.
        initPetList();
        ReflashData(true);
    }


    @Override
    protected void initListen() {

    }

    @Override
    public void onRefresh() {
        // Refresh updates the shown time and reloads page 1.
        lvAlertListView.setRefreshTime(AppUtils.onLoadTime());
        Log.e("#############", "---------onRefresh");
        ReflashData(true);
    }

    @Override
    public void onLoadMore() {
        Log.e("#############", "---------onLoadMore");
        // Load-more uses mPage as left by the last successful non-empty response.
        ReflashData(false);
    }

    private void initPetList() {
        // Renders one alert per row: its time, plus a message and an icon, each chosen by type.
        alertAdapter = new CommonListAdapter<AlertRecodeDTO.ListBean>(this, listData, R.layout.collar_alert_list_item) {
            @Override
            public void convert(ViewHolder holder, AlertRecodeDTO.ListBean bean, int position) {
                holder.setText(R.id.alertTime, AppUtils.timeDate(bean.getAlarmTime() / 1000));

                // Most types look up a string key built from the type; for example, type 40 gives
                // "collar_alert_40". Types 30 and 31 instead fill a shared low-power message with
                // a threshold.
                String alertStr = "collar_alert_" + bean.getType();
                // Type 31 uses the yellow threshold and type 30 the red one, each followed by "%"
                // and formatted into the "collar_alert_power" text.
                if (bean.getType() == 31) {
                    holder.setText(R.id.alertContent, String.format(LangComm.getString("collar_alert_power"), Constant.C6YellowWarnPower + "%"));
                } else if (bean.getType() == 30) {
                    holder.setText(R.id.alertContent, String.format(LangComm.getString("collar_alert_power"), Constant.C6RedWarnPower + "%"));
                } else {
                    holder.setText(R.id.alertContent, LangComm.getString(alertStr));
                }

                // Types without a branch below show no icon.
                if (bean.getType() == 31 || bean.getType() == 30) {
                    holder.setImageResource(R.id.civ_item_pet_avatar, R.drawable.alert_power_low);
                } else if (bean.getType() == 40) {
                    holder.setImageResource(R.id.civ_item_pet_avatar, R.drawable.alert_fence_out);
                } else if (bean.getType() == 41) {
                    holder.setImageResource(R.id.civ_item_pet_avatar, R.drawable.alert_fence_in);
                } else if (bean.getType() == 60) {
                    holder.setImageResource(R.id.civ_item_pet_avatar, R.drawable.alert_sign_error);
                } else if (bean.getType() == 50) {
                    holder.setImageResource(R.id.civ_item_pet_avatar, R.drawable.alert_loc_error);
                } else {
                    // Resource 0 is set explicitly so that a reused row view does not keep an icon
                    // from an earlier bean.
                    holder.setImageResource(R.id.civ_item_pet_avatar, 0);
                }


            }
        };
        lvAlertListView.setAdapter(alertAdapter);
    }

    /**
     * Next page to request, starting at 1.
     */
    private int mPage = 1;

    /**
     * Loads one page. bReflash true resets to page 1 and replaces the rows; false appends the page
     * at mPage. The progress dialog is shown for each call and dismissed in both callbacks.
     */
    private void ReflashData(boolean bReflash) {
        if (bReflash) {
            mPage = 1;
        }

        // Without device info or a pet, the request still goes out with an empty pet ID.
        String petId = "";
        if (mDto != null && mDto.getPet() != null) {
            petId = mDto.getPet().getPetId();
        }

        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.getAlertRecodeList(mPage + "", PAGE_SIZE + "", mDevCode, petId, AppUtils.getUserToken(mContext),
                new MyNetBack() {
                    @Override
                    public boolean onFail(int code, String message) {
                        // On failure both spinners stop whatever the gesture, while mPage and the
                        // rows stay unchanged, so the next load-more asks for the same page.
                        lvAlertListView.stopRefresh();
                        lvAlertListView.stopLoadMore();
                        mProgressDialog.dismiss(CollarAlertListActivity.this);
                        HttpToast.ToastDefault(CollarAlertListActivity.this, code, message);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object data) {
                        AlertRecodeDTO dto = (AlertRecodeDTO) data;
                        List<AlertRecodeDTO.ListBean> list = dto.getList();
                        // mPage advances only when the page had rows. For example, page 1 with 20
                        // rows makes it 2; an empty page 2 leaves it at 2, so the next load-more
                        // asks for page 2 again.
                        if (list != null && list.size() > 0) {
                            mPage++;
                        }
                        lvAlertListView.stopRefresh();
                        lvAlertListView.stopLoadMore();

                        mProgressDialog.dismiss(CollarAlertListActivity.this);

                        // Rows are cleared only once the response arrives, so the old list stays
                        // on screen during a refresh.
                        if (bReflash) {
                            listData.clear();
                        }
                        if (list != null) {
                            listData.addAll(list);
                        }
                        alertAdapter.notifyDataSetChanged(listData);
                    }
                });

    }


}
