/*
 * Fills each history item with a fixed mark icon and its time, formatted as "yyyy-MM-dd HH:mm". If
 * the formatted text is empty, both the icon and the time are hidden with GONE.
 */
package com.selnerel.platform.collar.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selnerel.platform.R;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.feeder.utils.StringUtils;

import java.text.SimpleDateFormat;

public class MarkRecordHistoryAdapter extends BaseQuickAdapter<HistoryLocationBean, BaseViewHolder> {

    /**
     * One formatter is reused for every row. It uses the device's default locale and time zone.
     */
    private SimpleDateFormat simpleDateFormat;

    public MarkRecordHistoryAdapter() {
        super(R.layout.item_history);
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryLocationBean item) {
        ImageView item_history_mark = helper.getView(R.id.item_history_mark);
        item_history_mark.setImageResource(R.drawable.mark_record1);
        TextView item_history_time = helper.getView(R.id.item_history_time);
        // DateFormat.format(Object) takes a Date or a Number of epoch milliseconds. For example, 0
        // gives "1970-01-01 00:00" when the zone is UTC.
        String time = simpleDateFormat.format(item.getTime());
        if (!StringUtils.isEmpty(time)) {
            item_history_time.setText(time);
            item_history_mark.setVisibility(View.VISIBLE);
            item_history_time.setVisibility(View.VISIBLE);
        } else {
            item_history_time.setVisibility(View.GONE);
            item_history_mark.setVisibility(View.GONE);
        }

    }


}
