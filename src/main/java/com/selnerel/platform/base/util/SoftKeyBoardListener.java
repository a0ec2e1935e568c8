/*
 * setListener adds a global layout listener to the activity's decor view. Each layout compares the
 * visible frame height with the last recorded height and reports a change of more than 200 px as
 * the keyboard showing (the frame shrank) or hiding (it grew).
 */
package com.selnerel.platform.base.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/** Reports the soft keyboard opening and closing, from the height of the window's visible part. */
public class SoftKeyBoardListener {
    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /**
     * 0 means no layout has been seen yet.
     */
    private int visibleHeight;

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener().listen(activity.getWindow().getDecorView(), listener);
    }

    private void listen(final View root, final OnSoftKeyBoardChangeListener listener) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            int h = r.height();
            // The first layout only records the baseline. A change of 200 px or less returns
            // before the baseline is updated. For example, 1900 then 1100 reports show(800) and
            // makes 1100 the new baseline.
            if (visibleHeight == 0) visibleHeight = h;
            else if (visibleHeight - h > 200) listener.keyBoardShow(visibleHeight - h);
            else if (h - visibleHeight > 200) listener.keyBoardHide(h - visibleHeight);
            else return;
            visibleHeight = h;
        });
    }
}
