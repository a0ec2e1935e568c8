// Stand-in for CalendarDialog's CalendarViewDialog: shows a CalendarView in a dialog and passes its clicks on.
package com.hdl.calendardialog;

import android.app.Dialog;
import android.content.Context;

public class CalendarViewDialog {
    private static final CalendarViewDialog INSTANCE = new CalendarViewDialog();
    private Dialog dialog;
    private CalendarView calendarView;

    public static CalendarViewDialog getInstance() {
        return INSTANCE;
    }

    public CalendarViewDialog init(Context context) {
        close();
        calendarView = new CalendarView(context);
        dialog = new Dialog(context);
        dialog.setContentView(calendarView);
        return this;
    }

    public CalendarViewDialog setSelectedDay(long millis) {
        calendarView.setSelectedDay(millis);
        return this;
    }

    public void show(CalendarView.OnCalendarClickListener listener) {
        calendarView.setOnCalendarClickListener(listener);
        dialog.show();
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
