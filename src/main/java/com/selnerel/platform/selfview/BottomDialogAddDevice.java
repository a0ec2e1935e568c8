package com.selnerel.platform.selfview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.selnerel.platform.databinding.DialogAddDeviceBinding;
import com.selnerel.platform.utils.LangComm;

/**
 * Bottom sheet with the two hints for showing the Wi-Fi QR code to a camera device: the distance
 * to keep and how to frame the code. The close text dismisses it.
 */
public class BottomDialogAddDevice extends Dialog {

    public BottomDialogAddDevice(Context context, int themeResId) {
        super(context, themeResId);
        DialogAddDeviceBinding binding = DialogAddDeviceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.tv1.setText(LangComm.getString("lang_key_274"));
        binding.tv2.setText(LangComm.getString("lang_key_275"));
        binding.tvClose.setText(LangComm.getString("lang_key_343"));
        binding.tvClose.setOnClickListener(v -> dismiss());
    }
}
