/*
 * Lets the user switch the gesture lock on or off and, while it is on, open LockSetupActivity to
 * change the pattern, with "from" set to "from_updateLock". onResume syncs the toggle and the
 * visibility of the change-pattern row from GustureLockUtils.isOpenLockSwitch. A tap on the toggle
 * shows a loading dialog for 500 ms, then flips the value read from getSwitchLock, saves it and
 * shows or hides the row to match. The back key and the back button leave through finishAct with a
 * cancelled result.
 */
package com.selnerel.platform.gusturelock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.gusturelock.GustureLockUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

public class LockManageActivity extends BaseFatherActivity {
    private TextView tv_title, tv_lock, tv_updateLock,tv_lockIntroduce;
    private LinearLayout ll_updateLock;
    private ToggleButton btn_lock;
    private ImageButton btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_manage);

        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);

        tv_lock = (TextView) getView(R.id.tv_lock);
        btn_lock = (ToggleButton) getView(R.id.btn_lock);
        ll_updateLock = (LinearLayout) getView(R.id.ll_updateLock);
        tv_updateLock = (TextView) getView(R.id.tv_updateLock);
        tv_lockIntroduce= (TextView) getView(R.id.tv_lockIntroduce);

        //多语言
        tv_title.setText(LangComm.getString("GustureLockProtect"));
        tv_lock.setText(LangComm.getString("GustureLockProtect"));
        tv_updateLock.setText(LangComm.getString("UpdateGustureLock"));
        tv_lockIntroduce.setText(LangComm.getString("UseGustureLockIntroduce"));

        ll_updateLock.setOnClickListener(updateLockClickListener);
        // The ToggleButton flips its own checked state on tap; the delayed runnable then sets it
        // explicitly from the stored value, so the control matches what was saved.
        btn_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialog.showProgress(LangComm.getString("loading"));
                // Posted to the main looper with a 500 ms delay. The dialog is dismissed before
                // the switch changes, so the loading state stays visible for that time.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(LockManageActivity.this);
                        // Example: a stored true means this tap turns protection off, saves false
                        // and hides the update row; a stored false turns it on, saves true and
                        // shows the row.
                        if (GustureLockUtils.getSwitchLock()) {
                            btn_lock.setChecked(false);
                            GustureLockUtils.saveSwitchLock(false);
                            ll_updateLock.setVisibility(View.GONE);

                        } else {
                            btn_lock.setChecked(true);
                            GustureLockUtils.saveSwitchLock(true);
                            ll_updateLock.setVisibility(View.VISIBLE);

                        }
                    }
                }, 500);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so coming back from LockSetupActivity refreshes both the toggle and
        // the row from storage.
        btn_lock.setChecked(GustureLockUtils.isOpenLockSwitch(mContext));
        if (GustureLockUtils.isOpenLockSwitch(mContext)) {
            ll_updateLock.setVisibility(View.VISIBLE);
        } else {
            ll_updateLock.setVisibility(View.GONE);
        }
    }

    private void finishAct() {
        // Returns a cancelled result with an empty Intent, then applies a slide-right exit
        // animation, which must follow finish() to take effect.
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no,
                R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Consumes the back key, so the default finish, without the custom transition, does
            // not also run.
            case KeyEvent.KEYCODE_BACK:
                finishAct();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    View.OnClickListener updateLockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, LockSetupActivity.class);
            intent.putExtra("from", "from_updateLock");
            startActivity(intent);
        }
    };
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };
}
