/*
 * Builds one row for each device whose location failed. The row shows the localized
 * "devLocationError" template filled with the device nickname, plus a close icon. Row views are
 * reused through a ViewHolder kept in the view tag. Each close icon carries its bean as a tag, so
 * the one shared close listener can tell which notice to dismiss.
 */
package com.selnerel.platform.collar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.collar.dto.CollarLocationErrorBean;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;

public class LocationErrorAdapter extends MyBaseAdapter<CollarLocationErrorBean> {
    private Context mContext;
    private View.OnClickListener closeClickListener;

    public LocationErrorAdapter(Context context) {
        mContext = context;
    }

    public void setCloseClickListener(View.OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_location_error, null, false);
            holder.tv_content = convertView.findViewById(R.id.tv_content);
            holder.iv_close = convertView.findViewById(R.id.iv_close);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CollarLocationErrorBean data = getItem(position);
        if (null != data) {
            String deviceNickname = data.getDeviceNickName();
            // The template is filled with one argument. If it were "%s lost location", the
            // nickname "Rex" would give "Rex lost location". A null nickname is written as "null"
            // by String.format.
            String format = LangComm.getString("devLocationError");
            String info = String.format(format, deviceNickname);

            holder.tv_content.setText(info);
            // The close listener reads the notice to remove from this tag.
            holder.iv_close.setTag(data);
            holder.iv_close.setOnClickListener(closeClickListener);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv_content;
        private ImageView iv_close;
    }
}
