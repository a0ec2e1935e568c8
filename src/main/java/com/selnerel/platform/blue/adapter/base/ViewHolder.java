/*
 * List-row holder that inflates a layout once and stores itself as the root view's tag, so
 * recycled rows reuse it. Child views are looked up by id on first use and kept in a SparseArray,
 * and chained setters fill them in. Images from a URL go through the shared image loader. The URL
 * is stored as the ImageView's tag so that a load finishing after the view was rebound falls back
 * to the default image.
 */
package com.selnerel.platform.blue.adapter.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.base.util.ImageLoadUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ViewHolder  {

    private final SparseArray<View> views;
    private int position;
    private View convertView;

    /**
     * Inflates with attachToRoot false so the adapter attaches the row itself. The tag set here is
     * what get() reads back for recycled views.
     */
    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position){
        this.position = position;
        this.views = new SparseArray<>();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }
    /**
     * A non-null convertView must carry the ViewHolder tag set by the constructor. A reused holder
     * keeps the position it was created with, because position is never updated.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position){
        if (convertView == null) {
            return new ViewHolder(context, parent,layoutId, position);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView(){
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextViewColor(Context context, int viewId, int colorId) {
        TextView view = getView(viewId);
        view.setTextColor(context.getResources().getColor(colorId));
        return this;
    }
    /**
     * colorId is passed straight to setBackgroundResource, so any drawable or colour resource id
     * works here.
     */
    public ViewHolder setTextViewBackgroundResource(Context context, int viewId, int colorId) {
        TextView view = getView(viewId);
        view.setBackgroundResource(colorId);
        return this;
    }
    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    public ViewHolder setImageByUrl(int viewId,final String url,final int defaultResId) {

        final ImageView image_view = getView(viewId);
        // The URL is tagged before loading so the completion callback can tell whether this view
        // has since been bound to another URL.
        image_view.setTag(url);
        // For a null or empty URL, any pending load on this view is cancelled, but only if the
        // loader is initialised. This keeps a late result from replacing the default image.
        if (TextUtils.isEmpty(url)) {
            if (ImageLoadUtil.imageLoader.isInited()) {
                ImageLoadUtil.imageLoader.cancelDisplayTask(image_view);
            }
            image_view.setImageResource(defaultResId);
            return this;
        }

        ImageLoadUtil.imageLoader.displayImage(url, image_view, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                if (view!=null) {
                    ((ImageView) view).setImageResource(defaultResId);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                // A tag that no longer matches means the view was reused for another row, so the
                // default image replaces the stale bitmap.
                if ( url.equals(view.getTag())){
                } else {
                    ((ImageView) view).setImageResource(defaultResId);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
        return this;
    }
}
