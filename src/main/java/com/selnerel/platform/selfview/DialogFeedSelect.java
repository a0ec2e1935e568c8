/*
 * Drives a five-column grid from three fields: num is the cell count, selected is the highlighted
 * 1-based count, and weight is the amount per portion used for the total label. Tapping a cell or
 * calling setDefaultPosition clamps the count into 1..num, redraws the grid and refreshes the
 * labels through showSelected. The confirm button closes the sheet and reports selected as a
 * string. DialogRightFeedSelect reuses all of this and only moves the window.
 */
package com.selnerel.platform.selfview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnerel.platform.databinding.DialogFeedPlanBinding;
import com.selnerel.platform.databinding.ItemFeedNummberBinding;
import com.selnerel.platform.utils.LangComm;

/**
 * Bottom sheet for choosing how many portions to feed: one cell per portion count from 1 to the
 * model's maximum, with the total weight shown. Confirm hands the chosen count, as text, to the
 * listener.
 */
public class DialogFeedSelect extends Dialog {

    protected final DialogFeedPlanBinding binding;
    /**
     * Defaults before any setter is called: 10 cells, 10 per portion, and count 1 selected.
     */
    private int num = 10;
    private int weight = 10;
    private int selected = 1;
    private OnItemClickListener mListener;
    /**
     * No list backs the cells: position p shows the count p + 1, and getItemCount returns num.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemFeedNummberBinding item = ItemFeedNummberBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new RecyclerView.ViewHolder(item.getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ItemFeedNummberBinding item = ItemFeedNummberBinding.bind(holder.itemView);
            int count = position + 1;
            item.itemTv.setText(String.valueOf(count));
            // Only the cell whose count equals selected gets the accent colour;
            // notifyDataSetChanged in the setters rebinds every cell, so the old highlight goes
            // away.
            item.itemTv.setTextColor(count == selected ? Color.parseColor("#3D84FE") : Color.parseColor("#5D6C88"));
            holder.itemView.setOnClickListener(v -> setDefaultPosition(count));
        }

        @Override
        public int getItemCount() {
            return num;
        }
    };

    public DialogFeedSelect(Context context, int themeResId) {
        super(context, themeResId);
        binding = DialogFeedPlanBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.tv1.setText(LangComm.getString("lang_key_748"));
        binding.btConfirm.setText(LangComm.getString("lang_key_35"));
        binding.recycler.setLayoutManager(new GridLayoutManager(context, 5));
        binding.recycler.setAdapter(adapter);
        binding.btConfirm.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onItemClick(String.valueOf(selected));
            }
        });
        showSelected();
    }

    /** The largest portion count offered. */
    public void setNmu(int num) {
        // At least one cell is kept, and a selection beyond the new maximum drops to it; for
        // example, selected 8 with setNmu(5) becomes 5.
        this.num = Math.max(num, 1);
        selected = Math.min(selected, this.num);
        adapter.notifyDataSetChanged();
        showSelected();
    }

    /** Grams per portion, used for the total weight. */
    public void setWeight(int weight) {
        this.weight = weight;
        showSelected();
    }

    /** Selects the given portion count. */
    public void setDefaultPosition(int count) {
        // Clamped to 1..num; for example, 0 becomes 1, and 15 with num 10 becomes 10.
        selected = Math.max(1, Math.min(count, num));
        adapter.notifyDataSetChanged();
        showSelected();
    }

    private void showSelected() {
        binding.tvNum.setText(String.valueOf(selected));
        // The total is count times weight; for example, 3 portions at 10 give "30" followed by the
        // localized unit.
        binding.tvUnit.setText(selected * weight + LangComm.getString("lang_key_488"));
    }

    public interface OnItemClickListener {
        void onItemClick(String count);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
