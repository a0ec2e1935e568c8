/*
 * Draws every key of the keyboard itself. For each key it clips to the key's rectangle, paints one
 * of two background drawables chosen by the key's first code, and then centres the key's label or,
 * failing that, its icon. Both constructors load the backgrounds and resources before any drawing
 * happens, and onDraw depends on those fields.
 */
package com.garnodex.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.garnodex.sdk.R;

import java.util.List;

public class MyKeyboardView extends KeyboardView {
    public Drawable keyDrawable;
    public Drawable funcKeyDrawable;
    public Context context;
    public Resources resources;

    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables(context);
    }

    public MyKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawables(context);
    }

    /**
     * Caches the context, its resources and both key backgrounds. onDraw reads these on every
     * frame, so this must run before the first draw, as both constructors ensure.
     */
    public final void initDrawables(Context context) {
        this.context = context;
        resources = this.context.getResources();
        keyDrawable = resources.getDrawable(R.drawable.op_btn_keyboard_key);
        funcKeyDrawable = resources.getDrawable(R.drawable.op_btn_keyboard_opkey);
    }

    @Override
    public void onDraw(Canvas canvas) {
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            canvas.save();

            // Keys in the top row start one pixel lower
            int vStep = key.y == 0 ? 1 : 0;
            // The clip and the background bounds share this rect. A top-row key at y 0 with height
            // 100 covers y from 1 up to 100.
            Rect rect = new Rect(key.x, key.y + vStep, key.x + key.width, key.y + key.height);
            canvas.clipRect(rect);

            // A key with no codes gets -1 and so gets no background. Cancel and delete keys get
            // the function background, and any other code gets the normal one.
            int primaryCode = key.codes == null || key.codes.length == 0 ? -1 : key.codes[0];
            Drawable drawable = null;
            if (primaryCode == Keyboard.KEYCODE_CANCEL || primaryCode == Keyboard.KEYCODE_DELETE) {
                drawable = funcKeyDrawable;
            }
            else if (-1 != primaryCode) {
                drawable = keyDrawable;
            }

            if (drawable != null) {
                // Passing the key's current state lets the drawable show its pressed or normal
                // appearance.
                drawable.setState(key.getCurrentDrawableState());
                drawable.setBounds(rect);
                drawable.draw(canvas);
            }

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(50);
            paint.setColor(resources.getColor(R.color.op_black));
            if (key.label != null) {
                int centerX = key.x + key.width / 2;
                // Centres the text baseline vertically. A key at y 200, height 100, text size 50
                // and descent 10 gives 200 + (100 + 50 - 10) / 2 = 270.
                float yPos = key.y + vStep + (key.height + paint.getTextSize() - paint.descent()) / 2;
                canvas.drawText(key.label.toString(), centerX, yPos, paint);
            }
            else if (key.icon != null) {
                int dWidth = key.icon.getIntrinsicWidth();
                int dHeight = key.icon.getIntrinsicHeight();
                // Centres the icon at its intrinsic size. A key 100 wide at x 0 with a 40-wide
                // icon gives dx 30.
                int dx = key.x + (key.width - dWidth) / 2;
                int dy = key.y + vStep + (key.height - dHeight) / 2;
                key.icon.setBounds(dx, dy, dx + dWidth, dy + dHeight);
                key.icon.draw(canvas);
            }

            // Restoring drops this key's clip, so the next key is not clipped to it.
            canvas.restore();
        }
    }


}
