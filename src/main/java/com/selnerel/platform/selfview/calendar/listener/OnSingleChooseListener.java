/*
 * Callback for single selection, given the chosen view and its DateBean.
 */
package com.selnerel.platform.selfview.calendar.listener;

import android.view.View;

import com.selnerel.platform.selfview.calendar.bean.DateBean;

public interface OnSingleChooseListener {
    void onSingleChoose(View view, DateBean date);
}
