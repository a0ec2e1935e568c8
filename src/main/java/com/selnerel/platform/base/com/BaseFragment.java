/*
 * Fragment base that builds its root view once and returns that same view on every later
 * onCreateView call. Also holds toast, soft-keyboard and network-state helpers.
 */
package com.selnerel.platform.base.com;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.selnerel.platform.feeder.utils.NetStateUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;

public abstract class BaseFragment extends Fragment {

    public Context mContext;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // mContext ends up as getContext(), which replaces the value just taken from
        // getActivity().
        mContext = getContext();
        // rootView outlives the fragment's view, so getContentView and initView run once per
        // fragment instance, not once per view creation.
        if (rootView == null) {
            rootView = getContentView(inflater);
            initView();
        }
        // A reused root can still be attached to the old container. Detaching it avoids the
        // IllegalStateException thrown when a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 提供一个根视图，用于在initView（）中findViewById
     *
     * @param inflater
     * @return
     */
    public abstract View getContentView(LayoutInflater inflater);

    /**
     * 在onCreateView中初始化用于显示的View
     */
    public abstract void initView();

    /**
     * 提示框 0：短提示 1：长提示
     *
     * @param message
     * @param duration 0：短提示 1：长提示
     */
    public void showToast(String message, int duration) {

        // Any duration other than 1 produces the short toast.
        if (duration == 1) {
            ToastView.bottomShow(mContext, message, 1);
        } else {
            ToastView.bottomShow(mContext, message, 0);
        }
    }


    /**
     * 切换输入法 显示状态
     */
    public static void showInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideInput(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getApplication()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when some view has focus and that view has a window
            // token.
            if (imm != null && activity.getCurrentFocus() != null) {
                IBinder iBinder = activity.getCurrentFocus().getWindowToken();
                if (iBinder != null) {
                    imm.hideSoftInputFromWindow(iBinder,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (RuntimeException re) {
            // A RuntimeException is logged and swallowed, so callers never see it.
            AppLog.Loge("tag","re=="+re);
        }
    }
    public static boolean isNetworkConnected(Context context) {
        return NetStateUtils.isNetworkAvailable(context);
    }
}
