/*
 * Gender step for a pet, used both while adding a pet and when editing only this field. onCreate
 * takes the mode and the PetInfo from the launching extras. initView then sets the starting choice
 * through selectGender, which keeps the PetInfo gender and both images in step with the select
 * field. The next button will not continue while nothing is chosen. In "add" mode it forwards the
 * PetInfo to the sterilization screen; in "edit" mode it sends only the gender to the server, and
 * on success it posts an EventBus event and closes with RESULT_OK after half a second.
 */
package com.selnerel.platform.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddPetActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加宠物-性别
 */
public class PetGenderActivity extends BaseFatherAddPetActivity {
    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_next;
    private ImageView iv_gg;
    private LinearLayout ll_gg;
    private TextView tv_gg;
    private ImageView iv_mm;
    private LinearLayout ll_mm;
    private TextView tv_mm;

    /**
     * Either "add" or "edit"; any other value leaves the titles unset and makes the next button do
     * nothing once a gender is chosen.
     */
    private String from="";
    /**
     * An empty string means nothing is chosen yet; otherwise it holds "male" or "female", the same
     * strings written into the PetInfo.
     */
    private String select="";

    /**
     * Received from the previous screen rather than created here. Every choice on this screen
     * writes into this object, which is passed on in add mode.
     */
    private PetInfo mPetInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_gender);
        if (getIntent() != null) {
            Bundle mBundle = getIntent().getExtras();
            from=mBundle.getString("from");
            mPetInfo= (PetInfo) mBundle.getSerializable("mPetInfo");
        }
        initView();
        iniUI();
    }

    private void initView() {
        btn_back = (ImageButton) this.getView(R.id.btn_back);
        tv_title = (TextView) this.getView(R.id.tv_title);
        tv_next = (TextView) this.getView(R.id.tv_next);
        tv_next.setVisibility(View.VISIBLE);

        ll_gg = (LinearLayout) this.getView(R.id.ll_gg);
        iv_gg = (ImageView) this.getView(R.id.iv_gg);
        tv_gg = (TextView) this.getView(R.id.tv_gg);
        ll_mm = (LinearLayout) this.getView(R.id.ll_mm);
        iv_mm = (ImageView) this.getView(R.id.iv_mm);
        tv_mm = (TextView) this.getView(R.id.tv_mm);

        // In add mode the choice is cleared, which also replaces any gender already in the PetInfo
        // with an empty string. In edit mode the saved gender is shown, and any value other than
        // male or female is shown as no choice.
        if(from.equals("add")){
            select="";
            selectGender(select);
        } else if(from.equals("edit")){
            String gender= mPetInfo.getGender();
            if(gender.equals("male")){
                select="male";
                selectGender(select);
            }else if(gender.equals("female")){
                select="female";
                selectGender(select);
            }else{
                select="";
                selectGender(select);
            }
        }

        btn_back.setOnClickListener(backClickListener);
        tv_next.setOnClickListener(nextClickListener);
        ll_gg.setOnClickListener(ggClickListener);
        ll_mm.setOnClickListener(mmClickListener);
    }

    private void iniUI(){
        tv_gg.setText(LangComm.getString("pet_gg"));
        tv_mm.setText(LangComm.getString("pet_mm"));
        if(from.equals("add")){
            tv_title.setText(LangComm.getString("pet_gender"));
            tv_next.setText(LangComm.getString("next"));
        }else if(from.equals("edit")){
            tv_title.setText(LangComm.getString("update_pet_gender"));
            tv_next.setText(LangComm.getString("save"));
        }
    }


    View.OnClickListener ggClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Records an analytics point, then updates both the PetInfo and the images through
            // selectGender.
            select="male";
            AppDataPointUtils.saveOnePoint(0,"boy");
            selectGender(select);
        }
    };
    View.OnClickListener mmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            select="female";
            AppDataPointUtils.saveOnePoint(0,"girl");
            selectGender(select);
        }
    };


    View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Stops both add and edit while select is empty, for example when the screen first
            // opens in add mode before any tap.
            if(AppUtils.IsNullString(select)){
                AppToast.showWrong(PetGenderActivity.this, LangComm.getString("select_pet_gender"));
                return;
            }
            AppDataPointUtils.saveOnePoint(0,"next");
            if(from.equals("add")){
                AppLog.Loge("添加宠物，下一步");
                Intent intent=new Intent(PetGenderActivity.this, PetSterilizedActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("from", "add");
                mBundle.putSerializable("mPetInfo", mPetInfo);
                intent.putExtras(mBundle);
                startActivity(intent);
            } else if(from.equals("edit")){
                AppLog.Loge("修改宠物，完成");
                // Sends the select field, which matches the gender already stored in the PetInfo
                // by selectGender.
                updatePetInfo(select);
            }
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(0,"goBack");
            finishAct();
        }
    };

    //选中性别
    private void selectGender(String gender){
        // Writes the gender into the PetInfo first, then sets the images. Male selects the left
        // image, female selects the right one, and an empty or unknown value leaves both
        // unselected.
        mPetInfo.setGender(gender);
        if(gender.equals("male")){
            iv_gg.setImageResource(R.drawable.gg_select);
            iv_mm.setImageResource(R.drawable.mm_unselect);
        }else if(gender.equals("female")){
            iv_gg.setImageResource(R.drawable.gg_unselect);
            iv_mm.setImageResource(R.drawable.mm_select);
        }else{
            iv_gg.setImageResource(R.drawable.gg_unselect);
            iv_mm.setImageResource(R.drawable.mm_unselect);
        }
    }

    /**
     * 修改宠物信息
     */
    private void updatePetInfo(final String gender){
        // Nothing is sent and no dialog is shown when there is no PetInfo.
        if(mPetInfo==null){
            return;
        }
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // Only the pet id, the gender and the user token carry data; empty strings and 0.0F fill
        // the remaining fields.
        PetBiz.UpdatePetInfo(mPetInfo.getPetId(), "", "", gender, 0.0F, 0.0F, "", "", "", "", "", "", AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int reCode, String error) {
                // On failure the progress dialog is closed and the error is shown, and the screen
                // stays open so the user can try again.
                mProgressDialog.dismiss(PetGenderActivity.this);
                HttpToast.ToastDefault(PetGenderActivity.this, reCode, error);
                return false;
            }

            @Override
            public void onSuccess(Object jsonObject) {
                AppLog.Loge("修改宠物信息成功");
                mProgressDialog.showRightProgress(LangComm.getString("updata_message_success"));
                // Posts the string "1280" on the default EventBus so any subscriber can react to
                // the changed pet.
                EventBus.getDefault().post("1280");
                // The 500 ms delay lets the success message show before the dialog is dismissed
                // and the screen finishes with RESULT_OK. Using the main looper keeps these UI
                // calls on the main thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(PetGenderActivity.this);
                        Intent mIntent = new Intent();
                        PetGenderActivity.this.setResult(RESULT_OK, mIntent);
                        PetGenderActivity.this.finish();
                        PetGenderActivity.this.overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                    }
                },500);
            }
        });
    }

    /**
     * Cancel path shared by the back button and the hardware back key. It returns RESULT_CANCELED
     * with an empty intent and then applies the slide-out animation.
     */
    private void finishAct() {
        Intent mIntent = new Intent();
        setResult(RESULT_CANCELED, mIntent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the cancel result and animation are always applied.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
