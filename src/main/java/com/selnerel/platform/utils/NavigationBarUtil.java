package com.selnerel.platform.utils;

import android.view.View;
import android.view.Window;

/**
 * Hides the navigation bar of a window (dialogs shown over full-screen pages).
 */
public class NavigationBarUtil {

    public static void hideNavigationBar(Window window) {
        View d = window.getDecorView();
        d.setSystemUiVisibility(d.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
