/*
 * Shows one floating overlay view through the system window manager, from which a test build can
 * switch the app language between "zh" and "en". showFlowWindow inflates the overlay layout. It
 * wires a tap on view_show to switch LangComm's language and a long press to remove the overlay,
 * then passes the view to the singleton's show, which attaches it near the bottom-right corner.
 * The singleton holds the attached view, its layout params and the window manager. displayAll and
 * displayHalf therefore need a view stored by show(Context, Window, View) first, while close() and
 * show() do nothing until then.
 */
package com.selnerel.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.test.TestAppUtils;

public class FloatingFuncLang {
    private FloatingFuncLang(){}
    /**
     * Lazy holder: the instance is built on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder{
        static final FloatingFuncLang instance = new FloatingFuncLang();
    }
    public static FloatingFuncLang getInstance(){
        return InstanceHolder.instance;
    }
    private Object readResolve(){
        return getInstance();
    }
    private float x = 0.0f;
    private float y = 0.0f;
    private float state = 0.0f;
    /**
     * Together with x and y, these give the offset that updateViewPosition writes into params.
     */
    private float mTouchStartX = 0.0f;
    private float mTouchStartY = 0.0f;
    private WindowManager wm = null;
    /**
     * True while the overlay is fully shown; the click toggle reads it to pick the next state. It
     * starts true, so the first tap halves the overlay.
     */
    public boolean isAllDisplay = true;
    /**
     * One params object is shared by every call to show, which overwrites its type, flags, size,
     * gravity and offsets each time.
     */
    public WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private int TOOL_BAR_HIGH = 0;
    private View view_obj = null;
    public void show(Context context, Window window, View view){
        // Removes any overlay still attached from an earlier call before the new view replaces it,
        // so only one is attached at a time.
        close(context);
        this.view_obj = view;
        Rect outRect = new Rect();
        // Top of the activity window's visible frame, where content begins below the status bar;
        // kept in TOOL_BAR_HIGH.
        window.getDecorView().getWindowVisibleDisplayFrame(outRect);
        TOOL_BAR_HIGH = outRect.top;
        // The application context's window manager is kept in wm so updateViewPosition can
        // relayout the same view later.
        wm = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        // From API 26 an app overlay window must use TYPE_APPLICATION_OVERLAY; older releases take
        // the phone-priority type. Either way addView needs the draw-over-other-apps permission.
        if(Build.VERSION.SDK_INT>=26) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else {
            params.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        }
        // Touches outside the overlay go to the windows beneath it, and the overlay never takes
        // key focus, so the activity below keeps input.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.RGBA_8888;
        // With bottom-right gravity, x and y count inward from the right and bottom edges: 25dp
        // from the right and 60dp up from the bottom.
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.x = AppUtils.dp2Px(context, 25f);
        params.y = AppUtils.dp2Px(context, 60f);
        // A tap on the overlay toggles between full and half display, unless it lands on a child
        // that has its own click listener.
        view_obj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(context);
            }
        });
        wm.addView(view_obj, params);
    }
    public void displayAll(){
        // Slides the view back to x 0 and full opacity over 700ms.
        view_obj.animate().x(0).alpha(1).setDuration(700).start();
        isAllDisplay = true;
    }

    public void displayHalf(){
        // Moves the view to an x offset equal to the title_bar_hight dimension in pixels and fades
        // it to half opacity over 700ms. Part of the view then falls outside its wrap-content
        // window.
        view_obj.animate().x((int)(AppContext1.getInstance().getResources().getDimension(R.dimen.title_bar_hight))).alpha(0.5f).setDuration(700).start();
        isAllDisplay = false;
    }

    /**
     * Makes the view visible first, in case close() hid it, then switches to the other display
     * state.
     */
    private void show(Context context){
        view_obj.setVisibility(View.VISIBLE);
        if(isAllDisplay){
            displayHalf();
        }else{
            displayAll();
        }
    }
    public void close(Context context) {
        // removeView is called only while the view is attached, because the window manager throws
        // for a view it does not hold.
        if (view_obj != null && view_obj.getParent() != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(view_obj);
        }
    }
    /**
     * Only hides the view; it stays attached to the window manager, and show() brings it back.
     */
    public void close() {
        if (view_obj != null ) {
            view_obj.setVisibility(View.GONE);
        }
    }
    public void show() {
        if (view_obj != null) {
            view_obj.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Uses (x, y) minus the touch start as the offset from the bottom-right corner. For example,
     * x=300 and mTouchStartX=40 give params.x 260. wm must already be set by show.
     */
    private void updateViewPosition() {
        params.x = (int) (x - mTouchStartX);
        params.y = (int) (y - mTouchStartY);
        wm.updateViewLayout(view_obj, params);
    }
    public static void showFlowWindow(final Context context){
        // When the test switch is off, any overlay left from an earlier call is removed instead.
        if (TestAppUtils.getLangChance(context)) {
            // Inflated without a parent because the window manager, not a view group, becomes its
            // parent.
            final View view = LayoutInflater.from(context).inflate(R.layout.layout_float_window_lang, null);
            final View viewShow = view.findViewById(R.id.view_show);
            final TextView tv_lang = view.findViewById(R.id.tv_lang);
            final TextView tv_lang_local = view.findViewById(R.id.tv_lang_local);
            //初始化语言
            tv_lang.setText(LangComm.loadLang);
            // The second label shows whether LangComm is in online or local mode.
            if(LangComm.isOnline) {
                tv_lang_local.setText("线上");
            }else{
                tv_lang_local.setText("本地");
            }

            viewShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only "zh" switches to "en"; any other current language, including "en",
                    // switches to "zh".
                    if (LangComm.loadLang.equals("zh")) {
                        LangComm.reLoadLangTest(context, "en");
                        ToastView.bottomShow(context, "切换语言:英文");
                        // The labels are read again after the reload, so they show what
                        // reLoadLangTest left in LangComm.
                        tv_lang.setText(LangComm.loadLang);
                        if(LangComm.isOnline) {
                            tv_lang_local.setText("线上");
                        }else{
                            tv_lang_local.setText("本地");
                        }
                    } else {
                        LangComm.reLoadLangTest(context, "zh");
                        ToastView.bottomShow(context, "切换语言:中文");
                        tv_lang.setText(LangComm.loadLang);
                        if(LangComm.isOnline) {
                            tv_lang_local.setText("线上");
                        }else{
                            tv_lang_local.setText("本地");
                        }
                    }
                }
            });
            viewShow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press removes the overlay from the window manager rather than just
                    // hiding it.
                    FloatingFuncLang.getInstance().close(context.getApplicationContext());
                    return false;
                }
            });
            // The context must be an Activity because its window supplies the visible frame; any
            // other context throws ClassCastException at this cast.
            FloatingFuncLang.getInstance().show(context.getApplicationContext(), ((Activity)context).getWindow(), view);
        }else{
            FloatingFuncLang.getInstance().close(context.getApplicationContext());
        }
    }

}
