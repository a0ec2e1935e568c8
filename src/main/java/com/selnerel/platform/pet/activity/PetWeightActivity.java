/*
 * Lets the user pick a pet's weight on a horizontal ruler, either as the last step of adding a pet
 * or to change an existing pet's weight. onCreate reads a mode string and a PetInfo from the
 * intent extras and sets the ruler's starting value. The ruler's slide callback keeps selectWeight
 * and the PetInfo weight in step, and enables the next button only when the weight is non-zero. On
 * confirm in add mode, a local avatar file is uploaded first and its returned URL passed on to the
 * add request; in edit mode, the weight goes through PetBiz.UpdatePetInfo with empty strings and
 * zero for the other fields. Both success paths post "1280" on EventBus and close after 500 ms,
 * while the back button and back key return RESULT_CANCELED.
 */
package com.selnerel.platform.pet.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.http.OkHttpCallBckImp;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.comm.MyOkHttp;
import com.selnerel.platform.ui.pet.utils.MyHorizontalScrollView;
import com.selnerel.platform.ui.pet.utils.RuleView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.UpImageFileBean;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddPetActivity;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.selnerel.platform.utils.PetAppUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class PetWeightActivity extends BaseFatherAddPetActivity {
    private MyHorizontalScrollView horizontalScrollView;
    private RuleView ruleView;
    private TextView tv_weight, tv_unit, tv_title, tv_next;
    private ImageButton btn_back;
    private String from = "";
    private PetInfo mPetInfo;
    /**
     * Weight last chosen on the ruler; it stays 0 until onCreate sets a default or the ruler
     * reports a slide.
     */
    private float selectWeight = 0;
    /**
     * Starting ruler values: the dog value is used when getDogCat() is 1, the cat value when it is
     * 2.
     */
    public final static float INIT_RULR_DOG_DATA = 10;
    public final static float INIT_RULR_CAT_DATA = 3;

    /**
     * Main-thread handler, also returned by getHandler; what 1 marks a finished add, and what 2
     * shows msg.obj as a centered toast.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://成功
                    mProgressDialog.showRightProgress(LangComm.getString("add_message_success"));
                    // After 500 ms the success message is dismissed and delAllActivity is called
                    // on the PetAppUtils instance.
                    Handler mhandler = new Handler(Looper.getMainLooper());
                    mhandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss(PetWeightActivity.this);
                            //关闭此界面以上的所有界面
                            PetAppUtils.getInstance().delAllActivity();
                        }
                    }, 500);
                    break;
                case 2://失败进行的操作
                    String value = String.valueOf(msg.obj);
                    ToastView.centerShow(PetWeightActivity.this, value);
                    break;

                default:
                    break;
            }
        }
    };

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_weight);
        setCanSwipeFinish(false);
        if (getIntent() != null) {
            // The "from" extra picks the mode, "add" or "edit", and "mPetInfo" carries the pet
            // being built or edited.
            Bundle mBundle = getIntent().getExtras();
            from = mBundle.getString("from");
            mPetInfo = (PetInfo) mBundle.getSerializable("mPetInfo");
        }
        initView();
        iniUI();
        // In add mode the species default is also written into PetInfo, so confirming without
        // sliding submits 10 for a dog or 3 for a cat; any other getDogCat value leaves
        // selectWeight at 0.
        if (from.equals("add")) {
            if (mPetInfo.getDogCat() == 1) {
                ruleView.setDefaultScaleValue(INIT_RULR_DOG_DATA);
                mPetInfo.setWeight(INIT_RULR_DOG_DATA);
                //使用ruleview刻度的默认值为体重
                selectWeight = INIT_RULR_DOG_DATA;
            } else if (mPetInfo.getDogCat() == 2) {
                ruleView.setDefaultScaleValue(INIT_RULR_CAT_DATA);
                mPetInfo.setWeight(INIT_RULR_CAT_DATA);
                //使用ruleview刻度的默认值为体重
                selectWeight = INIT_RULR_CAT_DATA;
            }
        } else if (from.equals("edit") && mPetInfo != null) {
            // When editing, the rule starts at the pet's stored weight, or at the species default
            // when no weight is stored.
            if (mPetInfo.getWeight() > 0) {
                //使用ruleview刻度的默认值为体重
                selectWeight = mPetInfo.getWeight();
                ruleView.setDefaultScaleValue(mPetInfo.getWeight());
                // Logs the stored weight the ruler was started at.
                AppLog.Loge("滚动尺子：" + selectWeight);
            } else if (mPetInfo.getDogCat() == 1) {
                ruleView.setDefaultScaleValue(INIT_RULR_DOG_DATA);
                mPetInfo.setWeight(INIT_RULR_DOG_DATA);
                //使用ruleview刻度的默认值为体重
                selectWeight = INIT_RULR_DOG_DATA;
            } else if (mPetInfo.getDogCat() == 2) {
                ruleView.setDefaultScaleValue(INIT_RULR_CAT_DATA);
                mPetInfo.setWeight(INIT_RULR_CAT_DATA);
                //使用ruleview刻度的默认值为体重
                selectWeight = INIT_RULR_CAT_DATA;
            }
        }
    }

    private void initView() {
        tv_unit = getView(R.id.tv_unit);
        btn_back = getView(R.id.btn_back);
        tv_title = getView(R.id.tv_title);
        tv_next = getView(R.id.tv_next);
        tv_next.setVisibility(View.VISIBLE);
        tv_weight = getView(R.id.tv_weight);
        ruleView = getView(R.id.rule_view);
        horizontalScrollView = getView(R.id.hor_scrollview);
        horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Shows "0.0" until the ruler reports its first slide value.
        tv_weight.setText("0.0");
        tv_unit.setText(" " + LangComm.getString("weight_unit"));
        // The ruler is given the scroll view and fed every scroll change, so the selected value
        // follows the scroll offset.
        ruleView.setHorizontalScrollView(horizontalScrollView);
        horizontalScrollView.setOnScrollListener(new MyHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                ruleView.setScrollerChanaged(l, t, oldl, oldt);
            }
        });

        // The slide value is an offset from the ruler minimum, so the weight is min plus value;
        // with a minimum of 1 and a slide value of 2.5 the weight is 3.5, stored in both
        // selectWeight and PetInfo.
        ruleView.onChangedListener(new RuleView.onChangedListener() {
            @Override
            public void onSlide(float value) {
                //选中的值
                String dealWithWeightUtils = AppUtils.dealWithPetWeight(ruleView.getMinScaleValue() + value);
                selectWeight = ruleView.getMinScaleValue() + value;
                mPetInfo.setWeight(selectWeight);
                tv_weight.setText(dealWithWeightUtils);
                // A zero weight greys out and disables the next button; the gray or black color is
                // chosen by the dark-mode status.
                if (selectWeight == 0) {
                    int textColor = AppUtils.getDarkModeStatus(mContext) ? R.color.app_text_gray_night : R.color.app_text_gray;
                    tv_next.setTextColor(mContext.getResources().getColor(textColor));
                    tv_next.setEnabled(false);
                } else {
                    int textColor = AppUtils.getDarkModeStatus(mContext) ? R.color.app_text_black_night : R.color.app_text_black;
                    tv_next.setTextColor(mContext.getResources().getColor(textColor));
                    tv_next.setEnabled(true);
                }
            }
        });
        btn_back.setOnClickListener(backClickListener);
        tv_next.setOnClickListener(nextClickListener);
    }

    private void iniUI() {
        if (from.equals("add")) {
            tv_title.setText(LangComm.getString("pet_weight"));//宠物体重
            tv_next.setText(LangComm.getString("confirm"));
        } else if (from.equals("edit")) {
            tv_title.setText(LangComm.getString("update_pet_weight"));
            tv_next.setText(LangComm.getString("save"));
        }
    }

    /**
     * Records a "confirm" data point, then adds the pet in add mode or saves only the weight in
     * edit mode.
     */
    NoDoubleClickListener nextClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {

            AppDataPointUtils.saveOnePoint(1, "confirm");
            if (from.equals("add")) {
                AppLog.Loge("数据准备完成，开始添加宠物");
                // A null PetInfo skips the add silently.
                if (mPetInfo != null)
                    gotoAddPet();
            } else if (from.equals("edit")) {
                AppLog.Loge("修改宠物体重，完成" + selectWeight);
                updatePetInfo(selectWeight);
            }
        }
    };


    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Records a "goBack" data point before closing with RESULT_CANCELED.
            AppDataPointUtils.saveOnePoint(0, "goBack");
            finishAct();
        }
    };


    /**
     * 宠物体重修改
     *
     * @param weight
     */
    private void updatePetInfo(float weight) {
        // A non-positive weight shows an error toast and sends no request.
        if (weight <= 0) {
            AppToast.showWrong(this, LangComm.getString("et_pet_Weight"));
            return;
        }
        if (mPetInfo == null) {
            return;
        }
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // Only the pet id, the weight and the user token carry values here; every other field is
        // an empty string or 0.
        PetBiz.UpdatePetInfo(mPetInfo.getPetId(), "", "", "", 0, weight, "", "", "", "", "", "", AppUtils.getUserToken(mContext), new MyNetBack() {
            @SuppressLint("StringFormatMatches")
            @Override
            public boolean onFail(int errorCode, String message) {
                // On failure the progress is dismissed and the error code and message go to the
                // default HTTP toast.
                mProgressDialog.dismiss(PetWeightActivity.this);
                HttpToast.ToastDefault(PetWeightActivity.this, errorCode, message);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                AppLog.Loge("修改宠物信息成功");
                mProgressDialog.showRightProgress(LangComm.getString("updata_message_success"));

                // Notifies EventBus subscribers with the string "1280" before the delayed close.
                EventBus.getDefault().post("1280");
                Handler mhandler = new Handler(Looper.getMainLooper());
                // After 500 ms the dialog is dismissed, RESULT_OK is set and the screen finishes
                // with the slide-right animation.
                mhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(PetWeightActivity.this);
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                    }
                }, 500);


            }
        });
    }

    /**
     * 上传头像（如有）后添加宠物
     */
    private void gotoAddPet() {
        //添加宠物
        String path = mPetInfo.getTouXiangFilepath();//上传到服务器的头像路径
        // With no avatar path, or a path whose file is gone, the pet is added at once with an
        // empty portrait URL.
        if (AppUtils.IsNullString(path) || !new File(path).exists()) {
            addPetInfo("");
            return;
        }
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // Upload address is built from Constant.RESOURCE_SERVER; the response is parsed into
        // UpImageFileBean.
        String httpUrl = Constant.RESOURCE_SERVER + "/service/resource/fastdfs/upload/image/sample";//头像上传地址
        MyOkHttp.getInstance().upFileRequest(httpUrl, new File(path), new OkHttpCallBckImp(new MyNetBack() {
            @Override
            public boolean onFail(int errorCode, String message) {
                mProgressDialog.dismiss(PetWeightActivity.this);
                HttpToast.ToastDefault(PetWeightActivity.this, errorCode, message);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                // Progress is dismissed here because addPetInfo shows its own progress again.
                mProgressDialog.dismiss(PetWeightActivity.this);
                UpImageFileBean upImageFileBean = (UpImageFileBean) object;
                // When the parsed bean is null nothing further happens and the pet is not added.
                if (upImageFileBean != null) {
                    String fileUrl = upImageFileBean.getHttpUrl();
                    // The returned URL is kept in PetInfo and also sent as the portrait of the new
                    // pet.
                    mPetInfo.setPortrait(fileUrl);
                    addPetInfo(fileUrl);
                }
            }
        }, UpImageFileBean.class));
    }

    /**
     * 添加宠物
     *
     * @param fileUrl
     */
    private void addPetInfo(String fileUrl) {
        if (mPetInfo == null) {
            return;
        }
        String petTypeName = "";
        int petType = 0;
        int dogCat = mPetInfo.getDogCat();
        // Maps getDogCat 1 to type 0 and 2 to type 1; any other value keeps type 0 and an empty
        // name, which only appears in the log line.
        if (dogCat == 1) {
            petTypeName = "DOG_TYPE";
            petType = 0;
        } else if (dogCat == 2) {
            petTypeName = "CAT_TYPE";
            petType = 1;
        }
        String path = mPetInfo.getTouXiangFilepath();//上传到服务器的头像路径
        String petName = mPetInfo.getName();
        // Requires getPetTypeInfo() to be set, since its code is read without a null check.
        String breed = mPetInfo.getPetTypeInfo().getCode();
        String gender = mPetInfo.getGender();
        String birthday = mPetInfo.getBirthTime();
        float weight = mPetInfo.getWeight();
        int neutered = mPetInfo.getIsSterilization();
        // Weight is checked again here because this method is also reached straight from
        // gotoAddPet without going through the slide callback.
        if (weight <= 0) {
            AppToast.showWrong(this, LangComm.getString("et_pet_Weight"));
            return;
        }

        AppLog.Loge("数据收集--宠物类型：" + petTypeName + "--宠物头像："
                + path + "--宠物名称：" + petName + "--宠物类型：" + breed
                + "--宠物性别：" + gender + "--宠物生日：" + birthday + "--宠物体重：" + weight);

        mProgressDialog.showProgress(LangComm.getString("loading"));
        // neutered is sent as a string through concatenation, and fileUrl is empty when no avatar
        // was uploaded.
        PetBiz.AddPetUrl(petName, "", gender, 0, weight, birthday, breed, fileUrl, "", petType, neutered + "", AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorCode, String message) {
                mProgressDialog.dismiss(PetWeightActivity.this);
                HttpToast.ToastDefault(PetWeightActivity.this, errorCode, message);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                AppLog.Loge("添加宠物信息成功");
                // Posts the same "1280" event as the update path before the success handling.
                EventBus.getDefault().post("1280");
                // Passes what code 1 with mHandler, whose case 1 shows the success message and
                // then closes the stacked screens.
                AppUtils.sendMessage(1, "", mHandler);
            }
        });
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and handled the same way as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets RESULT_CANCELED with an empty intent so the caller can tell a cancel from a save, then
     * finishes with the slide-right animation.
     */
    private void finishAct() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }
}
