/*
 * Turns a list of PhoneAccreditBean entries into rows showing the terminal model, a device-type
 * icon and a formatted time. The row whose terminal id equals AppUtils.getAppUUID(mContext) is
 * marked as the current phone. Each row's views are looked up once and cached in a ViewHolder kept
 * in the row's tag, so recycled rows skip the lookups. The bean is stored on the row container
 * together with the listener from setItemClickListener, so that listener has to be set before rows
 * are bound.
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
import com.selnerel.platform.bean.PhoneAccreditBean;
import com.selnerel.platform.utils.AppUtils;

public class PhoneProtectAdapter extends MyBaseAdapter<PhoneAccreditBean> {

    private Context mContext;
    /**
     * One listener is shared by every row and read only while binding, so a listener set later
     * reaches only rows bound after that.
     */
    private View.OnClickListener itemClickListener;

    public PhoneProtectAdapter(Context context) {
        mContext = context;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A new row is inflated with no parent and its holder is cached in the tag. A recycled row
        // reuses its holder, so every bound field must be rewritten here or old values stay on
        // screen.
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
        // The label is hidden first so that a recycled row that showed the current phone does not
        // keep it. If the item is null, nothing below runs and the row keeps its old texts and
        // icon.
        holder.tv_myPhone.setText(LangComm.getString("CurrentPhone"));
        holder.tv_myPhone.setVisibility(View.GONE);
        PhoneAccreditBean accrediBean = getItem(position);
        if (accrediBean != null) {
            if (!AppUtils.IsNullString(accrediBean.getTerminalModel())) {
                holder.tv_phoneName.setText(accrediBean.getTerminalModel());
            } else {
                holder.tv_phoneName.setText("");
            }
            String terminalId = accrediBean.getTerminalId();
            // A matching terminal id shows the label, hides the arrow image and uses a plain
            // colour background. Any other id, including a null-string one, shows the arrow and
            // uses the selector background.
            if (!AppUtils.IsNullString(terminalId) && terminalId.equals(AppUtils.getAppUUID(mContext))) {
                holder.tv_myPhone.setVisibility(View.VISIBLE);
                holder.iv_myPhone_back.setVisibility(View.GONE);

                holder.ll_item.setBackgroundResource(R.color.normal_color);

            } else {
                holder.iv_myPhone_back.setVisibility(View.VISIBLE);
                holder.tv_myPhone.setVisibility(View.GONE);

                holder.ll_item.setBackgroundResource(R.drawable.bg_selector_item);

            }
            // "pad" maps to ipad, "web" and "pc" both map to pc, and "phone", any other value or a
            // null-string type all map to phon. The matching is case-sensitive, so "PC" gets phon.
            String type = accrediBean.getTerminalType();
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
            // The stored time is divided by 1000 before AppUtils.timeDate formats it.
            holder.tv_loginTime.setText(AppUtils.timeDate(accrediBean.getTime() / 1000));

            // The bean rides on ll_item so the shared click listener can tell from the view it
            // receives which entry was tapped.
            holder.ll_item.setTag(accrediBean);

            holder.ll_item.setOnClickListener(itemClickListener);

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
