package com.selnerel.platform.selfview.textbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

/**
 * Describe:文字轮播
 * Shows one adapter row at a time and flips to the next every few seconds when there is more than
 * one.
 */
public class TextBanner extends ViewFlipper {

    private static final int FLIP_INTERVAL = 3000;

    private Adapter mAdapter;

    public TextBanner(Context context) {
        this(context, null);
    }

    public TextBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        adapter.mBanner = this;
        refresh();
    }

    private void refresh() {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View view = mAdapter.onCreateView(this);
            mAdapter.onBindViewData(view, i);
            addView(view);
        }
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    /**
     * Describe:TextBanner适配器
     */
    public abstract static class Adapter {

        private TextBanner mBanner;

        public abstract int getCount();

        public abstract View onCreateView(ViewGroup parent);

        public abstract void onBindViewData(View convertView, int position);

        /**
         * Rebuilds the rows of the banner this adapter is set on.
         */
        public void notifyDataChange() {
            if (mBanner != null) {
                mBanner.refresh();
            }
        }
    }
}
