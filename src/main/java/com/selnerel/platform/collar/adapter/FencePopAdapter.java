/*
 * Binds fence records into the item_fence_list_pop rows of a popup list. The selectGuDingFence
 * flag and the system dark mode pick both the name color and the icons. When the flag is false,
 * names use the dialog content colors and icons use their gray versions. When it is true, names
 * use the darker text colors and icons use the blue or full versions. A tap anywhere on a row asks
 * the Status callback to flip that fence's state. Set the flag and the callback before rows are
 * bound, because a change only shows when rows are redrawn.
 */
package com.selnerel.platform.collar.adapter;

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

public class FencePopAdapter extends MbaseaAdapter<FenceListBean> {

    private Status status;
    private Context context;
    /**
     * Starts false, so rows use gray icons until the flag is set.
     */
    private boolean selectGuDingFence = false;

    public void setSelectGuDingFence(boolean selectGuDingFence) {
        this.selectGuDingFence = selectGuDingFence;
    }

    public void setOnOrOffStatus(Status status) {
        this.status = status;
    }

    public FencePopAdapter(Context context) {
        super(context, R.layout.item_fence_list_pop);
        this.context = context;
    }

    @Override
    public void setData(MViewHolder holder, int position) {
        View view_item = holder.findView(R.id.view_item);
        ImageView ivPic = holder.findView(R.id.item_iv_fence_pic);
        TextView tvName = holder.findView(R.id.item_tv_fence_name);
        View llDistance = holder.findView(R.id.ll_fenceDistance);
        TextView tvDistanceLabel = holder.findView(R.id.item_tv_fence_distance);
        TextView tvDistance = holder.findView(R.id.item_tv_fence_distance_nubmer);
        ImageView item_tv_fence_status = holder.findView(R.id.item_tv_fence_status);
        LinearLayout ll_onOroff = holder.findView(R.id.ll_fence_onOroff);
        FenceListBean bean = list.get(position);
        String icon = bean.getIcon();
        LinearLayout linearGroup = holder.findView(R.id.linear_group);
        // Dark mode and the flag together give four name colors: night or day for each of the two
        // flag states.
        if (!selectGuDingFence) {//非固定
            if (AppUtils.getDarkModeStatus(context)) {
                tvName.setTextColor(context.getResources().getColor(R.color.app_dialog_content_night));
            } else {
                tvName.setTextColor(context.getResources().getColor(R.color.app_dialog_content));
            }
        } else {
            if (AppUtils.getDarkModeStatus(context)) {
                tvName.setTextColor(context.getResources().getColor(R.color.app_shen_black_text_night));
            } else {
                tvName.setTextColor(context.getResources().getColor(R.color.app_shen_black_text));
            }
        }
        // Icon "1" is the only code that sets isCanDelete. A type 1 fence gets the blue home icon
        // and is deletable. Any other type gets the plain home icon and is not deletable. Rows
        // with other codes keep whatever isCanDelete tag the view already has.
        if (icon.equals("1")) {
            if (bean.getFenceType() == 1) {
                if (!selectGuDingFence) {
                    ivPic.setImageResource(R.drawable.home_fence_list_blue_gray);
                } else {
                    ivPic.setImageResource(R.drawable.home_fence_list_blue);
                }
                linearGroup.setTag(R.id.isCanDelete, true);
            } else {
                if (!selectGuDingFence) {
                    ivPic.setImageResource(R.drawable.home_fence_list_gray);
                } else {
                    ivPic.setImageResource(R.drawable.home_fence_list);
                }
                linearGroup.setTag(R.id.isCanDelete, false);
            }
        }
        // These are separate if statements, but icon holds only one value, so at most one of them
        // matches. Codes outside "1" to "5" leave the image from the last binding.
        if (icon.equals("2")) {
            if (!selectGuDingFence) {
                ivPic.setImageResource(R.drawable.run_fence_list_blue_gray);
            } else {
                ivPic.setImageResource(R.drawable.run_fence_list_blue);
            }
        }
        if (icon.equals("3")) {
            if (!selectGuDingFence) {
                ivPic.setImageResource(R.drawable.company_fence_list_blue_gray);
            } else {
                ivPic.setImageResource(R.drawable.company_fence_list_blue);
            }
        }
        if (icon.equals("4")) {
            if (!selectGuDingFence) {
                ivPic.setImageResource(R.drawable.other_fence_list_blue_gray);
            } else {
                ivPic.setImageResource(R.drawable.other_fence_list_blue);
            }
        }
        // A follow fence gets the same icon whatever the flag is.
        if (icon.equals("5")) {
            tvName.setVisibility(View.VISIBLE);
            ivPic.setImageResource(R.drawable.follow_fence_list);
        }


        String name = bean.getName();
        if (!StringUtils.isEmpty(name)) {
            tvName.setText(name);
        } else {
            tvName.setText("");
        }
        tvDistanceLabel.setText(LangComm.getString("Frence_distance"));
        boolean status = bean.isStatus();
        // The click handler reads the position from this tag and the status from view_item's tag
        // at click time, so reused rows report their current record.
        item_tv_fence_status.setTag(position);
        if (status) {
            item_tv_fence_status.setImageResource(R.drawable.ic_gou_select);
        } else {
            item_tv_fence_status.setImageResource(R.drawable.ic_gou_selected);
        }
        view_item.setTag(status);
        // The whole row is the toggle. The callback gets the opposite of the shown status, so a
        // tap on an enabled fence sends false.
        view_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) view_item.getTag()) {
                    FencePopAdapter.this.status.onOrOff((Integer) item_tv_fence_status.getTag(), false);
                } else {
                    FencePopAdapter.this.status.onOrOff((Integer) item_tv_fence_status.getTag(), true);
                }
            }
        });

        //1圆形，2不规则
        if (bean.getShape() == 1) {
            // Same radius logic as the main fence list. Type 2 formats fenceData as the number,
            // and other types read radius from its JSON. Shapes other than 1 hide the distance
            // row.
            llDistance.setVisibility(View.VISIBLE);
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

    }

    /**
     * Gets the row position and the requested new state. It is a separate type from
     * FenceAdapter.Status, so one listener object must implement each one it is used with.
     */
    public interface Status {
        void onOrOff(int position, boolean status);
    }
}
