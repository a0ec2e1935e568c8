package com.selnerel.platform.utils.webview;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * The WebChromeClient of the web pages: a video that asks for full screen is shown by VideoImpl.
 */
public class BaseWebChromeClient extends WebChromeClient {
    private final VideoImpl video;

    public BaseWebChromeClient(VideoImpl video) {
        this.video = video;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        video.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        video.onHideCustomView();
    }
}
