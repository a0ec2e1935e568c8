/*
 * Builds a wheel of second values from an option table chosen by type, shows each value as a label
 * like "30s", and on confirm maps the wheel position back into that same table. The labels and the
 * table therefore line up index for index. setSelectPosition snaps any value to the closest
 * option, so a stored setting that is not in the table still opens on a nearby entry.
 */
package com.selnerel.platform.selfview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.selfview.wheelpicker.WheelPicker;
import com.selnerel.platform.utils.LangComm;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom wheel for one cloud recording setting, in seconds: type 1 the motion detection length,
 * type 2 the detection interval, type 3 the recording length of a feeding. Confirm reports the
 * chosen value.
 */
public class BottomDialogSetCloudTime extends Dialog {

    /**
     * Seconds offered, index for index the same as the wheel's labels.
     */
    private final int[] values;
    private final WheelPicker wheelPicker;
    private OnItemClickListener mListener;

    public BottomDialogSetCloudTime(Context context, int themeResId, String title, int type) {
        super(context, themeResId);
        // Type 2 gets the longer interval table, and every other type, 1 and 3 included, gets 5 to
        // 30 seconds.
        values = type == 2 ? new int[]{30, 60, 90, 120, 180, 300, 600} : new int[]{5, 10, 15, 20, 25, 30};
        setContentView(R.layout.dialog_repeat);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.tv1)).setText(title);
        Button btConfirm = findViewById(R.id.bt_2);
        Button btCancel = findViewById(R.id.bt_1);
        btConfirm.setText(LangComm.getString("lang_key_35"));
        btCancel.setText(LangComm.getString("lang_key_30"));
        wheelPicker = findViewById(R.id.time_repeat);
        List<String> data = new ArrayList<>();
        for (int value : values) {
            data.add(value + "s");
        }
        wheelPicker.setData(data);
        wheelPicker.setCyclic(false);
        wheelPicker.setVisibleItemCount(3);
        btConfirm.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onItemClick(values[wheelPicker.getCurrentItemPosition()]);
            }
        });
        btCancel.setOnClickListener(v -> dismiss());
    }

    /** Moves the wheel to the given value, or to the nearest one offered. */
    public void setSelectPosition(int value) {
        // A linear scan for the smallest distance; on a tie the earlier, smaller value wins
        // because only a strictly smaller distance replaces best. With the 5..30 table, value 12
        // gives distances 7, 2 and 3 and picks 10; value 1000 picks 30.
        int best = 0;
        for (int i = 0; i < values.length; i++) {
            if (Math.abs(values[i] - value) < Math.abs(values[best] - value)) {
                best = i;
            }
        }
        wheelPicker.setSelectedItemPosition(best);
    }

    public interface OnItemClickListener {
        void onItemClick(int value);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
