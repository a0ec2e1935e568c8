/*
 * Binds each plan entry in the list to one row of the item_payment_order layout. A row shows a
 * title built from the plan's duration, optional discount text, a per-month price, the package
 * price, the original price, an optional deduction, and the package price minus the deduction as
 * the total. getView first applies the unselected, dark-mode-aware styling to every text view,
 * then overrides it in white when the entry reports itself selected, so a recycled row never keeps
 * another entry's look. setUpdateOrder decides whether the deduction row shows, and
 * setItemClickListener supplies the handler attached to every row; both apply only to rows bound
 * after the call.
 */
package com.selnerel.platform.collar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.collar.dto.CurActivityDto;
import com.selnerel.platform.collar.pay.PayConstants;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.utils.AppUtils;

public class OrderAdapter extends MyBaseAdapter<CurActivityDto> {

    private Context mContext;
    /**
     * Shared by all rows; it stays null until setItemClickListener is called.
     */
    private View.OnClickListener itemClickListener;
    /**
     * When true, each bound row shows the deduction line and the total-with-deduction label; it is
     * false by default, which hides both.
     */
    private boolean isUpdateOrder;

    public OrderAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setUpdateOrder(boolean updateOrder) {
        isUpdateOrder = updateOrder;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Inflated with a null parent, so the root's layout_* attributes are not resolved
            // against the list. The holder is built once per new row and stored as the view's tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_payment_order, null, false);
            viewHolder.ll_item = convertView.findViewById(R.id.ll_item);
            viewHolder.tv_orderTitle = (TextView) convertView.findViewById(R.id.tv_orderTitle);
            viewHolder.iv_selectOrder = (ImageView) convertView.findViewById(R.id.iv_selectOrder);
            viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);

            viewHolder.view_youhui =  convertView.findViewById(R.id.view_youhui);
            viewHolder.tv_youhui_des1 = (TextView) convertView.findViewById(R.id.tv_youhui_des1);
            viewHolder.tv_youhui_des2 = (TextView) convertView.findViewById(R.id.tv_youhui_des2);


            viewHolder.ll_perMonthPrice = (LinearLayout) convertView.findViewById(R.id.ll_perMonthPrice);
            viewHolder.tv_perMonthPrice_tip = (TextView) convertView.findViewById(R.id.tv_perMonthPrice_tip);
            viewHolder.tv_perMonthPrice_label = (TextView) convertView.findViewById(R.id.tv_perMonthPrice_label);
            viewHolder.tv_perMonthPrice_MoneyCode = (TextView) convertView.findViewById(R.id.tv_perMonthPrice_MoneyCode);
            viewHolder.tv_perMonthPrice_Money = (TextView) convertView.findViewById(R.id.tv_perMonthPrice_Money);


            viewHolder.view_originalPrice =  convertView.findViewById(R.id.view_originalPrice);
            viewHolder.tv_originalPrice_MoneyCode = (TextView) convertView.findViewById(R.id.tv_originalPrice_MoneyCode);
            viewHolder.tv_originalPrice_Money = (TextView) convertView.findViewById(R.id.tv_originalPrice_Money);

            viewHolder.ll_totalPrice = (LinearLayout) convertView.findViewById(R.id.ll_totalPrice);
            viewHolder.tv_totalPrice_label = (TextView) convertView.findViewById(R.id.tv_totalPrice_label);
            viewHolder.tv_totalPrice_MoneyCode = (TextView) convertView.findViewById(R.id.tv_totalPrice_MoneyCode);
            viewHolder.tv_totalPrice_Money = (TextView) convertView.findViewById(R.id.tv_totalPrice_Money);

            viewHolder.ll_DeductionPrice = (LinearLayout) convertView.findViewById(R.id.ll_DeductionPrice);
            viewHolder.tv_DeductionPrice_label = (TextView) convertView.findViewById(R.id.tv_DeductionPrice_label);
            viewHolder.tv_DeductionPrice_MoneyCode = (TextView) convertView.findViewById(R.id.tv_DeductionPrice_MoneyCode);
            viewHolder.tv_DeductionPrice_Money = (TextView) convertView.findViewById(R.id.tv_DeductionPrice_Money);

            viewHolder.tv_MoneyCode = (TextView) convertView.findViewById(R.id.tv_MoneyCode);
            viewHolder.tv_CountMoney = (TextView) convertView.findViewById(R.id.tv_CountMoney);



            viewHolder.line_space =  convertView.findViewById(R.id.line_space);
            viewHolder.tv_totalLabel = (TextView) convertView.findViewById(R.id.tv_totalLabel);
            viewHolder.tv_total_gs_Label = (TextView) convertView.findViewById(R.id.tv_total_gs_Label);
            viewHolder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Set on every bind, before the null check on the entry, so even a row with a null entry
        // gets this label.
        viewHolder.tv_totalLabel.setText(LangComm.getString("all_money")+":");

        // Unselected background; the selected branch below replaces it. getDarkModeStatus is
        // queried separately for each day/night resource pair.
        int resALl = AppUtils.getDarkModeStatus(mContext) ? R.drawable.corners_blue_bg_night
                : R.drawable.corners_blue_bg;

        viewHolder.ll_item.setBackgroundResource(resALl);



        // textMainColor is a colour resource id. It is resolved through getResources().getColor
        // for text, and passed as-is to setBackgroundResource for line_space.
        int textMainColor =   AppUtils.getDarkModeStatus(mContext) ? R.color.app_color_main_night
                : R.color.app_color_main;
        int selectOrderImg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.badge_order_undec_night
                : R.drawable.badge_order_undec;

        viewHolder.iv_selectOrder.setImageResource(selectOrderImg);

        // The check mark is hidden by default, and only the selected branch shows it again.
        viewHolder.iv_select.setVisibility(View.GONE);




        viewHolder.tv_orderTitle.setTextColor(mContext.getResources().getColor(textMainColor));
        viewHolder.tv_youhui_des1.setTextColor(mContext.getResources().getColor(textMainColor));
        viewHolder.tv_youhui_des2.setTextColor(mContext.getResources().getColor(textMainColor));
        viewHolder.tv_perMonthPrice_tip.setTextColor(mContext.getResources().getColor(textMainColor));
        viewHolder.tv_perMonthPrice_label.setTextColor(mContext.getResources().getColor(textMainColor));
        viewHolder.tv_perMonthPrice_MoneyCode.setTextColor(mContext.getResources().getColor(textMainColor));
        viewHolder.tv_perMonthPrice_Money.setTextColor(mContext.getResources().getColor(textMainColor));

        viewHolder.tv_totalPrice_label.setTextColor(mContext.getResources().getColor(textMainColor));
        viewHolder.tv_totalPrice_MoneyCode.setTextColor(mContext.getResources().getColor(textMainColor));
        viewHolder.tv_totalPrice_Money.setTextColor(mContext.getResources().getColor(textMainColor));

        viewHolder.tv_DeductionPrice_label.setTextColor(mContext.getResources().getColor(textMainColor));
        viewHolder.tv_DeductionPrice_MoneyCode.setTextColor(mContext.getResources().getColor(textMainColor));
        viewHolder.tv_DeductionPrice_Money.setTextColor(mContext.getResources().getColor(textMainColor));





        viewHolder.line_space.setBackgroundResource(textMainColor);
        viewHolder.tv_totalLabel.setTextColor(mContext.getResources().getColor(textMainColor));
        viewHolder.tv_total_gs_Label.setTextColor(mContext.getResources().getColor(textMainColor));


        // The total amount uses its own colour rather than textMainColor. The reset is needed
        // because the selected branch turns it white.
        viewHolder.tv_MoneyCode.setTextColor(mContext.getResources().getColor(R.color.color_total_order_money));
        viewHolder.tv_CountMoney.setTextColor(mContext.getResources().getColor(R.color.color_total_order_money));




        // If the entry is null, everything below is skipped. The row then keeps the default
        // styling plus whatever texts and visibilities its previous use left.
        CurActivityDto goodsDto = (CurActivityDto)getItem(position);
        if(goodsDto !=null) {

            // The original-price block shows only for a non-null discount above zero. A null, zero
            // or negative discount hides it; for example 0.8 shows it and 0.0 hides it.
            Float discount = goodsDto.getDiscount();
            if(discount != null && discount > 0.0f){
                viewHolder.view_originalPrice.setVisibility(View.VISIBLE);
            }else{
                viewHolder.view_originalPrice.setVisibility(View.GONE);
            }

            // The discount badge shows only when the text is non-empty according to
            // AppUtils.IsNullString; otherwise it is removed from the layout with GONE.
            String discountText = goodsDto.getDiscountText();
            if(!AppUtils.IsNullString(discountText)){
                viewHolder.tv_discount.setVisibility(View.VISIBLE);
                viewHolder.tv_discount.setText(discountText);
            }else{
                viewHolder.tv_discount.setVisibility(View.GONE);
            }


            // A selected entry switches to the selected background, the filled badge image, the
            // visible check mark, and white for every text plus the separator line. There is no
            // else branch because the defaults set above already cover the unselected case.
            if(goodsDto.isSelected()){



                int resAll2 = AppUtils.getDarkModeStatus(mContext) ? R.drawable.corners_blue_select_night
                        : R.drawable.corners_blue_select;
                viewHolder.ll_item.setBackgroundResource(resAll2);

                int selectOrderImg2 = AppUtils.getDarkModeStatus(mContext) ? R.drawable.badge_order_dec_night
                        : R.drawable.badge_order_dec;

                viewHolder.iv_selectOrder.setImageResource(selectOrderImg2);

                viewHolder.iv_select.setVisibility(View.VISIBLE);



                viewHolder.tv_orderTitle.setTextColor(mContext.getResources().getColor(R.color.app_text_white));
                viewHolder.tv_youhui_des1.setTextColor(mContext.getResources().getColor(R.color.app_text_white));
                viewHolder.tv_youhui_des2.setTextColor(mContext.getResources().getColor(R.color.app_text_white));
                viewHolder.tv_perMonthPrice_tip.setTextColor(mContext.getResources().getColor(R.color.app_text_white));
                viewHolder.tv_perMonthPrice_label.setTextColor(mContext.getResources().getColor(R.color.app_text_white));
                viewHolder.tv_perMonthPrice_MoneyCode.setTextColor(mContext.getResources().getColor(R.color.app_text_white));
                viewHolder.tv_perMonthPrice_Money.setTextColor(mContext.getResources().getColor(R.color.app_text_white));

                viewHolder.tv_totalPrice_label.setTextColor(mContext.getResources().getColor(R.color.app_text_white));
                viewHolder.tv_totalPrice_MoneyCode.setTextColor(mContext.getResources().getColor(R.color.app_text_white));
                viewHolder.tv_totalPrice_Money.setTextColor(mContext.getResources().getColor(R.color.app_text_white));

                viewHolder.tv_DeductionPrice_label.setTextColor(mContext.getResources().getColor(R.color.app_text_white));
                viewHolder.tv_DeductionPrice_MoneyCode.setTextColor(mContext.getResources().getColor(R.color.app_text_white));
                viewHolder.tv_DeductionPrice_Money.setTextColor(mContext.getResources().getColor(R.color.app_text_white));


                viewHolder.line_space.setBackgroundResource(R.color.app_text_white);
                viewHolder.tv_totalLabel.setTextColor(mContext.getResources().getColor(R.color.app_text_white));
                viewHolder.tv_total_gs_Label.setTextColor(mContext.getResources().getColor(R.color.app_text_white));

                viewHolder.tv_MoneyCode.setTextColor(mContext.getResources().getColor(R.color.app_text_white));
                viewHolder.tv_CountMoney.setTextColor(mContext.getResources().getColor(R.color.app_text_white));


            }





            // Builds the duration part of the title. A unit of YEAR or MONTH, in any letter case,
            // picks the matching localized pattern, and any other non-empty unit falls back to the
            // day pattern. An empty unit leaves the duration empty; for example, unit "month" with
            // limit value 12 formats monthUnit with 12.
            String limitUnit = "";

            if (!AppUtils.IsNullString(goodsDto.getLimitUnit())) {
                if (goodsDto.getLimitUnit().equalsIgnoreCase("YEAR")) {
                    limitUnit = String.format(LangComm.getString("yearUnit"), goodsDto.getLimitValue());
                } else if (goodsDto.getLimitUnit().equalsIgnoreCase("MONTH")) {
                    limitUnit = String.format(LangComm.getString("monthUnit"),goodsDto.getLimitValue());
                } else {
                    limitUnit = String.format(LangComm.getString("dayUnit"),goodsDto.getLimitValue());
                }
            }

            // The duration string is inserted into the buyServerWithTime pattern. When the unit
            // was empty, the pattern is formatted with an empty string.
            String orderTitle = String.format(LangComm.getString("buyServerWithTime"),limitUnit);

            viewHolder.tv_orderTitle.setText(orderTitle);




            // The description is split on "##": the first part goes to tv_youhui_des1 and the
            // second to tv_youhui_des2. Text with no separator yields a one-element array, so
            // reading index 1 throws and the catch hides the whole block. A non-empty part shows
            // its text view and an empty part hides it.
            String youhuiDes = goodsDto.getActivityDescr();
            if(!AppUtils.IsNullString(youhuiDes)){
                try {
                    viewHolder.view_youhui.setVisibility(View.VISIBLE);
                    String[] youhuiDess =  youhuiDes.split("##");
                    if(!AppUtils.IsNullString(youhuiDess[0])){
                        viewHolder.tv_youhui_des1.setVisibility(View.VISIBLE);
                        viewHolder.tv_youhui_des1.setText(youhuiDess[0]);
                    }else{
                        viewHolder.tv_youhui_des1.setVisibility(View.GONE);
                    }
                    if(!AppUtils.IsNullString(youhuiDess[1])){
                        viewHolder.tv_youhui_des2.setVisibility(View.VISIBLE);
                        viewHolder.tv_youhui_des2.setText(youhuiDess[1]);
                    }else{
                        viewHolder.tv_youhui_des2.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    viewHolder.view_youhui.setVisibility(View.GONE);
                }
            }else{
                viewHolder.view_youhui.setVisibility(View.GONE);
            }

            // Runs after the branch above and sets the block to GONE unconditionally, so the
            // description block ends up hidden whatever the description holds.
            viewHolder.view_youhui.setVisibility(View.GONE);


            // 每月
            if(goodsDto.getAveMonthPrice() <= 0){
                viewHolder.ll_perMonthPrice.setVisibility(View.GONE);
            }else{
                viewHolder.ll_perMonthPrice.setVisibility(View.VISIBLE);
            }

            // The per-month texts are filled even when that block is hidden. Prices are in
            // hundredths of the currency unit, so 1250 becomes the string "12.5" before
            // AppUtils.dealDoubleMoney handles it.
            viewHolder.tv_perMonthPrice_tip.setText(LangComm.getString("priceLowUntil"));
            viewHolder.tv_perMonthPrice_label.setText(LangComm.getString("perMonth"));
            viewHolder.tv_perMonthPrice_Money.setText(AppUtils.dealDoubleMoney(goodsDto.getAveMonthPrice() / 100. + ""));



            // 总价格  优惠前
            viewHolder.ll_totalPrice.setVisibility(View.VISIBLE);
            // The package price always shows, under the original-price label. For example, 12900
            // from getPrice is passed on as "129.0".
            viewHolder.tv_totalPrice_label.setText(LangComm.getString("packageServerOriginalPrice") + ":");
            viewHolder.tv_totalPrice_Money.setText(AppUtils.dealDoubleMoney(goodsDto.getPrice() / 100. + ""));


            // A long in the same hundredths units. It feeds the original-price block, whose
            // visibility the discount check set earlier.
            long oldPrice = goodsDto.getOriginalPrice();


            viewHolder.tv_originalPrice_Money.setText(AppUtils.dealDoubleMoney(oldPrice / 100.0 + ""));


            // The deduction texts are always filled, but the row itself shows only when
            // isUpdateOrder is true.
            viewHolder.tv_DeductionPrice_label.setText(LangComm.getString("deductionPrice") + ":");
            viewHolder.tv_DeductionPrice_Money.setText(AppUtils.dealDoubleMoney(goodsDto.getDeductionPrice() / 100. + ""));


            // The total is the package price minus the deduction, both in hundredths: price 12900
            // with deduction 2000 gives 10900, shown from "109.0". No lower bound is applied, so a
            // deduction larger than the price yields a negative total.
            long countPrice = goodsDto.getPrice() - goodsDto.getDeductionPrice();

            viewHolder.tv_CountMoney.setText(AppUtils.dealDoubleMoney(countPrice / 100.0 + ""));

            viewHolder.tv_total_gs_Label.setText(LangComm.getString("totalPrice_gs_deduction"));

            if (isUpdateOrder) {
                viewHolder.ll_DeductionPrice.setVisibility(View.VISIBLE);
                viewHolder.tv_total_gs_Label.setVisibility(View.VISIBLE);
            }else{
                viewHolder.ll_DeductionPrice.setVisibility(View.GONE);
                viewHolder.tv_total_gs_Label.setVisibility(View.GONE);
            }

            // A non-empty currency is mapped through PayConstants.getCurrencyCode for every
            // amount; otherwise the raw value, empty or null, is set directly. The deduction code
            // always gets a "- " prefix, and in the fallback a null currency becomes just "- ".
            if (!AppUtils.IsNullString(goodsDto.getCurrency())) {
                viewHolder.tv_perMonthPrice_MoneyCode.setText(PayConstants.getCurrencyCode(goodsDto.getCurrency()));
                viewHolder.tv_originalPrice_MoneyCode.setText(PayConstants.getCurrencyCode(goodsDto.getCurrency()));
                viewHolder.tv_totalPrice_MoneyCode.setText(PayConstants.getCurrencyCode(goodsDto.getCurrency()));

                viewHolder.tv_DeductionPrice_MoneyCode.setText("- " + PayConstants.getCurrencyCode(goodsDto.getCurrency()));


                viewHolder.tv_MoneyCode.setText(PayConstants.getCurrencyCode(goodsDto.getCurrency()));
            } else {
                viewHolder.tv_perMonthPrice_MoneyCode.setText(goodsDto.getCurrency());
                viewHolder.tv_originalPrice_MoneyCode.setText(goodsDto.getCurrency());
                viewHolder.tv_totalPrice_MoneyCode.setText(goodsDto.getCurrency());
                viewHolder.tv_DeductionPrice_MoneyCode.setText("- " + (goodsDto.getCurrency() == null ? "" : goodsDto.getCurrency()));


                viewHolder.tv_MoneyCode.setText(goodsDto.getCurrency());
            }

            // The entry rides on the row's tag, so the shared click listener can tell which entry
            // was tapped from the clicked view alone.
            viewHolder.ll_item.setTag(goodsDto);
            viewHolder.ll_item.setOnClickListener(itemClickListener);
        }
        // Returned even when the entry is null, so the list always gets a view for the position.
        return convertView;
    }

    /**
     * Caches the row's child views so that recycled rows skip findViewById. There is one instance
     * per inflated row, stored as that row's tag.
     */
    class ViewHolder {
        View ll_item;
        TextView tv_orderTitle;
        ImageView iv_selectOrder;
        ImageView iv_select;



        View view_youhui;
        TextView tv_youhui_des1;
        TextView tv_youhui_des2;

        LinearLayout ll_perMonthPrice;
        TextView tv_perMonthPrice_tip;
        TextView tv_perMonthPrice_label;
        TextView tv_perMonthPrice_MoneyCode;
        TextView tv_perMonthPrice_Money;


        View view_originalPrice;
        TextView tv_originalPrice_MoneyCode;
        TextView tv_originalPrice_Money;

        LinearLayout ll_totalPrice;
        TextView tv_totalPrice_label;
        TextView tv_totalPrice_MoneyCode;
        TextView tv_totalPrice_Money;



        LinearLayout ll_DeductionPrice;
        TextView tv_DeductionPrice_label;
        TextView tv_DeductionPrice_MoneyCode;
        TextView tv_DeductionPrice_Money;



        TextView tv_MoneyCode;
        TextView tv_CountMoney;

        View line_space;
        TextView tv_totalLabel;

        TextView tv_total_gs_Label;

        TextView tv_discount;
    }
}
