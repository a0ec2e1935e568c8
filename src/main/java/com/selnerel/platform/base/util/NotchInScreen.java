package com.selnerel.platform.base.util;

import android.app.Activity;
import android.view.WindowInsets;

/** Whether the screen has a notch (display cutout). */
public class NotchInScreen {
    public static boolean hasNotchInScreen(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
