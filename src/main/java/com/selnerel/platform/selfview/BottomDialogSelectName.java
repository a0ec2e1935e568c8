/*
 * Shows a list of named device entries in a bottom sheet backed by one adapter, and
 * setDataToAdapter fills the list and the count label together. A card tap rewrites the isSelect
 * flag of every entry so only the tapped one is marked, then closes the sheet and reports the
 * tapped bean. The listener also hears every dismissal, whatever caused it, through the dismiss
 * listener set in the constructor.
 */
package com.selnerel.platform.selfview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selnerel.platform.bean.HomeNameCodeBean;
import com.selnerel.platform.databinding.DialogHomeNameBinding;
import com.selnerel.platform.ui.home.home_page.adapter.HomeSelectNameAdapter;
import com.selnerel.platform.utils.LangComm;

import java.util.List;

/**
 * Bottom sheet listing the user's devices by name. Tapping a card marks it selected, hands it to
 * the listener and closes the sheet.
 */
public class BottomDialogSelectName extends Dialog {

    private final DialogHomeNameBinding binding;
    private final HomeSelectNameAdapter adapter = new HomeSelectNameAdapter();
    private OnItemClickListener mListener;

    public BottomDialogSelectName(Context context, int themeResId) {
        super(context, themeResId);
        binding = DialogHomeNameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.tv1.setText(LangComm.getString("lang_key_351"));
        // The add button starts hidden; its handler still closes the sheet before asking the
        // listener to add a device.
        binding.btAdd.setVisibility(View.GONE);
        binding.btAdd.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.addDevice();
            }
        });
        // Runs on every dismissal, including those caused by the add button and by a card tap, so
        // for those taps a listener sees dismiss() as well as addDevice() or onItemClick().
        setOnDismissListener(d -> {
            if (mListener != null) {
                mListener.dismiss();
            }
        });
        binding.homeRecycler.setLayoutManager(new LinearLayoutManager(context));
        binding.homeRecycler.setAdapter(adapter);
        // Each entry's isSelect becomes whether its index equals the tapped position; for example,
        // tapping position 2 of 4 leaves only entry 2 true.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            for (int i = 0; i < adapter.getData().size(); i++) {
                adapter.getData().get(i).isSelect = i == position;
            }
            adapter.notifyDataSetChanged();
            dismiss();
            if (mListener != null) {
                mListener.onItemClick(adapter.getItem(position));
            }
        });
    }

    public void setDataToAdapter(List<HomeNameCodeBean> data) {
        adapter.setList(data);
        // A null list counts as 0 entries for the label, while the adapter receives the list as
        // given.
        binding.tvCount.setText(String.valueOf(data == null ? 0 : data.size()));
    }

    public interface OnItemClickListener {
        void onItemClick(HomeNameCodeBean bean);

        void addDevice();

        void dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
