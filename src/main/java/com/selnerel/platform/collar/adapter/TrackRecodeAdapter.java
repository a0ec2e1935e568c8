/*
 * Binds track recording entries to list rows that show a name, a start time, either a duration or
 * an in-progress marker, a picture, and a location or selection icon. The isTrackEdit flag swaps
 * the location icon for the selection icon, but only getView reads it, so a change through
 * setTrackEdit shows only once rows are bound again. The listener from setItemClickListener is
 * attached to the whole row, the selection icon and the picture area. Each of these views carries
 * the row's TrackRecodeBean as its tag.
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
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.collar.dto.TrackRecodeBean;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.utils.AppUtils;

public class TrackRecodeAdapter extends MyBaseAdapter<TrackRecodeBean> {
    private Context mContext;
    private View.OnClickListener itemClickListener;
    /**
     * Edit mode for all rows; false shows the location icon, true shows the selection icon.
     */
    private boolean isTrackEdit;

    public boolean isTrackEdit() {
        return isTrackEdit;
    }

    public void setTrackEdit(boolean trackEdit) {
        isTrackEdit = trackEdit;
    }

    public TrackRecodeAdapter(Context context) {
        this.mContext = context;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_track_recode, null, false);

            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.iv_location = (ImageView)convertView.findViewById(R.id.iv_location);
            holder.iv_select = (ImageView)convertView.findViewById(R.id.iv_select);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.view_pic = convertView.findViewById(R.id.view_pic);
            holder.iv_pic = (ImageView)convertView.findViewById(R.id.iv_pic);
            holder.ll_isRecodingShow = convertView.findViewById(R.id.ll_isRecodingShow);
            holder.tv_isRecodingShow = (TextView) convertView.findViewById(R.id.tv_isRecodingShow);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Applied before the null check on the item, so even a row with no item gets the right
        // icon for the current mode.
        if (isTrackEdit) {
            holder.iv_location.setVisibility(View.GONE);
            holder.iv_select.setVisibility(View.VISIBLE);
        }else{
            holder.iv_location.setVisibility(View.VISIBLE);
            holder.iv_select.setVisibility(View.GONE);
        }

        TrackRecodeBean item = getItem(position);

        if (item != null) {
            holder.tv_isRecodingShow.setText(LangComm.getString("trackRecording"));
            String transcribeName = item.getTranscribeName();
            // An empty or null name hides the text view but keeps its space, so the row layout
            // does not shift.
            if(!AppUtils.IsNullString(transcribeName)){
                holder.tv_name.setVisibility(View.VISIBLE);
                holder.tv_name.setText(transcribeName);
            }else{
                holder.tv_name.setVisibility(View.INVISIBLE);
            }
            // The start time is divided by 1000 before it is formatted.
            holder.tv_time.setText(AppUtils.timeDate(item.getStartTime()/1000L));


            // State 1 is shown as an ongoing recording: no duration, the recording indicator, and
            // the no-select image whatever isSelect holds.
            if (item.getState() == 1) {
                holder.tv_status.setVisibility(View.GONE);
                holder.ll_isRecodingShow.setVisibility(View.VISIBLE);
                holder.iv_select.setImageResource(R.drawable.iv_track_no_select);
            } else {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.ll_isRecodingShow.setVisibility(View.GONE);
                // Integer division truncates to whole minutes, for example a length of 150000
                // becomes 150 and then 2, shown as 2 with the minute unit.
                long recodingLen = item.getLength()/1000L/60L;

                holder.tv_status.setText(recodingLen + LangComm.getString("minute_unit"));
                if(item.isSelect()){
                    holder.iv_select.setImageResource(R.drawable.iv_track_select);
                }else{
                    holder.iv_select.setImageResource(R.drawable.iv_track_unselect);
                }
            }
            String pic = item.getIconUrl();
            // An empty URL sets the placeholder directly, so a recycled row never keeps the
            // previous item's picture.
            if(!AppUtils.IsNullString(pic)){
                ImageLoadUtil.setImageByUrl(pic,holder.iv_pic,R.drawable.iv_no_track);
            }else{
                holder.iv_pic.setImageResource(R.drawable.iv_no_track);
            }


            // All three views share one listener, and each carries the same item in its tag so the
            // handler can find the row's bean.
            holder.ll_item.setTag(item);
            holder.ll_item.setOnClickListener(itemClickListener);
            holder.iv_select.setTag(item);
            holder.iv_select.setOnClickListener(itemClickListener);
            holder.view_pic.setTag(item);
            holder.view_pic.setOnClickListener(itemClickListener);
        }

        return convertView;
    }

    class ViewHolder {
        LinearLayout ll_item;
        ImageView iv_location;
        ImageView iv_select;
        TextView tv_name;
        TextView tv_time;
        TextView tv_status;

        View view_pic;
        ImageView iv_pic;
        TextView tv_isRecodingShow;
        View ll_isRecodingShow;

    }

}
