/*
 * Shared base for the app's fragment activities. During onCreate it picks the day or night skin
 * and the status-bar style, and in debug mode it arms a shake-to-test listener. On every resume it
 * colours the navigation bar and shows the floating windows. From onResume and onStop,
 * getAppStatus reports foreground and background changes to the server. The static isFront flag,
 * set in onResume and cleared in onPause, is read by the shake callback. Subclasses set their
 * layout, then call initSuperCreate to bind the common title views; they may also enable
 * swipe-to-finish before onStart and expose Handlers whose pending work onDestroy clears.
 */
package com.selnerel.platform.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.utils.NetStateUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.swipefinish.baseactivity.BaseSwipeFinishFragmentActivity;
import com.selnerel.platform.test.ShakeListener;
import com.selnerel.platform.test.TestAppUtils;
import com.selnerel.platform.test.activity.TestActivity;
import com.selnerel.platform.user2.biz.User2Biz;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import skin.support.SkinCompatManager;

/**
 * 基类活动类
 */

public abstract class BaseFatherFragmentActivity extends BaseSwipeFinishFragmentActivity {


    /**
     * Title-bar views bound by initSuperCreate; each stays null until that runs, and also when the
     * current layout has no view with that id.
     */
    protected TextView tvTextTitle;
    protected TextView tvTitleRight;
    protected ImageButton ibtnTitleRight;
    protected ImageView ivTitleSelnerel;
    public Context mContext;
    protected ImageButton btnTitleBack;
    /**
     * Read only in onStart, so setCanSwipeFinish takes effect when called before onStart, for
     * example in a subclass onCreate.
     */
    private boolean canSwipeFinish = false;

    public static boolean isshuaxin = false;

    /**
     * Created only in debug mode by enterTestWay and null otherwise, hence the null check in
     * onDestroy.
     */
    private ShakeListener shakeListener;
    /**
     * Static, so every activity of this base shares it: true from one activity's onResume to its
     * onPause. The delayed shake callback reads it.
     */
    public static boolean isFront = false;

    /**
     * Built in onCreate and replaced by a new instance in initSuperCreate, so a reference taken
     * before that call points to the earlier dialog.
     */
    public  AppProgressDialog mProgressDialog;

    /**
     * Hook that returns null by default; a subclass that returns its Handler has all of that
     * Handler's pending callbacks and messages removed in onDestroy.
     */
    public Handler getHandler() {
        return null;
    }

    /**
     * Same hook for several Handlers. onDestroy empties each one and then clears the returned
     * list, so the list must be mutable.
     */
    public List<Handler> getHandlers() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The skin is chosen before the window and views exist: the built-in "night" skin when the
        // system is in dark mode, the default theme otherwise.
        if (AppUtils.getDarkModeStatus(BaseFatherFragmentActivity.this)) {
            LgqLogPlus.d("夜间。。。。。。。。。。3333。。。。。。");
            SkinCompatManager.getInstance().loadSkin("night", null, SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN);
        } else {
            SkinCompatManager.getInstance().restoreDefaultTheme();
        }
        // 1. fix bug: Android Oreo Only fullscreen opaque activities can request orientation after onCreate
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            // Sets the orientation recorded for this activity to unspecified (-1); the boolean
            // result is only logged.
            boolean result = fixOrientation();
            AppLog.Loge("onCreate fixOrientation when Oreo, result = " + result);
        }
        // 2. requestWindowFeature
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs after requestWindowFeature, which must come before any content is added to the
        // window, and so before the subclass's setContentView.
        super.onCreate(savedInstanceState);

        this.mContext = BaseFatherFragmentActivity.this;
        // In dark mode the status bar is only made translucent. In light mode on API 23+ it is
        // translucent with dark icons; below 23 it gets a solid colour, because light status-bar
        // mode needs API 23.
        if (AppUtils.getDarkModeStatus(BaseFatherFragmentActivity.this)) {
            AppUtils.translucentStatusBar(BaseFatherFragmentActivity.this);
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                AppUtils.translucentStatusBar(BaseFatherFragmentActivity.this);
                AppUtils.StatusBarLightMode(BaseFatherFragmentActivity.this);
                AppUtils.setStatusBarLightMode(BaseFatherFragmentActivity.this, true);
            } else {
                StateAppBar.setStatusBarColor(BaseFatherFragmentActivity.this, ContextCompat.getColor(BaseFatherFragmentActivity.this, R.color.app_bar_black));
            }
        }

        mProgressDialog = new AppProgressDialog(BaseFatherFragmentActivity.this);

        // In debug mode each activity of this base registers its own shake listener.
        if (TestAppUtils.getDebugMode(mContext)) {
            enterTestWay();
        }
    }


    public void setCanSwipeFinish(boolean canSwipeFinish) {
        this.canSwipeFinish = canSwipeFinish;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is applied again on every start, so a change made later takes effect at the
        // next onStart; while enabled, addSwipeFinishLayout also runs on each start.
        if (canSwipeFinish) {
            addSwipeFinishLayout();
            setEnableGesture(true);
        } else {
            setEnableGesture(false);
        }
    }

    /**
     * Asks the platform whether this activity's theme is translucent or floating, through the
     * internal Window styleable and the hidden ActivityInfo.isTranslucentOrFloating. Any
     * reflection failure is printed and yields false, which turns both Oreo workarounds off.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * Writes -1 (unspecified) into the Activity's private mActivityInfo.screenOrientation by
     * reflection. Returns false if the field cannot be reached.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On Oreo with a translucent or floating theme the request is dropped and only logged, so
        // callers get no orientation change there.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            AppLog.Loge("avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }


    /**
     * Call after setContentView, since the lookups search the current layout. Only the back button
     * is null-checked; the other title fields may stay null.
     */
    public void initSuperCreate() {
        tvTextTitle = (TextView) findViewById(R.id.tvTextTitle);
        tvTitleRight = (TextView) findViewById(R.id.tvTitleRight);
        ibtnTitleRight = (ImageButton) findViewById(R.id.ibtnTitleRight);
        ivTitleSelnerel = (ImageView) findViewById(R.id.ivTitleSelnerel);
        mProgressDialog = new AppProgressDialog(this);
        btnTitleBack = (ImageButton) findViewById(R.id.btnTitleBack);
        if (btnTitleBack != null) {
            btnTitleBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Back click: records a "goBack" data point, returns RESULT_CANCELED to the
                    // caller, finishes (the overridden finish hides the keyboard) and plays the
                    // slide-right exit animation.
                    AppDataPointUtils.saveOnePoint(0, "goBack");
                    setResult(RESULT_CANCELED);
                    finish();
                    overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                }
            });
        }


    }

    @Override
    public Resources getResources() {
        // Every call applies a fresh default Configuration to the shared Resources, so fontScale,
        // for one, is set back to 1 whatever the system text size is.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


    @Override
    protected void onResume() {
        // Set before the work below, so the shake callback treats this activity as in front from
        // here on.
        isFront = true;

        // The navigation bar is styled only when the device has one. Dark mode gets a non-light
        // bar with the night colour; otherwise a light bar with the day colour.
        if (AppUtils.isSupportNavBar(BaseFatherFragmentActivity.this)) {
            //系统是否有导航栏
            if (AppUtils.getDarkModeStatus(BaseFatherFragmentActivity.this)) {
                AppUtils.setLightNavigationBar(BaseFatherFragmentActivity.this, false);
                AppUtils.setNavbarColor(BaseFatherFragmentActivity.this, R.color.navbarColor_night);
            } else {
                AppUtils.setLightNavigationBar(BaseFatherFragmentActivity.this, true);
                AppUtils.setNavbarColor(BaseFatherFragmentActivity.this, R.color.navbarColor);
            }
        }

        // Both floating windows are shown on each resume; any exception is printed and does not
        // stop the resume.
        try {
            FloatingFunc.showFlowWindow(mContext);
            FloatingFuncLang.showFlowWindow(mContext);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
        // Called here after super.onResume and again from onStop, so each resume and stop of every
        // base activity moves the shared foreground counter.
        getAppStatus();
    }

    @Override
    protected void onPause() {

        isFront = false;

        super.onPause();
    }

    @Override
    public void finish() {
        // The keyboard is hidden first, while the focused view and its window token still exist.
        hideInput(this);
        super.finish();
    }

    private void enterTestWay() {
        shakeListener = new ShakeListener(this);
        shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                // Stopped at once so one shake triggers one jump; only the branch that opens
                // TestActivity starts it again.
                shakeListener.stop();

                // After 2000 ms on the main thread it checks the top activity reported by
                // ExitAppUtils, not necessarily this one. Nothing happens when there is no such
                // activity, when it is on the test list, or when isFront is false.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Activity activity = ExitAppUtils.getCurrentActivity();
                        if (activity == null) {
                            return;
                        }
                        String activityName = activity.getClass().getSimpleName();
                        if (TestAppUtils.belongTestActivity(activityName)) {
                            //在摇一摇列表里面，就不允许跳转
                        } else {
                            if (isFront){
                                AppLog.Loge("在" + activityName + "页面，摇一摇进入测试界面");
                                Intent it = new Intent(mContext, TestActivity.class);
                                startActivity(it);
                                shakeListener.stopMusic();
                                shakeListener.start();
                            }

                        }
                    }
                }, 2000);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (shakeListener != null) {//摇一摇有关系
            shakeListener.stop();
        }

        //移除该activity handle的所有延时任务
        if (getHandler()!=null) {
            // A null token matches everything, so every pending callback and message of the
            // subclass Handler is removed.
            getHandler().removeCallbacksAndMessages(null);
        }
        //移除所有handle任务
        if (getHandlers()!=null) {
            if (getHandlers().size() > 0) {
                for (int i = 0; i < getHandlers().size(); i++) {
                    getHandlers().get(i).removeCallbacksAndMessages(null);
                }
                // The list is emptied after its Handlers are cleared, so a second pass finds
                // nothing.
                getHandlers().clear();
            }
        }

    }

    /**
     * Unchecked cast: the type is inferred from the assignment, and a mismatch throws
     * ClassCastException at the caller. Returns null when the id is absent.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    /**
     * Type 1 passes 1 to ToastView; any other value passes 0.
     */
    public void showToast(String msg, int type) {
        if (type == 1) {
            ToastView.bottomShow(this, msg, 1);
        } else {
            ToastView.bottomShow(this, msg, 0);
        }
    }

    // 显示软键盘
    public static void showInput(Activity act) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(INPUT_METHOD_SERVICE);

        // toggleSoftInput hides the keyboard if it is already showing, so calling this twice
        // undoes it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // 隐藏软键盘
    public static void hideInput(Activity act) {
        try {
            // Needs a focused view, whose window token picks the window to hide the keyboard from.
            // With no focus nothing happens, and runtime exceptions are only logged.
            InputMethodManager im = (InputMethodManager) act.getApplication().getSystemService(INPUT_METHOD_SERVICE);
            if (im != null&&act.getCurrentFocus()!=null) {
                IBinder binder = null;
                binder = act.getCurrentFocus().getWindowToken();
                if (binder != null)
                    im.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (RuntimeException re) {
            AppLog.Logi("tag", "re==" + re);
        }

    }


    public boolean isNetworkConnected(Context context) {
        return NetStateUtils.isNetworkAvailable(context);
    }


    @Override
    protected void onStop() {
        super.onStop();
        getAppStatus();
    }


    /**
     * 获取app状态
     */
    private void getAppStatus() {
        AppLog.Loge("FragmentActivitymtatusFrontApp");
        // AppContext1.FrontApp is a shared counter: background resets it to -1, foreground adds
        // one. Only values of 0 or below report. Going to background sets -1 and reports "off";
        // the next resume gives 0 and reports "on"; later foreground calls give 1, 2, … and report
        // nothing until the next background.
        boolean isBackGroud = AppUtils.isAppInBackground(this);
        LgqLogPlus.d("是否后台==== "+isBackGroud+"....222=== "+AppUtils.isAppInBackground22(this));
        if (isBackGroud) {
            AppContext1.FrontApp = -1;
        } else {
            AppContext1.FrontApp++;
        }

        if (AppContext1.FrontApp <= 0) {

            String status = isBackGroud ? "off" : "on";

            // Sends only when the status differs from the last confirmed one. FrontAPP_STATUS
            // changes only in onSuccess, so after a failed upload the next call with FrontApp at 0
            // or below sends the same status again.
            if (AppContext1.FrontAPP_STATUS.equals(status) == false) {
                // 反馈给服务器 app可见性的改变

                User2Biz.upDataAppStatus(AppUtils.getUserToken(mContext), status, new MyNetBack() {
                    @Override
                    public void onSuccess(Object result) {

                        AppContext1.FrontAPP_STATUS = status;
                        AppLog.Loge("ActivityFragmentSuccess---");
                    }

                    @Override
                    public boolean onFail(int status, String result) {
                        return false;
                    }
                });
            }
        }
    }





    private void showNoSupportBlue(){
        AppDialog.showOneButton(this, LangComm.getString("warn"), LangComm.getString("blue_no_support"), null);


    }

    private void showOpenBlue(){
        AppDialog.showTwoButton(this, LangComm.getString("warn"), LangComm.getString("blue_open_please"),LangComm.getString("cancel"),LangComm.getString("confirm"),null,null);


    }



    /**
     * Request code sent with the enable-Bluetooth intent; the user's answer comes back in
     * onActivityResult under this code.
     */
    final private int BLUE_REQUEST_CODE = 551;
    /**
     * Check the Bluetooth support.
     */
    public boolean isBLESupported() {
        // Devices without Bluetooth LE get a one-button warning dialog before false is returned.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            showNoSupportBlue();
            return false;
        }
        return true;
    }

    /**
     * Check if the Bluetooth is available.
     */
    public boolean isBLEEnabled() {
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter adapter = bluetoothManager.getAdapter();
        // False when the device has no adapter or Bluetooth is off.
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Activity for resulting from enabling Bluetooth.
     */
    public void showBLEDialog() {
        final Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Returns at once; the system prompt's outcome arrives later through onActivityResult.
        startActivityForResult(enableIntent, BLUE_REQUEST_CODE);
    }

    /**
     * 校验蓝牙支持
     */
    public boolean isBluethooSupport(){
        // True only when BLE is supported and switched on. Otherwise the warning dialog or the
        // enable request has already been started and false is returned, so the caller must check
        // again after the user answers.
        if (!isBLESupported()) {
            LgqLogPlus.e("蓝牙。。dailog。。11。 ");
            return false;
        }
        if (!isBLEEnabled()) {
            showBLEDialog();//会有弹出框提示打开
            LgqLogPlus.e("蓝牙。。dailog。。22。 ");
            return false;
        }
        return true;
    }
}
