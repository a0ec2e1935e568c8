/*
 * Lets the user pick one of three video modes, reported as 1, 2 and 3, from a bottom sheet with
 * two buttons and an HD row. setVideoMode and setVideoVIP only store values. setVideo draws the
 * highlight, first from initView in onCreate and then from show() on each later display. When
 * Constant.HD_WARING_STATUS is set, the first button is hidden, the captions shift, and mode 1 is
 * drawn on the second button. A click tells the listener its number if one is set, redraws the
 * highlight and closes the dialog.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.Constant;
import com.selnerel.platform.utils.LangComm;

public class DialogChooseVideoMode extends Dialog {
    private Context mContext;
    OnItemClickListener mListener;
    private Button btFluent, btSd;
    private TextView tvHd;
    private LinearLayout liHd;

    private ImageView addVIP;
    /**
     * Expected to be 1, 2 or 3. initView and show() draw any other value as the HD row.
     */
    private int videoMode = 1;
    /**
     * Only logged; the HD row's look depends on have_time.
     */
    private int have_vip = 1;
    /**
     * A value above zero gives the HD row its VIP look. The default -1, or zero, gives the no_vip
     * icon.
     */
    private int have_time = -1;

    /**
     * Set at the end of onCreate so that show() redraws only once the views have been found. On
     * the first show(), onCreate runs inside super.show(), after this flag is checked, and its
     * initView draws the highlight.
     */
    private boolean initView = false;

    public DialogChooseVideoMode(Context context) {
        super(context);
        mContext = context;
    }

    public DialogChooseVideoMode(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }
    /**
     * Runs on every show(), so the full-width bottom placement and the hidden navigation bar are
     * applied again each time the dialog appears.
     */
    public void initDialog() {
        Window windowsz = getWindow();
        if(windowsz!=null){
            windowsz.getDecorView().setPadding(0, 0, 0, 0);
            windowsz.setGravity(Gravity.BOTTOM | Gravity.RELATIVE_LAYOUT_DIRECTION);
            WindowManager.LayoutParams lp1 = windowsz.getAttributes();
            lp1.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp1.height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowsz.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            windowsz.setAttributes(lp1);
            setCanceledOnTouchOutside(false);
        }
    }


    private void hideDialog() {
        cancel();
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose);
        initView();
        initListener();
        initView = true;
    }

    private void initView() {
        tvHd = findViewById(R.id.tv_hd);
        liHd = findViewById(R.id.li_hd);
        addVIP = findViewById(R.id.add_v);
        btSd = findViewById(R.id.bt_sd);
        btFluent = findViewById(R.id.bt_fluent);
        TextView tvCon = findViewById(R.id.tv_video);

        tvCon.setText(LangComm.getString("lang_key_784"));
        // With the flag set, the first button is hidden and lang_key_785 moves from the HD row to
        // the second button, while the HD row takes lang_key_1139.
        if (Constant.HD_WARING_STATUS) {
            btFluent.setVisibility(View.GONE);
            tvHd.setText(LangComm.getString("lang_key_1139"));
            btSd.setText(LangComm.getString("lang_key_785"));
            btFluent.setText(LangComm.getString("lang_key_787"));
        } else {
            btFluent.setVisibility(View.VISIBLE);
            tvHd.setText(LangComm.getString("lang_key_785"));
            btSd.setText(LangComm.getString("lang_key_786"));
            btFluent.setText(LangComm.getString("lang_key_787"));
        }
        // Example: videoMode 1 with the flag set highlights btSd, because btFluent is hidden. Any
        // value other than 1 or 2 highlights the HD row.
        if (videoMode == 1) {
            if (Constant.HD_WARING_STATUS) {
                setVideo(btSd);
            } else {
                setVideo(btFluent);
            }
        } else if (videoMode == 2) {
            setVideo(btSd);
        } else {
            setVideo(liHd);
        }
    }

    private void initListener() {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Handles only the release of the back key. Returning false lets the default
                // Dialog handling still run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    hideDialog();
                }
                return false;
            }
        });

        // Clicks do not change videoMode, so the next show() redraws the value setVideoMode last
        // stored, not this choice.
        btFluent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(1);
                }
                setVideo(btFluent);
                hideDialog();
            }
        });

        btSd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(2);
                }
                setVideo(btSd);
                hideDialog();
            }
        });

        liHd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(3);
                }
                setVideo(liHd);
                hideDialog();
            }
        });
    }

    @Override
    public void show() {
        AppLog.e("vip=== " + have_vip);
        // Uses the same mapping as initView. It is skipped before onCreate because the view fields
        // are still null then.
        if (initView) {
            if (videoMode == 1) {
                setVideo(Constant.HD_WARING_STATUS ? btSd : btFluent);
            } else if (videoMode == 2) {
                setVideo(btSd);
            } else {
                setVideo(liHd);
            }
        }
        initDialog();
        super.show();
    }

    /**
     * Takes effect at the next show() or onCreate; it does not redraw a dialog that is already
     * open.
     */
    public void setVideoMode(int videoMode) {
        this.videoMode = videoMode;
    }

    /**
     * @param time 有效期时间
     */
    public void setVideoVIP(int vip, int time) {
        // Only stored here; the HD row picks up have_time the next time setVideo runs.
        this.have_vip = vip;
        this.have_time = time;
    }

    /**
     * btFluent and btSd are matched by identity, and any other view means the HD row. Only the
     * click listeners close the dialog after it.
     */
    private void setVideo(View v) {
        AppLog.e("VVV   " + have_time + "......" + have_vip);
        if (v == btFluent) {
            btFluent.setBackgroundResource(R.drawable.radius12_3d84fe);
            btSd.setBackgroundResource(R.drawable.radius12_edf2f8);
            btFluent.setTextColor(mContext.getResources().getColor(R.color.white));
            btSd.setTextColor(mContext.getResources().getColor(R.color.c_5D6C88));
            // The HD row is restyled in every branch, because its look depends on have_time as
            // well as on selection.
            setHdView(false);
        } else if (v == btSd) {
            btSd.setBackgroundResource(R.drawable.radius12_3d84fe);
            btFluent.setBackgroundResource(R.drawable.radius12_edf2f8);
            btFluent.setTextColor(mContext.getResources().getColor(R.color.c_5D6C88));
            btSd.setTextColor(mContext.getResources().getColor(R.color.white));
            setHdView(false);
        } else {
            btFluent.setBackgroundResource(R.drawable.radius12_edf2f8);
            btSd.setBackgroundResource(R.drawable.radius12_edf2f8);
            btFluent.setTextColor(mContext.getResources().getColor(R.color.c_5D6C88));
            btSd.setTextColor(mContext.getResources().getColor(R.color.c_5D6C88));
            setHdView(true);
        }
    }

    private void setHdView(boolean have_select) {
        // Without a positive time, the HD row gets the no_vip look whether or not it is selected.
        // With one, selection switches between the gradient background with icon_hd_1 and the
        // plain background with icon_hd_2.
        if (have_time > 0) {
            if (have_select) {
                addVIP.setImageResource(R.mipmap.icon_hd_1);
                tvHd.setTextColor(mContext.getResources().getColor(R.color.c_222B45));
                liHd.setBackgroundResource(R.drawable.gradient_vip);
            } else {
                addVIP.setImageResource(R.mipmap.icon_hd_2);
                tvHd.setTextColor(mContext.getResources().getColor(R.color.c_222B45));
                liHd.setBackgroundResource(R.drawable.radius12_edf2f8);
            }
        } else {
            addVIP.setImageResource(R.mipmap.no_vip);
            tvHd.setTextColor(mContext.getResources().getColor(R.color.c_5D6C88));
            liHd.setBackgroundResource(R.drawable.radius12_edf2f8);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Closes the dialog on an outside touch by its own test, apart from the built-in cancel
        // that initDialog turns off. The event still reaches super.
        if (isOutOfBounds(getContext(), event)) {
            hideDialog();
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // A touch counts as outside only beyond the window edge plus the touch slop. For example,
        // with a slop of 8, y = -8 is inside and y = -9 is outside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }


    /**
     * Optional: each click handler checks for null before calling the listener.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
