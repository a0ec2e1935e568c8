/*
 * Reveals a stored string one character per STEP_MS tick by reposting a single Runnable on the
 * view, then calls the optional listener once everything is shown. Set the text and the listener
 * before startFadeInAnimation; detaching from the window stops the chain.
 */
package com.selnerel.platform.feeder.activity.F01.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 逐字显示的文字：startFadeInAnimation后每隔一段时间多显示一个字，显示完回调animationFinish
 */
public class FadeInTextView extends TextView {

    public interface TextAnimationListener {
        void animationFinish();
    }

    private static final long STEP_MS = 300;

    private String mText = "";
    private int mShown;
    private boolean mRunning;
    private TextAnimationListener mListener;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            // Each tick shows one more character: for "abc" the view reads "a" at 300 ms and "abc"
            // at 900 ms, and the listener fires on the next tick at 1200 ms. Empty text finishes
            // after one tick.
            if (mShown < mText.length()) {
                mShown++;
                setText(mText.substring(0, mShown));
                postDelayed(this, STEP_MS);
            } else {
                mRunning = false;
                if (mListener != null) {
                    mListener.animationFinish();
                }
            }
        }
    };

    public FadeInTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeInTextView setTextString(String text) {
        mText = text == null ? "" : text;
        return this;
    }

    public void setTextAnimationListener(TextAnimationListener listener) {
        mListener = listener;
    }

    public void startFadeInAnimation() {
        // Removing any queued tick first keeps a restart from running two chains at once.
        removeCallbacks(mStep);
        mShown = 0;
        setText("");
        mRunning = true;
        postDelayed(mStep, STEP_MS);
    }

    public void stopFadeInAnimation() {
        mRunning = false;
        removeCallbacks(mStep);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopFadeInAnimation();
        super.onDetachedFromWindow();
    }
}
