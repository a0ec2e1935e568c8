/*
 * Shows the audio clips stored for one device, lets the user listen to or delete a clip, choose
 * one as the selected clip, and add new recordings, with at most three clips allowed. onCreate
 * reads the DeviceInfo and the current audioId from the intent and then loads the list through
 * F01Biz. Network callbacks post results to mHandler, which updates the views on the main thread.
 * Adding a clip runs in order: permission check, F01AddRecorderActivity, onActivityResult, the
 * naming dialog, a file upload through NotesBiz, registering the returned URL with F01Biz, and a
 * reload of the list. When the activity closes, the chosen audioId is handed back to the caller.
 */
package com.selnerel.platform.feeder.activity.F01;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.http.OkHttpCallBckImp;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.activity.F01.adapter.F01RecodeListAdapter;
import com.selnerel.platform.feeder.activity.F01.bean.F01RecodeData;
import com.selnerel.platform.feeder.activity.F01.bean.ListAudioDto;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.widget.QQListView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.ptenotes.NotesBiz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class F01RecodeListActivity extends BaseFatherActivity {

    /**
     * Upper limit on clips per device. updateUI hides the add button once the list reaches this
     * size, and the naming dialog refuses to open at this size.
     */
    private static final int F01_MAX_RECODE = 3;
    private String mDeviceCode;
    private ImageButton btn_back;
    private TextView tv_title;
    private ImageButton btn_add;
    //列表
    private QQListView lv_recoder_data;
    private F01RecodeListAdapter mF01RecodeListAdapter;
    /**
     * Selected clip id taken from the intent. The string "0" is written here to mean that no clip
     * is chosen. A value that AppUtils.IsNullString reports as null makes item clicks open the
     * listening dialog instead of toggling the selection.
     */
    private String audioId;
    /**
     * Most recent list returned by the server. The naming dialog reads it to check the clip count
     * and to pick a default name that is not already used.
     */
    private ListAudioDto mListAudio;

    private DeviceInfo mDeviceInfo;
    private View rl_nodata;
    private TextView tv_nodata;

    //更新UI
    Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    mListAudio = (ListAudioDto) msg.obj;
                    updateUI(mListAudio);
                    break;
                case 2:
                    AppToast.showNetWrong(F01RecodeListActivity.this,String.valueOf(msg.obj));
                    break;
                case 3:
                    // The cast depends on addF01Audio parsing the upload response with a
                    // List<String> TypeToken.
                    List<String> reuseList = (List<String>) msg.obj;
                    addRecode(reuseList);
                    break;
            }
        }
    };

    View.OnClickListener delectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The adapter's delete control is expected to carry its row's F01RecodeData as the
            // view tag. A missing tag makes the click do nothing.
            final F01RecodeData info = (F01RecodeData) view.getTag();
            if (info != null) {
                AppLog.Loge("删除的录音为："+info.getAudioId()+"---"+info.getAudioName());
                AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("delet_recorde"),
                        LangComm.getString("cancel"), LangComm.getString("alumb_delete"),
                        null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The network is checked only after the user confirms. When
                                // offline, the error goes through mHandler as what 2 and no
                                // request is sent.
                                if (isNetworkConnected(F01RecodeListActivity.this)) {
                                    delF01AudioItem(info);
                                } else {
                                    AppUtils.sendMessage(2, AppUtils.networkError(mContext), mHandler);
                                }
                            }
                        });
            }
        }
    };

    /**
     * 列表点击事件
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
            // Item clicks are ignored while the list reports that it cannot be clicked.
            if (lv_recoder_data.canClick()) {
                final F01RecodeData data = mF01RecodeListAdapter.getList().get(i);

                if (data != null) {
                    AppLog.Loge("点击的录音为："+data.getAudioId()+"---"+data.getAudioName());
                    // Selection toggle, traced. If audioId is "0", tapping clip "5" sets it to
                    // "5". Tapping "5" again sets it back to "0". Tapping "7" while "5" is chosen
                    // switches it to "7".
                    if (!AppUtils.IsNullString(audioId)) {
                        if (audioId.equals("0")) {
                            audioId=data.getAudioId();
                        } else {
                            if(!audioId.equals(data.getAudioId())){
                                //选择了另外一个
                                audioId=data.getAudioId();
                            }else {
                                //再次点击当前选中的，取消选择
                                audioId=("0");
                            }
                        }
                        // The adapter gets the new id before the refresh so that the rows redraw
                        // with the new selection mark.
                        mF01RecodeListAdapter.setAudioId(audioId);
                        //刷新UI
                        mF01RecodeListAdapter.notifyDataSetChanged();
                    } else {
                        //试听录音
                        showListeningDialog(data);
                    }
                }
            }

        }
    };
    /**
     * 试听
     */
    Handler mHandlerListen = new Handler(Looper.getMainLooper());
    private Dialog mListeningDialog;
    //按钮点击事件
    View.OnClickListener addRecodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            //检查录音权限
            checkAudioPermission();

        }
    };
    /**
     * Counts the permissions granted in the current request. It is reset on every check, and
     * addRecorder runs only when it equals the number of permissions requested.
     */
    private int grantedCount;
    private PermissionDialog mPermissionDialog = null;
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finishAct();
        }
    };
    /**
     * Name entered in the naming dialog. It is set just before the upload and sent later by
     * addRecode.
     */
    private String strNickname="";
    /**
     * Naming dialog for a new recording. It is replaced each time it is shown and dismissed after
     * the server accepts the clip or when the activity is destroyed.
     */
    private Dialog mDialog = null;

    public Handler getmHandler() {
        return mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f01_recode_list);
        LgqLogPlus.e("来录音了。。。。");

        if (getIntent() != null) {
            mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("mDeviceInfo");
            audioId=getIntent().getStringExtra("audioId");
        }
        // Without a device there is no device code for any request, so the screen closes at once.
        if(mDeviceInfo==null){
            finish();
            return;
        }
        mDeviceCode=mDeviceInfo.getDeviceCode();
        initView();
        initUI();
        getDevAudioList();

    }

    private void initView() {
        //头部
        btn_back=(ImageButton) getView(R.id.btn_back);
        tv_title=(TextView) getView(R.id.tv_title);

        btn_back.setOnClickListener(backClickListener);

        btn_add=(ImageButton) getView(R.id.btn_add);
        btn_add.setOnClickListener(addRecodeClickListener);

        // Kept hidden until updateUI knows how many clips exist.
        btn_add.setVisibility(View.GONE);

        //列表
        lv_recoder_data=(QQListView)getView(R.id.lv_recoder_data);

        rl_nodata=getView(R.id.rl_nodata);
        tv_nodata=(TextView)getView(R.id.tv_nodata);

        mF01RecodeListAdapter=new F01RecodeListAdapter(this);
        mF01RecodeListAdapter.setDelectClickListener(delectClickListener);

        lv_recoder_data.setOnItemClickListener(itemClickListener);
        lv_recoder_data.setAdapter(mF01RecodeListAdapter);


    }
    private void initUI(){
        //头部
        tv_title.setText(LangComm.getString("recod_setting"));

        tv_nodata.setText(LangComm.getString("No_Data"));

    }
    /**
     * 获取设备录音列表
     */
    private void getDevAudioList(){
        // The progress indicator is dismissed in both callbacks. On success the raw data is posted
        // as what 1 and cast to ListAudioDto in the handler.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        F01Biz.getF01AudioList(mDeviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
        @Override
        public boolean onFail(int code, String message) {
            mProgressDialog.dismiss(F01RecodeListActivity.this);
            HttpToast.ToastDefault(F01RecodeListActivity.this,code,message);
            return false;
        }

        @Override
        public void onSuccess(Object data) {
            mProgressDialog.dismiss(F01RecodeListActivity.this);
            AppUtils.sendMessage(1, data, mHandler);
        }
        });
    }

    /**
     * 更新UI
     * @param dto
     */
    private void updateUI(ListAudioDto dto){
        // A null dto leaves every view as it was, including the hidden add button.
        if(dto!=null){
            List<F01RecodeData> mList=dto.getAudioMsgList();
            if(mList!=null&&mList.size()>0) {
                //有数据
                lv_recoder_data.setVisibility(View.VISIBLE);
                rl_nodata.setVisibility(View.GONE);
                // The selection is passed to the adapter before the rows are set, so the first
                // redraw already shows it.
                if (!AppUtils.IsNullString(audioId)) {
                    mF01RecodeListAdapter.setAudioId(audioId);
                }
                mF01RecodeListAdapter.setData(mList);
                mF01RecodeListAdapter.notifyDataSetChanged();
                // With 2 clips the add button is shown; with 3 it is hidden.
                if(mList.size()>=F01_MAX_RECODE){
                    btn_add.setVisibility(View.GONE);
                }else {
                    //添加录音
                    btn_add.setVisibility(View.VISIBLE);
                }

            }else {
                //无数据
                lv_recoder_data.setVisibility(View.GONE);
                rl_nodata.setVisibility(View.VISIBLE);
                //添加录音
                btn_add.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 新增录音
     */
    private void addF01Audio(String mFilePath){
        // The duration sent to the server is nRecordTracks times 1000, so a value of 5 becomes
        // "5000".
        AppLog.Loge("新增录音的参数 名字："+strNickname+"---时长："+nRecordTracks*1000+"---录音文件："+mFilePath);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        List<File> mList=new ArrayList<>();
        mList.add(new File(mFilePath));
        // Only the file is uploaded here. On success the progress indicator stays up and the URL
        // list goes to the handler as what 3, where addRecode finishes the add.
        NotesBiz.addResuse(mList,new OkHttpCallBckImp(new MyNetBack() {
            @Override
            public boolean onFail(int code, String message) {
                mProgressDialog.dismiss(F01RecodeListActivity.this);
                httpShowToast(code,message);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                AppUtils.sendMessage(3, data, mHandler);
            }
        }, new TypeToken<List<String>>() {
        }.getType()));
    }
    /**
     * 获取到录音返回的url  关联
     */
    private void addRecode(List<String> reuseList) {
        // Only the first returned URL is used. An empty or null list simply closes the progress
        // indicator that addF01Audio left showing.
        if (reuseList != null&&reuseList.size()>0) {
            final String mUrl = reuseList.get(0);
            AppLog.Loge("获取的文件url:"+mUrl);
            F01Biz.addAudioF01(mDeviceCode,strNickname,mUrl,nRecordTracks*1000+"",AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String message) {
                    mProgressDialog.dismiss(F01RecodeListActivity.this);
                    HttpToast.ToastDefault(F01RecodeListActivity.this,code,message);

                    return false;
                }

                @Override
                public void onSuccess(Object data) {
                    mProgressDialog.dismiss(F01RecodeListActivity.this);
                    // The naming dialog closes only after the server accepts the clip, so a failed
                    // request leaves it open and the user can press confirm again.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    getDevAudioList();
                }

            });
        }else {
            mProgressDialog.dismiss(this);
        }
    }
    /**
     * Deletes a clip on the server and reloads the list on success.
     */
    private void delF01AudioItem(final F01RecodeData data) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        F01Biz.removeAudioF01(mDeviceCode, data.getAudioId(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String message) {
                mProgressDialog.dismiss(F01RecodeListActivity.this);
                HttpToast.ToastDefault(F01RecodeListActivity.this,code,message);
                return false;
            }

            @Override
            public void onSuccess(Object data1) {
                mProgressDialog.dismiss(F01RecodeListActivity.this);
                lv_recoder_data.turnToNormal();
                // If the deleted clip was the selected one, the selection is reset to "0" so that
                // finishAct does not return an id that no longer exists.
                if(!AppUtils.IsNullString(audioId)){
                    if(audioId.equals(data.getAudioId())){
                        //当前已设置
                        audioId="0";
                    }
                }
                getDevAudioList();

            }
        });
    }

    /**
     * 播放Wav 音频
     *
     * @param layout_listen
     */
    private void playF01AudioItem(final View layout_listen, final View layout_listening, final View btn_back, final F01RecodeData data) {
        // Sends a play request for the clip to the server. The listening controls are restored
        // either at once on failure or after the playback delay on success.
        mNoralProgressDialog.showProgress("");
        F01Biz.playAudioF01(mDeviceCode, data.getAudioId(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String message) {
                mNoralProgressDialog.dismiss(F01RecodeListActivity.this);
                layout_listen.setVisibility(View.VISIBLE);
                layout_listening.setVisibility(View.GONE);
                btn_back.setVisibility(View.VISIBLE);
                HttpToast.ToastDefault(F01RecodeListActivity.this,code,message);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                mNoralProgressDialog.dismiss(F01RecodeListActivity.this);
                //延时操作

                AppLog.Loge("试听 wav音频的长度为："+data.getAudioDuration());

                //音频播放时间 + 多1000ms  进行下一步操作
                mHandlerListen.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout_listen.setVisibility(View.VISIBLE);
                        layout_listening.setVisibility(View.GONE);
                        btn_back.setVisibility(View.VISIBLE);
                    }
                },data.getAudioDuration()+1000L);

            }
        });

    }

    /**
     * 试听
     * @param selectSound
     */
    private void showListeningDialog(F01RecodeData selectSound) {
        //监听
        InitDialogListening(selectSound);

        // A new dialog is built on every call. It is shown only while the activity is not
        // finishing.
        if (!isFinishing()) {
            if (mListeningDialog != null && !mListeningDialog.isShowing()) {
                mListeningDialog.show();
            }
        }
    }

    private void InitDialogListening( final F01RecodeData selectSound) {
        // The back key is handled by the key listener below, not by the dialog's cancel behaviour.
        mListeningDialog = new Dialog(this, R.style.dialog_fullscreen);
        mListeningDialog.setCanceledOnTouchOutside(true);
        mListeningDialog.setCancelable(false);

        Window win = mListeningDialog.getWindow();
        win.setGravity(Gravity.BOTTOM);

        win.setWindowAnimations(R.style.dialogWindowAnim);

        final View view = View.inflate(this, R.layout.dialog_listening_f01, null);

        final ImageButton btn_back= (ImageButton) view.findViewById(R.id.btn_back);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        final LinearLayout layout_listen = (LinearLayout) view.findViewById(R.id.layout_listen);
        ImageButton ibListen = (ImageButton) view.findViewById(R.id.ibListen);
        TextView tvListen = (TextView) view.findViewById(R.id.tvListen);

        final LinearLayout layout_listening = (LinearLayout) view.findViewById(R.id.layout_listening);
        GifImageView gifImageView = (GifImageView) view.findViewById(R.id.gif_listening);
        gifImageView.setImageResource(R.drawable.voice_listening_f01);
        // The cast assumes the voice_listening_f01 resource decodes to an animated GIF drawable.
        final GifDrawable gifDrawable = (GifDrawable) gifImageView.getDrawable();
        TextView tvlistening = (TextView) view.findViewById(R.id.tvlistening);

        tv_title.setText(LangComm.getString("audition"));
        tvListen.setText(LangComm.getString("recod_click_listen"));
        tvlistening.setText(LangComm.getString("recoder_listening"));
        ibListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play();
            }

            // Swaps to the listening view and restarts the animation with a loop count of 100. It
            // also hides the back button so the dialog cannot be closed with it until playAudioF01
            // reports back.
            private void play() {
                layout_listen.setVisibility(View.GONE);
                layout_listening.setVisibility(View.VISIBLE);
                gifDrawable.reset();
                gifDrawable.setLoopCount(100);

                btn_back.setVisibility(View.GONE);

                AppLog.Loge("发送指令播放音频~~");

                playF01AudioItem(layout_listen,layout_listening,btn_back,selectSound);
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFinishing()) {
                    if (mListeningDialog != null && mListeningDialog.isShowing()) {
                        mListeningDialog.dismiss();
                    }
                }
            }
        });
        mListeningDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (!isFinishing()) {
                        if (mListeningDialog != null && mListeningDialog.isShowing()) {
                            mListeningDialog.dismiss();
                        }
                    }
                }
                // Returning true for every key means this listener consumes all key events while
                // the dialog has focus, not only the back key.
                return true;
            }
        });
        win.setContentView(view);
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 检查录音权限
     */
    private void checkAudioPermission() {
        final String[] strPer = {
                Manifest.permission.RECORD_AUDIO
        };

        // Reset before each request so that counts from an earlier request never reach the target.
        grantedCount = 0;

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        // requestEach emits one Permission per requested name, so the count
                        // reaches the length of strPer only when every permission is granted.
                        if (permission.granted) {
                            // 用户已经同意该权限
                            grantedCount++;
                            if (grantedCount == strPer.length) {
                                addRecorder();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            ShowPermissionDialog(LangComm.getString("need_permissions"));
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                        }
                    }
                });
    }

    /**
     * 提示权限  去设置
     *
     * @param strTitle
     */
    private void ShowPermissionDialog(String strTitle) {
        // The dialog object is reused. It is shown only when its inner dialog exists and is not
        // already visible, so repeated denials do not stack dialogs.
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(F01RecodeListActivity.this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), strTitle, LangComm.getString("confirm"), null);
        }
    }

    /**
     * 添加录音
     */
    private void addRecorder() {

        AppLog.Loge("添加录音");

        // The recorder screen receives the device's UID and UUID. Its result comes back through
        // onActivityResult under RESULT_ADD_RECORDER.
        Bundle remarks = new Bundle();
        remarks.putString("dev_uid",mDeviceInfo.getUID());
        remarks.putString("dev_uuid",mDeviceInfo.getUUID());

        Intent intent = new Intent();
        intent.putExtras(remarks);
        intent.setClass(this, F01AddRecorderActivity.class);
        startActivityForResult(intent, RESULT_ADD_RECORDER);
    }

    /**
     * 关闭当前页面
     */
    private void finishAct() {
        //返回  将当前 audioId 回传
        Intent intent = new Intent();
        // A value that IsNullString does not flag is returned with RESULT_OK, and "0" counts as
        // such a value when nothing is chosen. Otherwise the caller gets RESULT_CANCELED.
        if(!AppUtils.IsNullString(audioId)){
            intent.putExtra("audioId",audioId);
            setResult(RESULT_OK,intent);
        }else {
            setResult(RESULT_CANCELED,intent);
        }

        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through finishAct so the caller always receives a result and the
        // exit animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private static final int RESULT_ADD_RECORDER = 0x01;

    private void ShowAddRecorderAlais(final String mFilePath) {
        // Any earlier naming dialog is closed and dropped before a new one is built.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }

        mDialog = new Dialog(mContext, R.style.mydialogstyle2);
        View ret = LayoutInflater.from(mContext).inflate(R.layout.layout_enter_record, null);
        TextView tv_title = (TextView) ret.findViewById(R.id.tv_title);
        final EditText et_recordName = (EditText) ret.findViewById(R.id.et_recordName);
        TextView tv_cancel = (TextView) ret.findViewById(R.id.tv_cancel);
        TextView tv_ok = (TextView) ret.findViewById(R.id.tv_ok);

        tv_title.setText(LangComm.getString("enter_recod_name"));
        et_recordName.setHint(LangComm.getString("enter_recod_name"));
        tv_cancel.setText(LangComm.getString("cancel"));
        tv_ok.setText(LangComm.getString("confirm"));

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // Default name used when no list has loaded yet, for example "<feed_sound_name>_1".
        String alais =LangComm.getString("feed_sound_name")+"_1";

        if (mListAudio != null && mListAudio.getAudioMsgList() != null) {
            List<F01RecodeData> mData= mListAudio.getAudioMsgList();

            // This check comes before show, so with a full list only the toast appears and the
            // recorded file is not uploaded.
            if(mData.size()>=F01_MAX_RECODE){
                ToastView.bottomShow(mContext,LangComm.getString("List_full_remove_one"));
                return;
            }

            alais = getAddRecodeName(mData,1);

        }

        et_recordName.setText(alais);

        if (alais.length() > 0) {
            // Places the cursor after the suggested name.
            et_recordName.setSelection(alais.length());
        }
        //过滤表情
        if(AppUtils.isFilterEmjoyEditText(alais,20)) {
            AppUtils.filterEmjoyEditText(et_recordName,20);
        }

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = et_recordName.getText().toString().trim();
                // getLength counts Chinese ideographs as 3 and any other character as 1. The
                // result must fall between 1 and 15.
                int strLen = getLength(str);
                AppLog.Loge("音频名字的长度 str length [" + strLen + "]");
                LgqLogPlus.e("添加宠物------111111111-----" +  Constant.RESOURCE_SERVER);

                if(!AppUtils.isFilterEmjoyEditText(str,20)){
                    AppDialog.showOneButton(mContext, LangComm.getString("tips"), LangComm.getString("enterName_withEmjoy"),null);
                    return;
                }
                // Example: "abc" counts 3 and passes. Five ideographs count 15 and pass. Six
                // ideographs count 18 and are rejected.
                if (strLen == 0 || strLen > 15) {
                    ToastView.bottomShow(F01RecodeListActivity.this, LangComm.getString("recod_name_illegal"), 0);
                } else {
                    if (isNetworkConnected(F01RecodeListActivity.this)) {
                        // The name is stored before the upload because addRecode sends it only
                        // after the file upload returns.
                        strNickname = str;
                        addF01Audio(mFilePath);
                    } else {
                        AppUtils.sendMessage(2, AppUtils.networkError(mContext), mHandler);
                    }
                }
            }
        });

        mDialog.setContentView(ret);
        // mContext is cast to Activity here. isDestroyed exists only from API 17, so older devices
        // skip that check.
        if (!((Activity) mContext).isFinishing()) {
            if (Build.VERSION.SDK_INT < 17 || !((Activity) mContext).isDestroyed()) {
                if (mDialog != null && !mDialog.isShowing()) {
                    mDialog.show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the naming dialog's window from outliving the activity.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Builds "<feed_sound_name>_num" and, whenever an existing clip already uses that name,
     * restarts the search with num plus one. Example: if clips "_1" and "_2" exist, calls with 1
     * and 2 both match and the call with 3 returns "_3". A list of finite size always ends the
     * recursion.
     */
    private String getAddRecodeName(List<F01RecodeData> mDatas,int num) {
        String alais="";
        alais = LangComm.getString("feed_sound_name")+"_"+num;

        for (int i = 0; i < mDatas.size(); i++) {
            if (alais.equals(mDatas.get(i).getAudioName())) {
                num++;
                return getAddRecodeName(mDatas,num);
            }
        }

        return alais;
    }

    /**
     * Weighted length used by the naming dialog's 15-unit limit.
     */
    private static int getLength(String s) {
        int valueLength = 0;
        for (int i = 0; i < s.length(); i++) {
            String temp = s.substring(i, i + 1);
            //汉字按3个长度计算，其他字符按1个
            if (temp.matches("[\u4E00-\u9FA5]")) {
                valueLength += 3;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

    /**
     * These three fields are filled from the recorder's result. nRecordTracks and mFilePath feed
     * the upload and the add request, while mDataSending is only logged here.
     */
    int nRecordTracks;
    String mFilePath;
    boolean mDataSending;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode ==  RESULT_ADD_RECORDER)
        {
            if(resultCode == RESULT_OK)
            {
                // With RESULT_OK the recorder is expected to return an intent with extras. A null
                // intent or bundle here would throw.
                Bundle bundle = data.getExtras();
                mDataSending = bundle.getBoolean("isSend");
                mFilePath = bundle.getString("filePath");
                nRecordTracks = bundle.getInt("recordsize");

                AppLog.Loge("添加录音数据返回为："+mDataSending+"---mFilePath:"+mFilePath+"---nRecordTracks:"+nRecordTracks);
                //弹出界面显示名字
                ShowAddRecorderAlais(mFilePath);
            }
        }

    }
}
