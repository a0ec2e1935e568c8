/*
 * Feeds a horizontal row of day cells from a list of DateBean entries, showing each day number
 * with a weekday label and dimming entries that are not selectable. The highlight comes from
 * currentTime, a millisecond timestamp compared with each bean's date on every bind.
 * mSelectedPosition separately records the tapped index for getSelectedDateBean. A tap on a
 * selectable cell updates both, notifies the optional onSelectDateClick callback, flags the bean
 * as clicked and redraws the whole list so that the old highlight clears. Callers can also preset
 * or reset the highlight through setCurrentTime and clearCurrentTime.
 */
package com.selnerel.platform.base.widget.horizontalcalendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateMarkAdapter extends BaseAdapter {
    private Context mContext;
    private List<DateBean> mDateList;
    /**
     * A value of -1 means nothing has been tapped yet, and getSelectedDateBean returns null for
     * it.
     */
    private int mSelectedPosition = -1;
    private Date mMaxDate;
    private Date mMinDate;
    /**
     * Holds the millisecond time of the highlighted date. After clearCurrentTime it is 0, so no
     * cell matches unless its date is the epoch.
     */
    private long currentTime;
    onSelectDateClick onSelectDateClick;
    /**
     * Labels are fetched once, when the adapter is created, in Sunday-first order.
     */
    private String[] weekArray = new String[]{LangComm.getString("calendar_Sun")
            , LangComm.getString("calendar_Mon")
            , LangComm.getString("calendar_Tue")
            , LangComm.getString("calendar_Wed")
            , LangComm.getString("calendar_Thu")
            , LangComm.getString("calendar_Fri")
            , LangComm.getString("calendar_Sat")};

    public DateMarkAdapter(Context context, ArrayList<DateBean> mDateList) {
        mContext = context;
        this.mDateList = mDateList;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so callers must refresh the view
     * themselves.
     */
    public void setDateList(List<DateBean> mDateList) {
        this.mDateList = mDateList;
        AppLog.Loge("DateAdapter", mDateList.size() + "");
    }

    public List<DateBean> getmDateList() {
        return mDateList;
    }

    public void setSelection(int selection) {
        mSelectedPosition = selection;
    }

    public void setMaxMonthAndDay(Date maxDate) {
        mMaxDate = maxDate;
    }

    public void setMinMonthAndDay(Date minMonthAndDay) {
        mMinDate = minMonthAndDay;
    }

    public DateBean getSelectedDateBean() {
        // Any index outside 0 to getCount()-1 gives null. That includes the initial -1 and a stale
        // index left after setDateList supplied a shorter list.
        if (mSelectedPosition < 0 || mSelectedPosition > getCount() - 1) {
            return null;
        } else {
            return mDateList.get(mSelectedPosition);
        }
    }

    @Override
    public int getCount() {
        return mDateList == null ? 0 : mDateList.size();
    }

    @Override
    public Object getItem(int position) {
        return (mDateList == null || mDateList.size() == 0) ? null : mDateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        AppLog.Loge("getView");
        Holder holder;
        View view;
        // A row is inflated only when no recycled view is offered; otherwise the Holder stored in
        // the recycled view's tag is reused.
        if (convertView == null) {
            holder = new Holder();
            view = LayoutInflater.from(mContext).inflate(R.layout.date_list_item_calendar_mark, null);
            holder.containerLayout = view.findViewById(R.id.containerLayout);
            holder.bgLayout = view.findViewById(R.id.bgLayout);
            holder.dateTV = (TextView) view.findViewById(R.id.dateTV);
            holder.weekTV = (TextView) view.findViewById(R.id.weekTV);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        final int finalPosition = position;
        final DateBean dateBean = mDateList.get(position);
        holder.dateTV.setText(String.valueOf(dateBean.getDay()));
        holder.weekTV.setText(getWeekStrForPosition(finalPosition));
        // Colours and background are reset on every bind because a recycled row may still carry
        // the highlight of another date.
        int colorRes= AppUtils.getDarkModeStatus(mContext) ? R.color.app_black_color_night : R.color.app_black_color;
        holder.dateTV.setBackgroundResource(R.drawable.kong);
        holder.dateTV.setTextColor(mContext.getResources().getColor(colorRes));
        holder.weekTV.setTextColor(mContext.getResources().getColor(colorRes));
            if (dateBean.isSelectable()) {
            holder.dateTV.setAlpha(1.f);
            holder.weekTV.setAlpha(1.f);
            holder.containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: tapping position 2 stores index 2 and that bean's date in
                    // milliseconds. The redraw below then highlights only the cell whose date
                    // equals that time.
                    setSelection(finalPosition);
                    currentTime = mDateList.get(finalPosition).getDate().getTime();
                    if (onSelectDateClick != null) {
                        onSelectDateClick.clickDate();
                    }
                    dateBean.setClicked(true);
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.dateTV.setAlpha(0.5f);
            holder.weekTV.setAlpha(0.5f);
            // Clearing the listener stops a recycled row from keeping the click handler of a
            // selectable date.
            holder.containerLayout.setOnClickListener(null);
        }


        // Runs last so that the highlight overrides the default colours and background set above.
        setSelceted(finalPosition, holder);
        return view;
    }

    // Highlights the item whose date equals the current selected time
    private void setSelceted(int finalPosition, Holder holder) {

        long date = mDateList.get(finalPosition).getDate().getTime();
        AppLog.Loge("getView--" + date + "currentTime--" + currentTime);
        if (date == currentTime) {
            holder.dateTV.setTextColor((mContext.getResources().getColor(R.color.app_text_white)));
            int back = AppUtils.getDarkModeStatus(mContext) ? R.drawable.badge_mark_select_night : R.drawable.badge_mark_select;
            holder.dateTV.setBackgroundResource(back);
            holder.weekTV.setTextColor(mContext.getResources().getColor(R.color.app_color_main));
        }


    }

    /**
     * Only the empty list is guarded, so any other position must be a valid index. The method does
     * not redraw the list by itself.
     */
    public void setCurrentTime(int position) {

        if (mDateList.size() > 0)
            currentTime = mDateList.get(position).getDate().getTime();

    }

    public void clearCurrentTime() {
        currentTime = 0;
    }

    /**
     * Picks the label by list position and not by the bean's date, so position 0 always shows the
     * Sunday entry and the list must not exceed seven items.
     */
    private String getWeekStrForPosition(int position) {
        return weekArray[position];
    }

    private class Holder {
        View containerLayout;
        View bgLayout;
        TextView dateTV;
        TextView weekTV;
    }

    public void setOnSelectDateClick(onSelectDateClick onSelectDateClick) {
        this.onSelectDateClick = onSelectDateClick;
    }

    public interface onSelectDateClick {
        void clickDate();
    }
}
