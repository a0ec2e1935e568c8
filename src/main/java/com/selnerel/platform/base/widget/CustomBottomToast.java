package com.selnerel.platform.base.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** Shows a toast at the bottom, yOffset pixels up. duration 1 is long, else short. */
public class CustomBottomToast {
    public static void makeTextShow(Context context, String text, int duration, int xOffset, int yOffset) {
        Toast t = Toast.makeText(context, text, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        t.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, xOffset, yOffset);
        t.show();
    }
}
