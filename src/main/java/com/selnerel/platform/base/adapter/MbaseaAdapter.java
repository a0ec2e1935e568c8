/*
 * Adapts a list of items to a ListView. getView gets a row holder from MViewHolder, new or
 * recycled, and passes it with the position to the subclass's setData to fill.
 */
package com.selnerel.platform.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class MbaseaAdapter<T> extends BaseAdapter {
    /**
     * The list is public and can be replaced from outside, including with null, which getCount
     * treats as empty.
     */
    public List<T> list = new ArrayList<>();
    public Context context;
    private int resId;

    public MbaseaAdapter(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    public List<T> getList() {
        return list;
    }

    public void setData(List<T> list) {
        // Appends to the items already held instead of replacing them. The getCount call does not
        // notify the view, so the list redraws only after notifyDataSetChanged.
        this.list.addAll(list);
        getCount();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs are not stable when items are inserted or
        // removed.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MViewHolder holder = MViewHolder.getViewHolder(convertView, context,resId);
        setData(holder, position);
        return holder.getmConverView();
    }

    public abstract void setData(MViewHolder holder, int position);
}
