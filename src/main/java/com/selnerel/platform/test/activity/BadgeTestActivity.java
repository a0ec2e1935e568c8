/*
 * Lets a tester type a number and apply it as an app icon badge in two ways, BadgeUtils.setCount
 * or BadgeUtils.setNotificationBadge. Each button toasts success or failure from the boolean that
 * the call returns. Empty or non-numeric input makes Integer.parseInt throw, and that exception,
 * like any thrown by BadgeUtils, is caught and reported as failure. Back exits with result 0 and a
 * slide-out animation.
 */
package com.selnerel.platform.test.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selnerel.platform.R;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.BadgeUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

public class BadgeTestActivity extends BaseFatherActivity {
    private TextView tv_title;
    private ImageButton btn_back;
    private EditText mCountEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge_test);
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        tv_title.setText("角标测试");
        mCountEditText = (EditText) getView(R.id.et_count);
        findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The text is parsed on every tap; e.g. "5" passes 5, while "" or "abc" throws
                    // NumberFormatException and lands in the catch block.
                    if (BadgeUtils.setCount(Integer.parseInt(mCountEditText.getText().toString()), BadgeTestActivity.this.mContext)) {
                        ToastView.bottomShow(BadgeTestActivity.this.mContext, "设置成功", Toast.LENGTH_SHORT);
                    } else {
                        ToastView.bottomShow(BadgeTestActivity.this.mContext, "设置失败", Toast.LENGTH_SHORT);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    ToastView.bottomShow(BadgeTestActivity.this.mContext, "设置失败", Toast.LENGTH_SHORT);
                }
            }
        });

        findViewById(R.id.btn_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same input and error handling as the set button, but the count goes through
                    // the notification-based badge call.
                    if (BadgeUtils.setNotificationBadge(Integer.parseInt(mCountEditText.getText().toString()), BadgeTestActivity.this.mContext)) {
                        ToastView.bottomShow(BadgeTestActivity.this.mContext, "设置成功", Toast.LENGTH_SHORT);
                    } else {
                        ToastView.bottomShow(BadgeTestActivity.this.mContext, "设置失败", Toast.LENGTH_SHORT);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    ToastView.bottomShow(BadgeTestActivity.this.mContext, "设置失败", Toast.LENGTH_SHORT);
                }
            }
        });

    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();

        }
    };

    /**
     * Sets result 0 with an empty intent, finishes, then replaces the exit transition.
     */
    private void finishAct() {
        //处理返回逻辑
        Intent intent = new Intent();

        setResult(0, intent);
        // 设置结果，并进行传送
    finish();
    overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);

}



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed and routed through finishAct, so the key and the title-bar button exit
        // the same way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;//拦截事件传递,从而屏蔽back键。
        }
        return super.onKeyDown(keyCode, event);
    }


}
