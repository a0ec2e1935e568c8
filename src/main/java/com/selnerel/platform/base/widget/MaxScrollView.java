/*
 * A ScrollView whose height is capped by a maximum read from its styleable attribute. When that
 * maximum is positive, onMeasure replaces the parent's height spec with AT_MOST of it; the
 * one-argument constructor reads no attributes, so no cap applies.
 */
package com.selnerel.platform.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.selnerel.platform.R;

public class MaxScrollView extends ScrollView{

	
	public MaxScrollView(Context c) {
		super(c);
	}
	
	public MaxScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttri(context, attrs);
	}
	public MaxScrollView(Context c, AttributeSet attrs) {
		super(c, attrs);
		initAttri(c,attrs);
	}
	
	private int mMaxHeight = 0;
	
	private void initAttri(Context c, AttributeSet attrs){
		TypedArray attributes = c.obtainStyledAttributes(attrs,
				R.styleable.MaxScrollView);
		// Index 0 of the MaxScrollView styleable; the default 0 means no cap.
		mMaxHeight = (int) attributes.getDimension(0, 0);
		attributes.recycle();
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxHeightSpec = heightMeasureSpec;
		if(mMaxHeight > 0){
			// Replaces the parent's spec even if it was exact, e.g. max 300px with an exact 500
			// measures to at most 300.
			maxHeightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight,
					MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, maxHeightSpec);		
	}
	
}
