/*
 * Shows the pet bound to one device and lets the device owner rebind it or open its details.
 * onCreate reads the device from the intent and wires the views. It sets localized labels, shows
 * the rebind button only to owners, and sizes the header panel to the screen. onResume then asks
 * the server for the bound pet each time the screen comes to the front. The result is stored in
 * mDevPetInfo, which both click handlers read. Leaving, whether by the back button or the back
 * key, goes through finishAct.
 */
package com.selnerel.platform.pet;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.utils.NetStateUtils;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.GlideUtils;
import com.selnerel.platform.utils.NoDoubleClickListener;

public class ShowPetBindActivity extends BaseFatherActivity{

    private LinearLayout ll_pet_type, ll_pet_gender, ll_pet_birth, ll_pet_weight;
    private ImageButton btn_back;
    private ImageView iv_pet_logo;
    private View panel_petBg;
    private TextView tv_title,tv_pet_name, tv_pet_type_label,tv_pet_type, tv_pet_gender_label,tv_pet_gender;
    private TextView tv_pet_birth_label, tv_pet_birth, tv_pet_weight_label, tv_pet_weight;
    private Button btn_add_pet;

    private int stateBarStye = 0;
    private int statusBarHeight = 0;
    private final int PERCENT = 0;
    private DisplayMetrics metric;
    private DeviceInfo mDeviceInfo;//设备信息
    /**
     * Stays null until the first successful fetch and is replaced only by a non-null result. The
     * rebind handler passes it on even while null, but the details handler does nothing until it
     * is set.
     */
    private PetInfo mDevPetInfo;//设备绑定的宠物信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_bind_show);
        setCanSwipeFinish(true);
        if(getIntent()!=null) {
            Bundle bundle = getIntent().getExtras();
            // The caller must supply this extra: onCreate, the fetch and both click handlers read
            // mDeviceInfo without checking it.
            mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");
        }
        btn_back = getView(R.id.btn_back);
        tv_title = getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);

        panel_petBg = getView(R.id.panel_petBg);
        iv_pet_logo = getView(R.id.iv_pet_logo);
        tv_pet_name = getView(R.id.tv_pet_name);
        ll_pet_type = getView(R.id.ll_pet_type);
        tv_pet_type_label = getView(R.id.tv_pet_type_label);
        tv_pet_type = getView(R.id.tv_pet_type);
        ll_pet_gender = getView(R.id.ll_pet_gender);
        tv_pet_gender_label = getView(R.id.tv_pet_gender_label);
        tv_pet_gender = getView(R.id.tv_pet_gender);
        ll_pet_birth = getView(R.id.ll_pet_birth);
        tv_pet_birth_label = getView(R.id.tv_pet_birth_label);
        tv_pet_birth = getView(R.id.tv_pet_birth);
        ll_pet_weight = getView(R.id.ll_pet_weight);
        tv_pet_weight_label = getView(R.id.tv_pet_weight_label);
        tv_pet_weight = getView(R.id.tv_pet_weight);
        btn_add_pet = getView(R.id.btn_add_pet);
        btn_add_pet.setOnClickListener(addPetClickListener);
        iv_pet_logo.setOnClickListener(petInfoClickListener);
        panel_petBg.setOnClickListener(petInfoClickListener);
        iniUI();

        AppLog.Loge("dev重新绑定设备为主人（1为主人，0为授权用户）：" + mDeviceInfo.getIsOwner());
        // Any nonzero value counts as owner, the same test petInfoClickListener uses. Authorized
        // users get the button set to GONE, so it takes no space and cannot be clicked.
        if(mDeviceInfo.getIsOwner()!= 0){
            btn_add_pet.setVisibility(View.VISIBLE);
        }else{
            btn_add_pet.setVisibility(View.GONE);
        }

        //动态计算控件宽高
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        ViewGroup.LayoutParams params = panel_petBg.getLayoutParams();
        // The header takes two fifths of the display height, multiplied before dividing so integer
        // math keeps the fraction. For example, 2400 px gives 2400 * 2 / 5 = 960 px. The width is
        // the full screen width.
        params.height = metric.heightPixels * 2 / 5;
        params.width = metric.widthPixels;
        panel_petBg.setLayoutParams(params);
    }

    /**
     * Every label is looked up by key through LangComm, so the text follows the app's language.
     * The birth row is labelled with the age key because dealWithPetAge replaces the date there
     * with an age.
     */
    private void iniUI(){
        tv_title.setText(LangComm.getString("bind_pet"));
        btn_add_pet.setText(LangComm.getString("rebind_pet"));//重新绑定
        tv_pet_type_label.setText(LangComm.getString("type"));
        tv_pet_gender_label.setText(LangComm.getString("sex"));
        tv_pet_birth_label.setText(LangComm.getString("age"));//年龄
        tv_pet_weight_label.setText(LangComm.getString("weight_a"));
    }

    @Override
    protected void onResume() {
        // Fetching here rather than in onCreate means the pet is reloaded whenever the user
        // returns from PetInfoActivity or PetBindDevActivity, so edits made there are shown.
        getDevBindPet();
        super.onResume();
    }

    /**
     * 获取设备绑定的宠物
     */
    private void getDevBindPet(){
        // Looks up the pet by device code with the current user token. A failure only shows the
        // default HTTP toast. A null success result leaves the previous mDevPetInfo and the views
        // as they were.
        PetBiz.GetPetByDeviceCode(mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int retcode, String msg) {
                HttpToast.ToastDefault(ShowPetBindActivity.this, retcode, msg);
                return false;
            }
            @Override
            public void onSuccess(Object obj) {
                AppLog.Loge("获取宠物成功");
                PetInfo result = (PetInfo) obj;
                if (result != null) {
                    mDevPetInfo = result;
                    updatePetUI(mDevPetInfo);
                }
            }
        });
    }

    private void updatePetUI(PetInfo mPetInfo){
        // Pet type 1 keeps the cat icon and any other value switches to the dog icon. The chosen
        // drawable goes to both Glide helpers below, together with a border width of 3.
        int logo = R.drawable.icon_cat_defult;
        if (mPetInfo.getPetType() == 1) {
            logo = R.drawable.icon_cat_defult;
        } else {
            logo = R.drawable.icon_dog_defult;
        }

        //涉及深色模式适配，边框颜色的动态获取
        int stroke = R.color.normal_color;
        // The border colour resource follows dark mode, so the portrait ring matches the current
        // theme.
        if(AppUtils.getDarkModeStatus(mContext)){
            stroke = R.color.normal_color_night;
        }else{
            stroke = R.color.normal_color;
        }
        // A non-empty portrait URL is loaded from the network; otherwise the local default icon is
        // drawn with the same round border.
        if (!AppUtils.IsNullString(mPetInfo.getPortrait())) {
            GlideUtils.setRoundImageWithBorderByNet(mContext,mPetInfo.getPortrait(),iv_pet_logo,logo,stroke,3);
        } else {
            GlideUtils.setRoundImageWithBorderByLocal(mContext,iv_pet_logo,logo,stroke,3);
        }

        if (!AppUtils.IsNullString(mPetInfo.getName())) {
            tv_pet_name.setText(mPetInfo.getName());
        } else {
            tv_pet_name.setText("");
        }

        //设备宠物信息
        if (!AppUtils.IsNullString(mPetInfo.getType())) {
            tv_pet_type.setText(mPetInfo.getType());
        } else {
            tv_pet_type.setText("");
        }
        if (!AppUtils.IsNullString(mPetInfo.getGender())) {
            // Only the exact strings male and female are translated. Any other non-empty value is
            // shown raw.
            if(mPetInfo.getGender().equals("male")){
                tv_pet_gender.setText(LangComm.getString("male"));
            }else if(mPetInfo.getGender().equals("female")){
                tv_pet_gender.setText(LangComm.getString("female"));
            }else {
                tv_pet_gender.setText(mPetInfo.getGender());
            }
        } else {
            tv_pet_gender.setText("");
        }

        if (!AppUtils.IsNullString(mPetInfo.getBirthTime())) {
            // The raw date is set first, then dealWithPetAge overwrites it, so the birth row ends
            // up showing an age rather than the date.
            tv_pet_birth.setText(mPetInfo.getBirthTime());
            dealWithPetAge(mPetInfo.getBirthTime());
        } else {
            tv_pet_birth.setText("");
        }
        //体重
        tv_pet_weight.setText(AppUtils.dealDoubleMoneyTure(mPetInfo.getWeight() + " ") + LangComm.getString("weight_unit"));
    }

    /**
     * Turns the day gap between the birth date and now into one coarse unit, using 30-day months
     * and 365-day years. The gap is counted inclusively by adding 1, so a pet born today shows 1
     * day.
     */
    private void dealWithPetAge(String petAge){
        int differTime = AppUtils.getDifferTime(petAge, AppUtils.getCurrentTimeString());
        differTime=differTime+1;
        AppLog.Loge("----宠物出生的日期："+petAge+"-----当前的时间："+AppUtils.getCurrentTimeString()+"------相隔时间："+differTime+"天");
        if(differTime < 30){ //宠物年龄，不足30天
            tv_pet_birth.setText(differTime + LangComm.getString("day"));
        }else if(differTime  < 365){ //不足一年
            // Reached for 30 to 364 days, giving 1 to 12 months; for example 45 days gives 45 / 30
            // = 1 and 364 days gives 12.
            int emouth = differTime/30;
            tv_pet_birth.setText(emouth + LangComm.getString("pet_mouth"));//30天为一月计算
        }else{
            // From 365 days only whole years are shown; for example 400 days gives 400 / 365 = 1
            // year.
            int eage = differTime/365;//年
            int emouth = (differTime  - (eage * 365))/30;//月
            tv_pet_birth.setText(eage+ " " + LangComm.getString("age_year"));
        }
    }

    /**
     * Opens PetBindDevActivity with the device code, the current pet and from set to 0, but only
     * while a network is available. Otherwise it shows the network error toast. Non-owners never
     * reach it because the button is hidden for them.
     */
    NoDoubleClickListener addPetClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            //添加宠物
            if(NetStateUtils.isNetworkAvailable(ShowPetBindActivity.this)){
                AppDataPointUtils.saveOnePoint(1,"rebindPet");
                Intent intent = new Intent(ShowPetBindActivity.this, PetBindDevActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("deviceCode",mDeviceInfo.getDeviceCode());
                bundle.putSerializable("mDevPetInfo",mDevPetInfo);
                bundle.putInt("from", 0);
                intent.putExtras(bundle);
                startActivity(intent);
            }else{
                AppToast.showNetWrong(ShowPetBindActivity.this, LangComm.getString("http_error_0"));
            }
        }
    };

    /**
     * Shared by the portrait and the header panel. Owners with a loaded pet open PetInfoActivity
     * by pet id. Non-owners, or owners before the pet has loaded, get no response, while a missing
     * network shows the error toast whatever the ownership.
     */
    NoDoubleClickListener petInfoClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            if(NetStateUtils.isNetworkAvailable(ShowPetBindActivity.this)){
                AppLog.Loge("设备为主人（1为主人，0为授权用户）："+mDeviceInfo.getIsOwner());
                if(mDeviceInfo.getIsOwner()!= 0){//是主人才能修改
                    if(mDevPetInfo!= null){
                        AppLog.Loge("选中宠物,id:" + mDevPetInfo.getPetId() + "--名称：" + mDevPetInfo.getName());
                        Intent intent = new Intent(ShowPetBindActivity.this, PetInfoActivity.class);
                        intent.putExtra("petId",mDevPetInfo.getPetId());
                        startActivity(intent);
                    }
                }
            }else{
                AppToast.showNetWrong(ShowPetBindActivity.this, LangComm.getString("http_error_0"));
            }
        }
    };

    //返回
    NoDoubleClickListener backClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            AppDataPointUtils.saveOnePoint(0,"goBack");
            finishAct();
        }
    };

    //统一处理返回数据
    private void finishAct(){
        // Result code 0 equals RESULT_CANCELED. The transition override follows finish so the
        // screen leaves by sliding out to the right.
        setResult(0, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same exit as the back button, so the result and animation match.
        // Returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
