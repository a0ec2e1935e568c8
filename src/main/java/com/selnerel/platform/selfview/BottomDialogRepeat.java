/*
 * Shows a full-width sheet at the bottom of the screen with a non-cyclic wheel picker over eleven
 * repeat options, plus confirm and cancel buttons. The two-argument constructor sets the window
 * layout and builds the option list but does not show the dialog; onCreate, which runs on the
 * first show, inflates the layout and gives the list to the picker. Confirm reports the picked
 * index and cancel reports -1, while back release and outside touches hide the dialog without a
 * callback.
 */
package com.selnerel.platform.selfview;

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

import com.selnerel.platform.R;
import com.selnerel.platform.selfview.wheelpicker.WheelPicker;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.LangComm;

import java.util.ArrayList;
import java.util.List;

public class BottomDialogRepeat extends Dialog {

    private Context mContext;

    private TextView title;
    private Button btConFirm, btCancel;
    private WheelPicker wheelPicker;
    /**
     * Built in initDialog, so it stays null with the one-argument constructor; index 0 holds the
     * feed_sound_no string, and each index i holds the literal prefix, then i, then the
     * minute_unit string.
     */
    List<String> repeatData;

    public BottomDialogRepeat(Context context) {
        super(context);
        mContext = context;
    }

    public BottomDialogRepeat(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initDialog();
    }


    public void initDialog() {
        Window window = getWindow();
        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false); // 外部点击是否可取消 true 和 false
        repeatData = new ArrayList<>();
        // The eleven entries have indexes 0 to 10, so the position sent on confirm equals the
        // number in its label; position 3 is the entry built with i = 3.
        for (int i = 0; i <11 ; i++) {
            if (i==0){
                repeatData.add(LangComm.getString("feed_sound_no"));
            }else {
                repeatData.add("间隔"+i+LangComm.getString("minute_unit"));
            }
        }
    }

    private void hideDialog() { // 取消弹出框
        this.cancel();
        this.dismiss();
    }

    /**
     * 为某个点击按钮设定具体事件
     */
    public interface OnItemClickListener {
        /**
         * 点击按钮后的动作
         * 点击的类型
         */
        void onItemClick(int position);
    }

    OnItemClickListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_repeat);
        initView();
        initListener();
    }

    /**
     * setData uses the list built in initDialog, which the two-argument constructor has already
     * run by the time onCreate runs.
     */
    private void initView() {
        title = findViewById(R.id.tv1);
        btConFirm = findViewById(R.id.bt_2);
        btCancel = findViewById(R.id.bt_1);
        wheelPicker = findViewById(R.id.time_repeat);
        wheelPicker.setData(repeatData);
        wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {

            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // This callback only logs; the value that gets reported is read from the picker
                // when confirm is pressed.
                AppLog.Loge("ceshi",data.toString());
            }
        });
        // With cycling off and three rows visible, scrolling stops at the first and last entries
        // and never wraps around.
        wheelPicker.setCyclic(false);
        wheelPicker.setVisibleItemCount(3);
    }

    private void initListener() {
        btConFirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentItemPosition gives an index into repeatData from 0 to 10; the null
                // check lets the dialog close even when no listener is set.
                if (mListener != null) {
                    mListener.onItemClick(wheelPicker.getCurrentItemPosition());
                }
                hideDialog();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // -1 lies outside the 0 to 10 range, so the listener can tell a cancel apart
                    // from a choice.
                    mListener.onItemClick(-1);
                }
                hideDialog();
            }
        });
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                // Unlike the cancel button, back release closes the dialog with no callback, and
                // so do outside touches in onTouchEvent.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    hideDialog();
                }
                return false;
            }
        });

    }

    public boolean onTouchEvent(MotionEvent event) {
        if (isOutOfBounds(getContext(), event)) {
            hideDialog();
        }
        return super.onTouchEvent(event);
    }

    /**
     * A touch counts as outside only when it lies beyond the decor view's edges by more than the
     * window touch slop; negative coordinates mean left of or above the window.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * 设置按钮的被监听事件
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
