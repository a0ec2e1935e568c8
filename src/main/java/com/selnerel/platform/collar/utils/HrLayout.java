package com.selnerel.platform.collar.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the collar home's pull-up panel: a tap on the title view raises the panel (the touch
 * view) to the top of this layout, another tap or toBottom lowers it again.
 */
public class HrLayout extends FrameLayout {
    private View touchView;
    private boolean top;

    public HrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTouchView(View view) {
        touchView = view;
    }

    public void addTitleView(View view) {
        view.setOnClickListener(v -> {
            if (top) toBottom();
            else toTop();
        });
    }

    public boolean isTop() {
        return top;
    }

    public void toBottom() {
        top = false;
        if (touchView != null) touchView.animate().translationY(0).setDuration(300);
    }

    private void toTop() {
        if (touchView == null) return;
        top = true;
        touchView.animate().translationY(-touchView.getTop()).setDuration(300);
    }
}
