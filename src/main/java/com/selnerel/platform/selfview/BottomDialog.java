/*
 * Builds a bottom-anchored picker whose three rows each go through one private method, which
 * closes the dialog and then reports a fixed code to one optional listener. The constructor itself
 * calls show(), so the listener can only be attached once the dialog is already visible. That
 * still works because the listener is read only when a row is tapped.
 */
package com.selnerel.platform.selfview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.selnerel.platform.databinding.DialogBottomBinding;
import com.selnerel.platform.utils.LangComm;

/**
 * Bottom sheet for picking a picture source. It shows as soon as it is made; the listener gets 0
 * for cancel, 1 for the camera and 2 for the album.
 */
public class BottomDialog extends Dialog {
    private OnItemClickListener mListener;

    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
        DialogBottomBinding binding = DialogBottomBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        binding.tvPhone.setText(LangComm.getString("lang_key_502"));
        binding.tvXiangCe.setText(LangComm.getString("lang_key_682"));
        binding.btCancel.setText(LangComm.getString("lang_key_30"));
        binding.btCancel.setOnClickListener(v -> choose(0));
        binding.tvPhone.setOnClickListener(v -> choose(1));
        binding.tvXiangCe.setOnClickListener(v -> choose(2));
        // getWindow() can be null here, hence the check; the window is made full width and as tall
        // as its content so the sheet spans the bottom edge.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        show();
    }

    /**
     * Dismisses before notifying, so whatever the listener opens appears after this sheet is gone;
     * with no listener set, a tap only closes the sheet.
     */
    private void choose(int position) {
        dismiss();
        if (mListener != null) {
            mListener.onItemClick(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
