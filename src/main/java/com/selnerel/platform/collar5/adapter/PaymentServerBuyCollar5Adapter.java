/*
 * Binds purchase-offer rows for a list: each GoodsC5Dto becomes a row with a rotating colour
 * theme, a duration label, a per-month price, a total price, an optional description and a Buy
 * button. getView inflates a row once, keeps its child views in a ViewHolder stored as the view
 * tag, and on each call rebinds the fields of a non-null item so a recycled row shows no stale
 * data. The listener given to setStatusClickListener is shared by every Buy button, and each
 * button carries its goods item as its tag.
 */
package com.selnerel.platform.collar5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.collar.pay.PayConstants;
import com.selnerel.platform.collar5.bean.GoodsC5Dto;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.utils.AppUtils;

public class PaymentServerBuyCollar5Adapter extends MyBaseAdapter<GoodsC5Dto> {

    private Context mContext;
    /**
     * Attached to each Buy button at bind time, so rows bound before setStatusClickListener is
     * called keep the old value until they are bound again.
     */
    private View.OnClickListener statusClickListener;

    public PaymentServerBuyCollar5Adapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setStatusClickListener(View.OnClickListener statusClickListener) {
        this.statusClickListener = statusClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // views are looked up once; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_payment_buycollor_c5, null, false);
            holder.ll_item = convertView.findViewById(R.id.ll_item);
            holder.iv_server_bg = (ImageView) convertView.findViewById(R.id.iv_server_bg);
            holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            holder.iv_server_left = (ImageView) convertView.findViewById(R.id.iv_server_left);
            holder.iv_server_dip = (ImageView) convertView.findViewById(R.id.iv_server_dip);
            holder.tv_per_money = (TextView) convertView.findViewById(R.id.tv_per_money);
            holder.tv_total_money = (TextView) convertView.findViewById(R.id.tv_total_money);
            holder.tv_serverTips = (TextView) convertView.findViewById(R.id.tv_serverTips);
            holder.btn_status = (Button) convertView.findViewById(R.id.btn_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsC5Dto goods = (GoodsC5Dto) getItem(position);
        if (goods != null) {
            // Themes repeat every three rows: positions 0, 3 and 6 get the first set, 1, 4 and 7
            // the second, and 2, 5 and 8 the third. Each branch sets all four drawables so a
            // recycled row never keeps another row's theme.
            int type = position % 3;
            // 背景色
            if (type == 0) {
                holder.iv_server_bg.setBackgroundResource(R.drawable.c5_server_qing_bg);
                holder.iv_server_left.setImageResource(R.drawable.c5_server_qing_left);
                holder.iv_server_dip.setImageResource(R.drawable.c5_server_qing_dip);
                holder.btn_status.setBackgroundResource(R.drawable.corners_server_qing);
            } else if (type == 1) {
                holder.iv_server_bg.setBackgroundResource(R.drawable.c5_server_fen_bg);
                holder.iv_server_left.setImageResource(R.drawable.c5_server_fen_left);
                holder.iv_server_dip.setImageResource(R.drawable.c5_server_fen_dip);
                holder.btn_status.setBackgroundResource(R.drawable.corners_server_fen);
            } else {
                holder.iv_server_bg.setBackgroundResource(R.drawable.c5_server_zi_bg);
                holder.iv_server_left.setImageResource(R.drawable.c5_server_zi_left);
                holder.iv_server_dip.setImageResource(R.drawable.c5_server_zi_dip);
                holder.btn_status.setBackgroundResource(R.drawable.corners_server_zi);
            }

            int month = goods.getLimitValue();
            String unit;
            // Unit matching ignores case; any other unit, null included, falls back to days, and
            // the number fills the format slot of the chosen localized string.
            if ("YEAR".equalsIgnoreCase(goods.getLimitUnit())) {
                unit = String.format(LangComm.getString("yearUnit"), month);
            } else if ("MONTH".equalsIgnoreCase(goods.getLimitUnit())) {
                unit = String.format(LangComm.getString("monthUnit"), month);
            } else {
                unit = String.format(LangComm.getString("dayUnit"), month);
            }
            holder.tv_data.setText(unit);

            holder.tv_per_money.setVisibility(View.VISIBLE);
            // Prices are divided by 100: a one-month price of 1999 becomes 19.99 before
            // AppUtils.dealDoubleMoney formats it, then the currency code goes in front and the
            // per-month text after.
            holder.tv_per_money.setText(PayConstants.getCurrencyCode(goods.getCurrency()) + AppUtils.dealDoubleMoney("" + goods.getOneMonthPrice() / 100.0) + LangComm.getString("perMonth"));

            String totalmoney = LangComm.getString("totalPrice") + PayConstants.getCurrencyCode(goods.getCurrency());
            holder.tv_total_money.setText(totalmoney + AppUtils.dealDoubleMoney("" + goods.getTotalPrice() / 100.0));

            String desc = goods.getDesc();
            if (!AppUtils.IsNullString(desc)) {
                holder.tv_serverTips.setText(desc);
            } else {
                // Cleared explicitly so a recycled row does not show the previous item's
                // description.
                holder.tv_serverTips.setText("");
            }

            holder.btn_status.setText(LangComm.getString("Buy"));
            // The goods item rides on the button tag so the shared listener can tell which offer
            // was tapped.
            holder.btn_status.setTag(goods);
            holder.btn_status.setOnClickListener(statusClickListener);
        }
        return convertView;
    }

    class ViewHolder {
        View ll_item;
        ImageView iv_server_bg;
        TextView tv_data;
        ImageView iv_server_left;
        ImageView iv_server_dip;
        TextView tv_per_money;
        TextView tv_total_money;
        TextView tv_serverTips;
        Button btn_status;
    }
}
