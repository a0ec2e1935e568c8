/*
 * Runs a two-pass gesture pattern setup: the user draws a pattern, then draws it again to confirm.
 * LockPatternView reports each finished drawing to onPatternDetected, which stores the first
 * drawing, compares the second with it, advances the step field and calls updateView to set
 * prompts and input state. On a match the pattern is saved through GustureLockUtils, and half a
 * second later the "from" extra decides whether to open the main screen, post an EventBus event
 * and turn the lock switch on, or just close. Back, from the button or the key, closes with a
 * cancelled result.
 */
package com.selnerel.platform.gusturelock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.gusturelock.GustureLockUtils;
import com.selnerel.platform.gusturelock.LockPatternView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.BaseFatherActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LockSetupActivity extends BaseFatherActivity implements LockPatternView.OnPatternListener {

    private static final String TAG = "LockSetupActivity";
    /**
     * Values expected in the "from" intent extra; each selects a different exit path after a
     * confirmed save.
     */
    public static final String FROM_CREAT_LOCK = "from_creatLock";
    public static final String FROM_UPDATE_LOCK = "from_updateLock";
    public static final String FROM_FORGOTPWD_LOGIN = "from_forgotpwd";

    private LockPatternView lockPatternView;
    /**
     * Steps run from 1 to 4, but step 2 is only passed through, because updateView moves it
     * straight on to step 3.
     */
    private static final int STEP_1 = 1;//第一次输入
    private static final int STEP_2 = 2;//第一次输入完毕
    private static final int STEP_3 = 3;//第二次输入
    private static final int STEP_4 = 4;//第二次输入完毕

    private int step;
    /**
     * Null until a first valid drawing is accepted; onPatternDetected uses this to tell the first
     * pass from the second.
     */
    private List<LockPatternView.Cell> choosePattern;
    /**
     * Set just before step 4: true when the second drawing equals the first.
     */
    private boolean confirm = false;
    /**
     * Replaced in onCreate by the "from" extra and compared with the FROM_ constants once the
     * pattern is confirmed.
     */
    private String from = "";
    private TextView tv_lockTips;

    private ImageButton btn_back;
    private TextView tv_title;

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_setup);
        setCanSwipeFinish(false);
        if (getIntent() != null) {
            from = getIntent().getStringExtra("from");
        }

        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);

        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);

        tv_lockTips = (TextView) getView(R.id.tv_lockTips);

        tv_title.setText(LangComm.getString("SetlockPwd"));
        tv_lockTips.setText(LangComm.getString("drawlockPwd"));

        step = STEP_1;
        updateView();
    }

    /**
     * 根据当前步骤信息更新UI
     */
    private void updateView() {
        // Steps 2 and 4 do more than redraw: step 2 advances to step 3, and step 4 either saves
        // the pattern or rejects it.
        switch (step) {
            case STEP_1:
                tv_lockTips.setText(LangComm.getString("drawlockPwd"));
                // Dropping the stored pattern makes the next detected drawing count as a first
                // pass again.
                choosePattern = null;
                confirm = false;
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            case STEP_2:
                // Input is disabled here and then re-enabled by the recursive step-3 call, so the
                // user only ever sees the step-3 state.
                lockPatternView.disableInput();
                step = STEP_3;
                updateView();
                break;
            case STEP_3:
                tv_lockTips.setText(LangComm.getString("drawlockPwdSure"));
                // Blanks the grid for the confirmation drawing; the stored copy in choosePattern
                // is kept.
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            case STEP_4:
                tv_lockTips.setText(LangComm.getString("drawlockPwdSure"));
                if (confirm) {
                    AppLog.Loge("将手势密码写入到内存中");
                    // The pattern is stored in the string form produced by patternToString, not as
                    // a list of cells.
                    GustureLockUtils.saveLockPatten(LockSetupActivity.this,
                            LockPatternView.patternToString(choosePattern));
                    AppLog.Loge("修改手势密码成功");
                    mProgressDialog.showRightProgress(LangComm.getString("complete"));
                    Handler handler = new Handler(Looper.getMainLooper());
                    // The 500 ms delay lets the completion dialog show before it is dismissed and
                    // the screen moves on.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss(LockSetupActivity.this);
                            // Forgot-password clears the forgot-lock status and opens the main
                            // screen; create posts event type 1283, turns the lock switch on and
                            // closes; update only closes. Any other value dismisses the dialog and
                            // leaves the screen open.
                            if (from.equals(FROM_FORGOTPWD_LOGIN)) {//从忘记密码方式进入
                                GustureLockUtils.saveEnterForgotLockStatus(mContext, false);
                                gotoMainFragmentActivity();
                            } else if (from.equals(FROM_CREAT_LOCK)) {
                                EventBus.getDefault().post(new EBFragment(1283, null));
                                GustureLockUtils.saveSwitchLock(true);
                                finish();

                            } else if (from.equals(FROM_UPDATE_LOCK)) {
                                finish();
                            }
                            lockPatternView.disableInput();

                        }
                    }, 500);

                } else {
                    // On a mismatch, choosePattern is kept and step stays at 4, so the next
                    // drawing is compared with the same first pattern; input stays enabled for
                    // that retry, and the wrong drawing is cleared after one second.
                    ToastView.bottomShow(LockSetupActivity.this, LangComm.getString("lockpattern_again_error"));
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    lockPatternView.enableInput();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lockPatternView.clearPattern();
                        }
                    }, 1000);
                }
                break;

        }
    }

    /**
     * Opens the main activity with loginstate 1 and from 51, then finishes this one so that setup
     * is not left on the back stack.
     */
    private void gotoMainFragmentActivity() {
        Intent intent = new Intent(this, LinyuMainFragmentActy.class);
        Bundle bundle = new Bundle();
        bundle.putInt("loginstate", 1);
        bundle.putInt("from", 51);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.push_in_no_slide, R.anim.push_in_no_slide);
        finish();
    }

    @Override
    public void onPatternStart() {
        Log.d(TAG, "onPatternStart");
    }

    @Override
    public void onPatternCleared() {
        Log.d(TAG, "onPatternCleared");
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternCellAdded");
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternDetected");
        // Fewer than three cells is rejected in either pass. For example, a two-cell drawing shows
        // the too-short toast and marks the grid wrong, but changes neither the step nor the
        // stored pattern.
        if (pattern.size() < 3) {
            ToastView.bottomShow(LockSetupActivity.this, LangComm.getString("lockpattern_too_short"));
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            return;
        }
        if (choosePattern == null) {
            // Copied, so later changes to the list passed in cannot alter the stored first
            // pattern.
            choosePattern = new ArrayList<>(pattern);
            Log.d(TAG, "choosePattern = " + choosePattern.size());
            step = STEP_2;
            updateView();
            return;
        }

        Log.d(TAG, "choosePattern = " + choosePattern.size());
        Log.d(TAG, "pattern = " + pattern.size());
        // List.equals compares cells pairwise and in order, so the same cells drawn in a different
        // order do not match.
        if (choosePattern.equals(pattern)) {
            Log.d(TAG, "pattern = " + pattern.size());
            confirm = true;
        } else {
            confirm = false;
        }
        step = STEP_4;
        updateView();
    }

    private void finishAct() {
        // The caller receives RESULT_CANCELED with an empty intent; the transition call after
        // finish sets the exit animation.
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through finishAct and consumed, so the default back handling does not
        // also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
