/*
 * Bottom-anchored, full-width dialog for picking a duration from a wheel of twelve labels, 10 to
 * 120 in steps of 10, each followed by a localized unit string. The themed constructor runs
 * initDialog to shape the window and build the labels. onCreate then inflates the layout, fills
 * the wheel, preselects the label matching selectTime and wires the buttons. Confirm passes the
 * picked value to OnItemClickListener and cancel passes -1. The dialog closes on either button, on
 * release of the back key and on a touch outside its window.
 */
package com.selnerel.platform.selfview.wheelpicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selnerel.platform.R;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.LangComm;

import java.util.ArrayList;
import java.util.List;

public class BottomDialogChooseTime extends Dialog {

    private WheelPicker wheelPicker;
    private Context mContext;
    private Button btCancel;
    private Button btConFirm;
    private TextView title;
    /**
     * Together with WALK_TIME_COUNT this fixes the labels at 10, 20 … 120, and the confirm handler
     * maps a wheel position back to a value with the same step.
     */
    public static final int WALK_TIME_INTERVAL = 10;
    public static final int WALK_TIME_COUNT = 12;
    List<String> timeArray;
    /**
     * Read only once, in initView during onCreate, so setSelectTime must be called before the
     * dialog is first shown.
     */
    private int selectTime = 0;

    public void setSelectTime(int  time) {
        this.selectTime=time;
    }

    public interface OnItemClickListener {
        void onItemClick(int time);
    }


    OnItemClickListener mListener;

    public BottomDialogChooseTime(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initDialog();
    }

    /**
     * This constructor does not call initDialog, so the window layout and timeArray are set only
     * if initDialog is called before the dialog is shown.
     */
    public BottomDialogChooseTime(@NonNull Context context) {
        super(context);
        mContext = context;
    }


    public void initDialog() {
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(false);
        timeArray = new ArrayList<>();
        String minStr = LangComm.getString("lang_key_484");
        // Builds one label per step, e.g. i = 3 gives "30", two spaces and the unit string. The
        // list order lets position p stand for (p + 1) * 10, e.g. position 2 gives 30.
        for (int i = 1; i <= WALK_TIME_COUNT; i++) {
            String s = i * WALK_TIME_INTERVAL + "  " + minStr;
            timeArray.add(s);
        }
    }

    private void hideDialog() {
        this.cancel();
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_repeat);
        initView();
        initListener();
    }

    private void initView() {
        title = findViewById(R.id.tv1);
        btConFirm = findViewById(R.id.bt_2);
        btCancel = findViewById(R.id.bt_1);
        title.setText(LangComm.getString("lang_key_177"));
        btCancel.setText(LangComm.getString("lang_key_35"));
        btConFirm.setText(LangComm.getString("lang_key_59"));
        wheelPicker = findViewById(R.id.time_repeat);
        wheelPicker.setData(timeArray);
        wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                AppLog.Loge("ceshi", data.toString());
            }
        });
        wheelPicker.setCyclic(false);
        wheelPicker.setVisibleItemCount(3);
        try {
            // Recovers each label's number by deleting spaces and the unit string, so "30  " plus
            // the unit parses to 30, and selects the first label equal to selectTime. With no
            // match, as for 0 or 25, the wheel keeps its default position; a label that does not
            // parse ends the search in the catch.
            for (int i = 0; i < timeArray.size(); i++) {
                String time = timeArray.get(i);
                String replace = time.replace(" ", "").replace(LangComm.getString("lang_key_484"), "");
                AppLog.Loge("lightTime time", replace);

                int selTime = Integer.parseInt(replace);
                if (selTime == selectTime) {
                    wheelPicker.setIsValidate(true);
                    wheelPicker.setSelectedItemPosition(i, true);
                    break;
                }
            }
        } catch (NumberFormatException e) {
            AppLog.Loge("lightTime error",e.toString());
        }
    }

    private void initListener() {
        btConFirm.setOnClickListener(new OnClick());
        btCancel.setOnClickListener(new OnClick());
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Action 1 is KeyEvent.ACTION_UP, so the dialog closes when the back key is
                // released; returning false leaves the event to default handling as well.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 1) {
                    hideDialog();
                }
                return false;
            }
        });
    }

    /**
     * One handler serves both buttons, told apart by view id: bt_2 confirms and any other view
     * counts as cancel. The dialog closes even when no listener is set.
     */
    class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                if (v.getId() == R.id.bt_2) {
                    int currentItemPosition = (wheelPicker.getCurrentItemPosition() + 1) * WALK_TIME_INTERVAL;
                    mListener.onItemClick(currentItemPosition);
                } else {
                    mListener.onItemClick(-1);
                }
            }
            hideDialog();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOutOfBounds(getContext(), event)) {
            hideDialog();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Event coordinates are relative to the window, so a touch counts as outside when it lies more
     * than the scaled window touch slop past an edge of the decor view. With width 1080 and slop
     * 16, x = 1100 is outside and x = 1090 is not. This replaces the outside-touch cancel switched
     * off in initDialog.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
