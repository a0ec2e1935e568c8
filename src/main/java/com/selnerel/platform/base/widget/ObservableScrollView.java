/*
 * A ScrollView that reports each scroll change to one optional listener after the superclass has
 * handled it.
 */
package com.selnerel.platform.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
	private ScrollViewListener mScrollViewListener = null;
	private boolean isScrool = false;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces any earlier listener; null turns the reports off.
	 */
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		mScrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(final int x, final int y, final int oldX,
                                   final int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (mScrollViewListener != null) {
			// The listener receives the new and previous scroll offsets in px.
			mScrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
		}
	}

	public interface ScrollViewListener {
		void onScrollChanged(ObservableScrollView scrollView, int x, int y,
                             int oldx, int oldy);
	}
}
