/*
 * Shows one string per banner page: onCreateView inflates the given layout without attaching it to
 * the container, and onBindViewData writes the string at the position into that view.
 */
package com.selnerel.platform.selfview.textbanner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Describe:TextBanner自定义适配器
 */
public class SimpleTextBannerAdapter extends BaseAdapter<String> {

    private int mLayoutResId;

    //Context context, int layout ,List<String> string :上下文 布局ID,数据源
    public SimpleTextBannerAdapter(Context context, int layoutResId, List<String> data) {
        super(context, data);
        this.mLayoutResId = layoutResId;
    }

    @Override
    public View onCreateView(ViewGroup container) {
        return mInflater.inflate(mLayoutResId, container, false);
    }

    @Override
    public void onBindViewData(View view, int position) {
        // The layout's root must be a TextView, or this cast throws ClassCastException.
        TextView mTvBanner = (TextView) view;
        mTvBanner.setText(mData.get(position));
    }
}
