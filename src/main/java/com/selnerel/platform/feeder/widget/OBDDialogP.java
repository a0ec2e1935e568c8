/*
 * Dialog with no title bar and a transparent window background, so only the content the caller
 * sets is visible; when there is no window, the background step is skipped.
 */
package com.selnerel.platform.feeder.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 无标题、透明背景的对话框，内容由调用者setContentView
 */
public class OBDDialogP extends Dialog {

    public OBDDialogP(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
