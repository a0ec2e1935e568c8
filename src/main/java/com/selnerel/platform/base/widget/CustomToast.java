package com.selnerel.platform.base.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** A toast in the middle of the screen. duration 1 is long, else short. */
public class CustomToast {
    public static Toast makeText(Context context, String text, int duration, int xOffset, int yOffset) {
        Toast t = Toast.makeText(context, text, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, xOffset, yOffset);
        return t;
    }
}
