/*
 * Asks whether a pet is sterilized, using a two-row wheel picker, either while adding a pet or
 * when editing this one field. onCreate reads the mode and the PetInfo from the extras, sets up
 * the texts, then finds the wheel and attaches the listener before initData fills it. The PetInfo
 * field holds 0 or 1: initData sets its starting value, and onItemSelected keeps it in step with
 * the wheel by comparing the shown text. In add mode the next button forwards the PetInfo to the
 * birth screen. In edit mode it sends the 0/1 value through PetBiz.UpdatePetInfo and closes with
 * RESULT_OK on success.
 */
package com.selnerel.platform.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.wheelpicker.WheelPicker;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddPetActivity;
import com.selnerel.platform.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 宠物绝育
 */
public class PetSterilizedActivity extends BaseFatherAddPetActivity implements WheelPicker.OnItemSelectedListener {
    private WheelPicker wheelDate;
    private String from="";
    /**
     * Text of the current wheel row, used for logging and for the comparison in onItemSelected.
     * The 0/1 value that is actually sent lives in the PetInfo.
     */
    private String selectSterilized="";

    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_next;
    private TextView tv_petSterilizedTips;

    private PetInfo mPetInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_sterilized);
        if (getIntent() != null) {
            Bundle mBundle = getIntent().getExtras();
            from=mBundle.getString("from");
            mPetInfo= (PetInfo) mBundle.getSerializable("mPetInfo");
        }
        initView();
        iniUI();
        wheelDate = (WheelPicker) this.findViewById(R.id.main_wheel_date);
        wheelDate.setOnItemSelectedListener(this);
        AppUtils.dealWithWheelShow(mContext, wheelDate);
        initData();
    }

    private void initView() {
        btn_back = (ImageButton) this.getView(R.id.btn_back);
        tv_title = (TextView) this.getView(R.id.tv_title);
        tv_next = (TextView) this.getView(R.id.tv_next);
        tv_next.setVisibility(View.VISIBLE);

        tv_petSterilizedTips= (TextView) this.getView(R.id.tv_petSterilizedTips);
        tv_petSterilizedTips.setText(LangComm.getString("pet_sterilizedTips"));

        btn_back.setOnClickListener(backClickListener);
        tv_next.setOnClickListener(nextClickListener);
    }

    private void iniUI(){
        if(from.equals("add")){
            tv_title.setText(LangComm.getString("pet_sterilized"));
            tv_next.setText(LangComm.getString("next"));
        }else if(from.equals("edit")){
            tv_title.setText(LangComm.getString("pet_sterilized_update"));
            tv_next.setText(LangComm.getString("save"));
        }
    }

    private void initData(){
        // Row 0 is "not sterilized" and row 1 is "sterilized". The edit branch below and
        // onItemSelected both rely on this order and on these exact texts.
        List list = new ArrayList<>();
        String data1= LangComm.getString("pet_no_sterilized");
        String data2= LangComm.getString("pet_yes_sterilized");
        list.add(data1);
        list.add(data2);
        wheelDate.setData(list);
        wheelDate.setSelectedItemPosition(0, true);
        selectSterilized=data1;
        AppLog.Loge("默认的绝育情况："+selectSterilized);
        // 先记下已有的绝育状态，编辑时用它恢复选中项
        Integer savedSterilization=mPetInfo.getIsSterilization();
        // Reset so the PetInfo matches the default row 0. In add mode this value stays until the
        // wheel is moved.
        mPetInfo.setIsSterilization(0);

        if(from.equals("add")){

        }else if(from.equals("edit")){
            try {
                // Restores the saved value in edit mode. 1 selects row 1; any other number selects
                // row 0 and stores 0, so a saved 2 ends up as 0. A null saved value keeps row 0
                // and 0.
                if(mPetInfo!=null&&savedSterilization!=null){
                    int isSterilization=savedSterilization;
                    if(isSterilization==1){
                        wheelDate.setSelectedItemPosition(1, true);
                        selectSterilized=data2;
                        mPetInfo.setIsSterilization(1);
                    }else{
                        wheelDate.setSelectedItemPosition(0, true);
                        selectSterilized=data1;
                        mPetInfo.setIsSterilization(0);
                    }
                }
            }catch (Exception e){}
        }
    }

    /**
     * 下一步
     */
    NoDoubleClickListener nextClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppDataPointUtils.saveOnePoint(1,"next");
            if(from.equals("add")){
                AppLog.Loge("添加宠物，下一步");
                Intent intent=new Intent(PetSterilizedActivity.this, PetBirthActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("from", "add");
                mBundle.putSerializable("mPetInfo", mPetInfo);
                intent.putExtras(mBundle);
                startActivity(intent);
            }else if(from.equals("edit")){
                AppLog.Loge("修改宠物绝育，状态:"+selectSterilized);
                // Sends the value held in the PetInfo, so it is whatever initData or
                // onItemSelected stored last, not the logged text.
                updatePetInfo(mPetInfo.getIsSterilization());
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

    private void updatePetInfo(int isSterilization){
        // Nothing is sent and no dialog is shown when there is no PetInfo.
        if(mPetInfo==null){
            return;
        }
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // The flag travels as a string, for example "1", in the field just before the token. All
        // other fields are left empty or 0.0F.
        PetBiz.UpdatePetInfo(mPetInfo.getPetId(), "", "", "", 0.0F, 0.0F, "", "", "", "", "", isSterilization+"", AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int reCode, String error) {
                // On failure the dialog is closed and the error is shown, and the screen stays
                // open so the user can save again.
                mProgressDialog.dismiss(PetSterilizedActivity.this);
                HttpToast.ToastDefault(PetSterilizedActivity.this, reCode, error);
                return false;
            }

            @Override
            public void onSuccess(Object jsonObject) {
                mProgressDialog.showRightProgress(LangComm.getString("updata_message_success"));
                AppLog.Loge("修改宠物信息成功");
                // Same "1280" EventBus string as the other edit screens post after a successful
                // update.
                EventBus.getDefault().post("1280");
                // The 500 ms delay lets the success message show before the dialog closes and the
                // screen finishes with RESULT_OK on the main thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(PetSterilizedActivity.this);
                        Intent mIntent = new Intent();
                        PetSterilizedActivity.this.setResult(RESULT_OK, mIntent);
                        PetSterilizedActivity.this.finish();
                        PetSterilizedActivity.this.overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                    }
                },500);
            }
        });
    }

    /**
     * Cancel path for both back routes. It returns RESULT_CANCELED with an empty intent and then
     * applies the slide-out animation.
     */
    private void finishAct() {
        Intent mIntent = new Intent();
        setResult(RESULT_CANCELED, mIntent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so closing always goes through finishAct.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // Only the sterilization wheel is expected here; any other picker clears the text, which
        // then maps to 0 below.
        switch (picker.getId()) {
            case R.id.main_wheel_date:
                selectSterilized = (String) data;
                break;
            default:
                selectSterilized = "";
                break;
        }
        AppLog.Loge("当前选中的绝育情况："+selectSterilized);
        // Turns the shown text back into 0 or 1 by comparing it with the localized "sterilized"
        // string, so this depends on LangComm returning the same text as when the list was built.
        if(selectSterilized.equals(LangComm.getString("pet_yes_sterilized"))){
            mPetInfo.setIsSterilization(1);
        }else{
            mPetInfo.setIsSterilization(0);
        }
    }

}
