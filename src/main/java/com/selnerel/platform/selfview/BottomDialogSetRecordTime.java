/*
 * Builds a twelve-step wheel of minute labels and turns the wheel position back into minutes on
 * confirm. Both buttons go through one method that dismisses and then invokes the Kotlin function
 * listener. That listener can be assigned through the setter or through the public field.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Bottom wheel for the length of a track recording, 10 to 120 minutes. Confirm reports the chosen
 * minutes, cancel reports -1.
 */
public class BottomDialogSetRecordTime extends Dialog {

    /**
     * Minutes per wheel step: position 0 is 10 minutes and position 11 is 120.
     */
    private static final int STEP = 10;
    public Function1<Integer, Unit> onItemClickListener;
    private final WheelPicker wheelPicker;

    public BottomDialogSetRecordTime(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_repeat);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.tv1)).setText(LangComm.getString("lang_key_558"));
        Button btConfirm = findViewById(R.id.bt_2);
        Button btCancel = findViewById(R.id.bt_1);
        btConfirm.setText(LangComm.getString("lang_key_35"));
        btCancel.setText(LangComm.getString("lang_key_30"));
        wheelPicker = findViewById(R.id.time_repeat);
        List<String> data = new ArrayList<>();
        // Labels are 10, 20 up to 120, each followed by the localized minute unit, one for each i
        // from 1 to 12.
        for (int i = 1; i <= 12; i++) {
            data.add(i * STEP + LangComm.getString("minute_unit"));
        }
        wheelPicker.setData(data);
        wheelPicker.setCyclic(false);
        wheelPicker.setVisibleItemCount(3);
        // For example, position 4 gives (4 + 1) * 10 = 50 minutes.
        btConfirm.setOnClickListener(v -> click((wheelPicker.getCurrentItemPosition() + 1) * STEP));
        btCancel.setOnClickListener(v -> click(-1));
    }

    /**
     * Cancel passes -1, which lies outside the 10..120 range, so the listener can tell it apart
     * from a real choice.
     */
    private void click(int minutes) {
        dismiss();
        if (onItemClickListener != null) {
            onItemClickListener.invoke(minutes);
        }
    }

    public void setOnItemClickListener(Function1<Integer, Unit> listener) {
        onItemClickListener = listener;
    }
}
