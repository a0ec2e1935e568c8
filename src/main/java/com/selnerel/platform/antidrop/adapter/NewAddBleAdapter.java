/*
 * Binds BLE scan results into rows of the item_add_devsos layout. The last six characters of an ID
 * taken from the underscore-split name fill the ID view, and substring checks on the name choose
 * the icon and the localized model label. Unlike HomeBlesearchAdapter, the ID stays in its own
 * view instead of being appended to the label.
 */
package com.selnerel.platform.antidrop.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.activity.F01.adapter.BaseRecyclerAdapter;
import com.selnerel.platform.test.bean.BleScanBean;

import java.util.Arrays;
import java.util.List;

public class NewAddBleAdapter extends BaseRecyclerAdapter<BleScanBean> {

    private Context mContext;

    public NewAddBleAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        BleScanBean item = getItem(position);
        ImageView iv_devPic = (ImageView) holder.getView(R.id.iv_devPic);

        TextView tv_devName = (TextView) holder.getView(R.id.tv_devName);
        TextView tv_macName = (TextView) holder.getView(R.id.tv_macName);
        // The name must split into at least three parts. The ID is part 2, or part 3 when there
        // are exactly four parts, so a five-part name still uses part 2.
        List<String> stringList = Arrays.asList(item.getName().split("_"));
        String mac1 = stringList.get(2);
        if (stringList.size() == 4) {
            mac1 = stringList.get(3);
        }
        if (mac1.contains(":")) {
            mac1 = mac1.replace(":", "");
        }

        // Example: "AA:BB:CC:DD:EE:FF" loses its colons to become "AABBCCDDEEFF" and shows as
        // "DDEEFF"; IDs of six characters or fewer are shown whole.
        if (mac1.length() > 6) {
            String substring = mac1.substring(mac1.length() - 6, mac1.length());
            tv_macName.setText(substring);
        } else {
            tv_macName.setText(mac1);
        }

        // Inside the C5 and PL branches the more specific substrings are tested first and the
        // first match wins, so a name containing both B04 and B02 gets the B04 entry. When no
        // specific substring matches, the generic locator or detector entry is used.
        if (item.getName().contains("C5")) {
            if (item.getName().contains("DgnsC5M")){
                iv_devPic.setImageResource(R.drawable.iv_c5_mini);
                tv_devName.setText(LangComm.getString("device_name_C5_mini"));
            }else if (item.getName().contains("DgnsC5S")){
                iv_devPic.setImageResource(R.drawable.iv_c5);
                tv_devName.setText(LangComm.getString("device_name_C5"));
            }else {
                iv_devPic.setImageResource(R.drawable.dwxl);
                tv_devName.setText(LangComm.getString("pet_smart_locator"));
            }
        } else if (item.getName().contains("F10")) {
            iv_devPic.setImageResource(R.drawable.feeder_f10);
            tv_devName.setText(LangComm.getString("device_name_F10"));
        } else if (item.getName().contains("PL")) {
            if (item.getName().contains("B04")){
                iv_devPic.setImageResource(R.drawable.iv_antidrop_easy);
                tv_devName.setText(LangComm.getString("deviceName_antiDrop_easy"));
            }else if (item.getName().contains("B02")){
                iv_devPic.setImageResource(R.drawable.iv_antidrop_collar_b02);
                tv_devName.setText(LangComm.getString("deviceName_antiDrop_collar_B02"));
            }else if (item.getName().contains("B01")){
                iv_devPic.setImageResource(R.drawable.iv_antidrop);
                tv_devName.setText(LangComm.getString("deviceName_antiDrop"));
            }else {
                iv_devPic.setImageResource(R.drawable.blexl);
                tv_devName.setText(LangComm.getString("bluetooth_dejector"));
            }

        }
        // These checks run after the chain above and independently of each other, so the last one
        // that matches overrides any earlier icon and label. With no match at all, the views keep
        // their previous content.
        if (item.getName().contains("F01A")) {
            iv_devPic.setImageResource(R.drawable.feeder_f07);
            tv_devName.setText(LangComm.getString("device_name_F01"));
        }

        if (item.getName().contains("D07")) {
            iv_devPic.setImageResource(R.drawable.iv_d07icon);
            tv_devName.setText(LangComm.getString("deviceName_water_d07"));
        }


        if (item.getName().contains("F11")) {
            iv_devPic.setImageResource(R.drawable.feeder_f11);
            tv_devName.setText(LangComm.getString("device_name_F11"));

        }

        if (item.getName().contains("DgnsC6A")) {
            iv_devPic.setImageResource(R.drawable.collar_icon);
            tv_devName.setText("C6A");

        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_add_devsos;
    }
}
