/*
 * Lets the user pick a sex during registration and forwards it to the birthday step, together with
 * the nickname and photo URL received in the intent. Tapping the male or female image passes
 * "MALE" or "WOMAN", while the title's next text passes an empty string, so choosing is optional.
 * When the birthday step returns RESULT_OK under REQUEST_USER_SET_INFO, this screen also returns
 * RESULT_OK and finishes, which unwinds the chain.
 */
package com.selnerel.platform.user2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.utils.BaseAddRegisterActivity;

@SuppressWarnings("all")
public class User2SetSexActivity extends BaseAddRegisterActivity {
    private static final int REQUEST_USER_SET_INFO = 0x300E;

    /**
     * name and url are stored only so they can be handed on to the birthday step; this screen does
     * nothing else with them.
     */
    public static void newInstanceForResult(Activity act, int reqCode, String name, String url ) {
        Intent it = new Intent(act, User2SetSexActivity.class);
        it.putExtra("INTENT_NICK_NAME", name);
        it.putExtra("INTENT_PHOTO_URL", url);

        act.startActivityForResult(it, reqCode);
    }

    private String mNickName ;
    private String mPhotoUrl ;
    private ImageView ivMale;
    private ImageView ivFemale;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user2_activity_set_sex);
        mNickName = getIntent().getStringExtra("INTENT_NICK_NAME");
        mPhotoUrl = getIntent().getStringExtra("INTENT_PHOTO_URL");
    }

    @Override
    protected void initViews() {
        ivMale = (ImageView) findViewById(R.id.ivMale);
        ivFemale = (ImageView) findViewById(R.id.ivFemale);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("sex") );

        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(LangComm.getString("next"));
    }

    @Override
    protected void initListen() {
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClick();
            }
        });

        // Unlike the password and email screens, back is allowed here, and it finishes without
        // setting a result.
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNext("MALE");
            }
        });

        ivFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNext("WOMAN");
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * An empty sex value stands for no choice having been made.
     */
    private void onNextClick() {
        gotoNext("");
    }

    private void gotoNext(String sex) {
        User2SetBirthdayActivity.newInstanceForResult(this, REQUEST_USER_SET_INFO, mNickName, mPhotoUrl, sex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a completed chain is passed back; a cancelled birthday step leaves the user on this
        // screen to choose again.
        if(requestCode == REQUEST_USER_SET_INFO && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
