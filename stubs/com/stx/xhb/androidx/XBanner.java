// Stand-in for XBanner's AndroidX build: the same banner as com.stx.xhb.xbanner.XBanner.
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;

public class XBanner extends com.stx.xhb.xbanner.XBanner {
    public XBanner(Context context) {
        super(context);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
