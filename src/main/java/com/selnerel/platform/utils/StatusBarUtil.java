package com.selnerel.platform.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status and navigation bar set-up for the current screens.
 */
public class StatusBarUtil {

    // the layout runs under the status bar, which takes the given colour
    public static void immersiveStatusBar(Activity activity, int color) {
        Window w = activity.getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        flag(activity.getWindow(), View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, true);
        w.setStatusBarColor(color);
    }

    // View.GONE hides the status bar, View.VISIBLE shows it again
    public static void setFullScreen(Activity activity, int visibility) {
        if (visibility == View.VISIBLE) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // View.GONE hides the navigation bar until the user swipes it back
    public static void setNavigationBar(Activity activity, int visibility) {
        setNavigationBar(activity.getWindow(), visibility);
    }

    public static void setNavigationBar(Window window, int visibility) {
        flag(window, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, visibility != View.VISIBLE);
    }

    // light text for a dark colour, dark text for a light one
    public static void setStatusBarTextColor(Activity activity, int color) {
        double lum = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        flag(activity.getWindow(), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, lum >= 0.5);
    }

    private static void flag(Window window, int flag, boolean on) {
        View d = window.getDecorView();
        d.setSystemUiVisibility(on ? d.getSystemUiVisibility() | flag : d.getSystemUiVisibility() & ~flag);
    }
}
