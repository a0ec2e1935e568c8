/*
 * Binds a list of GoodsDto entries to rows that each show a package name, a nested list of the
 * package's contents and a status button. For each row, getView reuses a ViewHolder kept in the
 * row's tag, copies every PackageContentDTO into a Payment for a new nested PaymentAdapter, and
 * sets the button's label, background and visibility from the item's buy status. The status button
 * of every row uses the one listener given to setStatusClickListener. That listener finds the
 * row's GoodsDto in the button tag, and it is read at bind time, so it must be set before rows are
 * bound.
 */
package com.selnerel.platform.collar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.collar.dto.GoodsDto;
import com.selnerel.platform.collar.dto.PackageContentDTO;
import com.selnerel.platform.collar.dto.Payment;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.feeder.widget.ExListView;
import com.selnerel.platform.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PaymentServerBuyCollarAdapter extends MyBaseAdapter<GoodsDto> {

    private Context mContext;
    /**
     * Shared by every row's status button; until setStatusClickListener is called it is null and
     * bound buttons get no handler.
     */
    private View.OnClickListener statusClickListener;
    /**
     * Replaced on every bind, so it only ever refers to the nested adapter of the most recently
     * bound row.
     */
    private PaymentAdapter mPaymentAdapter;

    public PaymentServerBuyCollarAdapter(Context context) {
        this.mContext = context;
    }

    public void setStatusClickListener(View.OnClickListener statusClickListener) {
        this.statusClickListener = statusClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row is inflated and its views looked up once; recycled rows get their holder back
        // from the tag instead of searching again.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_payment_buycollor, null, false);

            holder.tv_paymentName = (TextView) convertView.findViewById(R.id.tv_paymentName);
            holder.lv_paymentDes = (ExListView) convertView.findViewById(R.id.lv_paymentDes);
            holder.btn_status = (Button) convertView.findViewById(R.id.btn_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GoodsDto item = (GoodsDto) getItem(position);

        if (item != null) {
            if (!AppUtils.IsNullString(item.getName())) {
                holder.tv_paymentName.setText(item.getName());
            }else{
                holder.tv_paymentName.setText(item.getName());
            }

            // A fresh nested adapter per bind means a recycled row never keeps the previous item's
            // content lines, even when the new item has none.
            mPaymentAdapter = new PaymentAdapter(mContext);
            holder.lv_paymentDes.setAdapter(mPaymentAdapter);

            List<PackageContentDTO> packageContents = item.getPackageContent();

            // With a null or empty content list, the new nested adapter is left without data and
            // the nested list shows nothing.
            if (packageContents != null && packageContents.size() > 0) {

                List<Payment> payments = new ArrayList<>();


                for (int i = 0; i < packageContents.size(); i++) {
                    PackageContentDTO packageContentDTO = packageContents.get(i);
                    Payment payment = new Payment();

                    // Each entry gets isColor 0 and copies title, content and star unchanged,
                    // keeping the order of the content list.
                    payment.setIsColor(0);
                    payment.setTitle(packageContentDTO.getTitle());
                    payment.setContent(packageContentDTO.getContent());
                    payment.setStar(packageContentDTO.getStar());

                    payments.add(payment);
                }

                mPaymentAdapter.setData(payments);
                mPaymentAdapter.notifyDataSetChanged();
            }

            // Status 1 or 5 offers a purchase, 3 offers an update, and 2 shows a gray in-use
            // label; any other value such as 0 or 4 hides the button but keeps its space.
            if (item.getBuyStatus() == 1|| item.getBuyStatus() == 5) {
                holder.btn_status.setText(LangComm.getString("buyPackage"));
                holder.btn_status.setVisibility(View.VISIBLE);
                holder.btn_status.setBackgroundResource(R.drawable.btnbg_blue_light_angle_login);
            } else if(item.getBuyStatus() ==3){
                holder.btn_status.setText(LangComm.getString("updateServer"));
                holder.btn_status.setVisibility(View.VISIBLE);
                holder.btn_status.setBackgroundResource(R.drawable.btnbg_blue_light_angle_login);
            }else if(item.getBuyStatus() ==2){
                holder.btn_status.setText(LangComm.getString("isUse"));
                holder.btn_status.setVisibility(View.VISIBLE);
                holder.btn_status.setBackgroundResource(R.drawable.btnbg_gray_angle);
            }else{
                holder.btn_status.setVisibility(View.INVISIBLE);
            }

            // The listener is shared by all rows, so the tag is how it learns which GoodsDto was
            // tapped.
            holder.btn_status.setTag(item);
            holder.btn_status.setOnClickListener(statusClickListener);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_paymentName;
        ExListView lv_paymentDes;
        Button btn_status;
    }

}
