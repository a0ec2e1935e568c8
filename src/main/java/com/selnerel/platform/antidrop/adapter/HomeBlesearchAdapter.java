/*
 * Binds BLE scan results into rows of the item_homeblesos layout. Each name is split on
 * underscores to pull out an ID, which is shortened to its last six characters. The name is then
 * matched against fixed substrings to pick an icon and a localized label, with the ID appended in
 * brackets. The ID line is filled in but kept hidden.
 */
package com.selnerel.platform.antidrop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.activity.F01.adapter.BaseRecyclerAdapter;
import com.selnerel.platform.test.bean.BleScanBean;

import java.util.Arrays;
import java.util.List;

public class HomeBlesearchAdapter  extends BaseRecyclerAdapter<BleScanBean> {


    private Context mContext;

    public HomeBlesearchAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        BleScanBean item = getItem(position);
        ImageView iv_devPic = (ImageView) holder.getView(R.id.imgbless);

        TextView tv_devName = (TextView) holder.getView(R.id.blenamete);
        TextView tv_macName = (TextView) holder.getView(R.id.bleIDte);
        // Both branches leave the ID view GONE; its text is set only when the MAC is non-empty.
        if (!item.getMac().isEmpty()){
            tv_macName.setText("ID: "+item.getMac());
            tv_macName.setVisibility(View.GONE);
        }else {
            tv_macName.setVisibility(View.GONE);
        }
        // The name needs at least three underscore-separated parts, or four when it contains
        // DgnsC6A, or get throws IndexOutOfBoundsException. Example: "A_B_AA:BB:CC:DD:EE:FF" gives
        // part 2 "AA:BB:CC:DD:EE:FF", which becomes "AABBCCDDEEFF" and then "DDEEFF".
        List<String> stringList = Arrays.asList(item.getName().split("_"));
        String mac = stringList.get(2);
        if (item.getName().contains("DgnsC6A")){
            mac = stringList.get(3);
        }


        mac = mac.replace(":","");
        if (mac.length()>6){
            mac = mac.substring(mac.length()-6,mac.length());
        }

        // The first three checks are exclusive, but the ifs after them run independently, so when
        // a name matches several substrings the last matching block sets the icon and label. If
        // none match, both views keep what they showed before.
        if (item.getName().contains("C5")) {
            iv_devPic.setImageResource(R.drawable.dwxl);
            tv_devName.setText(LangComm.getString("pet_smart_locator")+" ("+mac+")");
        } else if (item.getName().contains("F10")) {
            iv_devPic.setImageResource(R.drawable.feeder_f10);
            tv_devName.setText(LangComm.getString("device_name_F10")+" ("+mac+")");
        } else if (item.getName().contains("PL")) {
            iv_devPic.setImageResource(R.drawable.blexl);
            tv_devName.setText(LangComm.getString("bluetooth_dejector")+" ("+mac+")");
        }
         if (item.getName().contains("F01A")) {
            iv_devPic.setImageResource(R.drawable.feeder_f07);
            tv_devName.setText(LangComm.getString("device_name_F01")+" ("+mac+")");
        }

        if (item.getName().contains("D07")) {
            iv_devPic.setImageResource(R.drawable.iv_d07icon);
            tv_devName.setText(LangComm.getString("deviceName_water_d07")+" ("+mac+")");
        }
        if (item.getName().contains("F11")) {
            iv_devPic.setImageResource(R.drawable.feeder_f11);
            tv_devName.setText(LangComm.getString("device_name_F11")+" ("+mac+")");

        }


        if (item.getName().contains("DgnsC6A")) {
            iv_devPic.setImageResource(R.drawable.c6a_icon);
            tv_devName.setText("C6A"+" ("+mac+")");

        }


    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_homeblesos;
    }
}
