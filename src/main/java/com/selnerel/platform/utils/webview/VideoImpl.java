/*
 * Switches a WebView's full-screen video in and out. onShowCustomView puts the given view in a
 * black holder over the whole window, hides the WebView, and sets full screen and landscape.
 * onHideCustomView undoes each of those steps. The holder field marks the full-screen state: it is
 * non-null from a show until the next hide, and the saved orientation and callback are kept for
 * that hide.
 */
package com.selnerel.platform.utils.webview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Full-screen video for a page's WebView: the video's view covers the activity in landscape while
 * the WebView is hidden, and the page comes back as it was when the video leaves full screen.
 */
public class VideoImpl {
    private final Activity activity;
    private final WebView webView;
    private FrameLayout holder;
    private WebChromeClient.CustomViewCallback callback;
    private int orientation;

    public VideoImpl(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // A second show while one is already up is refused at once through its own callback, and
        // the first show stays in place.
        if (holder != null) {
            callback.onCustomViewHidden();
            return;
        }
        this.callback = callback;
        // The orientation is saved before landscape is forced, so the hide can restore it.
        orientation = activity.getRequestedOrientation();
        holder = new FrameLayout(activity);
        // Black fills whatever part of the window the video leaves uncovered.
        holder.setBackgroundColor(Color.BLACK);
        holder.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(holder,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setVisibility(View.GONE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void onHideCustomView() {
        // With no show in progress, hide does nothing, so repeated hides are harmless.
        if (holder == null) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(holder);
        holder = null;
        webView.setVisibility(View.VISIBLE);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(orientation);
        // The callback hears of the hide only after the page is restored. It is then dropped, so
        // the finished show holds no reference.
        callback.onCustomViewHidden();
        callback = null;
    }
}
