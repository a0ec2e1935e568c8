/*
 * Supplies a common abstract base for the app's screens, built on a swipe-to-finish activity.
 * onCreate sets the night or default skin, works around orientation requests for translucent
 * windows on Android 8.0, styles the status bar and pins the font scale. In debug mode it also
 * arms a shake gesture that opens a test screen. The isFront and isResume flags are set in
 * onResume and cleared in onPause/onStop; they gate HTTP toasts and the shake action.
 * getAppStatus, run from onResume and onStop, reports foreground/background changes to the server,
 * and onDestroy drains subclass handlers and cancels this activity's network requests.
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

import androidx.core.content.ContextCompat;

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.base.widget.NoralProgressDialog;
import com.selnerel.platform.blue.activity.BindBlueTwoActivity;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.MyOkHttp;
import com.selnerel.platform.feeder.utils.NetStateUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.swipefinish.baseactivity.BaseSwipeFinishActivity;
import com.selnerel.platform.test.ShakeListener;
import com.selnerel.platform.test.TestAppUtils;
import com.selnerel.platform.test.activity.TestActivity;
import com.selnerel.platform.user2.biz.User2Biz;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import skin.support.SkinCompatManager;

/**
 * 用于各个Activty继承
 */
public abstract class BaseFatherActivity extends BaseSwipeFinishActivity {

    /**
     * Both dialogs are created in onCreate, so they stay null until a subclass has called
     * super.onCreate.
     */
    public AppProgressDialog mProgressDialog;
    protected NoralProgressDialog mNoralProgressDialog;
    private ShakeListener shakeListener;
    /**
     * Holds the savedInstanceState given to onCreate, which is null on a fresh start; it is
     * exposed through getOnCreateBundle.
     */
    private Bundle bundle = null;
    public Context mContext;
    /**
     * Hook for subclasses: if this returns a Handler, all of its callbacks and messages are
     * removed in onDestroy.
     */
    public Handler getHandler() {
        return null;
    }
    /**
     * Like getHandler, but every handler in the returned list is drained in onDestroy and the list
     * is then cleared. The list must therefore be mutable, and each call must return the same
     * list.
     */
    public List<Handler> getHandlers() {
        return null;
    }
    /**
     * onResume sets both flags; isFront is cleared only in onPause, while isResume is cleared in
     * both onPause and onStop.
     */
    private boolean isFront = false;
    private boolean isResume = false;
    private boolean canSwipeFinish = true;//是否允许滑动返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The skin is chosen before super.onCreate: dark mode loads the "night" skin, otherwise
        // the default theme is restored.
        if (AppUtils.getDarkModeStatus(this)) {
            LgqLogPlus.d("夜间。。。。。。。。。。。。。。。");
            SkinCompatManager.getInstance().loadSkin("night", null, 1);// 换肤
        }else {
            SkinCompatManager.getInstance().restoreDefaultTheme();// 恢复默认主题
        }
        // Only API 26 gets this workaround, and only for a translucent or floating window theme;
        // the manifest orientation is reset before super.onCreate runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                boolean result = fixOrientation();
                AppLog.Loge("onCreate fixOrientation when Oreo, result = "+result);
            }
        }
        // Window features have to be requested before any content is added, so this must precede
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContext = this;
        // Dark mode only makes the status bar translucent. Light mode on API 23+ also turns on
        // dark status-bar icons. Older versions have no light status-bar mode, so the bar gets the
        // solid app_bar_black colour instead.
        if (AppUtils.getDarkModeStatus(this)) {
            AppUtils.translucentStatusBar(this);
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AppUtils.translucentStatusBar(this);
                AppUtils.StatusBarLightMode(this);
                AppUtils.setStatusBarLightMode(this,true);
            }else {
                StateAppBar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_bar_black));
            }
        }
        mProgressDialog = new AppProgressDialog(this);
        mNoralProgressDialog = new NoralProgressDialog(this);
        this.bundle = savedInstanceState;
        initFontScale();
        //进入测试界面
        if (TestAppUtils.getDebugMode(mContext)) {
            enterTestWay();
        }
    }

    public void setCanSwipeFinish(boolean canSwipeFinish){
        this.canSwipeFinish = canSwipeFinish;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is read on every onStart, so setCanSwipeFinish takes effect at the next start,
        // not immediately.
        if (canSwipeFinish) {
            addSwipeFinishLayout();//是否允许滑动返回
            setEnableGesture(true);//是否允许滑动返回
        } else {
            setEnableGesture(false);//是否允许滑动返回
        }
    }

    /**
     * Every launch gets the push_left_in/push_left_out transition, except when the launching
     * activity is a BindBlueTwoActivity, which keeps the default.
     */
    public static void startActivity(Intent intent, Activity activity) {
        activity.startActivity(intent);
        if (!(activity instanceof BindBlueTwoActivity)) {
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    public void httpShowToast(int code, String msg) {
        // Toasts from HTTP callbacks are dropped unless the activity is between onResume and the
        // next onPause or onStop.
        if (isResume) {
            HttpToast.ToastDefault(this, code, msg);
        }
    }

    /**
     * 通过反射判断当前Activity是否为透明或浮动主题
     *
     * @return true, if translucent or floating
     */
    private boolean isTranslucentOrFloating(){
        boolean result = false;
        try {
            // Reads the hidden Window styleable array and passes the theme's attributes to
            // ActivityInfo's hidden static isTranslucentOrFloating. Any reflection failure is
            // printed and yields false.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            result = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * [android 8.0(26) 系统不允许在透明主题中请求横竖屏切换]
     * 在Activity中setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_?)遇到崩溃java.lang
     * .IllegalStateException: Only fullscreen opaque activities can request orientation的解决方案
     */
    private boolean fixOrientation() {
        try {
            // Writes -1 (unspecified orientation) into the activity's private mActivityInfo, so
            // the manifest-requested orientation is dropped. Returns false if the field cannot be
            // reached.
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
        // On API 26 a translucent or floating activity drops every orientation request instead of
        // passing it to the framework.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                AppLog.Loge("avoid calling setRequestedOrientation when Oreo.");
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }
    /**
     * 解决字体大小和系统字体大小设置冲突
     */
    public void initFontScale() {
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        // Forces the resources configuration to a font scale of 1.0, so the system font-size
        // setting does not enlarge or shrink text.
        config.fontScale = 1.0f;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
    @Override
    protected void onResume() {
        isFront = true;
        isResume = true;
        // On devices with a navigation bar, dark mode turns light-bar mode off and uses
        // navbarColor_night; light mode turns it on and uses navbarColor.
        if (AppUtils.isSupportNavBar(BaseFatherActivity.this)) {
            if (AppUtils.getDarkModeStatus(BaseFatherActivity.this)) {
                AppUtils.setLightNavigationBar(BaseFatherActivity.this, false);
                AppUtils.setNavbarColor(BaseFatherActivity.this, R.color.navbarColor_night);
            }else {
                AppUtils.setLightNavigationBar(BaseFatherActivity.this, true);
                AppUtils.setNavbarColor(BaseFatherActivity.this, R.color.navbarColor);
            }            
        } 
        // A failure in showing either floating window is only printed, so it never stops onResume.
        try {
            FloatingFunc.showFlowWindow(mContext);
            FloatingFuncLang.showFlowWindow(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();

        /** operation back or open the app **/
        getAppStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            isFront = false;
            isResume = false;
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 进入测试界面方式
     */
    private void enterTestWay() {
        // A shake stops the listener, then waits 2000 ms on the main thread. It opens TestActivity
        // only if the top activity tracked by ExitAppUtils is not itself a test screen and this
        // instance is still in front. After opening, it stops the listener's sound and starts
        // listening again.
        shakeListener = new ShakeListener(this);
        shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                shakeListener.stop();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Activity currentActivity = ExitAppUtils.getCurrentActivity();
                        if (currentActivity == null) {
                            return;
                        }
                        String thisAty = currentActivity.getClass().getSimpleName();
                        if (!TestAppUtils.belongTestActivity(thisAty)) {
                            if (isFront) {
                                AppLog.Loge("在" + thisAty + "页面，摇一摇进入测试界面");
                                Intent intent = new Intent(mContext, TestActivity.class);
                                startActivity(intent);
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
        // Stops shake detection, drains the subclass handlers, then cancels the network requests
        // tagged with this activity.
        if (shakeListener != null) {
            shakeListener.stop();//销毁震动事件，释放内存
        }
        //关闭handler的消息
        if (getHandler() != null) {
            getHandler().removeCallbacksAndMessages(null);
        }
        if (getHandlers() != null && getHandlers().size() > 0) {
            for (int i = 0; i < getHandlers().size(); i++) {
                getHandlers().get(i).removeCallbacksAndMessages(null);
            }
            getHandlers().clear();
        }
        MyOkHttp.getInstance().cancel(this);/** 销毁网络请求 **/
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
        getAppStatus();
    }

    /**
     * up data the app status
     */
    private void getAppStatus() {
        // Going to background sets FrontApp to -1; each foreground call increments it. Only a
        // value of 0 or below triggers a report. For example, on return from background -1 becomes
        // 0 and "on" is sent, a further foreground call makes it 1 and sends nothing, and going to
        // background sends "off". Nothing is sent when FrontAPP_STATUS already matches. The stored
        // status changes only on success, so a failed report is retried on the next qualifying
        // call.
        boolean inBackground = AppUtils.isAppInBackground(this);
        if (inBackground) {
            AppContext1.FrontApp = -1;
        } else {
            AppContext1.FrontApp++;
        }
        if ((AppContext1.FrontApp <= 0) && (AppContext1.FrontApp <= 0)) {
            String status = "on";
            if (inBackground) {
                status = "off";
            }
            if (!AppContext1.FrontAPP_STATUS.equals(status)) {
                final String finalStatus = status;
                User2Biz.upDataAppStatus(AppUtils.getUserToken(mContext), status, new MyNetBack() {
                    @Override
                    public void onSuccess(Object object) {
                        AppContext1.FrontAPP_STATUS = finalStatus;
                        AppLog.Loge("ActivityBaseFatherSuccess");
                    }

                    @Override
                    public boolean onFail(int errorCode, String errorMsg) {
                        return false;
                    }
                });
            }

        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden before super.finish, while the focused view still has a window
        // token.
        hideInput(this);
        super.finish();
    }

    /**
     * The cast is unchecked, so if T does not match the view's class, the caller fails with
     * ClassCastException.
     */
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    public Bundle getOnCreateBundle() {
        return bundle;
    }


    /**
     * Basic Toast
     */
    public void showToast(String cont, int type) {
        // Type 1 selects ToastView mode 1; any other value falls back to mode 0.
        if (type == 1) {
            ToastView.bottomShow(this, cont, 1);
        } else {
            ToastView.bottomShow(this, cont, 0);
        }
    }

    /**
     * 显示输入法
     */
    public static void showInput(Activity act) {
        InputMethodManager inputMethodManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so
        // calling this while the keyboard is open closes it.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏输入法
     */
    public static void hideInput(Activity act) {

        try {
            // Uses the application's input method manager. Nothing happens without a focused view
            // and window token, and runtime exceptions are only logged.
            InputMethodManager inputMethodManager = (InputMethodManager)
                    act.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && act.getCurrentFocus() != null) {
                IBinder token = act.getCurrentFocus().getWindowToken();
                if (token != null) {
                    inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (RuntimeException e) {
            AppLog.Logi("tag", "re==" + e);
        }

    }

    public boolean isNetworkConnected(Context context) {
        return NetStateUtils.isNetworkAvailable(context);
    }

    private void showNoSupportBlue() {
        AppDialog.showOneButton(this, LangComm.getString("warn"),
                LangComm.getString("blue_no_support"), null);
    }

    private void showOpenBlue() {
        AppDialog.showTwoButton(this, LangComm.getString("warn"),
                LangComm.getString("blue_open_please"), LangComm.getString("cancel"),
                LangComm.getString("confirm"), null, null);
    }

    public boolean isBLESupported() {
        // Shows the not-supported dialog itself, so callers only need the boolean.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            showNoSupportBlue();
            return false;
        }
        return true;
    }

    public boolean isBLEEnabled() {
        final BluetoothManager bluetoothManager = (BluetoothManager)
                getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter adapter = bluetoothManager.getAdapter();
        // False when the device has no Bluetooth adapter or the adapter is switched off.
        return adapter != null && adapter.isEnabled();
    }

    private void showBLEDialog() {
        final Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Asks the system to turn Bluetooth on; the answer arrives in onActivityResult with
        // request code 551.
        startActivityForResult(enableIntent, BLUE_REQUEST_CODE);
    }

    /**
     * Checks in order: a missing BLE feature shows a warning dialog, and disabled Bluetooth
     * launches the enable request. Both cases return false, so the caller has to check again after
     * the user responds.
     */
    public boolean isBluethooSupport() {
        if (!isBLESupported()) {
            return false;
        }
        if (!isBLEEnabled()) {
            showBLEDialog();
            return false;
        }
        return true;
    }

    private final int BLUE_REQUEST_CODE = 551;

}
