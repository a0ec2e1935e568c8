/*
 * Lets the user pick dog or cat, either as the first step of adding a pet or when changing a pet's
 * type, and stores the choice as a number in a PetInfo. onCreate reads the "from" extra, which
 * sets the mode for both iniUI and gotoNext. In "edit_type" mode it also copies the "petId" extra
 * into the PetInfo so the following screen knows which pet is being changed. Tapping either choice
 * sets the number, logs a data point and calls gotoNext at once. Leaving by either back path
 * returns RESULT_CANCELED.
 */
package com.selnerel.platform.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.BaseFatherAddPetActivity;

/**
 * 宠物猫还是狗
 */
public class PetDogOrCatActivity extends BaseFatherAddPetActivity {

    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_next;

    private ImageView iv_dog;
    private LinearLayout ll_dog;
    private TextView tv_dog;
    private ImageView iv_cat;
    private LinearLayout ll_cat;
    private TextView tv_cat;

    /**
     * Mode from the launching intent: "add", "edit" or "edit_type". Any other value leaves the
     * title unset and makes gotoNext do nothing.
     */
    private String from="";
    /**
     * 1 means dog and 2 means cat; it stays 0 until a choice is tapped.
     */
    private int select;

    /**
     * Created empty here and filled only with the pet id (edit_type mode) and the dog/cat number
     * before it is handed on as the "mPetInfo" extra.
     */
    private PetInfo mPetInfo=new PetInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_dog_cat);
        if (getIntent() != null) {
            from = getIntent().getStringExtra("from");
            if(from.equals("edit_type")){
                String petId = getIntent().getStringExtra("petId");
                mPetInfo.setPetId(petId);
            }
        }
        initView();
        iniUI();
    }

    private void initView() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_next = (TextView) getView(R.id.tv_next);
        // Made visible here, but iniUI hides it again in all three known modes, so the button only
        // stays shown when "from" is unrecognised.
        tv_next.setVisibility(View.VISIBLE);

        iv_dog = (ImageView) getView(R.id.iv_dog);
        ll_dog = (LinearLayout) getView(R.id.ll_dog);
        tv_dog = (TextView) getView(R.id.tv_dog);
        iv_cat = (ImageView) getView(R.id.iv_cat);
        ll_cat = (LinearLayout) getView(R.id.ll_cat);
        tv_cat = (TextView) getView(R.id.tv_cat);

        btn_back.setOnClickListener(backClickListener);
        tv_next.setOnClickListener(nextClickListener);
        ll_dog.setOnClickListener(dogClickListener);
        ll_cat.setOnClickListener(catClickListener);
    }

    private void iniUI(){
        tv_dog.setText(LangComm.getString("pet_dog"));
        tv_cat.setText(LangComm.getString("pet_cat"));
        // "edit_type" matches neither branch below, so the title and button text set here are the
        // ones that remain.
        if(from.equals("edit_type")){
            tv_title.setText(LangComm.getString("pet_dog_cat"));
            tv_next.setText(LangComm.getString("next"));
            tv_next.setVisibility(View.GONE);
        }

        if(from.equals("add")){
            tv_title.setText(LangComm.getString("pet_dog_cat"));
            tv_next.setText(LangComm.getString("next"));
            tv_next.setVisibility(View.GONE);
        }else if(from.equals("edit")){
            tv_title.setText(LangComm.getString("update_pet_type"));
            tv_next.setText(LangComm.getString("save"));
            tv_next.setVisibility(View.GONE);
        }
    }


    /**
     * 狗
     */
    View.OnClickListener dogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Stored in the field and in the PetInfo before gotoNext, so the next screen receives
            // the dog value 1.
            select=1;
            mPetInfo.setDogCat(select);
            AppDataPointUtils.saveOnePoint(0, "dog");
            gotoNext();
        }
    };
    /**
     * 猫
     */
    View.OnClickListener catClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Cat is stored as 2, the same way the dog choice stores 1.
            select = 2;
            mPetInfo.setDogCat(select);
            AppDataPointUtils.saveOnePoint(0, "cat");
            gotoNext();
        }
    };
    View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            gotoNext();
        }
    };
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(0, "goBack");
            finishAct();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the screen closes through finishAct, with the cancel result and
        // slide-out animation, rather than by the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Picks the next screen from the mode. "add" opens the name step and "edit_type" opens the
     * breed step; both pass the same PetInfo and carry the mode on in "from". In "edit" mode only
     * a log line is written.
     */
    private void gotoNext(){
        if(from.equals("add")){
            AppLog.Loge("添加宠物，确定");
            Intent intent=new Intent(this, PetNameActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("from", "add");
            mBundle.putSerializable("mPetInfo", mPetInfo);
            intent.putExtras(mBundle);
            startActivity(intent);
        }

        // A separate if rather than else-if. "add" and "edit_type" cannot both match, so at most
        // one screen is started.
        if(from.equals("edit_type")){
            AppLog.Loge("修改宠物品种，下一步");
            Intent intent=new Intent(this, PetTypeActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("from", "edit_type");
            mBundle.putSerializable("mPetInfo", mPetInfo);
            intent.putExtras(mBundle);
            startActivity(intent);
        }else if(from.equals("edit")){
            AppLog.Loge("修改宠物，完成");
        }
    }

    /**
     * Shared by the back button and the hardware back key. It sets RESULT_CANCELED with an empty
     * intent, then applies the slide-out animation right after finish.
     */
    private void finishAct(){
        Intent mIntent = new Intent();
        setResult(RESULT_CANCELED, mIntent);
        this.finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

}
