/*
 * Asks a yes/no question in a bottom sheet, building its view in onCreate rather than the
 * constructor, so the layout and buttons exist only once the dialog is first shown. Both buttons
 * go through one method that closes the sheet before calling the single optional listener.
 */
package com.selnerel.platform.selfview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.selnerel.platform.databinding.DialogQuiteConnectBinding;
import com.selnerel.platform.utils.LangComm;

/**
 * Bottom sheet asked while a device is being added: confirm reports true (leave the flow),
 * cancel reports false (keep connecting). Both close the sheet.
 */
public class BottomDialogQuiteConnect extends Dialog {

    private OnItemClickListener mListener;

    public BottomDialogQuiteConnect(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Inflation, window sizing and button wiring run here, when the dialog is first created by
     * show(), not at construction.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogQuiteConnectBinding binding = DialogQuiteConnectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.tvTitle.setText(LangComm.getString("lang_key_834"));
        binding.btCancel.setText(LangComm.getString("lang_key_30"));
        binding.btConfirm.setText(LangComm.getString("lang_key_35"));
        binding.btCancel.setOnClickListener(v -> click(false));
        binding.btConfirm.setOnClickListener(v -> click(true));
    }

    /**
     * Dismisses first and then passes the choice on; the listener may be set at any time before a
     * tap.
     */
    private void click(boolean quit) {
        dismiss();
        if (mListener != null) {
            mListener.onItemClick(quit);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(boolean quit);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
