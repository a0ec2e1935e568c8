package com.selnerel.platform.base.widget.horizontalcalendar;

import android.content.Context;

import java.util.ArrayList;

/**
 * The week strip's adapter as the blue screens name it: DateMarkAdapter, with the tap listener
 * under this class's name.
 */
public class DateAdapter extends DateMarkAdapter {

    public DateAdapter(Context context, ArrayList<DateBean> mDateList) {
        super(context, mDateList);
    }

    public interface onSelectDateClick extends DateMarkAdapter.onSelectDateClick {
    }
}
