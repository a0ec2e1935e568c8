/*
 * Shows a bottom-anchored dialog for picking one of three video modes, and reports the choice to a
 * listener as 1, 2 or 3. The caller sets the current mode with setVideoMode and the member time
 * with setVideoVIP before calling show. The first highlight is drawn in onCreate, which runs
 * inside the first super.show(); later shows redraw it themselves, guarded by the initView flag.
 * setVideo colours the two buttons and hands the HD row to setHdView, whose look depends on
 * have_time. When Constant.HD_WARING_STATUS is set, the fluent button is hidden and mode 1 falls
 * back to the SD button.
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
import com.selnerel.platform.utils.NavigationBarUtil;

/**
 * 选择视频模式
 */
public class DialogChooseVideoMode2 extends Dialog {
    private Button btFluent, btSd;
    private TextView tvHd;
    private ImageView addVIP;
    private LinearLayout liHd;
    private Context mContext;
    /**
     * videoMode 1 means fluent, 2 means SD, and any other value means the HD row. have_time starts
     * at -1, so the HD row shows the no-member look until setVideoVIP passes a positive time.
     */
    private int videoMode = 1, have_vip = 1, have_time = -1;
    /**
     * Becomes true only after onCreate has found the views; before that, the view fields are null
     * and setVideo would fail.
     */
    private boolean initView = false;

    public DialogChooseVideoMode2(Context context) {
        super(context);
        mContext = context;
    }

    public DialogChooseVideoMode2(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * Called from every show(): the window fills the screen width and sits at the bottom. The
     * built-in outside-touch cancel is turned off because onTouchEvent handles outside touches
     * itself.
     */
    public void initDialog() {
        Window window = this.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM | Gravity.RELATIVE_LAYOUT_DIRECTION);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            NavigationBarUtil.hideNavigationBar(window);
            window.setAttributes(lp);
            this.setCanceledOnTouchOutside(false);
        }

    }

    /**
     * cancel() runs first so that any cancel listener fires; dismiss() then closes the window.
     */
    private void hideDialog() {
        this.cancel();
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_choose);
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
        TextView tvVideo = findViewById(R.id.tv_video);
        tvVideo.setText(LangComm.getString("lang_key_784"));
        // With the HD warning on, the labels shift: the HD row gets key 1139, and the SD button
        // takes key 785, which otherwise labels the HD row.
        if(Constant.HD_WARING_STATUS){
            btFluent.setVisibility(View.GONE);
            tvHd.setText(LangComm.getString("lang_key_1139"));
            btSd.setText(LangComm.getString("lang_key_785"));
            btFluent.setText(LangComm.getString("lang_key_787"));
        }else {
            btFluent.setVisibility(View.VISIBLE);
            tvHd.setText(LangComm.getString("lang_key_785"));
            btSd.setText(LangComm.getString("lang_key_786"));
            btFluent.setText(LangComm.getString("lang_key_787"));
        }
        // Example: videoMode 1 with the warning on highlights btSd, because btFluent is hidden.
        if (videoMode == 1) {
            if(Constant.HD_WARING_STATUS){
                setVideo(btSd);
            }else {
                setVideo(btFluent);
            }
        } else if (videoMode == 2) {
            setVideo(btSd);
        } else {
            setVideo(liHd);
        }
    }

    private void initListener() {
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Reacts only on key release. Returning false lets the default back handling run
                // as well.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    hideDialog();
                }
                return false;
            }
        });
        // Each click tells the listener first, then redraws the highlight and closes. The flag
        // values match videoMode, so the caller can pass a flag back to setVideoMode.
        btFluent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(1);
                }
                setVideo(btFluent);
                hideDialog();
            }
        });
        btSd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(2);
                }
                setVideo(btSd);
                hideDialog();
            }
        });
        liHd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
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
        // On the first show the views don't exist yet, so this is skipped and onCreate draws the
        // highlight instead.
        if (initView) {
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
        this.initDialog();
        super.show();
    }

    /**
     * 设置当前视频模式
     **/
    public void setVideoMode(int mode) {
        videoMode = mode;
    }

    /**
     * 设置会员状态和会员时间
     * 会员时间大于0 时显示高清可用
     **/
    public void setVideoVIP(int vip, int time) {
        this.have_vip = vip;
        this.have_time = time;
    }

    /**
     * Compares views by identity, so any view other than the two buttons, including liHd, selects
     * the HD look and greys both buttons.
     */
    private void setVideo(View view) {
        AppLog.e("VVV   " + have_time + "......" + have_vip);
        if (view == btFluent) {
            btFluent.setBackgroundResource(R.drawable.radius12_3d84fe);
            btSd.setBackgroundResource(R.drawable.radius12_edf2f8);
            btFluent.setTextColor(mContext.getResources().getColor(R.color.white));
            btSd.setTextColor(mContext.getResources().getColor(R.color.c_5D6C88));
            setHdView(false);
        } else if (view == btSd) {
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

    /**
     * With have_time > 0, the HD row gets the member icon, and the gradient background when it is
     * selected. With have_time <= 0, it shows the no-member icon and grey styling whatever the
     * selection. For example, have_time 0 and videoMode 3 leave all three choices grey.
     */
    private void setHdView(boolean isSelHdMode) {
        if (have_time > 0) {
            if (isSelHdMode) {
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
        // A touch outside the window plus slop closes the dialog without telling the listener.
        if (isOutOfBounds(getContext(), event)) {
            hideDialog();
        }
        return super.onTouchEvent(event);
    }

    /**
     * The event coordinates are relative to the window. Example: with slop 16 and a decor width of
     * 1080, x = 1097 counts as outside and x = 1090 as inside.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * May stay null; clicks still redraw and close the dialog, they just report nothing.
     */
    OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int flag);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
