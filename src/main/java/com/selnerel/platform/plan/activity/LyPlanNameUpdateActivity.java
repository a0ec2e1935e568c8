/*
 * Lets the user edit a plan name received through the intent extras "planName" and "mode", and
 * returns the trimmed name to the caller as a RESULT_OK extra under "planName". onCreate reads the
 * extras, binds the views, sets the localized texts and prefills the field. The toolbar back
 * button and the hardware Back key both go through finishAct, which validates the name before
 * closing. In mode 12 the check is a UTF-8 byte length of at most 40; in any other mode the check
 * is AppUtils.isFilterEmjoyEditText with 20. A failed check shows a dialog or a toast and keeps
 * the page open.
 */
package com.selnerel.platform.plan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.widget.ClearEditText;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.ByteLimitWatcher;

import java.nio.charset.StandardCharsets;

/**
 * 计划名称编辑页面
 */
public class LyPlanNameUpdateActivity extends BaseFatherActivity {
    /*****************************************************************************************************************/
    /*****************************View********************************************************************************/
    /*****************************************************************************************************************/
    private ImageButton btn_back;
    private TextView tv_title;
    private ClearEditText et_planName;
    private TextView tv_label_planName;
    /*****************************************************************************************************************/
    /*****************************View********************************************************************************/
    /********************************************************************************************************************/
    /*********************************Params********************************************************************************/
    /********************************************************************************************************************/
    private String planName="";
    /**
     * Read from the "mode" extra; 12 selects the byte-length rule, and any other value, including
     * the -1 default, selects the AppUtils.isFilterEmjoyEditText rule.
     */
    private int mode;
    /********************************************************************************************************************/
    /*********************************Params********************************************************************************/
    /********************************************************************************************************************/

    /**
     * 初始化View并填入传入的计划名称
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_name_update);
        if (getIntent()!=null){
            // getStringExtra gives null when the extra is missing, so the "" default can be
            // replaced by null here; the check below uses AppUtils.IsNullString instead of calling
            // methods on it.
            planName=getIntent().getStringExtra("planName");
            // A missing "mode" extra yields -1, so the page then follows the non-12 rules.
            mode=getIntent().getIntExtra("mode",-1);
        }
        // initView must run before iniUI and the prefill below, because both use the view fields
        // it assigns.
        initView();
        iniUI();
        if(!AppUtils.IsNullString(planName)){
            et_planName.setText(planName);
            if (planName.length() > 0) {
                // Moves the cursor to the end of the prefilled text, so typing continues after the
                // current name.
                et_planName.setSelection(planName.length());
            }
            // The prefilled name is tested with the same 20 limit that finishAct uses outside mode
            // 12, and filterEmjoyEditText is applied to the field only when that test passes.
            if (AppUtils.isFilterEmjoyEditText(planName, 20)) {
                AppUtils.filterEmjoyEditText(et_planName, 20);
            }
        }else{
            et_planName.setText("");
        }
        //mode 12：名称限制为UTF8=40字节
        if(mode==12){
            // The watcher is added after setText, so it sees only the user's later edits and not
            // the prefilled name.
            et_planName.addTextChangedListener(new ByteLimitWatcher(et_planName,null,40));
        }
    }

    /**
     * 该方法中只完成View的初始化
     */
    private void initView() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title  = (TextView) getView(R.id.tv_title);
        et_planName  = (ClearEditText) getView(R.id.et_planName);
        tv_label_planName  = (TextView) getView(R.id.tv_label_planName);
        btn_back.setOnClickListener(backClickListener);
    }

    /**
     * UI 设置
     */
    private void iniUI() {
        tv_title.setText(LangComm.getString("feed_planName_update"));
        tv_label_planName.setText(LangComm.getString("feed_planName_label"));
        et_planName.setHint(LangComm.getString("feed_planName_null"));
    }
    /**
     * 关闭当前Activity,返回
     */
    private void finishAct(){
        // This local shadows the field, so the trimmed text is what gets validated and returned,
        // while the field keeps the value from the intent.
        String planName = et_planName.getText().toString().trim();
        //mode 12：名称限制为UTF8=40字节
        if(!AppUtils.IsNullString(planName)){
        if(mode==12){
            // Counts UTF-8 bytes rather than chars: 13 three-byte CJK characters take 39 bytes and
            // pass, 14 take 42 and are refused, and 40 ASCII letters take exactly 40 and pass.
            if (planName.getBytes(StandardCharsets.UTF_8).length > 40) {
                AppDialog.showOneButton(mContext, LangComm.getString("tips"), LangComm.getString("enterName_withEmjoy"), null);
                // Returning here skips setResult and finish, so the user stays on the page to
                // correct the name.
                return;
            }
        }else{
            if (!AppUtils.isFilterEmjoyEditText(planName, 20)) {
                AppDialog.showOneButton(mContext, LangComm.getString("tips"), LangComm.getString("enterName_withEmjoy"), null);
                return;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("planName", planName);
        setResult(RESULT_OK, intent);
        finish();
        // Called after finish so that the closing page uses these animations instead of the
        // default transition.
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
        }else{
            // Reached when AppUtils.IsNullString rejects the trimmed text; no result is set and
            // the page stays open.
            AppToast.showWrong(this, LangComm.getString("feed_planName_null"));
        }
    }

    /********************************************************************************************************************/
    /*********************************OnclickListener********************************************************************/
    /********************************************************************************************************************/
    /**
     * 返回按钮 Back监听
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {//返回按钮

        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * 按下Back键时校验名称并返回
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes Back, so the default finish does not run and the page
                // can only close through finishAct's checks. Other keys go to the superclass.
                finishAct();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /********************************************************************************************************************/
    /*********************************OnclickListener End****************************************************************/
    /********************************************************************************************************************/

}
