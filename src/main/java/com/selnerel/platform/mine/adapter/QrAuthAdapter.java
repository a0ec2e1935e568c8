/*
 * Builds rows for QrAuthListBean entries using the item_phone_protect layout, so the view ids and
 * binding steps match those of the phone list. The entry matching AppUtils.getAppUUID(mContext)
 * gets the current-phone label, and the time comes from getNearDate. Each row carries its bean in
 * the ll_item tag and is given both the click and the long-click listener. Those listeners are
 * stored in fields and attached only while binding, so both setters must be called before the list
 * is shown.
 */
package com.selnerel.platform.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.mine.bean.QrAuthListBean;
import com.selnerel.platform.utils.AppUtils;

public class QrAuthAdapter extends MyBaseAdapter<QrAuthListBean> {

    private Context mContext;
    /**
     * This listener and the long-click one are shared by all rows. Either may be null if its
     * setter was never called.
     */
    private View.OnClickListener itemClickListener;
    private View.OnLongClickListener itemLongClickListener;

    public QrAuthAdapter(Context context) {
        mContext = context;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(View.OnLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // The holder is created only for a freshly inflated row. A recycled row brings its holder
        // back through getTag, so all values below must be reassigned on each bind.
        if (null == convertView) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_phone_protect, null, false);
            holder.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            holder.tv_phoneName = (TextView) view.findViewById(R.id.tv_phoneName);
            holder.tv_myPhone = (TextView) view.findViewById(R.id.tv_myPhone);
            holder.iv_myPhone_back = (ImageView) view.findViewById(R.id.iv_myPhone_back);
            holder.tv_loginTime = (TextView) view.findViewById(R.id.tv_loginTime);
            holder.iv_type = (ImageView) view.findViewById(R.id.iv_type);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The label is reset to hidden on every bind so a reused row cannot wrongly show it. When
        // the item is null, the row returns with its earlier model text, icon and time.
        holder.tv_myPhone.setText(LangComm.getString("CurrentPhone"));
        holder.tv_myPhone.setVisibility(View.GONE);
        QrAuthListBean listBean = getItem(position);
        if (listBean != null) {
            if (!AppUtils.IsNullString(listBean.getTerminalModel())) {
                holder.tv_phoneName.setText(listBean.getTerminalModel());
            } else {
                holder.tv_phoneName.setText("");
            }
            String terminalId = listBean.getTerminalId();
            // Only a non-null-string terminal id equal to the app UUID counts as this device. That
            // row drops the arrow and uses normal_color, while all others show the arrow on the
            // selector background.
            if (!AppUtils.IsNullString(terminalId) && terminalId.equals(AppUtils.getAppUUID(mContext))) {
                holder.tv_myPhone.setVisibility(View.VISIBLE);
                holder.iv_myPhone_back.setVisibility(View.GONE);

                holder.ll_item.setBackgroundResource(R.color.normal_color);

            } else {
                holder.iv_myPhone_back.setVisibility(View.VISIBLE);
                holder.tv_myPhone.setVisibility(View.GONE);

                holder.ll_item.setBackgroundResource(R.drawable.bg_selector_item);

            }
            // An exact, case-sensitive match picks the icon: "pad" gives ipad, "web" or "pc" gives
            // pc, and anything else, including a null-string type, gives phon.
            String type = listBean.getTerminalType();
            if (!AppUtils.IsNullString(type)) {
                if ("pad".equals(type)) {
                    holder.iv_type.setImageResource(R.drawable.ipad);
                } else if ("phone".equals(type)) {
                    holder.iv_type.setImageResource(R.drawable.phon);
                } else if ("web".equals(type)) {
                    holder.iv_type.setImageResource(R.drawable.pc);
                } else if ("pc".equals(type)) {
                    holder.iv_type.setImageResource(R.drawable.pc);
                } else {
                    holder.iv_type.setImageResource(R.drawable.phon);
                }
            } else {
                holder.iv_type.setImageResource(R.drawable.phon);
            }
            // Unlike the phone list, this row's time comes from getNearDate, which is divided by
            // 1000 before formatting.
            holder.tv_loginTime.setText(AppUtils.timeDate(listBean.getNearDate() / 1000));

            // Storing the bean on ll_item lets both listeners read the tapped entry back with
            // getTag on the view they receive.
            holder.ll_item.setTag(listBean);

            holder.ll_item.setOnClickListener(itemClickListener);

            holder.ll_item.setOnLongClickListener(itemLongClickListener);

        }

        return view;
    }

    class ViewHolder {
        ImageView iv_type;
        LinearLayout ll_item;
        ImageView iv_myPhone_back;
        TextView tv_phoneName;
        TextView tv_myPhone;
        TextView tv_loginTime;
    }
}
