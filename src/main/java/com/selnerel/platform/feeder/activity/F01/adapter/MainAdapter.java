/*
 * Binds one MainListDataDTO to each row of the device list layout: the name goes into title, an
 * online or offline text is looked up through LangComm from the statuss flag, and an authorization
 * icon is shown or hidden.
 */
package com.selnerel.platform.feeder.activity.F01.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.bean.MainListDataDTO;

/**
 * 旧版首页的设备列表：设备名、在线状态和授权标记
 */
public class MainAdapter extends BaseRecyclerAdapter<MainListDataDTO> {

    private final Context mContext;

    public MainAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.main_itme_device_list;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        MainListDataDTO item = getItem(position);
        TextView title = holder.getView(R.id.title);
        title.setText(item.getName());
        TextView status = holder.getView(R.id.status);
        status.setText(LangComm.getString(item.statuss ? "online" : "offline"));
        ImageView accredit = holder.getView(R.id.iv_accredit_status);
        // Ownership is tested first. isOwner 0 shows the other icon whatever authCount is, and an
        // owner with authCount above 0 shows the more icon.
        if (item.getIsOwner() == 0) {
            accredit.setVisibility(View.VISIBLE);
            accredit.setImageResource(R.drawable.ic_accredit_other);
        } else if (item.getAuthCount() > 0) {
            accredit.setVisibility(View.VISIBLE);
            accredit.setImageResource(R.drawable.ic_accredit_more);
        } else {
            // The explicit GONE matters because holders are recycled: a row reused from an item
            // that showed an icon would otherwise keep that icon.
            accredit.setVisibility(View.GONE);
        }
    }
}
