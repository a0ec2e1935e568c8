/*
 * Fills rows of a message list from MsgBean items with the holder-in-tag recycling used by the two
 * adapters beside it, and registers no click listeners. Each non-null item shows an unread marker,
 * an ID and type line, the title and body, and a creation time. The time is formatted when it
 * parses as a long and shown raw otherwise.
 */
package com.selnerel.platform.test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.mine.bean.MsgBean;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

public class MessageListTestAdapter extends MyBaseAdapter<MsgBean> {

    private Context mContext;

    public MessageListTestAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_test, null, false);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
            holder.tv_creatTime = (TextView) convertView.findViewById(R.id.tv_creatTime);
            holder.tv_isRead = (TextView) convertView.findViewById(R.id.tv_isRead);
            holder.tv_notice_label = (TextView) convertView.findViewById(R.id.tv_notice_label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //赋值
        MsgBean item = getItem(position);
        if (item != null) {
            // The marker shows only when isRead is exactly "0". A value of "1", any other
            // non-empty value, or an empty one hides it, so a recycled row never keeps a stale
            // marker.
            if (!AppUtils.IsNullString(item.isRead())) {
                if (item.isRead().equals("0")) {
                    holder.tv_isRead.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_isRead.setVisibility(View.GONE);
                }
            } else {
                holder.tv_isRead.setVisibility(View.GONE);
            }
            // For example, msgId 7 and type 2 give "消息ID:7   类型:2", meaning message ID and type.
            holder.tv_notice_label.setText("消息ID:" + item.getMsgId() + "   类型:" +item.getType());
            if (!AppUtils.IsNullString(item.getTitle())) {
                holder.tv_title.setText(item.getTitle());
            } else {
                // Blank text is set explicitly so a recycled row does not keep the previous
                // message's title; the body below does the same.
                holder.tv_title.setText("");
            }
            if (!AppUtils.IsNullString(item.getMessage())) {
                holder.tv_message.setText(item.getMessage());
            } else {
                holder.tv_message.setText("");
            }
            if (!AppUtils.IsNullString(item.getCreatTime())) {
                try {
                    // A non-numeric value such as "abc" throws here, and the catch shows it
                    // unchanged and logs the error; the catch also covers any exception from
                    // formatting.
                    long time = Long.parseLong(item.getCreatTime());

                    String timeStr = StringUtils.FormatTimeToString("yyyy-MM-dd HH:mm", time);
                    holder.tv_creatTime.setText(timeStr);
                } catch (Exception e) {
                    holder.tv_creatTime.setText(item.getCreatTime());
                    AppLog.Loge("时间解析错误，直接显示。" + e.getMessage());
                }
            } else {
                holder.tv_creatTime.setText("");
            }
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout ll_item;
        TextView tv_title, tv_message, tv_creatTime, tv_isRead, tv_notice_label;
    }
}
