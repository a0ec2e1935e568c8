package com.selnerel.platform.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Shows or hides a view with a short animation. _UP panels sit at the bottom and slide up into
 * view, _DOWN panels sit at the top and slide down, _RIGHT panels come in from the right; the
 * plain states fade. A hidden view ends GONE.
 */
public class AnimationUtils {

    public enum AnimationState {
        STATE_SHOW, STATE_HIDDEN, STATE_SHOW_UP, STATE_HIDDEN_UP, STATE_SHOW_DOWN, STATE_HIDDEN_DOWN, STATE_SHOW_RIGHT, STATE_HIDDEN_RIGHT
    }

    private static Animation slide(float fromX, float toX, float fromY, float toY) {
        int r = Animation.RELATIVE_TO_SELF;
        return new TranslateAnimation(r, fromX, r, toX, r, fromY, r, toY);
    }

    public static void showAndHiddenAnimation(final View view, AnimationState state, long duration) {
        Animation a;
        switch (state) {
            case STATE_SHOW_UP: a = slide(0, 0, 1, 0); break;
            case STATE_HIDDEN_UP: a = slide(0, 0, 0, 1); break;
            case STATE_SHOW_DOWN: a = slide(0, 0, -1, 0); break;
            case STATE_HIDDEN_DOWN: a = slide(0, 0, 0, -1); break;
            case STATE_SHOW_RIGHT: a = slide(1, 0, 0, 0); break;
            case STATE_HIDDEN_RIGHT: a = slide(0, 1, 0, 0); break;
            case STATE_SHOW: a = new AlphaAnimation(0f, 1f); break;
            default: a = new AlphaAnimation(1f, 0f); break;
        }
        final boolean show = state.name().startsWith("STATE_SHOW");
        a.setDuration(duration);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (show) view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.clearAnimation();
        if (show) view.setVisibility(View.VISIBLE);
        view.startAnimation(a);
    }
}
