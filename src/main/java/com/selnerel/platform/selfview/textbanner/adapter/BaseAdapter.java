/*
 * Base TextBanner adapter that keeps the caller's list and a LayoutInflater made from the context
 * for subclasses, counting zero items while no list is set.
 */
package com.selnerel.platform.selfview.textbanner.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.selnerel.platform.selfview.textbanner.TextBanner;

import java.util.List;

/**
 * Describe:TextBanner公共适配器类
 */
public abstract class BaseAdapter<T> extends TextBanner.Adapter {

    protected LayoutInflater mInflater;

    protected List<T> mData;

    protected Context mContext;

    public BaseAdapter(Context context, List<T> data) {
        this(context);
        mData = data;
    }

    public BaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<T> data) {
        mData = data;
        notifyDataChange();
    }

    /**
     * No bounds or null check: position must be below getCount(), and with no list set this
     * throws.
     */
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

}
