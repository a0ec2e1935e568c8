/*
 * Shows a sheet at the bottom of the screen listing HomeDevice entries, with a count line and an
 * add button, and lets the user pick one device or ask to add one. Both constructors create the
 * adapter, so setDataToAdapter can fill it before the views exist; onCreate, which runs on the
 * first show, attaches the adapter to the recycler and writes the count from the data it holds.
 * Picking a row's child view makes that device the only selected one, reports it and closes, while
 * add reports addDevice and closes. Each close path in the class goes through hideDialog, which
 * also calls the listener's dismiss.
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

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.selnerel.platform.R;
import com.selnerel.platform.bean.HomeDevice;
import com.selnerel.platform.ui.home.home_page.adapter.HomeSelectDeviceAdapter;
import com.selnerel.platform.utils.LangComm;

import java.util.ArrayList;

public class BottomDialogSelectDevice extends Dialog {

    private Context mContext;
    /**
     * Owned by the dialog from construction; its list feeds both the rows and the count text.
     */
    private HomeSelectDeviceAdapter adapter;
    private TextView tvCount,tv1;
    private RecyclerView recyclerView;
    private Button bt;

    public BottomDialogSelectDevice(Context context) {
        super(context);
        mContext = context;
        initAdapter();
    }

    public BottomDialogSelectDevice(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initAdapter();
        initDialog();
    }

    private void initAdapter() {
        adapter = new HomeSelectDeviceAdapter();
    }

    /**
     * Can be called before or after onCreate: before, tvCount is still null, so only the list is
     * set and initView writes the count later; after, the count is updated here. lang_key_353 is
     * used as a format string that takes the list size.
     */
    public void setDataToAdapter(ArrayList<HomeDevice> homeDevices){
        if (tvCount!=null){
            tvCount.setText(String.format(LangComm.getString("lang_key_353"),homeDevices.size()));
        }
        adapter.setList(homeDevices);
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
    }

    /**
     * The listener's dismiss runs after the dialog closes, and after onItemClick or addDevice when
     * those trigger the close, so the caller is told of every close made here.
     */
    private void hideDialog() { // 取消弹出框
        this.cancel();
        this.dismiss();
        if (mListener!=null){
            mListener.dismiss();
        }
    }

    /**
     * 为某个点击按钮设定具体事件
     */
    public interface OnItemClickListener {
        /**
         * 点击按钮后的动作
         * 点击的类型
         */
        void onItemClick(HomeDevice homeDevice);

        void addDevice();

        void dismiss();
    }

    OnItemClickListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_device);
        initView();
        initListener();
    }

    private void initView() {
        recyclerView = findViewById(R.id.home_recycler);
        tvCount = findViewById(R.id.tv_count);
        bt = findViewById(R.id.bt_add);
        recyclerView.setAdapter(adapter);
        // Reads the adapter's current size, so data set before the first show is counted.
        tvCount.setText(String.format(LangComm.getString("lang_key_353"),adapter.getData().size()));
        tv1 = findViewById(R.id.tv1);
        tv1.setText(LangComm.getString("lang_key_351"));
        bt.setText(LangComm.getString("lang_key_352"));
    }

    private void initListener() {
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Add does nothing without a listener; when there is one, addDevice is called
                // before closing.
                if (mListener!=null){
                    mListener.addDevice();
                    hideDialog();
                }
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Selection is single: every flag is cleared and then the picked one is toggled.
                // Since its own flag was just cleared, the toggle always sets it true, so picking
                // an already selected row leaves it selected.
                HomeDevice obj = (HomeDevice) adapter.getData().get(position);
                int size = adapter.getData().size();
                if (size>0){
                    for (int i = 0; i <size ; i++) {
                        HomeDevice device = (HomeDevice) adapter.getData().get(i);
                        device.setSelect(false);
                    }
                    obj.setSelect(!obj.isSelect());
                    adapter.notifyDataSetChanged();
                }
                // Without a listener the selection changes on screen but the dialog stays open.
                if (mListener!=null){
                    mListener.onItemClick(obj);
                    hideDialog();
                }
            }
        });
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    hideDialog();
                }
                return false;
            }
        });

    }

    /**
     * Outside touches go through hideDialog, so the listener's dismiss fires here too.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (isOutOfBounds(getContext(), event)) {
            hideDialog();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Same slop test as the other sheets: an edge must be passed by more than the scaled window
     * touch slop.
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
