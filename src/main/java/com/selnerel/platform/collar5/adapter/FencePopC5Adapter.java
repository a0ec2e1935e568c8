/*
 * Fills rows of a fence picker from FenceListBean items. Each fence's on/off state drives both the
 * check image and the look of the row: off fences get gray icon variants and a different name
 * color, with night colors chosen in dark mode. The icon follows the icon code "1" to "5" rather
 * than the fence type, except that home fences ("1") split by type. Tapping anywhere on a row
 * reports its position and the opposite of its current state through the Status callback, which
 * must be set before any row is clicked. Circle fences (shape 1) also show a radius text.
 */
package com.selnerel.platform.collar5.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.adapter.MViewHolder;
import com.selnerel.platform.base.adapter.MbaseaAdapter;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.collar.dto.FenceDataBean;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppUtils;
import com.google.gson.Gson;

public class FencePopC5Adapter extends MbaseaAdapter<FenceListBean> {

    private Context context;
    private Status status;

    public void setSelectGuDingFence(boolean selectGuDingFence) {
        this.selectGuDingFence = selectGuDingFence;
    }

    private boolean selectGuDingFence = false;


    public FencePopC5Adapter(Context context) {
        super(context, R.layout.item_fence_list_pop_c5);
        this.context = context;
    }

    @Override
    public void setData(MViewHolder holder, int i) {
        View view_item = holder.findView(R.id.view_item);
        ImageView ivFencePic = (ImageView) holder.findView(R.id.item_iv_fence_pic);
        TextView tvFenceName = (TextView) holder.findView(R.id.item_tv_fence_name);
        View llFenceDistance = holder.findView(R.id.ll_fenceDistance);
        TextView tvFenceDistance = (TextView) holder.findView(R.id.item_tv_fence_distance);
        TextView tvFenceDistanceNumber = (TextView) holder.findView(R.id.item_tv_fence_distance_nubmer);
        ImageView item_tv_fence_status = (ImageView) holder.findView(R.id.item_tv_fence_status);
        LinearLayout ll_fence_onOroff = (LinearLayout) holder.findView(R.id.ll_fence_onOroff);


        // list is inherited from MbaseaAdapter and indexed by i.
        final FenceListBean fenceListBean = list.get(i);
        String icon = fenceListBean.getIcon();
        LinearLayout linearGroup = (LinearLayout) holder.findView(R.id.linear_group);

        //开启、关闭状态
        boolean fenceStatus = fenceListBean.isStatus();
        // Position stored on the check image; the row's click handler reads it back at tap time.
        item_tv_fence_status.setTag(i);
        if(fenceStatus){
            item_tv_fence_status.setImageResource(R.drawable.ic_gou_select_c5);
        } else {
            item_tv_fence_status.setImageResource(R.drawable.ic_gou_selected_c5);
        }

        // Name color depends on both status and dark mode; for example, a disabled fence in dark
        // mode gets app_dialog_content_night.
        if (!fenceStatus){
            int colorRes = AppUtils.getDarkModeStatus(context) ? R.color.app_dialog_content_night : R.color.app_dialog_content;
            tvFenceName.setTextColor(context.getResources().getColor(colorRes));

        }else{
            int colorRes = AppUtils.getDarkModeStatus(context) ? R.color.app_shen_black_text_night : R.color.app_shen_black_text;
            tvFenceName.setTextColor(context.getResources().getColor(colorRes));
        }
        // For home code "1", fence type 1 gets the blue home icon and is tagged deletable; any
        // other type gets the plain home icon and is tagged not deletable.
        if (icon.equals("1")) {//家
            //家里围栏相关处理
            if (fenceListBean.getFenceType() == 1) {
                if (!fenceStatus) {
                    ivFencePic.setImageResource(R.drawable.home_fence_list_blue_gray);
                }else {
                    ivFencePic.setImageResource(R.drawable.home_fence_list_blue);
                }
                linearGroup.setTag(R.id.isCanDelete,true);

            }else{
                if (!fenceStatus){
                    ivFencePic.setImageResource(R.drawable.home_fence_list_gray);
                }else {
                    ivFencePic.setImageResource(R.drawable.home_fence_list);
                }
                linearGroup.setTag(R.id.isCanDelete,false);
            }
        }
        // Codes "2" to "4" only pick between a blue icon and its gray variant by status; they set
        // no isCanDelete tag.
        if (icon.equals("2")) {//跑
            if (!fenceStatus){
                ivFencePic.setImageResource(R.drawable.run_fence_list_blue_gray);
            }else {
                ivFencePic.setImageResource(R.drawable.run_fence_list_blue);
            }
        }
        if (icon.equals("3")) {//公司

            if (!fenceStatus){
                ivFencePic.setImageResource(R.drawable.company_fence_list_blue_gray);
            }else {
                ivFencePic.setImageResource(R.drawable.company_fence_list_blue);
            }
        }
        if (icon.equals("4")) {//其他
            if (!fenceStatus){
                ivFencePic.setImageResource(R.drawable.other_fence_list_blue_gray);
            }else {
                ivFencePic.setImageResource(R.drawable.other_fence_list_blue);
            }
        }
        // The follow icon is used whatever the status, with no gray variant.
        if (icon.equals("5")) {//跟随
            tvFenceName.setVisibility(View.VISIBLE);
            ivFencePic.setImageResource(R.drawable.follow_fence_list);
        }


        //item_tv_fence_name
        String title = fenceListBean.getName();
        if (!StringUtils.isEmpty(title)){
            tvFenceName.setText(title);
        }

        tvFenceDistance.setText(LangComm.getString("Frence_distance")+" ");

        // The whole row is the toggle; it sends the opposite of this stored status, so an off
        // fence at position 0 reports onOrOff(0, true).
        view_item.setTag(fenceStatus);
        view_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((boolean) view_item.getTag()){
                    status.onOrOff((int) item_tv_fence_status.getTag(), false);
                } else{
                    status.onOrOff((int) item_tv_fence_status.getTag(), true);
                }
            }
        });

        // Only shape 1 shows the distance row; other shapes hide it.
        if (fenceListBean.getShape() == 1) {
            llFenceDistance.setVisibility(View.VISIBLE);

            String fenceData = fenceListBean.getFenceData().toString();

            int fenceType = fenceListBean.getFenceType();
            if (!StringUtils.isEmpty(fenceData)) {
                // Type 2 fences carry the distance itself in fenceData, while other types carry
                // JSON whose radius is read through FenceDataBean; the formatted value gets "m"
                // appended.
                if (fenceType == 2) {
                    String valueStr = AppUtils.dealDoubleMoneyTure(fenceData) + "m";
                    tvFenceDistanceNumber.setText(valueStr);
                } else {
                    FenceDataBean fencedb = new Gson().fromJson(fenceData, FenceDataBean.class);
                    String str = AppUtils.dealDoubleMoneyTure("" + fencedb.getRadius()) + "m";
                    tvFenceDistanceNumber.setText(str);
                }
            } else {
                String str = AppUtils.dealDoubleMoneyTure(fenceListBean.getFenceData().toString()) + "m";
                tvFenceDistanceNumber.setText(str);
            }

        }else{
            llFenceDistance.setVisibility(View.GONE);
        }

    }



    public void setOnOrOffStatus(Status status) {
        this.status =status;
    }

    /**
     * Called with the row index and the state the user asked for.
     */
    public interface Status{
        void onOrOff(int position, boolean fenceStatus);
    }


}
