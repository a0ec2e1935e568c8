/*
 * Binds purchasable packages to rows of item_payment, each with a name, a nested list of the
 * package's content lines and a status button. On every bind, the package's content list is copied
 * into Payment entries and handed to a new PaymentAdapter on the row's nested list view, so the
 * nested rows are rebuilt each time. The button's text and background follow the package's buy
 * status. The button carries the package in its tag, so the shared status listener can tell which
 * package was tapped.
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

public class PaymentServerAdapter extends MyBaseAdapter<GoodsDto> {

    private Context mContext;
    /**
     * Reassigned on every getView call, so it refers only to the adapter of the most recently
     * bound row.
     */
    private PaymentAdapter mPaymentAdapter;
    /**
     * Shared by all status buttons; it stays null until setStatusClickListener is called.
     */
    private View.OnClickListener statusClickListener;


    public PaymentServerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setStatusClickListener(View.OnClickListener statusClickListener) {
        this.statusClickListener = statusClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_payment, null, false);
            viewHolder.tv_paymentName = (TextView) convertView.findViewById(R.id.tv_paymentName);
            viewHolder.lv_paymentDes = (ExListView) convertView.findViewById(R.id.lv_paymentDes);
            viewHolder.btn_status = (Button) convertView.findViewById(R.id.btn_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // A null entry skips binding, and the row is returned as it was.
        GoodsDto goodsDto = (GoodsDto) getItem(position);
        if (goodsDto != null) {
            if (!AppUtils.IsNullString(goodsDto.getName())) {
                viewHolder.tv_paymentName.setText(goodsDto.getName());
            } else {
                viewHolder.tv_paymentName.setText(goodsDto.getName());
            }

            // A fresh adapter replaces the nested list's previous one even when the package has no
            // content. In that case no data is set on it.
            mPaymentAdapter = new PaymentAdapter(mContext);
            viewHolder.lv_paymentDes.setAdapter(mPaymentAdapter);

            List<PackageContentDTO> packageContentDTOList = goodsDto.getPackageContent();

            if (packageContentDTOList != null && packageContentDTOList.size() > 0) {
                List<Payment> paymentList = new ArrayList<>();
                for (int index = 0; index < packageContentDTOList.size(); index++) {
                    PackageContentDTO packageContentDTO = packageContentDTOList.get(index);

                    // isColor is fixed at 0, so PaymentAdapter always shows this content in the
                    // normal, dark-mode-dependent colour. The star value passes through unchanged
                    // and picks badge or image there.
                    Payment payment = new Payment();

                    payment.setIsColor(0);
                    payment.setTitle(packageContentDTO.getTitle());
                    payment.setContent(packageContentDTO.getContent());

                    payment.setStar(packageContentDTO.getStar());

                    paymentList.add(payment);
                }
                mPaymentAdapter.setData(paymentList);
                mPaymentAdapter.notifyDataSetChanged();
            }


            // Buy status 1 or 5 offers purchase, 3 offers an upgrade, and 2 shows the in-use label
            // on a gray background. Any other value makes the button INVISIBLE, which, unlike
            // GONE, keeps its space in the layout.
            if (goodsDto.getBuyStatus() == 1 || goodsDto.getBuyStatus() == 5) {
                viewHolder.btn_status.setText(LangComm.getString("buyPackage"));
                viewHolder.btn_status.setVisibility(View.VISIBLE);
                viewHolder.btn_status.setBackgroundResource(R.drawable.btnbg_blue_light_angle_login);
            } else if (goodsDto.getBuyStatus() == 3) { // 升级
                viewHolder.btn_status.setText(LangComm.getString("updateServer"));
                viewHolder.btn_status.setVisibility(View.VISIBLE);
                viewHolder.btn_status.setBackgroundResource(R.drawable.btnbg_blue_light_angle_login);
            } else if (goodsDto.getBuyStatus() == 2) {
                viewHolder.btn_status.setText(LangComm.getString("isUse"));
                viewHolder.btn_status.setVisibility(View.VISIBLE);
                viewHolder.btn_status.setBackgroundResource(R.drawable.btnbg_gray_light_angle_login);
            } else {
                viewHolder.btn_status.setVisibility(View.INVISIBLE);
            }


            // The tag and listener are set whatever the status, so the listener must itself check
            // the package's buy status if some statuses should do nothing.
            viewHolder.btn_status.setTag(goodsDto);
            viewHolder.btn_status.setOnClickListener(statusClickListener);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_paymentName;
        ExListView lv_paymentDes;
        Button btn_status;
    }
}
