/*
 * Fills rows of a device list from DNDeviceData.DataBean items, using the same holder-in-tag
 * recycling as BleTestAdapter. For each non-null item it asks CommonMethod.getDeviceMode for an
 * int built from the device's type and model. That one value picks both the logo drawable and
 * which fields go into the detail text. A header text and a detail text are built separately, then
 * joined and tagged onto the copy label so the registered copy listener receives the whole row as
 * a string.
 */
package com.selnerel.platform.test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.feeder.AppBean.DNDeviceData;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.feeder.utils.CommonMethod;

public class DevListTestAdapter extends MyBaseAdapter<DNDeviceData.DataBean> {
    private Context mContext;
    View.OnClickListener copyClickListener;

    public DevListTestAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setCopyClickListener(View.OnClickListener copyClickListener) {
        this.copyClickListener = copyClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the row layout's own root layout parameters are not
            // applied here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_devlist_test, null, false);
            holder.iv_accredit_status = (ImageView) convertView.findViewById(R.id.iv_accredit_status);
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.tv_copy = (TextView) convertView.findViewById(R.id.tv_copy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //赋值
        DNDeviceData.DataBean item = getItem(position);
        if (item != null) {
            item.getDevice().getType();
            String devMode = item.getDevice().getDevModel();
            // mode is compared against bare ints below; any value with no branch falls through to
            // the same logo as 12 and to the last detail format.
            int mode = CommonMethod.getDeviceMode(item.getDevice().getType(), item.getDevice().getDevModel());
            if (mode == 18) {
                holder.iv_logo.setImageResource(R.drawable.ble_pendant);
            } else if (mode == 12) {
                holder.iv_logo.setImageResource(R.drawable.feeder_feeder1);
            } else if (mode == 13) {
                holder.iv_logo.setImageResource(R.drawable.feeder_feeder2);
            } else if (mode == 11) {
                holder.iv_logo.setImageResource(R.drawable.robot_icon);
            } else if (mode == 15) {
                holder.iv_logo.setImageResource(R.drawable.bread_robot_icon);
            } else if (mode == 16) {
                holder.iv_logo.setImageResource(R.drawable.iv_offline_608);
            } else if (mode == 17) {
                holder.iv_logo.setImageResource(R.drawable.iv_offline_609);
            } else if (mode == 21) {
                holder.iv_logo.setImageResource(R.drawable.feeder_f07);
            } else if (mode == 25) {
                holder.iv_logo.setImageResource(R.drawable.feeder_f10);
            } else if (mode == 19) {
                holder.iv_logo.setImageResource(R.drawable.collar_icon);
            } else if (mode == 20) {
                holder.iv_logo.setImageResource(R.drawable.iv_c5);
            } else if (mode == 23) {
                holder.iv_logo.setImageResource(R.drawable.iv_c5_mini);
            } else {
                holder.iv_logo.setImageResource(R.drawable.feeder_feeder1);
            }
            // Only isOwner 0 shows the badge, while the header below treats only 1 as owner. A
            // value such as 2 therefore hides the badge yet prints the authorized-device label
            // with fromUserId.
            if (item.getIsOwner() == 0) {
                holder.iv_accredit_status.setVisibility(View.VISIBLE);
                holder.iv_accredit_status.setImageResource(R.drawable.ic_accredit_other);
            } else {
                holder.iv_accredit_status.setVisibility(View.GONE);
            }
            // The header is name(type), then devCode, then an owner or authorized label. For
            // example, name A, type 3, code X and isOwner 1 give "A(3)\ndevCode:X\n主人设备 ", where
            // the label means owner device.
            StringBuffer sb = new StringBuffer();
            sb.append(item.getDevice().getDevName() + "(");
            sb.append(item.getDevice().getType() + ")\n");
            sb.append("devCode:" + item.getDeviceCode() + "\n");
            sb.append((item.getIsOwner() == 1 ? "主人设备" : "授权设备(主人id:" + item.getFromUserId() + ")") + " ");
            holder.title.setText(sb.toString());
            StringBuffer sb2 = new StringBuffer();
            // Each branch picks which identifiers appear and in what order. For example, mode 19
            // with uid U and model M gives "devUid:U \ndevMode:M ".
            if (mode == 18) {
                sb2.append("mac:" + item.getBluetoothMac() + " ");
                sb2.append("\ndevMode:" + devMode + " ");
                sb2.append("\nbleMac:" + item.getBluetoothUuid() + " ");
            } else if (mode == 19) {
                sb2.append("devUid:" + item.getDevUid() + " ");
                sb2.append("\ndevMode:" + devMode + " ");
            } else if (mode == 20 || mode == 23) {
                sb2.append("devUid:" + item.getDevUid() + " ");
                sb2.append("\ndevMode:" + devMode + " ");
                sb2.append("\nbleMac:" + item.getBluetoothUuid() + " ");
            } else if (mode == 21 || mode == 25) {
                //[*]狗粮机
                sb2.append("devUid:" + item.getDevUid() + " ");
                sb2.append("账号:admin ");
                sb2.append("\ndevMode:" + devMode + " ");
                sb2.append("\n密码:" + item.getPassword() + " ");
                sb2.append("\nbleMac:" + item.getBluetoothUuid() + " ");
            } else if (mode == 16 || mode == 17) {
                // Unlike the other branches, the password here is a literal rather than
                // item.getPassword(), and it has no leading newline, so it stays on the devMode
                // line.
                sb2.append("devUid:" + item.getDevUid() + " ");
                sb2.append("账号:admin ");
                sb2.append("\ndevMode:" + devMode + " ");
                sb2.append("密码:123456 ");
            } else {
                sb2.append("devUid:" + item.getDevUid() + " ");
                sb2.append("账号:admin ");
                sb2.append("\ndevMode:" + devMode + " ");
                sb2.append("\n密码:" + item.getPassword() + " ");
            }
            holder.content.setText(sb2.toString());
            // The copied text adds a newline between header and detail, so it matches what the two
            // TextViews show stacked.
            String copyStr = sb.toString() + "\n" + sb2.toString();
            holder.tv_copy.setTag(copyStr);
            holder.tv_copy.setOnClickListener(copyClickListener);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_logo, iv_accredit_status;
        TextView title, content, tv_copy;
    }
}
