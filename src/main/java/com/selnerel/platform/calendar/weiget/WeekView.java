/*
 * Draws one row of seven weekday labels, each centred in an equal seventh of the view's width,
 * with the first and last labels drawn in a separate accent paint. The constructor reads XML
 * attributes into the colour, size and name fields, then builds both paints from those fields,
 * choosing day or dark colours once through AppUtils.getDarkModeStatus. onMeasure gives a fixed
 * fallback size when the parent only sets a limit, and onDraw just reads the prepared names and
 * paints.
 */
package com.selnerel.platform.calendar.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.selfview.calendar.utils.CalendarUtil;
import com.selnerel.platform.utils.AppUtils;

public class WeekView extends View {
    /**
     * Default labels, Sunday first; initAttrs may overwrite all seven in place but never changes
     * the array length.
     */
    private String[] weekArray = {LangComm.getString("calendar_Sun"), LangComm.getString("calendar_Mon"), LangComm.getString("calendar_Tue"), LangComm.getString("calendar_Wed"), LangComm.getString("calendar_Thu"), LangComm.getString("calendar_Fri"), LangComm.getString("calendar_Sat")};
    private Paint mPaint;
    private Paint mPaintMo;
    private Context context;

    /**
     * Raw attribute value; initAttrs converts it with CalendarUtil.getTextSize1 before initPaint
     * copies it into both paints.
     */
    private int weekSize = 12;
    private int weekColor = 0xFF000000;
    private int weekMoColor = Color.parseColor("#ea731e");
    private int weekColorDarkMode = 0xFFFFFFFF;
    private int weekMoColorDarkMode = Color.parseColor("#ea731e");

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Must run before initPaint, because the paints copy the colours and size at creation and
        // are not updated later.
        initAttrs(attrs);
        initPaint(context);
        boolean darkModeStatus = AppUtils.getDarkModeStatus(context);

        int color = darkModeStatus ? R.color.calender_gray_bg_night : R.color.calender_gray_bg;
        setBackgroundColor(context.getResources().getColor(color));
    }

    private void initAttrs(AttributeSet attrs) {
        // Only attributes actually present are visited by the loop below; every field not set
        // keeps its default.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.WeekView);
        String weekArray = null;
        int N = t.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = t.getIndex(i);
            // attribute indexes within R.styleable.WeekView
            if (attr == 2) {
                weekColor = t.getColor(attr, weekColor);
            } else if (attr == 4) {
                weekSize = t.getInteger(attr, weekSize);
            } else if (attr == 5) {
                weekArray = t.getString(attr);
            } else if (attr == 0) {
                weekMoColor = t.getColor(attr, weekMoColor);
            }

            // These checks are separate ifs, but the indexes differ, so each attribute still sets
            // at most one field.
            if (attr == 3) {
                weekColorDarkMode = t.getColor(attr, weekColorDarkMode);
            }
            if (attr == 1) {
                weekMoColorDarkMode = t.getColor(attr, weekMoColorDarkMode);
            }
        }
        t.recycle();
        if (!TextUtils.isEmpty(weekArray)) {
            // Names come from one string with a literal dot between them, starting with Sunday.
            // Any count other than exactly seven keeps the default names.
            final String[] split = weekArray.split("\\.");
            if (split.length == 7) {
                System.arraycopy(split, 0, this.weekArray, 0, 7);
            }
        }

        // The conversion runs whether or not the size attribute was given, so the default 12 is
        // converted too.
        weekSize = CalendarUtil.getTextSize1(context, weekSize);
    }

    private void initPaint(Context context) {
        mPaint = new Paint();
        // Dark mode is checked only here, so a later mode change does not recolour the text of an
        // existing view.
        if (AppUtils.getDarkModeStatus(context)) {
            mPaint.setColor(weekColorDarkMode);
        } else {
            mPaint.setColor(weekColor);
        }
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(weekSize);

        mPaintMo = new Paint();
        if (AppUtils.getDarkModeStatus(context)) {
            mPaintMo.setColor(weekMoColorDarkMode);
        } else {
            mPaintMo.setColor(weekMoColor);
        }
        mPaintMo.setAntiAlias(true);
        mPaintMo.setTextSize(weekSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = widthSize;
        int height = heightSize;

        // 设置宽度
        if (widthMode == MeasureSpec.AT_MOST) {
            // A fixed value replaces the offered limit; with EXACTLY or UNSPECIFIED the offered
            // size is kept as is.
            width = CalendarUtil.getPxSize(context, 300);
        }

        // 设置高度
        if (heightMode == MeasureSpec.AT_MOST) {
            height = CalendarUtil.getPxSize(context, 35);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int viewWidth = getWidth();
        final int viewHeight = getHeight();

        // Integer division: a 1080 px width gives 154 px columns, leaving 2 px unused at the right
        // edge.
        final int weekTextWidth = viewWidth / 7;

        for (int i = 0; i < weekArray.length; i++) {

            final String week = weekArray[i];

            // x轴文本居中
            final int textWidth = (int) mPaint.measureText(week);
            // With a 154 px column and 40 px text the offset is 57, so label 2 starts at 308 + 57
            // = 365; text wider than its column gets a negative offset and spills left.
            final int mTextWidth = (weekTextWidth - textWidth) / 2;
            final int textX = weekTextWidth * i + mTextWidth;

            // y轴文本居中
            final int textY = (int) (viewHeight / 2 - (mPaint.ascent() + mPaint.descent()) / 2.0F);

            // In the default order these are Sunday and Saturday; mPaintMo has the same text size,
            // so centring measured with mPaint still fits.
            if (i == 0 || i == 6) {
                canvas.drawText(week, textX, textY, mPaintMo);
            } else {
                canvas.drawText(week, textX, textY, mPaint);
            }
        }
    }

}
