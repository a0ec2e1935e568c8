/*
 * Lists agreement documents under the "agreementRules" title and opens each one in
 * WebViewActivity. Each row's listener passes a title from the same LangComm key used for its
 * label, plus an "html" value taken from AppUtils. When AppUtils reports the current language as
 * "zh", the treatyProvisions and intellectualProperty rows are hidden, leaving the privacy and
 * returnExchangePolicy rows. Back closes the screen with RESULT_CANCELED and a slide-right
 * animation.
 */
package com.selnerel.platform.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.activity.WebViewActivity;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.NoDoubleClickListener;

public class PrivacyRulesActivity extends BaseFatherActivity {
    private TextView tv_title, tv_privacy, tv_treatyProvisions, tv_returnExchangePolicy, tv_intellectualProperty;
    private ImageButton btn_back;

    private View ll_privacy, ll_treatyProvisions, ll_returnExchangePolicy, ll_intellectualProperty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_rules);
        initView();
        iniUI();
    }

    private void initView() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);

        ll_privacy = getView(R.id.ll_privacy);
        tv_privacy = (TextView) getView(R.id.tv_privacy);
        ll_treatyProvisions = getView(R.id.ll_treatyProvisions);
        tv_treatyProvisions = (TextView) getView(R.id.tv_treatyProvisions);
        ll_returnExchangePolicy = getView(R.id.ll_returnExchangePolicy);
        tv_returnExchangePolicy = (TextView) getView(R.id.tv_returnExchangePolicy);
        ll_intellectualProperty = getView(R.id.ll_intellectualProperty);
        tv_intellectualProperty = (TextView) getView(R.id.tv_intellectualProperty);

        ll_privacy.setOnClickListener(privacyClickListener);
        ll_treatyProvisions.setOnClickListener(treatyProvisionsClickListener);
        ll_returnExchangePolicy.setOnClickListener(returnExchangePolicyClickListener);
        ll_intellectualProperty.setOnClickListener(intellectualPropertyClickListener);
        // Rows are hidden only for an exact "zh" match. Their listeners stay attached, but hidden
        // rows cannot be tapped.
        if (AppUtils.getAppCurLang(mContext).equals("zh")){
            ll_treatyProvisions.setVisibility(View.GONE);
            ll_intellectualProperty.setVisibility(View.GONE);
        }

    }

    /**
     * Labels come from LangComm keys, so row text follows whatever language LangComm resolves.
     */
    private void iniUI() {
        tv_title.setText(LangComm.getString("agreementRules"));
        tv_privacy.setText(LangComm.getString("privacy_policy"));
        tv_treatyProvisions.setText(LangComm.getString("treatyProvisions"));
        tv_returnExchangePolicy.setText(LangComm.getString("returnExchangePolicy"));
        tv_intellectualProperty.setText(LangComm.getString("intellectualProperty"));
    }

    /**
     * Every row listener follows the same pattern: the "title" extra reuses the row's label key
     * and the "html" extra is the matching AppUtils value for the current context.
     */
    NoDoubleClickListener privacyClickListener= new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            //跳转到H5界面
            Intent toWebViewActivity = new Intent(mContext, WebViewActivity.class);
            toWebViewActivity.putExtra("title", LangComm.getString("privacy_policy"));
            toWebViewActivity.putExtra("html", AppUtils.getUserPrvacyUrlStr(mContext));
            startActivity(toWebViewActivity);
        }
    };

    NoDoubleClickListener treatyProvisionsClickListener= new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            //跳转到H5界面
            Intent toWebViewActivity = new Intent(mContext, WebViewActivity.class);
            toWebViewActivity.putExtra("title", LangComm.getString("treatyProvisions"));
            toWebViewActivity.putExtra("html", AppUtils.getTreatyProvisionsUrlStr(mContext));
            startActivity(toWebViewActivity);
        }
    };

    /**
     * The returnExchangePolicy row stays visible in every language.
     */
    NoDoubleClickListener returnExchangePolicyClickListener= new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            //跳转到H5界面
            Intent toWebViewActivity = new Intent(mContext, WebViewActivity.class);
            toWebViewActivity.putExtra("title", LangComm.getString("returnExchangePolicy"));
            toWebViewActivity.putExtra("html", AppUtils.getReturnExchangePolicyUrlStr(mContext));
            startActivity(toWebViewActivity);
        }
    };

    NoDoubleClickListener intellectualPropertyClickListener= new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            //跳转到H5界面
            Intent toWebViewActivity = new Intent(mContext, WebViewActivity.class);
            toWebViewActivity.putExtra("title", LangComm.getString("intellectualProperty"));
            toWebViewActivity.putExtra("html", AppUtils.getIntellectualPropertyUrlStr(mContext));
            startActivity(toWebViewActivity);
        }
    };


    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };


    /**
     * Always closes the screen; unlike the notice list there is no intermediate state to leave
     * first.
     */
    private void finishAct() {
        Intent data = new Intent();
        setResult(RESULT_CANCELED, data);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    /**
     * The back key goes through finishAct so the result code and exit animation match the header
     * back button; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishAct();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
