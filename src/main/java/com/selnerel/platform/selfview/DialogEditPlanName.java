/*
 * Holds one text field whose starting text is the stored default name. The field is refilled both
 * when setDefaultName is called and on every show(), so a name typed and then cancelled is not
 * kept. Confirm trims the text and, if anything is left, closes the sheet and passes it on; the
 * clear icon empties the field and cancel only closes.
 */
package com.selnerel.platform.selfview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.selnerel.platform.databinding.DialogEditPlanNameBinding;
import com.selnerel.platform.utils.LangComm;

/**
 * Bottom sheet for naming a feeding plan or a recording. It opens with the default name filled
 * in; confirm hands the trimmed text to the listener and closes, an empty name is not accepted.
 */
public class DialogEditPlanName extends Dialog {

    private final DialogEditPlanNameBinding binding;
    /**
     * Never null, because setDefaultName stores an empty string in place of null.
     */
    private String defaultName = "";
    private OnItemClickListener mListener;

    public DialogEditPlanName(Context context, int themeResId) {
        super(context, themeResId);
        binding = DialogEditPlanNameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.tv.setText(LangComm.getString("lang_key_548"));
        binding.edName.setHint(LangComm.getString("lang_key_790"));
        binding.btCancel.setText(LangComm.getString("lang_key_30"));
        binding.btConfirm.setText(LangComm.getString("lang_key_35"));
        binding.ivClear.setOnClickListener(v -> binding.edName.setText(""));
        binding.btCancel.setOnClickListener(v -> dismiss());
        binding.btConfirm.setOnClickListener(v -> {
            // For example, "  Morning  " becomes "Morning"; all-space input trims to empty, so the
            // tap is ignored and the sheet stays open.
            String name = binding.edName.getText() == null ? "" : binding.edName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                return;
            }
            dismiss();
            if (mListener != null) {
                mListener.onItemClick(name);
            }
        });
    }

    /**
     * Resets the field before showing, so each opening starts from the default name rather than
     * leftover text.
     */
    @Override
    public void show() {
        binding.edName.setText(defaultName);
        super.show();
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String name) {
        defaultName = name == null ? "" : name;
        binding.edName.setText(defaultName);
    }

    public interface OnItemClickListener {
        void onItemClick(String name);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
