/*
 * Binds each fence record into an item_fence_list row. Its fence type and icon code pick the
 * picture, and the row also shows the name and an on/off check image. Circular fences get a radius
 * line as well. Tapping the on/off area asks the Status callback to flip that row's state, and
 * tapping delete forwards to the NoDoubleClickListener. Both callbacks are used directly in the
 * click handlers, so they must be set before the user can tap. The adapter never changes a bean
 * itself; the callback owner updates the data and refreshes the list.
 */
package com.selnerel.platform.collar.adapter;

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
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.google.gson.Gson;

public class FenceAdapter extends MbaseaAdapter<FenceListBean> {

    private Status status;
    private Context context;

    public void setOnOrOffStatus(Status status) {
        this.status = status;
    }

    public FenceAdapter(Context context) {
        super(context, R.layout.item_fence_list);
        this.context = context;
    }

    @Override
    public void setData(MViewHolder holder, int position) {
        RelativeLayout rlItem = holder.findView(R.id.rl_item);
        ImageView ivPic = holder.findView(R.id.item_iv_fence_pic);
        TextView tvName = holder.findView(R.id.item_tv_fence_name);
        View llDistance = holder.findView(R.id.ll_fenceDistance);
        TextView tvDistanceLabel = holder.findView(R.id.item_tv_fence_distance);
        TextView tvDistance = holder.findView(R.id.item_tv_fence_distance_nubmer);
        TextView tvDelete = holder.findView(R.id.item_fence_delete);
        ImageView item_tv_fence_status = holder.findView(R.id.item_tv_fence_status);
        LinearLayout ll_onOroff = holder.findView(R.id.ll_fence_onOroff);
        // list comes from MbaseaAdapter; position must be a valid index into it.
        FenceListBean bean = list.get(position);
        // The delete handler forwards this view, so its receiver can find the record with
        // v.getTag().
        tvDelete.setTag(bean);

        String icon = bean.getIcon();
        LinearLayout linearGroup = holder.findView(R.id.linear_group);
        // Type 2 gets the follow icon and can be deleted. Type 3 gets the home icon and hides
        // delete; INVISIBLE keeps the button's space so the layout does not shift. All other types
        // pick an icon from the code "1" to "4", and any other code leaves the image from the last
        // binding.
        if (bean.getFenceType() == 2) {
            tvName.setVisibility(View.VISIBLE);
            ivPic.setImageResource(R.drawable.follow_fence_list);
            tvDelete.setVisibility(View.VISIBLE);
            // The isCanDelete key stores whether this row may be deleted, for code that holds the
            // row view.
            linearGroup.setTag(R.id.isCanDelete, true);
        } else if (bean.getFenceType() == 3) {
            ivPic.setImageResource(R.drawable.home_fence_list);
            tvDelete.setVisibility(View.INVISIBLE);
            linearGroup.setTag(R.id.isCanDelete, false);
        } else {
            tvDelete.setVisibility(View.VISIBLE);
            linearGroup.setTag(R.id.isCanDelete, true);
            if (icon.equals("1")) {
                ivPic.setImageResource(R.drawable.home_fence_list_blue);
            } else if (icon.equals("2")) {
                ivPic.setImageResource(R.drawable.run_fence_list_blue);
            } else if (icon.equals("3")) {
                ivPic.setImageResource(R.drawable.company_fence_list_blue);
            }
            if (icon.equals("4")) {
                ivPic.setImageResource(R.drawable.other_fence_list_blue);
            }
        }


        String name = bean.getName();
        if (!StringUtils.isEmpty(name)) {
            tvName.setText(name);
        } else {
            tvName.setText("");
        }
        tvDistanceLabel.setText(LangComm.getString("Frence_distance"));
        boolean status = bean.isStatus();
        // The click handler reads the position and status tags only at click time, so a reused row
        // reports the record it shows now.
        item_tv_fence_status.setTag(position);
        if (status) {
            item_tv_fence_status.setImageResource(R.drawable.ic_gou_select);
        } else {
            item_tv_fence_status.setImageResource(R.drawable.ic_gou_selected);
        }
        ll_onOroff.setTag(status);
        // The callback gets the opposite of the current state. An enabled fence (tag true) calls
        // onOrOff(position, false), and a disabled one calls onOrOff(position, true).
        ll_onOroff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) ll_onOroff.getTag()) {
                    FenceAdapter.this.status.onOrOff((Integer) item_tv_fence_status.getTag(), false);
                } else {
                    FenceAdapter.this.status.onOrOff((Integer) item_tv_fence_status.getTag(), true);
                }
            }
        });

        //1圆形，2不规则
        if (bean.getShape() == 1) {
            // Only shape 1 shows the distance row; every other shape hides it with GONE.
            llDistance.setVisibility(View.VISIBLE);
            // Follow fences (type 2) format fenceData's string directly as the number. Other types
            // parse it as JSON into FenceDataBean and use its radius. In both cases the result has
            // "m" appended.
            String distance = bean.getFenceData().toString();
            int fenceType = bean.getFenceType();
            if (!StringUtils.isEmpty(distance)) {
                if (fenceType == 2) {
                    tvDistance.setText(AppUtils.dealDoubleMoneyTure(distance) + "m");
                } else {
                    Gson gson = new Gson();
                    FenceDataBean fenceDataBean = gson.fromJson(distance, FenceDataBean.class);
                    tvDistance.setText(AppUtils.dealDoubleMoneyTure(fenceDataBean.getRadius() + "") + "m");
                }
            } else {
                tvDistance.setText(AppUtils.dealDoubleMoneyTure(bean.getFenceData().toString()) + "m");
            }
        } else {
            llDistance.setVisibility(View.GONE);
        }
        // The tapped delete view, with its bean tag, goes straight to the stored listener's
        // onNoDoubleClick.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LgqLogPlus.e("删除111");
                deleteClickListener.onNoDoubleClick(v);
            }
        });
    }

    /**
     * Null until setDeleteClickListener is called.
     */
    private NoDoubleClickListener deleteClickListener;

    public void setDeleteClickListener(NoDoubleClickListener deleteClick) {
        deleteClickListener = deleteClick;
    }

    /**
     * Gets the row position and the state the fence should switch to.
     */
    public interface Status {
        void onOrOff(int position, boolean status);
    }
}
