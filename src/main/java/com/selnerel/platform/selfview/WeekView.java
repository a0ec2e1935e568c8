/*
 * Draws one row of seven weekday labels spread evenly across the view's width, with the first and
 * last labels drawn in a separate paint. Labels default to localized strings and can be replaced
 * by one dot-separated attribute value. Text size and colors come from styled attributes, and the
 * dark-mode colors are picked once, when the paints are built. Attributes are read before the
 * paints are created because the paints copy the resolved size and colors.
 */
package com.selnerel.platform.selfview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.selnerel.platform.R;
import com.selnerel.platform.selfview.calendar.utils.CalendarUtil;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LangComm;

public class WeekView extends View {

    /**
     * Seven labels; in onDraw, index 0 and index 6 use mPaintMo.
     */
    private String[] weekArray = {
            LangComm.getString("lang_key_730"), LangComm.getString("lang_key_731"), LangComm.getString("lang_key_732"),
            LangComm.getString("lang_key_733"), LangComm.getString("lang_key_734"), LangComm.getString("lang_key_735"),
            LangComm.getString("lang_key_736")};

    /**
     * Raw size from the attributes; CalendarUtil.getTextSize1 converts it at the end of initAttrs,
     * before the paints use it.
     */
    private int weekSize = 14;
    private int weekColor = Color.parseColor("#5D6C88");
    private int weekMoColor = Color.parseColor("#5D6C88");
    private int weekColorDarkMode = Color.parseColor("#5D6C88");
    private int weekMoColorDarkMode = Color.parseColor("#5D6C88");

    private Paint mPaint;
    private Paint mPaintMo;
    private Context context;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttrs(attrs);
        initPaint(context);
        setBackgroundColor(context.getResources().getColor(R.color.c_EDF2F8));
    }

    /**
     * Reads attributes by raw styleable index 0 through 5, so these numbers must match the order
     * of entries in the WeekView styleable.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WeekView);
        int indexCount = typedArray.getIndexCount();

        String weeks = null;

        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);
            if (index == 2) {
                weekColor = typedArray.getColor(2, weekColor);

            } else if (index == 4) {
                weekSize = typedArray.getInteger(4, weekSize);

            } else if (index == 5) {
                weeks = typedArray.getString(5);

            }else if (index == 0) {
                weekMoColor = typedArray.getColor(0, weekMoColor);
            }

            if (index == 3) {
                weekColorDarkMode = typedArray.getColor(3, weekColorDarkMode);
            }
            if (index == 1) {
                weekMoColorDarkMode = typedArray.getColor(1, weekMoColorDarkMode);
            }
        }

        typedArray.recycle();

        // A value such as "Su.Mo.Tu.We.Th.Fr.Sa" splits into seven parts, which replace the
        // defaults; any other count is ignored and the defaults stay.
        if (!TextUtils.isEmpty(weeks)) {
            String[] tempWeeks  = weeks.split("\\.");
            if (tempWeeks.length == 7) {
                System.arraycopy(tempWeeks, 0, weekArray, 0, 7);
            }
        }

        weekSize = CalendarUtil.getTextSize1(context, weekSize);
    }

    private void initPaint(Context context) {
        mPaint = new Paint();
        // Dark mode is checked only here, so if it changes after construction the view keeps its
        // old colors until it is created again.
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

        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int wSize = wSpecSize;
        int hSize = hSpecSize;
        // Under AT_MOST, for example wrap_content, the view takes a fixed 300 by 35 through
        // CalendarUtil.getPxSize; other modes keep the size from the spec.
        if (wSpecMode == MeasureSpec.AT_MOST) {
            wSize = CalendarUtil.getPxSize(context, 300);
        }
        if (hSpecMode == MeasureSpec.AT_MOST) {
            hSize = CalendarUtil.getPxSize(context, 35);
        }
        setMeasuredDimension(wSize, hSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewW = getWidth();
        int viewH = getHeight();

        // Each label is centered in a cell viewW/7 px wide. For example, a 700 px view gives 100
        // px cells, and a 40 px label at i=2 starts at x = 200 + 30 = 230.
        int iW = viewW / 7;

        for (int i = 0; i < weekArray.length; i++) {
            String week = weekArray[i];
            int x = iW * i + (iW - (int) mPaint.measureText(week)) / 2;
            // Ascent is negative, so subtracting half of ascent plus descent puts the baseline
            // below the middle and centers the text vertically; mPaint measures for both paints
            // because they share one size.
            int y = (int) (viewH / 2 - (mPaint.ascent() + mPaint.descent()) / 2);

            if (i == 0 || i == 6) {
                canvas.drawText(week, x, y, mPaintMo);
            } else {
                canvas.drawText(week, x, y, mPaint);
            }
        }
    }
}
