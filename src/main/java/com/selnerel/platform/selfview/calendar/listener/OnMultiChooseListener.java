/*
 * Callback for multi-selection, given the view, its DateBean and an isClick flag.
 */
package com.selnerel.platform.selfview.calendar.listener;

import android.view.View;

import com.selnerel.platform.selfview.calendar.bean.DateBean;

public interface OnMultiChooseListener {
    void onMultiChoose(View view, DateBean date, boolean isClick);

}
