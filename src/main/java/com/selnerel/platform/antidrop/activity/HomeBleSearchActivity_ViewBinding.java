/*
 * Connects HomeBleSearchActivity's view fields to views found by id under a root view, and sends
 * taps on four of those views to the activity's onClick. The constructor runs every lookup at once
 * and fails on the first id that the layout lacks. unbind then nulls the fields and detaches the
 * listeners. It may be called only once per binding.
 */
package com.selnerel.platform.antidrop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnerel.platform.R;

import pl.droidsonroids.gif.GifImageView;

public class HomeBleSearchActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, and that null is how a second unbind call
     * is detected.
     */
    private HomeBleSearchActivity target;

    /**
     * Views that received click listeners, kept so unbind can detach them later.
     */
    private View systeView;
    private View sdtjteView;
    private View tvReconnectView;
    private View btnBackView;

    public HomeBleSearchActivity_ViewBinding(HomeBleSearchActivity target) {
        // Uses the window's decor view as the search root, so any id inside the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    public HomeBleSearchActivity_ViewBinding(final HomeBleSearchActivity target, View source) {
        this.target = target;

        target.tvTextTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTextTitle'", TextView.class);
        target.tv_deviceList = Utils.findRequiredViewAsType(source, R.id.tv_deviceList, "field 'tv_deviceList'", TextView.class);
        // The description string is used only in the message of the exception thrown when the id
        // is missing.
        View systeClick = Utils.findRequiredView(source, R.id.syste, "field 'syste' and method 'onClick'");
        target.syste = Utils.castView(systeClick, R.id.syste, "field 'syste'", TextView.class);
        systeView = systeClick;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // which keeps a quick double tap from calling onClick twice.
        systeClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View sdtjteClick = Utils.findRequiredView(source, R.id.sdtjte, "field 'sdtjte' and method 'onClick'");
        target.sdtjte = Utils.castView(sdtjteClick, R.id.sdtjte, "field 'sdtjte'", TextView.class);
        sdtjteView = sdtjteClick;
        sdtjteClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View tvReconnectClick = Utils.findRequiredView(source, R.id.tv_reconnect, "field 'tv_reconnect' and method 'onClick'");
        target.tv_reconnect = Utils.castView(tvReconnectClick, R.id.tv_reconnect, "field 'tv_reconnect'", TextView.class);
        tvReconnectView = tvReconnectClick;
        tvReconnectClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.pb_search = Utils.findRequiredViewAsType(source, R.id.pb_search, "field 'pb_search'", ProgressBar.class);
        target.gif_search_ble = Utils.findRequiredViewAsType(source, R.id.gif_search_ble, "field 'gif_search_ble'", GifImageView.class);
        target.iv_search_ble = Utils.findRequiredViewAsType(source, R.id.iv_search_ble, "field 'iv_search_ble'", ImageView.class);
        target.myrecycle = Utils.findRequiredViewAsType(source, R.id.myblessrecycler, "field 'myrecycle'", RecyclerView.class);
        // btn_back is looked up only to attach a listener; no activity field receives it, so
        // unbind has nothing to null for it.
        View btnBackClick = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        btnBackView = btnBackClick;
        btnBackClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HomeBleSearchActivity target = this.target;
        // Guards against a second unbind: the first call nulls target, so a repeat call throws
        // instead of clearing views a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTextTitle = null;
        target.tv_deviceList = null;
        target.syste = null;
        target.sdtjte = null;
        target.tv_reconnect = null;
        target.pb_search = null;
        target.gif_search_ble = null;
        target.iv_search_ble = null;
        target.myrecycle = null;

        // The anonymous listeners capture target, so removing them stops the views from holding a
        // reference back to the activity.
        systeView.setOnClickListener(null);
        systeView = null;
        sdtjteView.setOnClickListener(null);
        sdtjteView = null;
        tvReconnectView.setOnClickListener(null);
        tvReconnectView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
