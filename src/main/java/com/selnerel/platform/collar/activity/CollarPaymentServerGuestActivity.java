/*
 * Shown in place of the package page for a shared device: it displays a title and a message that a
 * guest cannot pay for the package. Both the back button and the back key close it through
 * finishAct, which sets RESULT_CANCELED and plays the slide-out animation.
 */
package com.selnerel.platform.collar.activity;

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
 * 套餐服务详情（被分享的没有套餐服务详情）
 */

public class CollarPaymentServerGuestActivity extends BaseFatherActivity {

    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_content;

    /**
     * Started by the owner page's redirect with the same device code as an extra.
     */
    public static void naviToAct(Context context,String devCode) {
        Intent in = new Intent(context, CollarPaymentServerGuestActivity.class);
        in.putExtra("devCode",devCode);
        context.startActivity(in);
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

    View.OnClickListener backClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };


    private void finishAct() {
        Intent data=new Intent();
        setResult(RESULT_CANCELED,data);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the back button, and returning true consumes the
        // event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
