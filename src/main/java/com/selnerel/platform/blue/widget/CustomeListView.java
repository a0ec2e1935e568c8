/*
 * A ListView whose height is either capped at a set maximum or allowed to grow until every item
 * fits. When a maximum is set, onMeasure first totals all item heights through the adapter and
 * picks the height spec from that total.
 */
package com.selnerel.platform.blue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class CustomeListView extends ListView {
    private int mMaxHeight = 0;

    public CustomeListView(Context context) {
        super(context);
    }

    public CustomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
    }

    /**
     * Creates each item view from the adapter without a recycled view and measures it
     * unconstrained. Each item adds its height plus one divider, so three 50px items with 1px
     * dividers total 153. Returns 0 when there is no adapter.
     */
    private int getAllItemHeight() {
        int itemHeight = 0;
        ListAdapter mAdapter = getAdapter();
        if (mAdapter == null) {

            return itemHeight;
        }
        int mCount = mAdapter.getCount();
        for (int i = 0; i < mCount; i++) {
            View mView = mAdapter.getView(i, null, this);
            mView.measure(0, 0);
            itemHeight += mView.getMeasuredHeight()+getDividerHeight();
        }
        return itemHeight;
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeightSpec = 0;
        // With a positive maximum and a total above it, the height is capped at the maximum;
        // otherwise the list can take its full content height.
        if (mMaxHeight > 0) {
            int allItemHeight = getAllItemHeight();
            if (allItemHeight > mMaxHeight) {
                newHeightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);

            } else {
                // 不限制高度，展开全部条目
                newHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

            }
        } else {
            // Shifting right by 2 keeps the size within the 30 bits a MeasureSpec leaves for size
            // below its two mode bits, while staying large enough for every item.
            newHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        }
        super.onMeasure(widthMeasureSpec, newHeightSpec);
    }
}
