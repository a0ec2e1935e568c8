/*
 * Paints each day cell of a calendar view. It writes the day number and, under it, an icon chosen
 * from a per-date state map. Today also gets a filled circle, and dates outside the shown month
 * are dimmed. The paints are shared by every cell and are reconfigured before use. setFilterMap
 * replaces the states and asks the calendar to redraw.
 */
package com.selnerel.platform.feeder.activity.D07.painter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.selnerel.platform.R;
import com.selnerel.platform.feeder.activity.D07.util.DensityUtil;
import com.selnerel.platform.utils.AppUtils;
import com.necer.calendar.ICalendar;
import com.necer.painter.CalendarPainter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class FilterPainter implements CalendarPainter {

    /**
     * date背景Bitmap
     */
    private Bitmap mSelectBitmap;

    private Bitmap mFlagBitmap;

    /**
     * 日期的笔
     */
    protected Paint mTextPaint;
    /**
     * 背景画笔
     */
    protected Paint mBgPaint;

    protected Paint mDrawPaint;
    private Context mContext;
    /**
     * 背景圆的半径
     */
    private int mCircleRadius;

    private ICalendar mICalendar;

    /**
     * Maps a date to a state string. "1" draws the flag bitmap and "0" draws the select bitmap.
     * Missing, empty or any other values get no icon.
     */
    private Map<LocalDate, String> mfilterMap;
    /**
     * Both bitmaps are decoded once here and reused for every cell, and the 20dp radius is
     * converted to pixels.
     */
    public FilterPainter(Context context, ICalendar iCalendar) {
        mContext = context;
        mICalendar = iCalendar;
        mTextPaint = getPaint();
        mBgPaint = getPaint();
        mDrawPaint = new Paint();
        mSelectBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.fliter_select);
        mFlagBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.filter_flag);

        mBgPaint.setColor(mContext.getResources().getColor(R.color.app_color_main));
        mCircleRadius = DensityUtil.dp2px(mContext, 20);
        mfilterMap = new HashMap<>();

    }



    private Paint getPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);//文字居中
        return paint;
    }

    @Override
    public void onDrawToday(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> selectList) {
        boolean select = selectList.contains(localDate);
        // Order matters: the circle comes first, then the dark number and the icon. Last, the
        // number is drawn again in white on top so it stays readable on the circle.
        drawSelectBg(canvas, rectF, select, true);
        drawSolar(canvas, rectF, localDate, select, true);
        drawFilterSelect(canvas, rectF, localDate, select, true);

        mTextPaint.setTextSize(DensityUtil.dp2px(mContext, 16));
        mTextPaint.setColor(Color.WHITE);
        canvas.drawText(localDate.getDayOfMonth() + "", rectF.centerX(), getBaseLineY(rectF), mTextPaint);

    }

    @Override
    public void onDrawCurrentMonthOrWeek(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> selectList) {
        boolean select = selectList.contains(localDate);

        drawSolar(canvas, rectF, localDate, select, true);
        drawFilterSelect(canvas, rectF, localDate, select, true);
    }

    @Override
    public void onDrawLastOrNextMonth(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> selectList) {

        boolean select = selectList.contains(localDate);

        // Passing false dims the number and any icon to alpha 100, about 39 percent opacity.
        drawSolar(canvas, rectF, localDate, select, false);
        drawFilterSelect(canvas, rectF, localDate, select, false);

    }

    @Override
    public void onDrawDisableDate(Canvas canvas, RectF rectF, LocalDate localDate) {

    }

    private void drawSelectBg(Canvas canvas, RectF rectF, boolean isSelect, boolean isCurrentDate) {
        mBgPaint.setAlpha(isCurrentDate ? 255 : 100);
        canvas.drawCircle(rectF.centerX(), rectF.centerY(), mCircleRadius, mBgPaint);
    }


    private void drawSolar(Canvas canvas, RectF rectF, LocalDate date, boolean isSelect, boolean isCurrentMonthDate) {
        mTextPaint.setTextSize(DensityUtil.dp2px(mContext, 16));
        int workColor = AppUtils.getDarkModeStatus(mContext) ? R.color.app_black_color_night : R.color.app_black_color;
        mTextPaint.setColor(mContext.getResources().getColor(workColor));

        // Alpha is set after setColor because setColor replaces the whole colour, including its
        // alpha; in the other order the dimming would be lost.
        mTextPaint.setAlpha(isCurrentMonthDate ? 255 : 100);
        canvas.drawText(date.getDayOfMonth() + "", rectF.centerX(), getBaseLineY(rectF), mTextPaint);
    }

    private void drawFilterSelect(Canvas canvas, RectF rectF, LocalDate date, boolean isSelect, boolean isCurrentMonthDate) {
        String state = mfilterMap.get(date);
        if (!TextUtils.isEmpty(state)) {
            mDrawPaint.setAlpha(isCurrentMonthDate ? 255 : 100);
            if (state.equals("1")) {
                // The icon's top edge sits 10dp below the cell centre, so it hangs under the
                // number, centred horizontally by getBaseBitmap.
                canvas.drawBitmap(mFlagBitmap, getBaseBitmap(rectF, mFlagBitmap), rectF.centerY() + DensityUtil.dp2px(mContext, 10), mDrawPaint);
            } else if (state.equals("0")) {
                canvas.drawBitmap(mSelectBitmap, getBaseBitmap(rectF, mSelectBitmap), rectF.centerY() + DensityUtil.dp2px(mContext, 10), mDrawPaint);
            }
        }

    }

    private int getBaseLineY(RectF rectF) {
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // Subtracting half of top and bottom centres the text box vertically. With centerY 50, top
        // -40 and bottom 10, the baseline is 50 + 20 - 5 = 65, so the text spans 25 to 75.
        return (int) (rectF.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
    }

    private int getBaseBitmap(RectF rectF, Bitmap bitmap) {
        float width = bitmap.getWidth();
        // With a cell centred at x 60 and a 24px wide bitmap, the left edge is 60 - 12 = 48.
        return (int) (rectF.centerX() - width / 2);//水平居中时的左边x坐标
    }

    public void setFilterMap(Map<LocalDate, String> map) {
        // A null map is ignored and the old marks stay. Otherwise the entries are copied, so later
        // changes to the caller's map have no effect, and the calendar is then asked to refresh.
        if (map != null) {
            mfilterMap.clear();
            mfilterMap.putAll(map);
            mICalendar.notifyCalendar();
        }

    }
}
