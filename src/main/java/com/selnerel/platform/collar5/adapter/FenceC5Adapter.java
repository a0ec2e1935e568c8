/*
 * Fills fence list rows from FenceListBean items. The icon comes from the fence type and, for
 * custom fences, from an icon code; a check image shows whether the fence is on; circle fences
 * (shape 1) show a radius text. Clicks leave the adapter through two callbacks. The on/off row
 * reports its position and the opposite of the current state to Status, and the delete text passes
 * its view, tagged with the bean, to the no-double-click listener. Both callbacks are fields that
 * must be set before a row is clicked, as the handlers call them directly.
 */
package com.selnerel.platform.collar5.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.adapter.MViewHolder;
import com.selnerel.platform.base.adapter.MbaseaAdapter;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.collar.dto.FenceDataBean;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.google.gson.Gson;

public class FenceC5Adapter extends MbaseaAdapter<FenceListBean> {

    private Context context;
    private Status status;
    private NoDoubleClickListener deleteClickListener;




    public FenceC5Adapter(Context context) {
        super(context, R.layout.item_fence_list);
        this.context = context;
    }

    @Override
    public void setData(MViewHolder holder, int i) {
        RelativeLayout rl_item = (RelativeLayout) holder.findView(R.id.rl_item);
        ImageView ivFencePic = (ImageView) holder.findView(R.id.item_iv_fence_pic);
        TextView tvFenceName = (TextView) holder.findView(R.id.item_tv_fence_name);
        View llFenceDistance = holder.findView(R.id.ll_fenceDistance);
        TextView tvFenceDistance = (TextView) holder.findView(R.id.item_tv_fence_distance);
        TextView tvFenceDistanceNumber = (TextView) holder.findView(R.id.item_tv_fence_distance_nubmer);
        TextView itemFenceDelete = (TextView) holder.findView(R.id.item_fence_delete);
        ImageView item_tv_fence_status = (ImageView) holder.findView(R.id.item_tv_fence_status);
        LinearLayout ll_fence_onOroff = (LinearLayout) holder.findView(R.id.ll_fence_onOroff);


        // list comes from MbaseaAdapter; i indexes it directly.
        final FenceListBean fenceListBean = list.get(i);
        // The delete listener gets this view and can read the fence from its tag.
        itemFenceDelete.setTag(fenceListBean);


        String icon = fenceListBean.getIcon();
        LinearLayout linearGroup = (LinearLayout) holder.findView(R.id.linear_group);

        // Type 3 is tagged as not deletable and any type other than 2 or 3 as deletable; type 2
        // sets no isCanDelete tag.
        if (fenceListBean.getFenceType() == 2) {//跟随围栏
            tvFenceName.setVisibility(View.VISIBLE);
            ivFencePic.setImageResource(R.drawable.follow_fence_list);
        } else if (fenceListBean.getFenceType() == 3) {//家庭
            ivFencePic.setImageResource(R.drawable.home_fence_list);
            itemFenceDelete.setVisibility(View.VISIBLE);
            linearGroup.setTag(R.id.isCanDelete,false);
        } else {//自定义
            itemFenceDelete.setVisibility(View.VISIBLE);
            linearGroup.setTag(R.id.isCanDelete,true);
            // Custom fence icons come from codes "1" to "4"; any other code leaves the image
            // view's drawable unchanged.
            if (icon.equals("1")) {
                ivFencePic.setImageResource(R.drawable.home_fence_list_blue);
            }else if (icon.equals("2")) {
                ivFencePic.setImageResource(R.drawable.run_fence_list_blue);
            }else if (icon.equals("3")) {
                ivFencePic.setImageResource(R.drawable.company_fence_list_blue);
            }
            if (icon.equals("4")) {
                ivFencePic.setImageResource(R.drawable.other_fence_list_blue);
            }
        }



        String title = fenceListBean.getName();
        if (!StringUtils.isEmpty(title)){
            tvFenceName.setText(title);
        }

        tvFenceDistance.setText(LangComm.getString("Frence_distance")+" ");

        //开启、关闭状态
        boolean fenceStatus = fenceListBean.isStatus();
        // The position is stored on the view so the click handler reads it at tap time.
        item_tv_fence_status.setTag(i);
        if(fenceStatus){
            item_tv_fence_status.setImageResource(R.drawable.ic_gou_select);
        } else {
            item_tv_fence_status.setImageResource(R.drawable.ic_gou_selected);
        }
        // Holds the status at bind time; the handler sends its opposite, so an enabled fence at
        // position 2 reports onOrOff(2, false).
        ll_fence_onOroff.setTag(fenceStatus);
        ll_fence_onOroff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((boolean) ll_fence_onOroff.getTag()){
                    status.onOrOff((int) item_tv_fence_status.getTag(), false);
                } else{
                    status.onOrOff((int) item_tv_fence_status.getTag(), true);
                }
            }
        });

        // Only shape 1 shows a distance; other shapes hide the whole distance row.
        if (fenceListBean.getShape() == 1) {
            llFenceDistance.setVisibility(View.VISIBLE);

            String fenceData = fenceListBean.getFenceData().toString();

            int fenceType = fenceListBean.getFenceType();
            if (!StringUtils.isEmpty(fenceData)) {
                // Follow fences (type 2) hold the distance itself in fenceData, which is formatted
                // directly. Other types hold JSON parsed into FenceDataBean, whose radius is
                // formatted. Each result gets "m" appended.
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

        // A plain click listener forwards straight to onNoDoubleClick.
        itemFenceDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteClickListener.onNoDoubleClick(view);
            }
        });

    }

    public void setDeleteClickListener(NoDoubleClickListener noDoubleClickListener){
        deleteClickListener = noDoubleClickListener;
    }


    public void setOnOrOffStatus(Status status) {
        this.status =status;
    }

    /**
     * Implemented by the caller; position is the row index and fenceStatus the state requested.
     */
    public interface Status{
        void onOrOff(int position,boolean fenceStatus);
    }


}
