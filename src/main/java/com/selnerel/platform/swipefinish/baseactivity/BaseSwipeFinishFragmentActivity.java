/*
 * Base activity that keeps each instance in the ExitAppUtils list: it is added on create, made
 * current on resume, and removed on finish and on destroy. Pausing stamps the time into
 * AppContext1, and finishing hides the soft keyboard first. A swipe-to-close layout exists only
 * once a subclass calls addSwipeFinishLayout, and the gesture and full-screen setters do nothing
 * until then. As the layout's action, the activity finishes on close, reports no point as inside a
 * child, and allows scrolling to close.
 */
package com.selnerel.platform.swipefinish.baseactivity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.swipefinish.widget.SwipeFinishLayout;
import com.selnerel.platform.test.LogToFileUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.ExitAppUtils;

public abstract class BaseSwipeFinishFragmentActivity extends FragmentActivity implements SwipeFinishLayout.SwipeToCloseLayoutAction {

	private SwipeFinishLayout mSwipeToCloseLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitAppUtils.getInstance().addActivity(this);
    }
	

    /**
     * Until this is called, onDestroy also skips the layout cleanup.
     */
    protected void addSwipeFinishLayout(){
        mSwipeToCloseLayout = new SwipeFinishLayout(this);
    }
    
    public void setEnableGesture(boolean enableGesture){
        if (mSwipeToCloseLayout != null) {
            mSwipeToCloseLayout.setEnableGesture(enableGesture);
        }
    }
    
    public void setActivityFullScreen(boolean isFullScreen){
    	if (mSwipeToCloseLayout != null) {
    		mSwipeToCloseLayout.setActivityFullScreen(isFullScreen);
    	}
    }

    @Override
    public void onCloseAction() {
        finish();
    }

    @Override
    public boolean inChild(Rect rect, Point point) {
        return false;
    }

    @Override
    public boolean onScrollToClose() {
        return true;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Marks this activity current, then logs the current activity's simple name to logcat and
        // to the log_net file.
        ExitAppUtils.getInstance().setCurrentActivity(this);
        String name = ExitAppUtils.getCurrentActivity().getClass().getSimpleName();
        AppLog.Loge("----------"+name+"   onResume");
        LogToFileUtils.writeToFile("log_net", "----------"+name+"   onResume");

    }

    @Override
    protected void onPause() {
        super.onPause();
        AppContext1.APP_PAUSE_TIME = System.currentTimeMillis();
    }

    @Override
    public void finish() {
        // The keyboard is hidden and the activity removed from ExitAppUtils before the platform
        // finish runs.
        hideInput(this);
        ExitAppUtils.getInstance().delActivity(this);
        super.finish();
    }
    /**
     * @Description: 隐藏键盘
     */
    public static void hideInput(Activity act) {
        try {
            InputMethodManager imm = (InputMethodManager) act.getApplication()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Nothing happens without a focused view, since its window token is needed.
                if (act.getCurrentFocus() != null) {
                    IBinder binder = act.getCurrentFocus().getWindowToken();
                    if (binder != null)
                        imm.hideSoftInputFromWindow(binder,
                                InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (RuntimeException re) {
            // Runtime exceptions are only logged.
            AppLog.Logi("tag", "re==" + re);
        }
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
        // Removal also runs here, so an activity destroyed without finish still leaves the list.
        ExitAppUtils.getInstance().delActivity(this);
		if (mSwipeToCloseLayout != null) {
			// Clears the layout's children and its action reference to this activity before
			// dropping it.
			mSwipeToCloseLayout.removeAllViews();
			mSwipeToCloseLayout.setSwipeToCloseLayoutAction(null);
			mSwipeToCloseLayout = null;
		}
	}
	
}
