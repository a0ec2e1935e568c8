/*
 * Shows a bottom-sheet menu with three actions, feed, plan and record, which report 1, 2 and 0 to
 * an optional listener and then close it. onCreate builds the views and an endlessly repeating
 * rotation on view_back. show() starts that rotation after super.show(), and hideDialog cancels
 * it. A back-key release or a touch outside the window also closes the menu, without notifying the
 * listener.
 */
package com.selnerel.platform.selfview;

import android.animation.ObjectAnimator;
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
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.utils.LangComm;

/**
 * 喂食菜单
 */
public class DialogFeed extends Dialog {
    private Context mContext;
    private LinearLayout layRecord, layPlan;
    private RelativeLayout layFeed;
    /**
     * Created in initView, so it stays null until the first show has run onCreate.
     */
    private ObjectAnimator ob;

    public DialogFeed(Context context) {
        super(context);
        mContext = context;
    }

    public DialogFeed(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * Called on every show(): the window is full width at the bottom, the navigation bar is hidden
     * through a system UI flag, and outside touches are handled by onTouchEvent.
     */
    public void initDialog() {
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM | Gravity.RELATIVE_LAYOUT_DIRECTION);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Cancels the animator first so that the infinite rotation stops when the menu closes.
     */
    private void hideDialog() {
        if (ob != null) {
            ob.cancel();
        }
        this.cancel();
        this.dismiss();
    }

    /**
     * Order matters: the first super.show() runs onCreate, which creates ob, so the null check
     * passes and the rotation starts on the very first show.
     */
    @Override
    public void show() {
        initDialog();
        super.show();
        if (ob != null) {
            ob.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_feeder);
        initView();
        initListener();
    }

    private void initView() {
        layFeed = findViewById(R.id.lay_feed);
        layPlan = findViewById(R.id.lay_plan);
        layRecord = findViewById(R.id.lay_record);
        TextView plan = findViewById(R.id.plan_te);
        TextView feed = findViewById(R.id.feed_te);
        TextView record = findViewById(R.id.record_te);
        record.setText(LangComm.getString("lang_key_302"));
        feed.setText(LangComm.getString("lang_key_783"));
        plan.setText(LangComm.getString("lang_key_301"));
        // Rotates 0° to 360° every 3000 ms. The linear interpolator keeps the speed constant, so
        // each repeat joins the last without slowing, and INFINITE repeats until hideDialog
        // cancels it.
        ob = ObjectAnimator.ofFloat(findViewById(R.id.view_back), "rotation", 0f, 360f).setDuration(3000);
        LinearInterpolator lin = new LinearInterpolator();
        ob.setInterpolator(lin);
        ob.setRepeatCount(ObjectAnimator.INFINITE);
    }

    private void initListener() {
        layFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClick(1);
            }
        });
        layPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClick(2);

            }
        });
        layRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClick(0);
            }
        });
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    hideDialog();
                }
                return false;
            }
        });
    }

    /**
     * Flags: 1 is feed, 2 is plan, 0 is record. The menu closes even when no listener is set.
     */
    private void setClick(int flag) {
        if (mListener != null) {
            mListener.onItemClick(flag);
        }
        hideDialog();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (isOutOfBounds(getContext(), event)) {
            hideDialog();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Same slop-widened bounds test as the video-mode dialog: a point counts as outside only
     * beyond the decor view's size plus the scaled window touch slop on any side.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int flag);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
