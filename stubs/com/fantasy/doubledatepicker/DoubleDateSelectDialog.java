// Stand-in for DoubleDateSelectDialog: a start and an end DatePicker within the allowed range; OK reports both as yyyy-MM-dd.
package com.fantasy.doubledatepicker;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DoubleDateSelectDialog extends Dialog {
    public interface OnDateSelectFinished {
        void onSelectFinished(String startTime, String endTime);
    }

    private final DatePicker start;
    private final DatePicker end;
    private OnDateSelectFinished onDateSelectFinished;

    /** Dates are written y-M-d, for example 2010-1-1; a null or unreadable one leaves that bound open. */
    public DoubleDateSelectDialog(Context context, String allowedSmallestTime, String allowedBiggestTime,
                                  String defaultChooseDate, boolean isDark) {
        super(context, isDark ? android.R.style.Theme_DeviceDefault_Dialog : android.R.style.Theme_DeviceDefault_Light_Dialog);
        start = picker(allowedSmallestTime, allowedBiggestTime, defaultChooseDate);
        end = picker(allowedSmallestTime, allowedBiggestTime, defaultChooseDate);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            if (onDateSelectFinished != null) onDateSelectFinished.onSelectFinished(format(start), format(end));
            dismiss();
        });
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(start);
        column.addView(end);
        column.addView(ok);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(column);
        setContentView(scroll);
    }

    public void setOnDateSelectFinished(OnDateSelectFinished onDateSelectFinished) {
        this.onDateSelectFinished = onDateSelectFinished;
    }

    private DatePicker picker(String min, String max, String chosen) {
        DatePicker picker = new DatePicker(getContext());
        Date from = parse(min), to = parse(max), at = parse(chosen);
        if (from != null) picker.setMinDate(from.getTime());
        if (to != null) picker.setMaxDate(to.getTime());
        if (at != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(at);
            picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
        return picker;
    }

    private static Date parse(String date) {
        try {
            return date == null ? null : new SimpleDateFormat("y-M-d", Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(DatePicker p) {
        return String.format(Locale.US, "%04d-%02d-%02d", p.getYear(), p.getMonth() + 1, p.getDayOfMonth());
    }
}
