/*
 * Adds or removes a "Debug" button on an Activity's decor view and finds it again by its tag, so
 * repeated calls never stack buttons. With debug mode off, any button there is removed. With it
 * on, one is added unless the screen is a test screen, and tapping it opens TestActivity.
 */
package com.selnerel.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnerel.platform.test.TestAppUtils;
import com.selnerel.platform.test.activity.TestActivity;

/**
 * In debug mode every older screen shows a small "Debug" button that opens the test screen.
 */
public class FloatingFunc {
    private static final String TAG = "floating_debug";

    public static void showFlowWindow(final Context context) {
        if (!(context instanceof Activity)) return;
        ViewGroup root = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        TextView old = root.findViewWithTag(TAG);
        if (!TestAppUtils.getDebugMode(context)) {
            if (old != null) root.removeView(old);
            return;
        }
        // A screen that already has the button, or whose simple class name TestAppUtils counts as
        // a test screen, gets none.
        if (old != null || TestAppUtils.belongTestActivity(context.getClass().getSimpleName())) return;
        TextView tv = new TextView(context);
        tv.setTag(TAG);
        tv.setText("Debug");
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(0xCC3D84FE);
        int pad = AppUtils.dp2Px(context, 8);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        tv.setOnClickListener(v -> context.startActivity(new Intent(context, TestActivity.class)));
        // -2 is WRAP_CONTENT; the button sits 25dp from the right edge and 60dp above the bottom.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END);
        lp.setMargins(0, 0, AppUtils.dp2Px(context, 25), AppUtils.dp2Px(context, 60));
        root.addView(tv, lp);
    }
}
