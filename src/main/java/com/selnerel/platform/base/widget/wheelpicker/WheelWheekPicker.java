/*
 * Weekday wheel filled once, Sunday first, with seven names that LangComm looks up by key.
 * Selection and reading both use those names, so callers must pass the same string LangComm
 * returned.
 */
package com.selnerel.platform.base.widget.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;

import com.selnerel.platform.base.com.LangComm;

import java.util.ArrayList;
import java.util.List;

/**
 * 星期滚轮（星期日到星期六）
 */
public class WheelWheekPicker extends WheelPicker {

    public WheelWheekPicker(Context context) {
        this(context, null);
    }

    public WheelWheekPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> weeks = new ArrayList<>();
        for (String key : new String[]{"calendar_Sun", "calendar_Mon", "calendar_Tue", "calendar_Wed", "calendar_Thu", "calendar_Fri", "calendar_Sat"}) {
            weeks.add(LangComm.getString(key));
        }
        setData(weeks);
    }

    public void setWeekDay(String week) {
        // A name not in the list gives -1 and leaves the selection unchanged.
        int index = getData().indexOf(week);
        if (index >= 0) {
            setSelectedItemPosition(index);
        }
    }

    public String getCurentSelect() {
        // The cast holds because the constructor fills the data with strings only.
        return (String) getData().get(getCurrentItemPosition());
    }
}
