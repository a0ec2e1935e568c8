/*
 * Shows a camera-shutter style flash. A white view is laid over the whole window, fades from full
 * to no opacity over DURATION milliseconds, and is then taken out of the view tree again.
 */
package com.selnerel.platform.feeder.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 拍照时的快门效果：整屏白光闪一下后淡出
 */
public class PopSnapFlash {

    private static final long DURATION = 300;

    public static void PopSnapFlash(Activity activity) {
        // An absent or finishing activity gets no flash and nothing is added.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The decor view is the window's root, so a MATCH_PARENT child added here covers all of
        // the activity's content.
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final View flash = new View(activity);
        flash.setBackgroundColor(Color.WHITE);
        decor.addView(flash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(DURATION);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted rather than done inside the callback, so the parent is not
                // changed while it is still dispatching the animation's end.
                flash.post(() -> decor.removeView(flash));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        flash.startAnimation(fade);
    }
}
