/*
 * Shows a full-width single-choice list of SSoundInfo items at the bottom of the screen and passes
 * the chosen row index to an OnItemClickListener on confirm. MyAudioAdapter draws each row,
 * building its label from the item's soundAliase bytes. The row click handler toggles the tapped
 * item through setSelect, clears all other items and stores the index in selectIn. Cancel, the
 * back key and touches outside the window close the dialog without calling the listener.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnerel.platform.R;
import com.selnerel.platform.bean.SSoundInfo;
import com.selnerel.platform.ui.pet.utils.BaseRecyclerAdapter;
import com.selnerel.platform.utils.AudioUtils;
import com.selnerel.platform.utils.LangComm;

import java.util.ArrayList;
import java.util.List;

public class DialogChooseF01Audio extends Dialog {
    private Context mContext;
    private  RecyclerView recyclerView;
    MyAudioAdapter audioAdapter;
    private  Button bt1,bt2;
    OnItemClickListener mListener;
    /**
     * Feeds each adapter that initView builds. setData swaps in the caller's list so it is used
     * again when onCreate rebuilds the adapter.
     */
    private List<SSoundInfo> list =new ArrayList<>();
    private TextView tvTitle;
    /**
     * Stays -1 until a row is tapped. After that it holds the last tapped index, even if that tap
     * deselected the row.
     */
    int selectIn=-1;
    /**
     * Only stores the Context; the views and adapter appear in onCreate. With this constructor,
     * setData must wait until show() has run.
     */
    public DialogChooseF01Audio(Context context) {
        super(context);
        mContext=context;
    }

    /**
     * Prepares the layout, window and adapter right away, so setData can come before show().
     * onCreate repeats setContentView and initView, replacing the adapter with one filled from the
     * list field.
     */
    public DialogChooseF01Audio(Context context, int theme) {
        super(context, theme);
        mContext=context;
        setContentView(R.layout.dialog_choose_autio);
        initDialog();
    }

    public void initDialog(){
        Window windowsz=getWindow();
        windowsz.getDecorView().setPadding(0,0,0,0);
        windowsz.setGravity(Gravity.BOTTOM | Gravity.RELATIVE_LAYOUT_DIRECTION);
        WindowManager.LayoutParams lp1=windowsz.getAttributes();
        lp1.width=WindowManager.LayoutParams.MATCH_PARENT;
        lp1.height=WindowManager.LayoutParams.WRAP_CONTENT;
        windowsz.setAttributes(lp1);
        setCanceledOnTouchOutside(false);
        initView();
    }
    private void hideDialog() {
        cancel();
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_autio);
        initView();
        initListener();
    }

    private void initView(){
        audioAdapter=new MyAudioAdapter(mContext);
        audioAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
               // Example with rows 0 to 3 and row 0 selected: a tap on row 3 leaves only row 3
               // selected and selectIn at 3. Another tap on row 3 deselects it, while selectIn
               // stays 3.
               selectIn=position;
                int size=audioAdapter.getData().size();
                for (int i = 0; i < size; i++) {
                    SSoundInfo recodeAudioBean =audioAdapter.getData().get(i);
                    if(position==i){
                        if(recodeAudioBean.isSelect()){
                            recodeAudioBean.setSelect(false);
                        }else{
                            recodeAudioBean.setSelect(true);
                        }
                    }else{
                        recodeAudioBean.setSelect(false);
                    }
                }
                // Refreshes the whole list, since the previously selected row and the tapped row
                // can both change.
                audioAdapter.notifyDataSetChanged();
            }
        });
        recyclerView = findViewById(R.id.recycler);
        bt1 = findViewById(R.id.bt_cancel);
        bt2 = findViewById(R.id.bt_confirm);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(audioAdapter);
        audioAdapter.setNewData(list);
        tvTitle=findViewById(R.id.tv_title);
        tvTitle.setText(LangComm.getString("lang_key_791"));
        bt1.setText(LangComm.getString("lang_key_35"));
        bt2.setText(LangComm.getString("lang_key_59"));
    }

    private void initListener(){
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Reacts only on ACTION_UP. Returning false lets the key still reach the default
                // Dialog handling.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
                    hideDialog();
                }
                return false;
            }
        });

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDialog();
            }
        });

        // Hands over selectIn unchanged, including -1 when no row was tapped, and then closes the
        // dialog.
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入选择的提示音
                 mListener.onItemClick(selectIn);

                hideDialog();
            }
        });

    }

    /**
     * Closes the dialog on touches outside the window by its own test;
     * setCanceledOnTouchOutside(false) only turns off the built-in cancel. The event is still
     * passed to super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOutOfBounds(getContext(), event)) {
            hideDialog();
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // Event coordinates are relative to the window. For example, with a slop of 8 and a height
        // of 600, y = 609 is outside and y = 608 is inside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }


    public  void setOnItemClickListener( OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    /**
     * Needs an existing adapter, so call it after the themed constructor or after show(). It also
     * replaces the list field so a later initView keeps the data.
     */
    public  void setData( List<SSoundInfo> listIn){
        list=listIn;
        audioAdapter.setNewData(listIn);
    }

    class MyAudioAdapter extends BaseRecyclerAdapter<SSoundInfo> {

        private Context mContext;

        public MyAudioAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public void onBindViewHolder(CommonHolder helper, int position) {
            SSoundInfo audioInfo = getItem(position);
            TextView tvName = helper.getView(R.id.tv_audio_name);
            ImageView imageView = helper.getView(R.id.select_img);

            // The row label is whatever AudioUtils.getStringUTF returns for the item's soundAliase
            // byte array.
            byte[] bytes=audioInfo.soundAliase;
            String s= AudioUtils.getStringUTF(bytes);
            tvName.setText(s);
            // The check icon reflects isSelect() and nothing else.
            if(audioInfo.isSelect()){
                imageView.setImageResource(R.mipmap.icon_read_agreement);
            }else{
                imageView.setImageResource(R.mipmap.icon_read);
            }
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_set_plan_audio;
        }
    }

}
