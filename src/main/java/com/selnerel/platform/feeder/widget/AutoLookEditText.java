/*
 * Password field with an eye icon at its right end; a tap released on that icon switches between
 * plain and masked text. The icon is the right compound drawable from the layout or, when there is
 * none, a system icon. Its opacity shows the current mode: opaque for plain text, faded for masked
 * text.
 */
package com.selnerel.platform.feeder.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 密码输入框：点击右侧的眼睛图标切换明文/密文显示
 */
public class AutoLookEditText extends EditText {

    private boolean mShowText;
    private Drawable mEyeDrawable;

    public AutoLookEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 of getCompoundDrawables is the right-hand drawable.
        mEyeDrawable = getCompoundDrawables()[2];
        if (mEyeDrawable == null) {
            mEyeDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_view);
        }
        mEyeDrawable.setBounds(0, 0, mEyeDrawable.getIntrinsicWidth(), mEyeDrawable.getIntrinsicHeight());
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], mEyeDrawable, d[3]);
        updateTransformation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            mShowText = !mShowText;
            updateTransformation();
        }
        return super.onTouchEvent(event);
    }

    private void updateTransformation() {
        setTransformationMethod(mShowText ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        mEyeDrawable.setAlpha(mShowText ? 255 : 110);
        // Places the cursor at the end of the text after each switch.
        setSelection(length());
    }
}
