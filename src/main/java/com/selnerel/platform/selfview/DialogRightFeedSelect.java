package com.selnerel.platform.selfview;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The portion chooser of DialogFeedSelect as a panel on the right edge, for landscape screens.
 */
public class DialogRightFeedSelect extends DialogFeedSelect {

    public DialogRightFeedSelect(Context context, int themeResId) {
        super(context, themeResId);
        Window window = getWindow();
        window.setGravity(Gravity.END);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
