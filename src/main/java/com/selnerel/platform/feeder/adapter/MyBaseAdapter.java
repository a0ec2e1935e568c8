/*
 * Base list adapter backed by one list: the setters replace or grow it and call
 * notifyDataSetChanged, while count, item and id read from it, so subclasses only bind views.
 */
package com.selnerel.platform.feeder.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，子类只需实现getView
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    private List<T> list = new ArrayList<>();

    public void setData(List<T> list) {
        // The given list is kept by reference, so later appends and clears also change the
        // caller's list; null becomes a fresh empty list.
        this.list = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    public void appendData(T item) {
        list.add(item);
        notifyDataSetChanged();
    }

    public void appendData(List<T> items) {
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clearData(boolean notify) {
        list.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
