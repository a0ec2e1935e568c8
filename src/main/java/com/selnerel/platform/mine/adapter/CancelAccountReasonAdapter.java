/*
 * Binds cancellation reasons to list rows, each with a text and a check icon, as a single-choice
 * list keyed by reason id. The caller stores the chosen id with setSelectId and then redraws the
 * list. Each row's container carries its ReasonBean as a tag, so the shared click listener can
 * tell which reason was tapped.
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
import com.selnerel.platform.bean.ReasonBean;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.utils.AppUtils;

/**
 * 注销账号的原因
 */
public class CancelAccountReasonAdapter extends MyBaseAdapter<ReasonBean> {

    private Context mContext;
    private View.OnClickListener itemClickListener;
    /**
     * Id of the checked reason; because it starts at 0, a reason whose id is 0 shows as checked
     * until setSelectId is called.
     */
    private int selectId = 0;

    public CancelAccountReasonAdapter(Context context) {
        this.mContext = context;
    }

    public void setSelectId(int id){
        this.selectId = id;
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View itemView;
        // Views are inflated once per row and their references are kept in a ViewHolder tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_reason, null, false);
            holder.ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            holder.iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
            holder.tv_reason = (TextView) itemView
                    .findViewById(R.id.tv_reason);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ViewHolder) itemView.getTag();
        }

        final ReasonBean msgBean = getItem(position);
        // Every field is rewritten for a non-null bean, so recycled rows show no stale text or
        // check state; a null item leaves the recycled row as it was.
        if (msgBean != null) {
            if (!AppUtils.IsNullString(msgBean.getReasonText())) {
                holder.tv_reason.setText(msgBean.getReasonText());
            } else {
                holder.tv_reason.setText("");
            }

            // Rows are compared by id, not by position: with selectId 3, only the row whose bean
            // has id 3 gets ic_gou_select.
            if(selectId == msgBean.getId()){
                holder.iv_select.setBackgroundResource(R.drawable.ic_gou_select);
            }else{
                holder.iv_select.setBackgroundResource(R.drawable.ic_gou_selected);
            }
            holder.ll_item.setTag(msgBean);
            holder.ll_item.setOnClickListener(itemClickListener);
        }
        return itemView;
    }

    class ViewHolder {
        LinearLayout ll_item;
        ImageView iv_select;
        TextView tv_reason;
    }
}
