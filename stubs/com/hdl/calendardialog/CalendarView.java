// Stand-in for CalendarDialog's CalendarView: a month grid with the month's title and arrows; a tap on a day selects it and reports it.
package com.hdl.calendardialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarView extends View {
    /** onDayClick is for marked days, onDayNotMarkClick for the others; no day is marked here. */
    public interface OnCalendarClickListener {
        void onDayClick(Calendar calendar);

        void onDayNotMarkClick(Calendar calendar);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Calendar month = Calendar.getInstance();
    private Calendar selected = Calendar.getInstance();
    private OnCalendarClickListener listener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setBackgroundColor(Color.WHITE);
        setSelectedDay(System.currentTimeMillis());
    }

    void setSelectedDay(long millis) {
        selected = Calendar.getInstance();
        selected.setTimeInMillis(millis);
        month.setTimeInMillis(millis);
        month.set(Calendar.DAY_OF_MONTH, 1);
        invalidate();
    }

    void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(w, w * 8 / 7);
    }

    private int offset() {
        return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        paint.setTextSize(cell * 0.4f);
        paint.setColor(Color.DKGRAY);
        float base = cell * 0.65f;
        canvas.drawText("<", cell / 2, base, paint);
        canvas.drawText(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(month.getTime()), getWidth() / 2f, base, paint);
        canvas.drawText(">", getWidth() - cell / 2, base, paint);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) canvas.drawText(names[Calendar.SUNDAY + i], cell * (i + 0.5f), cell + base, paint);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH), offset = offset();
        boolean sameMonth = selected.get(Calendar.YEAR) == month.get(Calendar.YEAR)
                && selected.get(Calendar.MONTH) == month.get(Calendar.MONTH);
        for (int d = 1; d <= days; d++) {
            int i = offset + d - 1;
            float cx = cell * (i % 7 + 0.5f), top = cell * (i / 7 + 2);
            boolean isSelected = sameMonth && selected.get(Calendar.DAY_OF_MONTH) == d;
            if (isSelected) {
                paint.setColor(Color.rgb(0x3D, 0x84, 0xFE));
                canvas.drawCircle(cx, top + cell / 2, cell * 0.4f, paint);
            }
            paint.setColor(isSelected ? Color.WHITE : Color.BLACK);
            canvas.drawText(String.valueOf(d), cx, top + base, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        float cell = getWidth() / 7f;
        int col = (int) (event.getX() / cell), row = (int) (event.getY() / cell);
        if (row == 0 && (col == 0 || col == 6)) {
            month.add(Calendar.MONTH, col == 0 ? -1 : 1);
            invalidate();
        } else if (row >= 2) {
            int day = (row - 2) * 7 + col - offset() + 1;
            if (day < 1 || day > month.getActualMaximum(Calendar.DAY_OF_MONTH)) return true;
            selected = (Calendar) month.clone();
            selected.set(Calendar.DAY_OF_MONTH, day);
            invalidate();
            if (listener != null) listener.onDayNotMarkClick((Calendar) selected.clone());
        }
        return true;
    }
}
