/*
 * A list-item helper that inflates a layout once and stores itself in the root view's tag. When
 * the adapter passes back a recycled convertView, getViewHolder returns that tagged holder instead
 * of inflating again. setText and setImageResource return this, so calls can be chained.
 */
package com.selnerel.platform.ui.device.b01_4.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.utils.AppUtils;

/**
 * 列表的item公共类
 */
public class MViewHolder {
    private Context context;
    private int resId;
    //item根布局
    private View mConverView;

    public MViewHolder(Context context, int resId) {
        this.context = context;
        this.resId = resId;
        mConverView = LayoutInflater.from(context).inflate(resId, null);
        // getViewHolder casts this tag back, so a convertView tagged with anything else throws
        // ClassCastException there.
        mConverView.setTag(this);
    }

    /**
     * 获取item布局
     */
    public View getmConverView() {
        return mConverView;
    }

    /**
     * 实例化
     */
    public static MViewHolder getViewHolder(View convertView, Context context, int resId) {
        if (convertView == null) {
            // On reuse, context and resId are ignored and the holder keeps the layout it was first
            // built with, so a list that mixes layouts would get a holder of the wrong layout.
            return new MViewHolder(context, resId);
        } else {
            return (MViewHolder) convertView.getTag();
        }
    }

    /**
     * 设置文字，为空时显示空字符串
     */
    public MViewHolder setText(int viewId, CharSequence text) {
        TextView view = findView(viewId);
        // Empty text is written as "" rather than skipped, so a recycled row does not keep the
        // previous item's text.
        if (!AppUtils.isEmpty(text)) {
            view.setText(text);
        } else {
            view.setText("");
        }

        return this;
    }

    /**
     * 设置图片
     */
    public MViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = findView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    /**
     * 泛型，findviewById
     */
    public <T extends View> T findView(int id) {
        // An unchecked cast: a wrong view type shows up as ClassCastException where the result is
        // assigned, and an unknown id returns null, so setText and setImageResource would then
        // throw NullPointerException.
        return (T) (mConverView.findViewById(id));
    }
}
