/*
 * Lets the user pick a pet breed from a list fetched for the pet's dog or cat kind, with a letter
 * sidebar for jumping and a text search that swaps in a second, filtered list. The "from" extra
 * chosen by the caller ("add", "edit" or "edit_type") sets the title and button text and what the
 * next button does: move on to PetGenderActivity, or send the change to the server and finish.
 * Fetched results reach the UI through mHandler with what 1, and both adapters share the same
 * PetTypeBean objects, so a selection flag set on one list shows in the other. mPetInfo arrives
 * through the intent and is updated in place before it is passed on or saved.
 */
package com.selnerel.platform.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.SideBar;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.SearshPetType_SortByComparator;
import com.selnerel.platform.pet.adpater.PetTypeAdapter;
import com.selnerel.platform.pet.adpater.PetTypeSearshAdapter;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.bean.PetTypeBean;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.BaseFatherAddPetActivity;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/***
 *  宠物类型，品种选择
 *
 * */
public class PetTypeActivity extends BaseFatherAddPetActivity {

    private ImageButton btn_back;
    private TextView tv_next;
    private TextView tv_title;
    private ListView lv_petType;
    private SideBar sideBar;
    private TextView tvSideShow;

    private RelativeLayout rl_view_one;
    private FrameLayout frame_bg;
    private EditText et_petTypeName;
    private ListView lv_searsh;
    private RelativeLayout rl_view_two;
    private RelativeLayout rl_nodata;
    private TextView tv_nodata;

    /**
     * Mode string from the intent extras; iniUI, nextClickListener and updateUi compare it against
     * "add", "edit" and "edit_type".
     */
    private String from = "";
    /**
     * Pet being added or edited; its dogCat value picks which breed list is fetched, and its pet
     * type info is overwritten on every item click and next click.
     */
    private PetInfo mPetInfo;
    private PetTypeAdapter mPetTypeAdapter;
    private List<PetTypeBean> mPetTypeList = new ArrayList<>();
    /**
     * Set by a list click or, in "edit" mode, by updateUi matching the pet's current breed name;
     * null means nothing has been chosen yet.
     */
    private PetTypeBean selectPetType = null;//点击选择的宠物类型

    /**
     * Holds the same bean objects as mPetTypeList, not copies, so select flags and paixuNum set
     * through either list are shared.
     */
    private List<PetTypeBean> mPetType_searshList = new ArrayList<>();//搜索后的宠物类型列表
    private PetTypeSearshAdapter searshAdapter = null;
    private SearshPetType_SortByComparator mSearshPetType_SortByComparator = new SearshPetType_SortByComparator();

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Runs on the main looper so UI updates triggered from network callbacks happen on the UI
     * thread. what 1 carries the fetched breed list, 2 a message to toast, 3 hides the keyboard
     * and scrolls the main list to the top.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings(value="unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://获取宠物品种列表成功

                    // The cast is unchecked: the object is whatever getAllPetType's onSuccess
                    // passed to sendMessage.
                    List<PetTypeBean> getList = (List<PetTypeBean>) msg.obj;
                    if(mPetTypeList != null){
                        mPetTypeList.clear();
                    }

                    // The fetched list replaces the field, so later searches, letter jumps and
                    // clicks all scan this new list.
                    mPetTypeList = getList;
                    updateUi(mPetTypeList);

                    break;
                case 2:
                    ToastView.centerShow(PetTypeActivity.this,String.valueOf(msg.obj));
                    break;
                case 3:
                    BaseFatherActivity.hideInput(PetTypeActivity.this);//隐藏键盘
                    lv_petType.setSelection(0);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras must hold "from" and "mPetInfo"; getAllPetType reads mPetInfo right after the
        // views are set up.
        if(getIntent() != null){
            Bundle mBundle = getIntent().getExtras();
            from = mBundle.getString("from");
            mPetInfo = (PetInfo) mBundle.getSerializable("mPetInfo");
        }

        initView();
        iniUI();

        getAllPetType();
    }

    private void initView(){
        setContentView(getLayoutInflater().inflate(R.layout.activity_pet_type, null));

        btn_back = getView(R.id.btn_back);
        tv_title = getView(R.id.tv_title);
        tv_next = getView(R.id.tv_next);
        tv_next.setVisibility(View.VISIBLE);
        lv_petType = getView(R.id.lv_petType);
        sideBar = getView(R.id.sideBar);
        tvSideShow = getView(R.id.tvSideShow);
        sideBar.setTextView(tvSideShow);
        // Kept hidden until updateUi runs with the fetched data.
        sideBar.setVisibility(View.GONE);//数据加载完成后再显示
        et_petTypeName = getView(R.id.et_petTypeName);
        rl_view_one = getView(R.id.rl_view_one);
        frame_bg = getView(R.id.frame_bg);
        rl_view_two = getView(R.id.rl_view_two);
        lv_searsh = getView(R.id.lv_searsh);
        rl_nodata = getView(R.id.rl_nodata);
        tv_nodata = getView(R.id.tv_nodata);

        mPetTypeAdapter = new PetTypeAdapter(mContext);
        mPetTypeAdapter.setIntemClickListener(itemClickListener);
        lv_petType.setAdapter(mPetTypeAdapter);

        searshAdapter = new PetTypeSearshAdapter(mContext);
        searshAdapter.setIntemClickListener(itemClickListener);
        lv_searsh.setAdapter(searshAdapter);

        // Jumps the main list to the first breed whose first_word equals the touched letter,
        // ignoring case; for example touching "b" with entries [Akita(A), Beagle(B), Boxer(B)]
        // selects index 1. If no entry has that letter the list does not move.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (s == null)
                    return;

                for (int i = 0; i < mPetTypeList.size(); i++) {
                    if (s.equalsIgnoreCase(mPetTypeList.get(i).getFirst_word())) {
                        lv_petType.setSelection(i);
                        return;
                    }
                }
            }
        });
        frame_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseFatherActivity.hideInput(PetTypeActivity.this);//隐藏键盘
            }
        });

        et_petTypeName.addTextChangedListener(suffixNameWatcher);
        // Limits the search field to 20 characters and filters emoji input.
        AppUtils.filterEmjoyEditText(et_petTypeName,20);
        btn_back.setOnClickListener(backClickListener);
        tv_next.setOnClickListener(nextClickListener);
    }

    private void iniUI(){
        // The hint is only replaced when a translated string exists, so the layout's own hint
        // stays otherwise.
        if (!StringUtils.isEmpty(LangComm.getString("et_pet_type"))) {
            et_petTypeName.setHint(LangComm.getString("et_pet_type"));
        }
        tv_nodata.setText(LangComm.getString("no_data"));

        if(from.equals("add")){//添加宠物品种
            tv_title.setText(LangComm.getString("pet_type"));
            tv_next.setText(LangComm.getString("next"));
        }else if(from.equals("edit")){//修改品种信息
            tv_title.setText(LangComm.getString("update_pet_type"));
            tv_next.setText(LangComm.getString("save"));
        }else if(from.equals("edit_type")){//修改品种和类型
            tv_title.setText(LangComm.getString("update_pet_type"));
            tv_next.setText(LangComm.getString("save"));
        }
    }

    /**
     * Drives the search: any non-blank text switches from the main list (rl_view_one) to the
     * search panel (rl_view_two), and blank text switches back.
     */
    TextWatcher suffixNameWatcher = new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (!AppUtils.IsNullString(s.toString().trim())) {
                rl_view_one.setVisibility(View.GONE);
                rl_view_two.setVisibility(View.VISIBLE);
                rl_nodata.setVisibility(View.GONE);
                if(mPetType_searshList != null){
                    mPetType_searshList.clear();
                }

                // A key starting with '.' has every dot removed, not just the first: ".lab.r"
                // becomes "labr". If only dots were typed the key is empty and the no-data view is
                // shown.
                String key = s.toString().trim();
                if(key.charAt(0) == '.'){
                    key = key.replace(".","");
                }
                AppLog.Loge("lgq输入的查询宠物类型是：" + key + "......小写==" + key.toLowerCase());
                if(!AppUtils.IsNullString(key)){//不为空才搜索
                    AppLog.Loge("获取的宠物类型列表总数：" + mPetTypeList.size());

                    String language = AppUtils.getAppCurLang(PetTypeActivity.this.mContext);
                    LgqLogPlus.e("名称==== -----------" + language);

                    // Each match stores its 1-based match position as paixuNum before the list is
                    // sorted by SearshPetType_SortByComparator. For key "lab", "Labrador" gets 1
                    // and "Black Lab" gets 7 in the non-Chinese branch.
                    if(mPetTypeList != null && mPetTypeList.size() != 0){
                        for (int i = 0; i < mPetTypeList.size(); i++) {
                            String name = mPetTypeList.get(i).getName().toLowerCase();

                            // For the app language "zh" the match is case-sensitive on the
                            // original name; for all other languages both the name and the key are
                            // lower-cased first.
                            if(language.equals("zh")){//如果是中文
                                if(mPetTypeList.get(i).getName().contains(key)){
                                    mPetTypeList.get(i).setPaixuNum(mPetTypeList.get(i).getName().indexOf(key)+1);
                                    mPetType_searshList.add(mPetTypeList.get(i));
                                    AppLog.Loge("找到宠物类型添加" + mPetTypeList.get(i).getName());
                                }
                            }else {
                                if(name.contains(key.toLowerCase())){
                                    mPetTypeList.get(i).setPaixuNum(name.indexOf(key.toLowerCase()) + 1);
                                    mPetType_searshList.add(mPetTypeList.get(i));
                                    AppLog.Loge("找到宠物类型添加" + mPetTypeList.get(i).getName());
                                }
                            }
                        }
                    }

                    Collections.sort(mPetType_searshList, mSearshPetType_SortByComparator);

                    if(mPetType_searshList != null && mPetType_searshList.size() != 0 ){
                        rl_nodata.setVisibility(View.GONE);
                        lv_searsh.setVisibility(View.VISIBLE);

                        // The adapter gets the key as well as the results, alongside the matched
                        // list.
                        searshAdapter.setKeyWord(key);
                        searshAdapter.setData(mPetType_searshList);
                        searshAdapter.notifyDataSetChanged();
                    }else{
                        lv_searsh.setVisibility(View.GONE);
                        rl_nodata.setVisibility(View.VISIBLE);
                    }
                }else{
                    lv_searsh.setVisibility(View.GONE);
                    rl_nodata.setVisibility(View.VISIBLE);
                }
            } else {
                rl_view_one.setVisibility(View.VISIBLE);
                rl_view_two.setVisibility(View.GONE);
                onRelocation();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Copies selectPetType into mPetInfo before checking it, so a null selection also clears the
     * pet's type info.
     */
    View.OnClickListener nextClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            AppDataPointUtils.saveOnePoint(0,"next");
            mPetInfo.setPetTypeInfo(selectPetType);
            if(from.equals("add")){
                if(selectPetType != null){
                    AppLog.Loge("添加宠物，下一步");
                    Intent intent = new Intent(PetTypeActivity.this,PetGenderActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("from","add");
                    mBundle.putSerializable("mPetInfo",mPetInfo);
                    intent.putExtras(mBundle);
                    PetTypeActivity.this.startActivity(intent);
                }else {
                    AppToast.showWrong(PetTypeActivity.this,LangComm.getString("select_pet_type") );
                }
            }else if(from.equals("edit")){
                // In "edit" mode the dogCat argument is empty and only the breed code is sent.
                if(selectPetType != null){
                    AppLog.Loge("修改宠物类型，类型：" +mPetInfo.getPetTypeInfo().getName());
                    updatePetInfo("",mPetInfo.getPetTypeInfo().getCode());
                }else {
                    AppToast.showWrong(PetTypeActivity.this,LangComm.getString("select_pet_type") );
                }
            }else if(from.equals("edit_type")){
                if(selectPetType != null && mPetInfo.getPetTypeInfo() != null){
                    AppLog.Loge("修改宠物类型，品种和类型：" +mPetInfo.getPetTypeInfo().getName());
                    // Maps the pet's dogCat to the value sent to the server: 2 becomes "1",
                    // anything else becomes "0". A cat (dogCat 2) is sent as "1", a dog (dogCat 1)
                    // as "0".
                    String dogCatState = "0";
                    if(mPetInfo.getDogCat() == 2){
                        dogCatState = "1";
                    }
                    updatePetInfo(dogCatState,mPetInfo.getPetTypeInfo().getCode());
                }else {
                    AppToast.showWrong(PetTypeActivity.this,LangComm.getString("select_pet_type") );
                }
            }
        }
    };

    /**
     * Shared by both adapters; the clicked row's tag holds its PetTypeBean. Every bean is
     * unselected and those with the clicked id are selected, first in the full list and then in
     * the search results if any, and each adapter is refreshed.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            selectPetType = (PetTypeBean) view.getTag();
            AppDataPointUtils.saveOnePoint(0,"select");
            mPetInfo.setPetTypeInfo(selectPetType);

            if(selectPetType != null){
                for(int i=0;i<mPetTypeList.size();i++){
                    mPetTypeList.get(i).setSelect(false);
                    if(selectPetType.getId() == mPetTypeList.get(i).getId() ){
                        mPetTypeList.get(i).setSelect(true);
                    }
                }
                mPetTypeAdapter.setData(mPetTypeList);
                mPetTypeAdapter.notifyDataSetChanged();

                if(mPetType_searshList != null && mPetType_searshList.size() > 0){
                    for(int i=0;i<mPetType_searshList.size();i++){
                        mPetType_searshList.get(i).setSelect(false);
                        if(selectPetType.getId() == mPetType_searshList.get(i).getId() ){
                            mPetType_searshList.get(i).setSelect(true);
                        }
                    }
                    searshAdapter.setData(mPetType_searshList);
                    searshAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppDataPointUtils.saveOnePoint(0,"goBack");
            finishAct();
        }
    };

    /**
     * Back first leaves search mode if the search panel is showing; only when the main list is
     * showing does it cancel the screen.
     */
    private void finishAct(){
        if (rl_view_two.getVisibility()== View.VISIBLE){
            rl_view_one.setVisibility(View.VISIBLE);
            rl_view_two.setVisibility(View.GONE);
            // Clearing the text fires suffixNameWatcher with empty input, which also switches
            // panels and calls onRelocation.
            et_petTypeName.setText("");
            onRelocation();
        } else {
            Intent intent = new Intent();
            // RESULT_CANCELED with an empty intent tells the caller nothing was changed.
            PetTypeActivity.this.setResult(RESULT_CANCELED,intent);
            PetTypeActivity.this.finish();
            PetTypeActivity.this.overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it follows the same two-step path as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Scrolls the main list to the first breed sharing the selected breed's first letter, not to
     * the selected row itself. It returns as soon as it scrolls, so the keyboard is hidden only
     * when no scroll happens.
     */
    private void onRelocation(){
        if(selectPetType != null){
            if(mPetTypeList != null && mPetTypeList.size() > 0){
                String letter = selectPetType.getFirst_word();
                if(!AppUtils.IsNullString(letter)){
                    for (int i = 0; i < mPetTypeList.size(); i++) {
                        if (letter.equalsIgnoreCase(mPetTypeList.get(i).getFirst_word())) {
                            lv_petType.setSelection(i);
                            return;
                        }
                    }
                }
            }


        }
        hideInput(PetTypeActivity.this);//隐藏键盘
    }

    /**----------------------------------------联网获取数据---------------------------------------**/
    /**
     * 修改宠物信息
     * @param dogCat 狗猫类型
     * @param petModel 品种代码
     */
    private void updatePetInfo(String dogCat, final String petModel) {
        // Nothing is sent and no progress dialog is shown when there is no pet to update.
        if(mPetInfo == null){
            return;
        }
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // Only petModel and dogCat carry values; every other field is passed empty or 0.0f
        // alongside the pet id and user token.
        PetBiz.UpdatePetInfo(mPetInfo.getPetId(), "", "", "", 0.0f, 0.0f, "",
                petModel, "", "", dogCat, "", AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int errorcode,String error) {
                        mProgressDialog.dismiss(PetTypeActivity.this);
                        HttpToast.ToastDefault(PetTypeActivity.this,errorcode,error);
                        // Returning false after showing the error toast.
                        return false;
                    }

                    @Override
                    public void onSuccess(Object object) {
                        AppLog.Loge("修改宠物信息成功");
                        mProgressDialog.showRightProgress(LangComm.getString("updata_message_success"));

                        // Posts the string "1280" on the default EventBus after a successful
                        // update.
                        EventBus.getDefault().post("1280");

                        final Handler mHandler = new Handler(Looper.getMainLooper());
                        // The success message stays up for 500 ms before the dialog is dismissed
                        // and the screen finishes with RESULT_OK.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss(PetTypeActivity.this);
                                Intent intent = new Intent();
                                PetTypeActivity.this.setResult(RESULT_OK,intent);
                                PetTypeActivity.this.finish();
                                PetTypeActivity.this.overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                            }
                        },500);
                    }
                });
    }

    /**
     * 获取所有宠物品种
     */
    private void getAllPetType() {
        String type = "";
        // dogCat 1 requests "DOG_TYPE", 2 requests "CAT_TYPE"; any other value leaves the type
        // empty.
        if (mPetInfo.getDogCat() == 1) {
            type = "DOG_TYPE";
        } else if (mPetInfo.getDogCat() == 2) {
            type = "CAT_TYPE";
        }

        mProgressDialog.showProgress(LangComm.getString("loading"));
        // The list is requested in the app's current language, which is also the language the
        // search branch checks.
        PetBiz.GetAllPetsType(AppUtils.getAppCurLang(mContext), type, new MyNetBack() {
            @Override
            public boolean onFail(int errorType,String error) {
                mProgressDialog.dismiss(PetTypeActivity.this);
                HttpToast.ToastDefault(PetTypeActivity.this,errorType,error);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(PetTypeActivity.this);
                AppLog.Loge("获取宠物类型成功");
                // Hands the result to mHandler as what 1 so updateUi runs on the main thread.
                AppUtils.sendMessage(1, object, mHandler);
            }
        });

    }

    private void updateUi(List<PetTypeBean> mList){
        // The sidebar becomes visible even when the fetched list is empty.
        sideBar.setVisibility(View.VISIBLE);//数据加载后显示字母索引
        //对字母索引进行设置
        if(mList != null && mList.size() > 0){
            setSideText(mList);

            mPetTypeAdapter.setData(mList);
            mPetTypeAdapter.notifyDataSetChanged();
            String letter = "";
            // Only "edit" mode preselects the pet's current breed, by exact name match on
            // mPetInfo.getType(); if several names match, the last one becomes selectPetType.
            // "edit_type" starts with no selection.
            if(from.equals("edit")) {//品种列表中选中已选择的品种
                String petType = mPetInfo.getType();//宠物当前品种
                for(int i=0; i < mList.size(); i++){
                    if(petType.equals(mList.get(i).getName())){
                        mList.get(i).setSelect(true);
                        letter = mList.get(i).getFirst_word();
                        selectPetType = mList.get(i);
                    }else {
                        mList.get(i).setSelect(false);
                    }
                }

                // As in onRelocation, the list scrolls to the first entry with the selected
                // breed's first letter, for example the first "B" row when the current breed is
                // Boxer.
                if(!AppUtils.IsNullString(letter)){
                    for (int i = 0; i < mList.size(); i++) {
                        if (letter.equalsIgnoreCase(mList.get(i).getFirst_word())) {
                            lv_petType.setSelection(i);
                            return;
                        }
                    }
                }
            }
        }else {
            AppLog.Loge("暂无宠物品种数据");
        }

    }

    /**
     * 设置sidebar，显示字母索引
     * @param mList
     */
    private void setSideText(List<PetTypeBean> mList){
        // The sidebar always shows the fixed letters A to Z plus "#" whenever the list has
        // entries; an empty or null list gets a single empty entry.
        if(mList != null && mList.size() != 0){
            String[] letter = null;

            ArrayList<String> letter_list = new ArrayList<>();

            for (PetTypeBean mPetTypeBean : mList) {
                if (!letter_list.contains(mPetTypeBean.getFirst_word())) {
                    letter_list.add(mPetTypeBean.getFirst_word());
                }
            }

            letter = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
                    "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

            sideBar.setSideText(letter);
        }else {
            String[] letter = new String[]{""};
            sideBar.setSideText(letter);
        }
    }

    //--------------------------------------搜索------------------------------------
    AbsListView.OnScrollListener searshScrollListener = new AbsListView.OnScrollListener() {
        // Each scroll-state change sends what 3, which hides the keyboard and scrolls the main
        // breed list to its first row.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            //隐藏输入法,发送msg
            AppUtils.sendMessage(3,"",mHandler);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
        }
    };


}
