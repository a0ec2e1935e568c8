/*
 * Shows a sheet at the bottom of the screen offering two navigation apps, with each row visible
 * only when the matching install check passes, plus a cancel button. onCreate, on the first show,
 * inflates the layout, sets the localized texts and applies the visibility rule; the show override
 * applies the rule again on every show. Choosing the first app reports 1 and the second reports 2,
 * then the sheet closes; cancel, back and outside touches close it without a choice. Clicks act
 * only when a listener is set, and each close goes through hideDialog, which calls the listener's
 * dismiss.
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
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LangComm;

public class BottomDialogSelectMap extends Dialog {

    private Context mContext;

    private TextView tvTitle,tvGd, tvBaidu;
    private Button bt;
    private View v1,v2;

    public BottomDialogSelectMap(Context context) {
        super(context);
        mContext = context;
    }

    public BottomDialogSelectMap(Context context, int themeResId) {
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
    }

    /**
     * Closing first and then calling the listener's dismiss means the caller hears of the close
     * after any onItemClick on the same path.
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
        void onItemClick(int type);

        void dismiss();
    }

    OnItemClickListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_navigation);
        initView();
        initListener();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvGd = findViewById(R.id.tv_gd);
        tvBaidu = findViewById(R.id.tv_baidu);
        bt = findViewById(R.id.bt_cancel);
        tvTitle.setText(LangComm.getString("lang_key_1104"));
        tvGd.setText(LangComm.getString("lang_key_1105"));
        tvBaidu.setText(LangComm.getString("lang_key_1106"));
        bt.setText(LangComm.getString("lang_key_35"));
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        // i counts the failed install checks, from 0 to 2.
        int i = 0;
        if (!AppUtils.isGaodeInstall(mContext)){
            tvGd.setVisibility(View.GONE);
            i++;

        }
        if (!AppUtils.isBaiduInstall(mContext)){
            tvBaidu.setVisibility(View.GONE);
            i++;
        }
        // With two failures v2 is hidden and the first row is shown again, so the sheet keeps one
        // row, and clicking it shows the lang_key_1076 toast instead of reporting 1. With one
        // failure only v1 is hidden; for example, when only the second app is installed, its row
        // and v2 stay visible.
        if (i==2){
            v2.setVisibility(View.GONE);
            tvGd.setVisibility(View.VISIBLE);
        }else if (i==1){
            v1.setVisibility(View.GONE);

        }
    }

    /**
     * The same check is repeated on every show, since install state can change between shows. It
     * runs after super.show(), which runs onCreate on the first show, so the views exist. Rows
     * and dividers are made visible first, then hidden again as the check requires.
     */
    @Override
    public void show() {
        super.show();
        tvGd.setVisibility(View.VISIBLE);
        tvBaidu.setVisibility(View.VISIBLE);
        v1.setVisibility(View.VISIBLE);
        v2.setVisibility(View.VISIBLE);
        int i = 0;
        if (!AppUtils.isGaodeInstall(mContext)){
            tvGd.setVisibility(View.GONE);
            i++;

        }
        if (!AppUtils.isBaiduInstall(mContext)){
            tvBaidu.setVisibility(View.GONE);
            i++;
        }
        if (i==2){
            v2.setVisibility(View.GONE);
            tvGd.setVisibility(View.VISIBLE);
        }else if (i==1){
            v1.setVisibility(View.GONE);

        }
    }

    private void initListener() {
        // Cancel reports no choice, only the dismiss from hideDialog.
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener!=null){
                    hideDialog();
                }
            }
        });
        tvGd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    // Install is checked again at click time because this row is forced visible in
                    // the two-failure case; if the app is absent, a toast replaces the callback
                    // but the sheet still closes.
                    if (AppUtils.isGaodeInstall(mContext)){
                        mListener.onItemClick(1);
                    }else {
                        ToastView.centerShow(mContext,LangComm.getString("lang_key_1076"));
                    }
                    hideDialog();
                }
            }
        });
        tvBaidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no install check here, since this row is visible only when its check
                // passed at the most recent show.
                if (mListener!=null){
                    mListener.onItemClick(2);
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
     * The base result is still returned, so Dialog's own touch handling runs after the hide.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (isOutOfBounds(getContext(), event)) {
            hideDialog();
        }
        return super.onTouchEvent(event);
    }

    /**
     * With slop s, x must be below -s or above width + s, or y below -s or above height + s, for
     * the touch to count as outside.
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
