/*
 * Draws the same kind of animated progress ring, this time with a nine-stop gradient arc and a
 * small bitmap marker that follows the end of the arc. Layout, stroke handling and the angle
 * animation work as in the simpler ring: onMeasure squares the view and sets the ring rectangle,
 * setSweepAngle starts BarAnimation, and each frame updates mSweepAnglePer and triggers onDraw.
 * onDraw paints the background circle and the gradient arc on a canvas rotated so that angle 0 is
 * up. It then rotates back and places the marker using the sine and cosine of the current angle.
 * The marker bitmap is decoded once in init and rescaled on every draw.
 */
package com.selnerel.platform.blue.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.selnerel.platform.R;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

public class CircleBar2 extends View {

    int min;
    // 内圈颜色
    private int[] mColors = new int[]{Color.parseColor("#14BDF4"), Color.parseColor("#0AB8F9"),  Color.parseColor("#23C4EB"),Color.parseColor("#5FE0C9"),  Color.parseColor("#8DF6AF"), Color.parseColor("#96FAA9"), Color.parseColor("#7DEEB8"), Color.parseColor("#43D3D9"), Color.parseColor("#14BDF4")};

    private Float r_point = 0.0f;
    // 颜色区域矩形
    private RectF mColorWheelRectangle = new RectF();
    // 进度角度
    private float mSweepAngle;// 目标角度
    private float mSweepAnglePer;// 动画当前角度

    private float pressExtraStrokeWidth;
    private Paint mColorWheelPaint;

    /**
     * Paint used only for the marker bitmap; anti-aliasing smooths it when it is drawn at
     * fractional coordinates.
     */
    private Paint thumbPaint;
    private float mColorWheelRadius;
    private Paint mDefaultWheelPaint;

    private static final String TAG = "CircleBar";

    // 圆宽度
    private float circleStrokeWidth;
    private int mWheelColor = 0xff0000ff;
    private int TIME = 1000;// 动画持续时间

    BarAnimation anim;
    private Context context;
    /**
     * Decoded from a drawable resource in init; changeBitmapSize replaces it with its scaled copy.
     */
    private Bitmap bitmap;

    public CircleBar2(Context context) {
        super(context);
        mWheelColor = context.getResources().getColor(R.color.ble_text_color);
        this.context = context;
        init(null, 0);
    }

    public CircleBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs, 0);
    }

    public CircleBar2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs, defStyle);
    }

    public void setCircleStrokeWidth(int width) {
        circleStrokeWidth = dip2px(getContext(), width);
        mColorWheelPaint.setStrokeWidth(circleStrokeWidth);
        // Round end caps apply to the progress arc only after this call; init leaves the progress
        // paint with the default cap.
        mColorWheelPaint.setStrokeCap(Paint.Cap.ROUND);  //设置线段端点样式为圆形
        mDefaultWheelPaint.setStrokeWidth(circleStrokeWidth);
        postInvalidate();
    }

    // 初始化
    private void init(AttributeSet attrs, int defStyle) {
        // The stroke width and the extra inset both default to 2dp, converted to pixels.
        circleStrokeWidth = dip2px(getContext(), 2);
        pressExtraStrokeWidth = dip2px(getContext(), 2);
        mColorWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_run);
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStrokeCap(Paint.Cap.ROUND);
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

        anim = new BarAnimation();
        // The duration is 1000 ms here, but each setSweepAngle call replaces it with its own time.
        anim.setDuration(TIME);

    }

    /**
     * Only the first two of the nine gradient colors are replaced; the other seven stay as
     * declared.
     */
    public void setCircleColor(int start, int end) {
        mColors[0] = start;
        mColors[1] = end;
    }

    /**
     * Rotating the canvas -90 degrees about the centre makes angle 0 point up, so the arc starts
     * at twelve o'clock and runs clockwise.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 圆圈的角度是从x的正轴开始计算的
        canvas.rotate(-90, (getWidth() / 2), (getHeight() / 2));
        //画背景
        canvas.drawArc(mColorWheelRectangle, 0, 360, false, mDefaultWheelPaint);
       Float[] position = {0f, mSweepAnglePer / 360};
        // The nine stops are spaced evenly at steps of 0.125 around the full circle, and the last
        // color repeats the first, so there is no seam where 360 wraps to 0. Colors are fixed to
        // angles rather than stretched, so a partial arc shows only the part of the gradient it
        // covers.
        SweepGradient sweepGradient = new SweepGradient((getWidth() / 2), getHeight() / 2, mColors, new float[]{0, 0.125f, 0.25f, 0.375f,
                0.5f, 0.625f, 0.75f, 0.875f, 1});



        mColorWheelPaint.setShader(sweepGradient);
        //画彩色圈圈  0为起始角度  mSweepAnglePer为转过的角度大小
        canvas.drawArc(mColorWheelRectangle, 0, mSweepAnglePer, false, mColorWheelPaint);

        //指示圈的半径
        float d = (circleStrokeWidth/2)+dip2px(getContext(), 5.5f);
        // The marker path is inset from the edge by half the stroke plus 5.5dp; at density 2 with
        // a 4px stroke that is 2 + 11 = 13. It uses only the width, which equals the height after
        // onMeasure, so width 200 gives r = 87.
        double r = (getWidth() / 2)-d;


        // With angle 0 at the top, sine gives the horizontal offset and minus cosine the vertical
        // one. With r = 87, 0 degrees gives (87, 0) and 90 degrees gives (174, 87). These values
        // are the bitmap's top-left corner, not its centre.
        double cx = r+r*Math.sin(Math.toRadians(mSweepAnglePer));//转弧度
        double cy = r-r*Math.cos(Math.toRadians(mSweepAnglePer));



        AppLog.Loge("circlex",cx+"");
        AppLog.Loge("circley",cy+"");
        AppLog.Loge("circler",r+"");
        AppLog.Loge("circlemSweepAngle",mSweepAnglePer+"");

        // Undoes the earlier -90 rotation, so cx and cy are measured along the view's normal axes.
        canvas.rotate(90, (getWidth() / 2), (getHeight() / 2));
        canvas.drawBitmap(changeBitmapSize(), (float) cx,
                (float) cy, thumbPaint);


    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);

         // Keeps the view square by using the smaller side, which is also stored in the min field.
         min = (Math.min(width, height));

        r_point = ((min - width) / 2 - (width * 1.6f) / 2f);

        setMeasuredDimension(min, min);
        // 计算圆环所在的矩形
        mColorWheelRadius = min - circleStrokeWidth - pressExtraStrokeWidth;
        // With min 200 and a total inset of 8px, the rectangle is (8, 8, 192, 192).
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
            // interpolatedTime runs from 0 to 1; a target of 270 at 0.5 gives 135. The final frame
            // assigns the target directly, so the arc and the marker end on the exact value.
            if (interpolatedTime < 1.0f) {
                mSweepAnglePer = interpolatedTime * mSweepAngle;
            } else {
                mSweepAnglePer = mSweepAngle;
            }

            postInvalidate();
        }
    }

    // 对外公开方法用于设置颜色
    public void setWheelColor(int wheelColor) {
        mColorWheelPaint.setColor(wheelColor);

    }

    public static int dip2px(Context context, float dipValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 18dp at
        // density 1.5 gives 27.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 将图片缩放到固定大小
     */
    private Bitmap changeBitmapSize() {

        // The scale factors come from the current bitmap size, so the first call resizes the
        // decoded image to 18dp square. Later calls see an 18dp bitmap and scale it by 1.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Log.e("width","width:"+width);
        Log.e("height","height:"+height);

        // 新的图片
        int newWidth = dip2px(getContext(), 18);
        int newHeight = dip2px(getContext(), 18);
        // 计算出缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 产生resize后的Bitmap对象
        Matrix matrix = new Matrix();
        // createBitmap with filtering on smooths the resize, and the result replaces the bitmap
        // field.
        matrix.postScale(scaleWidth, scaleHeight);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);


        Log.e("newWidth","newWidth"+bitmap.getWidth());
        Log.e("newHeight","newHeight"+bitmap.getHeight());

        return bitmap;
    }


}
