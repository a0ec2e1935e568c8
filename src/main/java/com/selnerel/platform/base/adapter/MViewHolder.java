/*
 * Inflates one row layout per holder and stores the holder as that row's tag, so a recycled row
 * returns the same holder. Chained setters then fill the row's children, which are looked up by
 * id.
 */
package com.selnerel.platform.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.feeder.utils.StringUtils;

public class MViewHolder {
    private View mConverView;
    private Context context;
    private int resId;

    public MViewHolder(Context context, int resId) {
        this.context = context;
        this.resId = resId;
        // Inflating with a null parent returns the row unattached, so the layout_* attributes on
        // the layout's root are not applied.
        mConverView = LayoutInflater.from(context).inflate(resId, null);
        // The tag is what getViewHolder casts back when the list hands this row in again for
        // reuse.
        mConverView.setTag(this);
    }

    public View getmConverView(){
        return mConverView;
    }

    /**
     * A non-null view must be a row built by this class, or the cast fails. On reuse the resid
     * argument is ignored, so the old layout is kept.
     */
    public static MViewHolder getViewHolder(View view, Context context, int resid){
            if (view == null)
                return new MViewHolder(context,resid);
            return (MViewHolder) view.getTag();
    }

    public MViewHolder setText(int id, CharSequence charSequence){
        TextView view = findView(id);
        // Empty input is written as "" rather than skipped, so a reused row never shows the
        // previous item's text.
        if (!StringUtils.isEmpty(charSequence))
            view.setText(charSequence);
        else
            view.setText("");
        return this;
    }

    public MViewHolder setImageResource(int id, int resId){
        ((ImageView)findView(id)).setImageResource(resId);
        return this;
    }

    /**
     * The generic return lets callers assign without a cast. A view of the wrong type fails with
     * ClassCastException at the assignment.
     */
    public <T extends View> T findView(int id){
        return mConverView.findViewById(id);
    }
}
