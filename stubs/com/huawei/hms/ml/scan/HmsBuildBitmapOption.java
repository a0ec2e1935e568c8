// Stand-in for the Huawei scan kit: how to draw a generated code.
package com.huawei.hms.ml.scan;

import android.graphics.Color;

public class HmsBuildBitmapOption {
    public final int margin, color, backgroundColor;

    HmsBuildBitmapOption(int margin, int color, int backgroundColor) { this.margin = margin; this.color = color; this.backgroundColor = backgroundColor; }

    public static class Creator {
        private int margin = 1, color = Color.BLACK, background = Color.WHITE;

        public Creator setBitmapMargin(int margin) { this.margin = margin; return this; }
        public Creator setBitmapColor(int color) { this.color = color; return this; }
        public Creator setBitmapBackgroundColor(int color) { background = color; return this; }
        public HmsBuildBitmapOption create() { return new HmsBuildBitmapOption(margin, color, background); }
    }
}
