/*
 * Draws a circular progress ring: a full background circle plus a gradient arc whose angle
 * animates from zero toward a target angle. The view measures itself as a square, and onMeasure
 * places the ring's bounding rectangle inside it, inset by the stroke width plus an extra margin.
 * setSweepAngle stores the target and starts BarAnimation; each animation frame writes the current
 * angle into mSweepAnglePer and requests a redraw, and onDraw reads that field. init runs from
 * every constructor and must come first, because it creates the two paints and the animation that
 * the setters use.
 */
package com.selnerel.platform.blue.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.selnerel.platform.R;
import com.selnerel.platform.utils.AppUtils;

public class CircleBar extends View {

    // 内圈颜色
    private int[] mColors = new int[]{Color.GREEN, Color.RED};

    // 颜色区域矩形
    private RectF mColorWheelRectangle = new RectF();
    // 进度角度
    private float mSweepAngle;// 目标角度
    private float mSweepAnglePer;// 动画当前角度

    /**
     * Extra inset in pixels, set to 2dp by init and added to the stroke width on each side of the
     * ring rectangle.
     */
    private float pressExtraStrokeWidth;
    private Paint mColorWheelPaint;
    /**
     * Despite its name, this holds the right and bottom edge coordinate of the ring rectangle,
     * computed in onMeasure.
     */
    private float mColorWheelRadius;
    private Paint mDefaultWheelPaint;

    private static final String TAG = "CircleBar";

    // 圆宽度
    private float circleStrokeWidth;
    private int mWheelColor = 0xff0000ff;
    private int TIME = 1000;// 动画持续时间

    /**
     * The same instance is reused by each setSweepAngle call, and every run starts again from
     * angle zero because frames scale from 0 up to mSweepAngle.
     */
    BarAnimation anim;
    private Context context;
    public CircleBar(Context context) {
        super(context);
        mWheelColor = context.getResources().getColor(R.color.ble_text_color);
        this.context = context;
        init(null, 0);
    }

    public CircleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs, 0);
    }

    public CircleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context =context;
        init(attrs, defStyle);
    }

    /**
     * The width is in dp, and both paints get the same pixel width so the background and progress
     * strokes line up. Only a redraw is posted, so the rectangle inset computed in onMeasure keeps
     * the old stroke width until the next layout pass.
     */
    public void setCircleStrokeWidth(int width) {
        circleStrokeWidth = dip2px(getContext(), width);
        mColorWheelPaint.setStrokeWidth(circleStrokeWidth);
        mDefaultWheelPaint.setStrokeWidth(circleStrokeWidth);

        postInvalidate();
    }

    // 初始化
    private void init(AttributeSet attrs, int defStyle) {
        // Both values default to 2dp; at density 2.0 that is 4px each, which gives a combined
        // inset of 8px in onMeasure.
        circleStrokeWidth = dip2px(getContext(), 2);
        pressExtraStrokeWidth = dip2px(getContext(), 2);
        mColorWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColorWheelPaint.setStyle(Paint.Style.STROKE);
        mColorWheelPaint.setStrokeWidth(circleStrokeWidth);
        mDefaultWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The background ring color follows the system dark mode state, which is read through
        // AppUtils.
        if(context!=null){
            if(AppUtils.getDarkModeStatus(context)){
                mDefaultWheelPaint.setColor(context.getResources().getColor(R.color.normal_color_night));
            }else {
                mDefaultWheelPaint.setColor(Color.parseColor("#e9e9e9"));
            }
        }else {
            if (AppUtils.getDarkModeStatus(context)) {
                mDefaultWheelPaint.setColor(context.getResources().getColor(R.color.normal_color_night));
            } else {
                mDefaultWheelPaint.setColor(Color.LTGRAY);
            }
        }
        mDefaultWheelPaint.setStyle(Paint.Style.STROKE);
        mDefaultWheelPaint.setStrokeWidth(circleStrokeWidth);
        mDefaultWheelPaint.setStrokeCap(Paint.Cap.ROUND);

        mSweepAngle = 0;

        // The duration is 1000 ms here, but each setSweepAngle call replaces it with its own time.
        anim = new BarAnimation();
        anim.setDuration(TIME);

        //进度条颜色
        mColors[0]=getResources().getColor(R.color.app_khaki);
        mColors[1]=getResources().getColor(R.color.app_khaki);

    }

    //设置圆圈颜色
    public void setCircleColor(int start, int end) {
        // Replaces both gradient stops. init sets both to the same resource color, so the arc is a
        // single color until this method is called.
        mColors[0] = start;
        mColors[1] = end;
    }

    /**
     * Rotating the canvas -90 degrees about the centre makes angle 0 point up, so arcs start at
     * twelve o'clock and run clockwise.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 圆圈的角度是从x的正轴开始计算的
        canvas.rotate(-90, (getWidth() / 2), getHeight() / 2);

        canvas.drawArc(mColorWheelRectangle, 0, 360, false, mDefaultWheelPaint);//画背景

        // The second stop sits at the fraction of the circle drawn so far (90 degrees gives 0.25),
        // so the whole color range is stretched over the visible arc.
        float[] position = {0, mSweepAnglePer / 360};
        SweepGradient sweepGradient = new SweepGradient((getWidth() / 2), getHeight() / 2, mColors, position);
        mColorWheelPaint.setShader(sweepGradient);

        canvas.drawArc(mColorWheelRectangle, 0, mSweepAnglePer, false, mColorWheelPaint);//画彩色圈圈  0为起始角度  mSweepAnglePer为转过的角度大小
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);
        // Keeps the view square by using the smaller side; a 300 by 200 result becomes 200 by 200.
        int min = Math.min(width, height);
        setMeasuredDimension(min, min);
        // 计算圆环所在的矩形
        mColorWheelRadius = min - circleStrokeWidth - pressExtraStrokeWidth;
        // With min 200 and a total inset of 8px, the far edge is 192, so the rectangle is (8, 8,
        // 192, 192) and the stroke fits inside the view.
        mColorWheelRectangle.set(circleStrokeWidth + pressExtraStrokeWidth,
                circleStrokeWidth + pressExtraStrokeWidth, mColorWheelRadius,
                mColorWheelRadius);
    }

    // 设置角度，同时作动画,对外公开的方法
    public void setSweepAngle(float mSweepAngle, int time) {
        // The target is in degrees, and 360 fills the ring. The animation reads this value on
        // every frame.
        this.mSweepAngle = mSweepAngle;

        int[] mColors2 = new int[]{Color.parseColor("#2897de"),
                Color.parseColor("#29cee4")};

        float[] position = {0, mSweepAngle / 360};
        SweepGradient sweepGradient = new SweepGradient((getWidth() / 2), getHeight() / 2, mColors2, position);
        mColorWheelPaint.setShader(sweepGradient);

        // time is in milliseconds and stays as the duration for later runs as well.
        anim.setDuration(time);
        startAnimation(anim);
    }

    // 作动画类
    public class BarAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // interpolatedTime runs from 0 to 1 over the duration; a target of 180 at 0.5 gives
            // 90. The final frame assigns the target directly, so the arc ends on the exact value.
            if (interpolatedTime < 1.0f) {
                mSweepAnglePer = interpolatedTime * mSweepAngle;
            } else {
                mSweepAnglePer = mSweepAngle;
            }

            // Triggers onDraw with the new angle; postInvalidate may be called from threads other
            // than the UI thread.
            postInvalidate();
        }
    }

    // 对外公开方法用于设置颜色
    public void setWheelColor(int wheelColor) {
        mColorWheelPaint.setColor(wheelColor);

    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 2dp at
        // density 1.75 is 3.5, and adding 0.5 gives 4.
        return (int) (dipValue * scale + 0.5f);
    }

}
