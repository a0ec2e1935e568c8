/*
 * Builds a month calendar in a bottom sheet, seeds it from a cached date, and keeps the title in
 * step with the page shown through the calendar's page-change callback. The chosen day reaches
 * callers only through setSingleChooseListener, which hands their listener straight to the
 * calendar widget.
 */
package com.selnerel.platform.selfview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.selnerel.platform.databinding.DialogCalenderBinding;
import com.selnerel.platform.selfview.calendar.listener.OnSingleChooseListener;
import com.selnerel.platform.selfview.calendar.utils.CalendarUtil;
import com.selnerel.platform.selfview.calendar.utils.MyCalendarUtils;

/**
 * Bottom sheet with a month calendar for picking a day up to today. It opens on the last chosen
 * day (MyCalendarUtils' cache); the arrows page the months and the title shows the month shown.
 */
public class BottomDialogCalender extends Dialog {

    private final DialogCalenderBinding binding;

    public BottomDialogCalender(Context context, int themeResId) {
        super(context, themeResId);
        binding = DialogCalenderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] date = MyCalendarUtils.getCacheSolarData(context);
        // The cached date is read as year, month and day in indexes 0 to 2; a cached year before
        // 2016 lies before the calendar's first month, so today's date is used instead.
        if (date[0] < 2016) {
            date = CalendarUtil.getCurrentDate();
        }
        binding.tvTime.setText(date[0] + "-" + date[1]);
        binding.calendar.setOnPagerChangeListener(d -> binding.tvTime.setText(d[0] + "-" + d[1]));
        // Pages run from 2016.1 to the current month and the second range ends today; init() is
        // called at the end of the chain, after the range, first page and chosen day are set.
        binding.calendar.setStartEndDate("2016.1", CalendarUtil.getStringTitleDate())
                .setDisableStartEndDate("2016.1.1", CalendarUtil.getStringCurrentDate())
                .setInitDate(date[0] + "." + date[1])
                .setSingleDate(date[0] + "." + date[1] + "." + date[2]).init();
        binding.linearPre.setOnClickListener(v -> binding.calendar.toLastPager());
        binding.linearNext.setOnClickListener(v -> binding.calendar.toNextPager());
    }

    public void setSingleChooseListener(OnSingleChooseListener listener) {
        binding.calendar.setOnSingleChooseListener(listener);
    }
}
