/*
 * Base activity that keeps ExitAppUtils informed: the activity is added on create, marked current
 * on resume and removed on finish and destroy, and each pause records the time in
 * AppContext1.APP_PAUSE_TIME. Subclasses call addSwipeFinishLayout to wrap the window content in a
 * SwipeFinishLayout. That layout reports back through this class's SwipeToCloseLayoutAction
 * methods, and a completed swipe ends in finish().
 */
package com.selnerel.platform.swipefinish.baseactivity;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.swipefinish.widget.SwipeFinishLayout;
import com.selnerel.platform.utils.ExitAppUtils;

/**
 * AppCompatActivity 版的 BaseSwipeFinishFragmentActivity：登记到ExitAppUtils，
 * addSwipeFinishLayout 之后可右滑关闭
 */
public abstract class BaseSwipeFinishActivity extends AppCompatActivity implements SwipeFinishLayout.SwipeToCloseLayoutAction {

    private SwipeFinishLayout mSwipeToCloseLayout;
    private boolean needAnimation = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitAppUtils.getInstance().addActivity(this);
    }

    protected void addSwipeFinishLayout() {
        // Creates the layout at most once; the layout takes this activity as its action and wraps
        // the window's existing content itself.
        if (mSwipeToCloseLayout == null) {
            mSwipeToCloseLayout = new SwipeFinishLayout(this);
        }
    }

    /** false: the screen closes without the window transition animation */
    public void setNeedAnimation(boolean needAnimation) {
        this.needAnimation = needAnimation;
    }

    /**
     * Has no effect before addSwipeFinishLayout has run.
     */
    public void setEnableGesture(boolean enableGesture) {
        if (mSwipeToCloseLayout != null) {
            mSwipeToCloseLayout.setEnableGesture(enableGesture);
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
        ExitAppUtils.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppContext1.APP_PAUSE_TIME = System.currentTimeMillis();
    }

    @Override
    public void finish() {
        BaseSwipeFinishFragmentActivity.hideInput(this);
        ExitAppUtils.getInstance().delActivity(this);
        super.finish();
        // Runs after super.finish() so that zero animations replace the exit transition.
        if (!needAnimation) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also removes the activity here, which covers a destroy that did not pass through
        // finish(). Dropping the action stops a close animation that is still running from calling
        // finish afterwards.
        ExitAppUtils.getInstance().delActivity(this);
        if (mSwipeToCloseLayout != null) {
            mSwipeToCloseLayout.setSwipeToCloseLayoutAction(null);
            mSwipeToCloseLayout = null;
        }
    }
}
