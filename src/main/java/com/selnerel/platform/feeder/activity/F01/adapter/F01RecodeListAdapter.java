/*
 * Binds a list of recording entries to rows that show the entry name, a delete icon and either a
 * selection check mark or a forward arrow. The caller sets audioId and the delete listener;
 * getView reads both on every bind, so a change only reaches rows already drawn once the list
 * rebinds them.
 */
package com.selnerel.platform.feeder.activity.F01.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.feeder.activity.F01.bean.F01RecodeData;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.utils.AppUtils;

public class F01RecodeListAdapter extends MyBaseAdapter<F01RecodeData> {

    private Context mContext;
    /**
     * Every row's delete icon shares this one listener. The clicked icon carries its row's
     * F01RecodeData as its tag, so the listener finds the entry through the view's getTag.
     */
    private View.OnClickListener delectClickListener;
    /**
     * Null or empty turns selection mode off. Otherwise every row shows a check mark instead of
     * the arrow.
     */
    private String audioId;

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public F01RecodeListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDelectClickListener(View.OnClickListener delectClickListener) {
        this.delectClickListener = delectClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are inflated once and then reused. The ViewHolder kept in the view's tag avoids
        // repeated findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_f01_recode, null, false);
            viewHolder.view_item = convertView.findViewById(R.id.view_item);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.tv_delete = (ImageView) convertView.findViewById(R.id.tv_delete);
            viewHolder.item_select = (ImageView) convertView.findViewById(R.id.item_select);
            viewHolder.iv_go = (ImageView) convertView.findViewById(R.id.iv_go);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        F01RecodeData recode = getItem(position);

        if (recode != null) {
            if (!AppUtils.IsNullString(recode.getAudioName())) {
                viewHolder.title.setText(recode.getAudioName());
            } else {
                // The title is cleared explicitly because a recycled row would otherwise keep the
                // previous entry's name.
                viewHolder.title.setText("");
            }


            if(!AppUtils.IsNullString(audioId)){
                viewHolder.item_select.setVisibility(View.VISIBLE);
                viewHolder.iv_go.setVisibility(View.GONE);
                // Suppose audioId equals one entry's id. That row gets ic_gou_select and every
                // other row gets ic_gou_selected. Both branches set an image because a recycled
                // row keeps its last one.
                if(audioId.equals(recode.getAudioId())){
                    viewHolder.item_select.setImageResource(R.drawable.ic_gou_select);
                }else{
                    viewHolder.item_select.setImageResource(R.drawable.ic_gou_selected);
                }
            }else{
                viewHolder.item_select.setVisibility(View.GONE);
                viewHolder.iv_go.setVisibility(View.VISIBLE);
            }

            viewHolder.tv_delete.setTag(recode);
            viewHolder.tv_delete.setOnClickListener(delectClickListener);
        }


        return convertView;
    }


    class ViewHolder{
        View view_item;
        TextView title;
        ImageView tv_delete ,item_select,iv_go;
    }

}
