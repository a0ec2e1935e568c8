/*
 * Subclasses WebView without adding behaviour; its three constructors pass their arguments
 * straight through, so code and XML layouts can create it as they would a plain WebView.
 */
package com.selnerel.platform.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView the H5 pages are shown in.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
