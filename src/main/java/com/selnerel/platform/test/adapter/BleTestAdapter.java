/*
 * Fills rows of a Bluetooth scan list from BleScanBean items, reusing recycled row views through a
 * ViewHolder stored in each view's tag. Callers register three click listeners. Each time a
 * non-null item is bound, getView attaches them to the connect label, the copy area and the QR
 * icon, and tags each of those views with the row's bean so one shared listener per action can
 * tell which device was clicked.
 */
package com.selnerel.platform.test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.test.bean.BleScanBean;
import com.selnerel.platform.utils.AppUtils;

public class BleTestAdapter extends MyBaseAdapter<BleScanBean> {
    private Context mContext;
    private String searchStr = "";
    /**
     * Listeners are read on each getView call, so setting one affects only rows bound afterwards,
     * including recycled rows when they are rebound.
     */
    View.OnClickListener connectClickListener;
    View.OnClickListener copyClickListener;
    View.OnClickListener qrClickListener;

    public BleTestAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    public void setConnectClickListener(View.OnClickListener connectClickListener) {
        this.connectClickListener = connectClickListener;
    }

    public void setCopyClickListener(View.OnClickListener copyClickListener) {
        this.copyClickListener = copyClickListener;
    }

    public void setQrClickListener(View.OnClickListener qrClickListener) {
        this.qrClickListener = qrClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle: inflate item_blelist_test and cache
        // its child views in a holder kept as the view's tag, so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_blelist_test, null, false);
            holder.view_copyMac = convertView.findViewById(R.id.view_copyMac);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.mac = (TextView) convertView.findViewById(R.id.mac);
            holder.rssi = (TextView) convertView.findViewById(R.id.rssi);
            holder.tv_connect = (TextView) convertView.findViewById(R.id.tv_connect);
            holder.iv_qr = (ImageView) convertView.findViewById(R.id.iv_qr);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //赋值
        BleScanBean item = getItem(position);
        if (item != null) {
            // Each field is written on every bind, in both branches, because a recycled view still
            // shows the previous row's values.
            if (!AppUtils.IsNullString(item.getName())) {
                holder.name.setText(item.getName());
            } else {
                holder.name.setText("UnKnown device");
            }
            holder.mac.setText(item.getMac());
            // For example, rssi -60 gives "信号：-60 dBm"; the label means signal.
            holder.rssi.setText("信号：" + item.getRssi() + " dBm");
            if (item.isConnect()) {
                holder.tv_connect.setText("SUCCESS");
                holder.tv_connect.setBackgroundResource(R.drawable.corners_khaki);
            } else {
                holder.tv_connect.setText("CONNECT");
                holder.tv_connect.setBackgroundResource(R.drawable.btnbg_blue_light_angle_selected);
            }
            // The QR icon is hidden when the MAC is empty, but its tag and listener are still set
            // below.
            if (!AppUtils.IsNullString(item.getMac())) {
                holder.iv_qr.setVisibility(View.VISIBLE);
            } else {
                holder.iv_qr.setVisibility(View.GONE);
            }
            holder.iv_qr.setTag(item);
            holder.iv_qr.setOnClickListener(qrClickListener);
            holder.tv_connect.setTag(item);
            holder.tv_connect.setOnClickListener(connectClickListener);
            holder.view_copyMac.setTag(item);
            holder.view_copyMac.setOnClickListener(copyClickListener);
        }
        return convertView;
    }

    class ViewHolder {
        View view_copyMac;
        TextView name, mac, rssi, tv_connect;
        ImageView iv_qr;
    }
}
