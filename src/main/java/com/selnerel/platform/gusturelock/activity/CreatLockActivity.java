/*
 * Shows a screen that invites the user to create a gesture lock, with localized title, notice and
 * button text. Tapping the button opens LockSetupActivity with the extra "from" set to
 * "from_creatLock". When an EBFragment event of type 1283 arrives, the screen opens
 * LockManageActivity and finishes itself. The activity registers with the default EventBus in
 * onCreate and unregisters in onDestroy, so events reach it only while it exists. Both the back
 * key and the back button leave through finishAct.
 */
package com.selnerel.platform.gusturelock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.BaseFatherActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreatLockActivity extends BaseFatherActivity {
    private TextView tv_title, tv_LockTips;
    private Button btn_addLock;
    private ImageButton btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Paired with the unregister in onDestroy; without it the default bus would keep a
        // reference to this activity and deliver events to it after it is destroyed.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_creat_lock);
        
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        
        tv_LockTips = (TextView) getView(R.id.tv_LockTips);
        btn_addLock = (Button) getView(R.id.btn_addLock);
        //多语言
        tv_title.setText(LangComm.getString("CreatGustureLock"));
        tv_LockTips.setText(LangComm.getString("CreatGustureLockNotice"));
        btn_addLock.setText(LangComm.getString("CreatGustureLock"));
        btn_addLock.setOnClickListener(addLockClickListener);
    }

    /**
     * Runs on the main thread, so starting activities here is allowed; other event types are
     * ignored. Replacing this screen with the management screen means going back does not return
     * to the create prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        if (event.eventType == 1283) {
            AppLog.Loge("在创建手势密码界面接收到，手势密码修改成功");
            startActivity(new Intent(mContext, LockManageActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void finishAct() {
        // Reports RESULT_CANCELED with an empty Intent to any caller, then sets a slide-right exit
        // transition; overridePendingTransition has to follow finish() to apply to this exit.
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no,
                R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the back key, so the default finish, which has no custom
            // result or animation, does not also run.
            case KeyEvent.KEYCODE_BACK:
                finishAct();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    View.OnClickListener addLockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, LockSetupActivity.class);
            // LockManageActivity opens the same setup screen with "from_updateLock", so this value
            // is what tells the two entry points apart.
            intent.putExtra("from", "from_creatLock");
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
