/*
 * Shows the signed-in user's pets in a list that is loaded from the server with the user token,
 * and lets the user open, add or delete a pet. Network callbacks never touch views directly. They
 * post a message to mHandler, with what 1 carrying the loaded list and what 2 an error text, and
 * the handler rebuilds the list on the main thread through updateUi. A reload runs on create, when
 * a child activity returns result code 0, and whenever the EventBus string "1280" arrives; this
 * screen posts that string itself after a delete.
 */
package com.selnerel.platform.pet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.QQListView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.activity.PetDogOrCatActivity;
import com.selnerel.platform.pet.adpater.PetListAdapter;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.selnerel.platform.utils.NoDoubleItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:我的宠物
 */

public class MyPetListActivity extends BaseFatherActivity {

    private QQListView lv_pet_data;
    private RelativeLayout rl_nodata;
    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_nodata;
    private ImageButton btn_add;

    private PetListAdapter mPetListAdapter;

    /**
     * Starts empty; each successful load replaces this reference, and updateUi hands it to the
     * adapter.
     */
    private List<PetInfo> mPetInfoList = new ArrayList<>();

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_list);
        // Registered before the first load so that a "1280" event reaches getDta; it must stay
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Views must be bound before iniUI sets their texts and before a load result reaches
        // updateUi.
        initView();
        iniUI();
        getPetListInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_add = (ImageButton) getView(R.id.btn_add);
        lv_pet_data=(QQListView)getView(R.id.lv_pet_data);
        rl_nodata=(RelativeLayout)getView(R.id.rl_nodata);
        tv_nodata=(TextView)getView(R.id.tv_nodata);

        btn_back.setOnClickListener(backClickListener);
        btn_add.setOnClickListener(addPetClickListener);

        // The adapter routes each row's delete button to deletePetClickListener, which reads the
        // PetInfo from the clicked view's tag.
        mPetListAdapter=new PetListAdapter(mContext);
        mPetListAdapter.setDeleteClickListener(deletePetClickListener);
        lv_pet_data.setOnItemClickListener(ontemClickListener);
        lv_pet_data.setAdapter(mPetListAdapter);
        setRefreshClick();
    }

    private void setRefreshClick() {
    }

    private void iniUI() {
        tv_title.setText(LangComm.getString("tv_mypet"));
        tv_nodata.setText(LangComm.getString("pet_no"));
    }

    private void getPetListInfo() {
        // When offline, no request is made; the network error text goes to mHandler as what 2 and
        // is shown as a centered toast.
        if (isNetworkConnected(mContext)) {
            mProgressDialog.showProgress(LangComm.getString("loading"));
            // On success the raw result goes to mHandler as what 1, where it is cast to
            // List<PetInfo>; the spinner is dismissed on both paths.
            PetBiz.GetUserAllPets(AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int state, String msg) {
                    mProgressDialog.dismiss(MyPetListActivity.this);
                    HttpToast.ToastDefault(MyPetListActivity.this, state, msg);
                    return false;
                }

                @Override
                public void onSuccess(Object data) {
                    mProgressDialog.dismiss(MyPetListActivity.this);
                    AppLog.Loge("获取宠物信息成功");
                    AppUtils.sendMessage(1, data, mHandler);
                }
            });
        } else {
            AppUtils.sendMessage(2, AppUtils.networkError(mContext), mHandler);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 is Activity.RESULT_CANCELED, so a child that finishes without setting a result
        // also triggers a reload, as does one that calls setResult(0); the request code is not
        // checked.
        if(resultCode==0){
            getPetListInfo();
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDta(String msg) {
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        if (msg.equals("1280")) {
            getPetListInfo();
        }
    }

    //点击进入编辑宠物界面
    NoDoubleItemClickListener ontemClickListener=new NoDoubleItemClickListener() {
        @Override
        public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(!lv_pet_data.canClick()){
                return;
            }
            // position indexes the adapter's own list, not mPetInfoList; a null entry does
            // nothing.
            PetInfo mPetInfo= mPetListAdapter.getList().get(position);
            if(mPetInfo!=null){
                AppLog.Loge("选中宠物,id:"+mPetInfo.getPetId()+"--名称："+mPetInfo.getName());
                Intent intent=new Intent(MyPetListActivity.this,PetInfoActivity.class);
                intent.putExtra("petId",mPetInfo.getPetId());
                // onActivityResult does not inspect request code 1280; the reload there depends
                // only on the result code.
                startActivityForResult(intent, 1280);
            }
        }
    };

    //点击删除
    NoDoubleClickListener deletePetClickListener=new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // The tag must hold the row's PetInfo; a view without one is ignored.
            final PetInfo mPetInfo= (PetInfo) v.getTag();
            if(mPetInfo!=null){
                AppLog.Loge("选中需要删除宠物,id:"+mPetInfo.getPetId()+"--名称："+mPetInfo.getName());
                AppDialog.showTwoButton(MyPetListActivity.this, LangComm.getString("warn"), LangComm.getString("pet_delect"), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isNetworkConnected(mContext)){
                            mProgressDialog.showProgress(LangComm.getString("loading"));
                            // The delete request runs only when the dialog's listener fires and
                            // the network is up; otherwise the error goes to mHandler as what 2.
                            PetBiz.GetDelectPets(mPetInfo.getPetId(), AppUtils.getUserToken(mContext), new MyNetBack() {
                                @Override
                                public boolean onFail(int state, String msg) {
                                    mProgressDialog.dismiss(MyPetListActivity.this);
                                    HttpToast.ToastDefault(MyPetListActivity.this, state, msg);
                                    return false;
                                }

                                @Override
                                public void onSuccess(Object data) {
                                    mProgressDialog.dismiss(MyPetListActivity.this);
                                    AppLog.Loge("删除成功");
                                    // Posting "1280" reaches this activity's own getDta and starts
                                    // a fresh server load alongside the local removal below; any
                                    // other subscriber to that string receives it too.
                                    EventBus.getDefault().post("1280");
                                    mProgressDialog.showRightProgress(LangComm.getString("delect_Success"));
                                    //发送延时消息
                                   Handler handler= new Handler(Looper.getMainLooper());
                                   handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mProgressDialog.dismiss(MyPetListActivity.this);
                                            mPetInfoList.remove(mPetInfo);
                                            lv_pet_data.turnToNormal();
                                            updateUi(mPetInfoList);
                                        }
                                },500);
                                }
                            });

                        }else {
                            AppUtils.sendMessage(2, AppUtils.networkError(mContext), mHandler);
                        }
                    }
                });
            }

        }
    };

    private NoDoubleClickListener addPetClickListener=new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Starts the type picker with "from" set to ConstantPet.PET_ADD and no request code,
            // so returning from it does not pass through onActivityResult.
            Intent intent=new Intent(MyPetListActivity.this,PetDogOrCatActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("from",ConstantPet.PET_ADD);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * Bound to the main looper, so list and toast updates run on the UI thread whichever thread
     * posted the message.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    lv_pet_data.turnToNormal();
                    List<PetInfo> list = (List<PetInfo>) msg.obj;
                    // The previous list is emptied before the reference is replaced; a null
                    // msg.obj leaves mPetInfoList null, which updateUi shows as the no-data view.
                    if (mPetInfoList != null) {
                        mPetInfoList.clear();
                    }
                    mPetInfoList = list;
                    updateUi(mPetInfoList);
                }
                break;
                case 2: {
                    // String.valueOf turns msg.obj into text, so a null payload shows as "null".
                    ToastView.centerShow(MyPetListActivity.this, String.valueOf(msg.obj));
                }
            }
        }
    };

    private void updateUi(List<PetInfo> mPetInfoList) {
        // Null or empty input only switches to the no-data layout and leaves the adapter's
        // previous data in place.
        if (mPetInfoList != null&& mPetInfoList.size()>0) {
            mPetListAdapter.setData(mPetInfoList);
            mPetListAdapter.notifyDataSetChanged();
            lv_pet_data.setVisibility(View.VISIBLE);
            rl_nodata.setVisibility(View.GONE);
        } else {
            lv_pet_data.setVisibility(View.GONE);
            rl_nodata.setVisibility(View.VISIBLE);
        }
    }

    private void finishAct() {
        Intent mIntent = new Intent();
        // Result 0 equals RESULT_CANCELED; overridePendingTransition is called right after finish
        // so the exit animation applies.
        setResult(0, mIntent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    NoDoubleClickListener backClickListener=new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            finishAct();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so it exits through finishAct with the same result and
        // animation as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
