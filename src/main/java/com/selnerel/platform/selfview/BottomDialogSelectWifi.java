/*
 * Shows scan results in a bottom sheet through one adapter filled by setAdapterData. A row tap
 * closes the sheet and passes that row's WifiBean to the single optional listener. The settings
 * row closes the sheet and launches the system Wi-Fi settings screen using the constructor's
 * context, and cancel only closes.
 */
package com.selnerel.platform.selfview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selnerel.platform.bean.WifiBean;
import com.selnerel.platform.databinding.DialogBottomSelectWifiBinding;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AdapterWifi;
import com.selnerel.platform.utils.LangComm;

import java.util.List;

/**
 * Bottom sheet listing the Wi-Fi networks found by the last scan. Tapping one hands it to the
 * listener and closes the sheet; the settings row opens the system Wi-Fi settings.
 */
public class BottomDialogSelectWifi extends Dialog {

    private final DialogBottomSelectWifiBinding binding;
    private final AdapterWifi adapter = new AdapterWifi();
    private OnItemClickListener mListener;

    public BottomDialogSelectWifi(Context context, int themeResId) {
        super(context, themeResId);
        binding = DialogBottomSelectWifiBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.tvWifi.setText(LangComm.getString("lang_key_778"));
        binding.tvHint1.setText(LangComm.getString("lang_key_243"));
        binding.tvToSet.setText(LangComm.getString("lang_key_942"));
        binding.btCancel.setText(LangComm.getString("lang_key_30"));
        // Pull-to-refresh is off, so the list changes only when setAdapterData is called again.
        binding.refresh.setEnableRefresh(false);
        binding.recyclerWifi.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerWifi.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            dismiss();
            if (mListener != null) {
                mListener.onItemClick(adapter.getItem(position));
            }
        });
        // Started from the constructor's context without extra intent flags, so that context needs
        // to be an Activity for the launch to succeed.
        binding.reToSet.setOnClickListener(v -> {
            dismiss();
            context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        });
        binding.btCancel.setOnClickListener(v -> dismiss());
    }

    /**
     * Replaces the whole list; a row tap later reads its bean from this list by position.
     */
    public void setAdapterData(List<WifiBean> data) {
        adapter.setList(data);
    }

    public interface OnItemClickListener {
        void onItemClick(WifiBean wifi);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
