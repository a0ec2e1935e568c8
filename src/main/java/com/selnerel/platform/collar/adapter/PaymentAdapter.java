/*
 * Binds package-content entries to rows of item_payment_dec. Each row shows a title, a content
 * text, and either a text badge or an image depending on the entry's star value. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.selnerel.platform.collar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.collar.dto.Payment;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.utils.AppUtils;

public class PaymentAdapter extends MyBaseAdapter<Payment> {

    private Context mContext;



    public PaymentAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_payment_dec, null, false);
            viewHolder.tv_badge = (TextView) convertView.findViewById(R.id.tv_badge);
            viewHolder.iv_hg = (ImageView) convertView.findViewById(R.id.iv_hg);
            viewHolder.tv_paymentTitle = (TextView) convertView.findViewById(R.id.tv_paymentTitle);
            viewHolder.tv_paymentContent = (TextView) convertView.findViewById(R.id.tv_paymentContent);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // A null entry skips all binding, so a recycled row keeps its previous contents.
        Payment paymentDTO = (Payment) getItem(position);
        if (paymentDTO != null) {
            // An empty title is set explicitly to "" so that a recycled row does not keep the last
            // title.
            if (!AppUtils.IsNullString(paymentDTO.getTitle())) {
                viewHolder.tv_paymentTitle.setText(paymentDTO.getTitle());
            } else {
                viewHolder.tv_paymentTitle.setText("");
            }

            // A star value of 2 swaps the text badge for the image; any other value, 0 included,
            // shows the badge instead. The badge's text is never set here.
            if(paymentDTO.getStar() == 2){
                viewHolder.tv_badge.setVisibility(View.GONE);
                viewHolder.iv_hg.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tv_badge.setVisibility(View.VISIBLE);
                viewHolder.iv_hg.setVisibility(View.GONE);
            }


            if (!AppUtils.IsNullString(paymentDTO.getContent())) {

                viewHolder.tv_paymentContent.setText(paymentDTO.getContent());

                // An isColor value of 1 shows the content in khaki, and any other value uses the
                // normal text colour for the current dark-mode state. When the content is empty,
                // the text is cleared but the colour stays as before.
                if (paymentDTO.getIsColor() == 1) {
                    viewHolder.tv_paymentContent.setTextColor(mContext.getResources().getColor(R.color.app_khaki));
                } else {

                    int resColor =  AppUtils.getDarkModeStatus(mContext) ? R.color.app_text_black1_night
                            : R.color.app_text_black1;

                    viewHolder.tv_paymentContent.setTextColor(mContext.getResources().getColor(resColor));
                }
            } else {
                viewHolder.tv_paymentContent.setText("");
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_badge;
        ImageView iv_hg;
        TextView tv_paymentTitle;
        TextView tv_paymentContent;
    }
}
