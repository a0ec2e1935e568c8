/*
 * Draws a square on-screen joystick: a background disc, four direction arrows and a knob that
 * follows the finger but stays inside the disc. Each touch is turned into an angle, a power
 * percentage and one of four direction constants, which go to an optional listener on press and
 * move; release or cancel recentres the knob and sends onTouchUp. onDraw sets mCenterX and
 * mCenterY, and the touch math reads them, so touch results depend on an earlier draw. getAngle
 * writes lastAngle and getFourDirection reads it, so getAngle must run first on each event.
 */
package com.selnerel.platform.selfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selnerel.platform.R;
import com.selnerel.platform.utils.AppUtils;

public class GameJoystickView extends View {
    public static final long DEFAULT_LOOP_INTERVAL = 200L;
    public static final int VIEW_CENTER_CIRCLE = 0;
    /**
     * Degrees per radian, used to turn Math.atan results into degrees.
     */
    private final double RAD = 57.2957795;
    private final String TAG = GameJoystickView.class.getName();

    private int mArrowH, mArrowW;// 箭头图片的高度，宽度
    private int mCenterX;// 此点为圆心点
    private int mCenterY;// 圆心点的y
    private int mJoystickRadius;// 操作盘（背景图片）的最大半径
    private int mCenterNorH, mCenterNorW;//中心的bitmap高度，宽度
    private int mCenterRadius;// 中心小球的半径
    private Paint mainCircle;// 声明一个画笔对象
    private int mTouchPositionX;// 触摸点的x
    private int mTouchPositionY;// 触摸点的y
    private int mCenterPositionX = 0;// 摇杆（摇杆中心小球）的实时x坐标
    private int mCenterPositionY = 0;// 摇杆（摇杆中心小球）的实时y坐标
    private Bitmap mJoystickBackground, mJoystickCenter, mJoystickCenterDown, mJoystickCenterUP;//背景图片，杆球图标
    /**
     * The bitmaps that are drawn now; each field points at either the normal (Nor) or the tinted
     * pressed (Pre) bitmap of its direction and is swapped on every touch event.
     */
    private Bitmap mArrowLeft, mArrowUp, mArrowRight, mArrowDown;
    private Bitmap mArrowLeftNor, mArrowUpNor, mArrowRightNor, mArrowDownNor;
    private Bitmap mArrowLeftPre, mArrowUpPre, mArrowRightPre, mArrowDownPre;

    /**
     * 构造函数。
     */
    public GameJoystickView(Context context) {
        super(context);

        initGameJoystickView(context);
    }

    public GameJoystickView(Context context, AttributeSet attrs) {
        super(context, attrs);// 调用父类的有两个参数的构造函数
        initGameJoystickView(context);
    }

    public GameJoystickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);// 调用父类的有三个参数的构造函数
        initGameJoystickView(context);
    }

    /**
     * 摇动监听器对象
     */
    private OnJoystickMoveListener onJoystickMoveListener;

    /**
     * 这个自定义的监听器，监听摇杆的角度、力度、方向的变化，以及手指抬起
     */
    public interface OnJoystickMoveListener {
        /**
         * angle uses getAngle's convention (0 up, clockwise positive, range -180..180); power is a
         * percentage of mJoystickRadius; direction is one of the *_DIRECTION constants, or 0 when
         * the push is weak or fits no sector.
         */
        void onValueChanged(int angle, int power, int direction);

        /**
         * Called on ACTION_UP and ACTION_CANCEL, after the knob has been reset to the centre.
         */
        void onTouchUp();
    }

    /**
     * 自定义控件的控制
     *
     * @param onJoystickMoveListener 监听器
     * @param loopInterval           重复间隔，默认是200
     */
    public void setOnJoystickMoveListener(OnJoystickMoveListener onJoystickMoveListener, long loopInterval) {
        // The listener may be null; the touch handler checks for null before each callback.
        this.onJoystickMoveListener = onJoystickMoveListener;
        this.loopInterval = loopInterval;
    }

    /**
     * 朝上
     */
    public static final int UP_DIRECTION = -1;

    /**
     * 朝下
     */
    public static final int DOWN_DIRECTION = -2;
    /**
     * 朝左
     */
    public static final int LEFT_DIRECTION = -3;
    /**
     * 朝右
     */
    public static final int RIGHT_DIRECTION = -4;

    /**
     * 初始化图片资源和画笔。
     *
     * @param context 界面上下文
     */
    private void initGameJoystickView(Context context) {
        // The background comes from a Drawable converted to a Bitmap; every other image is decoded
        // straight from resources.
        mJoystickBackground = DrawableToBitmap(context.getResources().getDrawable(R.mipmap.back_robot_control));

        mJoystickCenter = BitmapFactory.decodeResource(context.getResources(), R.mipmap.back_t01_control);
        // A tinted copy of the knob, shown while a finger is down; mJoystickCenterUP is put back
        // on release.
        mJoystickCenterDown = AppUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.back_t01_control), context.getResources().getColor(R.color.c_3D84FE));
        mJoystickCenterUP = BitmapFactory.decodeResource(context.getResources(), R.mipmap.back_t01_control);

        mArrowLeft = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_move_left);
        mArrowRight = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_move_right);
        mArrowUp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_move_up);
        mArrowDown = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_move_down);

        mArrowLeftNor = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_move_left);
        // Each arrow has a plain version and a tinted pressed version; changeArrowState chooses
        // between them.
        mArrowLeftPre = AppUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_move_left), context.getResources().getColor(R.color.c_3D84FE));
        mArrowRightNor = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_move_right);
        mArrowRightPre = AppUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_move_right), context.getResources().getColor(R.color.c_3D84FE));
        mArrowUpNor = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_move_up);
        mArrowUpPre = AppUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_move_up), context.getResources().getColor(R.color.c_3D84FE));
        mArrowDownNor = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_move_down);
        mArrowDownPre = AppUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_move_down), context.getResources().getColor(R.color.c_3D84FE));

        // The up arrow's size sets the drawn rect of all four arrows in onDraw.
        mArrowH = mArrowUpNor.getHeight();
        mArrowW = mArrowUpNor.getWidth();

        mCenterNorH = mJoystickCenter.getHeight();
        mCenterNorW = mJoystickCenter.getWidth();
        // Matches the knob's drawn half-size in onDraw (bitmap dimension / 5); a 100x100 knob
        // bitmap gives radius 20 and a 40x40 drawn knob.
        mCenterRadius = Math.max(mCenterNorH, mCenterNorW) / 5;//中心小球半径，取宽高最大值的五分之一

        // 抗锯齿画笔
        mainCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 将一个drawable对象转换为bitmap对象
     *
     * @param drawable 要转换的Drawable
     * @return 转换得到的Bitmap对象
     */
    public static Bitmap DrawableToBitmap(Drawable drawable) {
        // The bitmap takes the drawable's intrinsic size, so the result has the resource's own
        // pixel dimensions.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // 按Drawable的实际大小设置绘制范围
        drawable.setBounds(0, 0, width, height);

        // 不透明的Drawable使用RGB_565以节约内存
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565);

        // 利用Bitmap建立相应的Canvas
        Canvas canvas = new Canvas(bitmap);

        // 把Drawable的内容画到画布上
        drawable.draw(canvas);

        return bitmap;
    }


    /**
     * 当控件的大小发生变化时，会触发此方法 从新定义一些成员的固定位置
     *
     * @param w    新的宽
     * @param h    新的高
     * @param oldw 旧的宽
     * @param oldh 旧的高
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The disc fits the shorter side. Example: 400x400 gives d = 400 and mJoystickRadius =
        // (200) * 0.75 = 150.
        int d = Math.min(w, h);
        mCenterPositionX = getWidth() / 2;
        mCenterPositionY = getWidth() / 2;
        // The knob starts at the centre until the first touch.
        mTouchPositionX = mCenterPositionX;
        mTouchPositionY = mCenterPositionY;
        mJoystickRadius = (int) ((d / 2) * 0.75);// 此处是控制摇杆最大移动范围
    }

    /**
     * Example: width AT_MOST 300 and height EXACTLY 500 give a 300x300 view; both UNSPECIFIED give
     * 200x200.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasureSpecSize = measure(widthMeasureSpec);
        int heightMeasureSpecSize = measure(heightMeasureSpec);
        int d = Math.min(widthMeasureSpecSize, heightMeasureSpecSize);
        /**
         * 取宽高的较小值作为正方形的边长。
         */
        setMeasuredDimension(d, d);
    }

    /**
     * 测量尺寸，未指定时默认为200
     *
     * @param measureSpec
     * @return
     */
    private int measure(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.UNSPECIFIED) {
            result = 200;
        } else {
            result = specSize;
        }
        return result;
    }

    /**
     * 制图方法
     */
    protected void onDraw(Canvas canvas) {
        // The centre is recomputed on every draw, and onTouchEvent measures distance and angle
        // from these values.
        mCenterX = getWidth() / 2;
        mCenterY = getHeight() / 2;
        /**
         * 绘制背景图
         */
        canvas.drawBitmap(mJoystickBackground, null, new Rect(
                mCenterX - mJoystickRadius,
                mCenterY - mJoystickRadius,
                (mCenterX + mJoystickRadius),
                (mCenterY + mJoystickRadius)), mainCircle);

        /**
         * 此处的4个箭头 位置
         */
        canvas.drawBitmap(mArrowUp, null, new Rect(
                mCenterX - mArrowW / 4,
                (int) (mCenterY - mJoystickRadius * 0.8 - mArrowH / 4),
                mCenterX + mArrowW / 4,
                (int) (mCenterY - mJoystickRadius * 0.8 + mArrowH / 4 - 0)), mainCircle);

        // Same layout as the up arrow (centred 0.8 * radius from the centre, drawn at half bitmap
        // size), but the bottom edge is pulled in by 10 px.
        canvas.drawBitmap(mArrowDown, null, new Rect(
                mCenterX - mArrowW / 4,
                (int) (mCenterY + mJoystickRadius * 0.8 - mArrowH / 4),
                mCenterX + mArrowW / 4,
                (int) (mCenterY + mJoystickRadius * 0.8 + mArrowH / 4 - 10)), mainCircle);

        // The side arrows use mArrowH across and mArrowW along the vertical, swapping the up
        // arrow's dimensions. With radius 150 they are centred 120 px left and right of the
        // centre.
        canvas.drawBitmap(mArrowLeft, null, new Rect(
                (int) (mCenterX - mJoystickRadius * 0.8 - mArrowH / 4),
                mCenterY - mArrowW / 4,
                (int) (mCenterX - mJoystickRadius * 0.8 + mArrowH / 4),
                mCenterY + mArrowW / 4), mainCircle);

        canvas.drawBitmap(mArrowRight, null, new Rect(
                (int) (mCenterX + mJoystickRadius * 0.8 - mArrowH / 4),
                mCenterY - mArrowW / 4,
                (int) (mCenterX + mJoystickRadius * 0.8 + mArrowH / 4),
                mCenterY + mArrowW / 4), mainCircle);

        //动态改变中心位置
        mCenterPositionX = mTouchPositionX;
        // The knob is drawn at the clamped touch point, with a rect 2/5 of its bitmap size.
        mCenterPositionY = mTouchPositionY;
        canvas.drawBitmap(mJoystickCenter, null, new Rect(
                mCenterPositionX - mCenterNorW / 5,
                mCenterPositionY - mCenterNorH / 5,
                (mCenterPositionX + mCenterNorW / 5),
                (mCenterPositionY + mCenterNorH / 5)), mainCircle);
    }

    /**
     * Only stored by setOnJoystickMoveListener; the touch handling shown here does not read it.
     */
    private long loopInterval = 200;//重复间隔，默认200

    /*
     * 触摸事件处理
     *
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Raw touch coordinates; the lines below may pull them back toward the centre.
        mTouchPositionX = (int) event.getX();
        mTouchPositionY = (int) event.getY();

        // d is the unclamped distance, so the ACTION_DOWN check below sees where the finger really
        // landed.
        double d = Math.sqrt((mTouchPositionX - mCenterX)
                * (mTouchPositionX - mCenterX) + (mTouchPositionY - mCenterY)
                * (mTouchPositionY - mCenterY)); // 计算触点到中心点的距离
        // mCenterX和mCenterY是表示操作区域的中心点X，Y
        // mTouchPositionX, mTouchPositionY是小圆点的中心点XY
        if (d > (mJoystickRadius - mCenterRadius)) {
            // 把小球限制在背景半径减去小球半径的范围内
            mTouchPositionX = (int) ((mTouchPositionX - mCenterX)
                    * (mJoystickRadius - mCenterRadius) / d + mCenterX);
            // The touch point is scaled along its ray onto a circle of radius mJoystickRadius -
            // mCenterRadius. Example: limit 150 - 20 = 130 and a touch 260 px right of centre
            // gives x = 260 * 130 / 260 + mCenterX, i.e. 130 px right.
            mTouchPositionY = (int) ((mTouchPositionY - mCenterY)
                    * (mJoystickRadius - mCenterRadius) / d + mCenterY);
        }

        // getAngle must come before changeArrowState, because getFourDirection reads the lastAngle
        // it sets.
        getAngle();
        changeArrowState();
        invalidate();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                /*此处禁止ParentView和其祖先View拦截此事件*/
                getParent().requestDisallowInterceptTouchEvent(true);
                // A press outside the disc resets knob and arrows and returns false; the view then
                // gets no more events for that gesture.
                if (d > mJoystickRadius) {
                    mTouchPositionX = mCenterX;
                    mTouchPositionY = mCenterY;
                    mArrowUp = mArrowUpNor;
                    mArrowDown = mArrowDownNor;
                    mArrowLeft = mArrowLeftNor;
                    mArrowRight = mArrowRightNor;
                    invalidate();
                    return false;
                }
                mJoystickCenter = mJoystickCenterDown;
                invalidate();
                // Java evaluates the arguments left to right, so getAngle refreshes lastAngle
                // before getFourDirection reads it.
                if (onJoystickMoveListener != null)
                    onJoystickMoveListener.onValueChanged(getAngle(), getPower(), getFourDirection());
                break;
            case MotionEvent.ACTION_MOVE:
                if (onJoystickMoveListener != null)
                    onJoystickMoveListener.onValueChanged(getAngle(), getPower(), getFourDirection());
                break;

            // Release and cancel share one reset: centred knob, plain knob and arrows, listener
            // told, parent allowed to intercept again.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchPositionX = mCenterX;
                mTouchPositionY = mCenterY;
                mJoystickCenter = mJoystickCenterUP;
                mArrowUp = mArrowUpNor;
                mArrowDown = mArrowDownNor;
                mArrowLeft = mArrowLeftNor;
                mArrowRight = mArrowRightNor;
                invalidate();
                if (onJoystickMoveListener != null)
                    onJoystickMoveListener.onTouchUp();
                getParent().requestDisallowInterceptTouchEvent(false);
            // ACTION_UP and ACTION_CANCEL fall through to here; default only breaks.
            default:
                break;
        }
        // Every event is consumed except the out-of-disc press handled above.
        return true;
    }

    private void changeArrowState() {
        // getFourDirection can be evaluated up to four times here, each time recomputing power.
        // When it returns 0, no branch runs and the arrows keep their previous bitmaps.
        if (getFourDirection() == UP_DIRECTION) {
            mArrowUp = mArrowUpPre;
            mArrowDown = mArrowDownNor;
            mArrowLeft = mArrowLeftNor;
            mArrowRight = mArrowRightNor;
        } else if (getFourDirection() == DOWN_DIRECTION) {
            mArrowDown = mArrowDownPre;
            mArrowUp = mArrowUpNor;
            mArrowLeft = mArrowLeftNor;
            mArrowRight = mArrowRightNor;
        } else if (getFourDirection() == LEFT_DIRECTION) {
            mArrowLeft = mArrowLeftPre;
            mArrowUp = mArrowUpNor;
            mArrowDown = mArrowDownNor;
            mArrowRight = mArrowRightNor;
        } else if (getFourDirection() == RIGHT_DIRECTION) {
            mArrowRight = mArrowRightPre;
            mArrowUp = mArrowUpNor;
            mArrowDown = mArrowDownNor;
            mArrowLeft = mArrowLeftNor;
        }
    }

    /**
     * Caches written by getFourDirection (lastPower) and getAngle (lastAngle); lastAngle also
     * decides the sign of a straight-down angle.
     */
    private int lastPower = 0;
    private int lastAngle = 0;
    /**
     * Sector bounds in degrees, counter-clockwise from the positive x axis; sector i covers
     * [angleArray[i-1], angleArray[i]).
     */
    private int[] angleArray = {0, 15, 35, 55, 75, 105, 125, 145, 165, 195, 215, 235, 255, 285, 305, 325, 345, 360};

    private int getFourDirection() {
        lastPower = getPower();
        // With the knob clamped short of mJoystickRadius, power can reach at most (radius - knob
        // radius) * 100 / radius, e.g. 86 for 150 and 20.
        if (lastPower <= 33) { //力度不超过33，不触发
            return 0;
        }

        int Angle = 0;
        // Converts getAngle's 0-up clockwise angle to counter-clockwise from the right. Examples:
        // 0 → 90, -45 → 135, -180 → 270, 45 → 45, 135 → 315.
        if (lastAngle <= 0) { //换算为以x轴正方向为起点的逆时针角度
            Angle = lastAngle * -1 + 90;
        } else if (lastAngle > 0) {
            if (lastAngle <= 90) {
                Angle = 90 - lastAngle;
            } else {
                Angle = 360 - (lastAngle - 90);
            }
        }

        int direction = 0;
        int length = angleArray.length; //为18
        // Finds the sector containing Angle. Example: 135 lies in [125, 145), so i = 7.
        for (int i = 1; i < length; i++) {
            if (Angle >= angleArray[i - 1] && Angle < angleArray[i]) {
                // Only the last sector (i = 17, [345, 360)) gives 0 here; it becomes 1 so it joins
                // the right-hand sectors.
                direction = i % (length - 1);
                if (direction == 0) {
                    direction += 1;
                    break;
                } else {
                    break;
                }
            }
        }

        // In degrees: up is [55, 105), left [105, 215), down [215, 325), right [0, 55) plus [325,
        // 360). Sector 7 from the example is left.
        if (direction > 3 && direction <= 5) {
            return UP_DIRECTION; //上
        } else if (direction > 5 && direction <= 10) {
            return LEFT_DIRECTION; //左
        } else if (direction > 10 && direction <= 15) {
            return DOWN_DIRECTION; //下
        } else if (direction > 0 && direction <= 3 || (direction > 15 && direction <= 16)) {
            return RIGHT_DIRECTION; //右
        } else {
            return 0; //无
        }
    }

    /**
     * 摇杆动力百分比
     */
    private int getPower() {
        // Distance from centre as a percentage of mJoystickRadius, truncated. Example: 75 px with
        // radius 150 gives 50.
        double power = Math.sqrt((mTouchPositionX - mCenterX) * (mTouchPositionX - mCenterX) + (mTouchPositionY - mCenterY) * (mTouchPositionY - mCenterY)) * 100 / mJoystickRadius;
        return (int) power;
    }

    /**
     * 摇杆手指角度数
     */
    private int getAngle() {
        // Result convention: 0 straight up, 90 right, ±180 down, -90 left, clockwise positive.
        // Screen y grows downward, so dy < 0 means above the centre.
        if (mTouchPositionX > mCenterX) {
            if (mTouchPositionY < mCenterY) {
                // Example: dx = 10, dy = -10 gives atan(-1) = -45 degrees, plus 90 = 45 (upper
                // right).
                lastAngle = (int) (Math.atan((mTouchPositionY - mCenterY) / (float) (mTouchPositionX - mCenterX)) * RAD + 90);
            } else if (mTouchPositionY > mCenterY) {
                lastAngle = (int) (Math.atan((mTouchPositionY - mCenterY) / (float) (mTouchPositionX - mCenterX)) * RAD) + 90;
            } else {
                lastAngle = 90;
            }
        } else if (mTouchPositionX < mCenterX) {
            if (mTouchPositionY < mCenterY) {
                // Example: dx = -10, dy = -10 gives atan(1) = 45 degrees, minus 90 = -45 (upper
                // left).
                lastAngle = (int) (Math.atan((mTouchPositionY - mCenterY) / (float) (mTouchPositionX - mCenterX)) * RAD - 90);
            } else if (mTouchPositionY > mCenterY) {
                lastAngle = (int) (Math.atan((mTouchPositionY - mCenterY) / (float) (mTouchPositionX - mCenterX)) * RAD) - 90;
            } else {
                lastAngle = -90;
            }

        } else {
            // Straight above the centre, or exactly on it, counts as 0.
            if (mTouchPositionY <= mCenterY) {
                lastAngle = 0;
            } else {
                // Straight below has no sign of its own, so it keeps the side of the previous
                // angle: -180 when coming from the left, 180 otherwise.
                if (lastAngle < 0) {
                    lastAngle = -180;
                } else {
                    lastAngle = 180;
                }
            }
        }
        return lastAngle;
    }
}
