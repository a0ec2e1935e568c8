package com.selnerel.platform.ui.device.b01_4.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

/** A one-row list: every item of the adapter gets its own column. */
public class HorizontalListView extends GridView {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        setNumColumns(adapter == null ? 1 : Math.max(1, adapter.getCount()));
    }
}
