/*
 * Shows a fixed notice to users who are not the device's owner, telling them they cannot pay for
 * its package; the owner screen opens it when isOwner is not 1. onCreate sets the layout, title
 * and text. The back button and the back key both close it through finishAct.
 */
package com.selnerel.platform.collar5.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.utils.BaseFatherActivity;

/**
 * 当前套餐详情 5代 被授权者进入的界面
 */
public class Collar5PaymentServerGuestActivity extends BaseFatherActivity {

    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_content;

    public static void naviToAct(Context context, String devcode) {
        Intent inten = new Intent(context, Collar5PaymentServerGuestActivity.class);
        inten.putExtra("devCode", devcode);
        context.startActivity(inten);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collar_payment_guest);

        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        tv_content = (TextView) getView(R.id.tv_content);

        tv_title.setText(LangComm.getString("package_service"));
        tv_content.setText(LangComm.getString("paymentGuestCannotPay"));
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * Returns RESULT_CANCELED, finishes, and then applies the slide-out animation.
     */
    private void finishAct() {
        setResult(RESULT_CANCELED, new Intent());
        // 添加Activity切换动画
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it closes with the same animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
