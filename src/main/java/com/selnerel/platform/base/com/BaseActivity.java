/*
 * Base activity with a fixed start-up order. The subclass's initCreate runs first; the optional
 * title-bar views are then looked up by id and the back button is wired. initViews, initLang,
 * initListen and initData follow in that order.
 */
package com.selnerel.platform.base.com;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

public abstract class BaseActivity extends BaseFatherActivity {

    protected ImageButton btnTitleBack;

    protected TextView tvTextTitle, tvTitleRight;
    protected ImageButton ibtnTitleRight;

    protected ImageView ivTitleSelnerel;

    protected AppProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title views are looked up right after this, so the subclass must set its content
        // view in initCreate, or every lookup returns null.
        initCreate(savedInstanceState);

        // These fields stay null when the layout has no view with that id.
        tvTextTitle = findViewById(R.id.tvTextTitle);
        tvTitleRight = findViewById(R.id.tvTitleRight);

        ibtnTitleRight = findViewById(R.id.ibtnTitleRight);

        ivTitleSelnerel = findViewById(R.id.ivTitleSelnerel);

        mProgressDialog = new AppProgressDialog(this);

        btnTitleBack = findViewById(R.id.btnTitleBack);
        // The back action is wired only when the layout contains the back button.
        if (btnTitleBack != null) {
            btnTitleBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The back tap is recorded before the activity closes.
                    AppDataPointUtils.saveOnePoint(0,"goBack");

                    setResult(RESULT_CANCELED);
                    finish();
                    // Called right after finish so this slide-out animation replaces the default
                    // exit transition.
                    overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);

                }
            });
        }

        // Views are found first, then texts, then listeners, then data, so each step can use what
        // the earlier ones set up.
        initViews();
        initLang();
        initListen();

        initData();
    }

    abstract protected void initCreate(Bundle savedInstanceState);

    abstract protected void initViews();

    abstract protected void initLang();

    abstract protected void initListen();

    abstract protected void initData();

}
