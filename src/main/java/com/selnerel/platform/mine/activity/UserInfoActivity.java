/*
 * Shows the signed-in user's profile (avatar, nickname, sex, birth date, user ID and a QR-code
 * entry) and lets the user replace the avatar. getUserInfo fetches the profile over the network
 * and sends it through mHandler to updateUi, which fills the views and also copies the data into
 * ResultDataLogin static fields and stored preferences. Tapping the avatar row opens a full-screen
 * popup offering camera or album. The chosen image goes to a cropping step, and the cropped result
 * is JPEG-encoded, turned into Base64 and uploaded by upLoadPic2. A successful upload posts the
 * string "1284" on EventBus, which this activity's own onMessageEvent receives, so the profile is
 * fetched and shown again.
 */
package com.selnerel.platform.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.utils.CropParams;
import com.selnerel.platform.feeder.utils.FileUtils;
import com.selnerel.platform.feeder.utils.ImageUtil;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.utils.Tools;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.mine.view.FileUtil;
import com.selnerel.platform.ui.mine.ClipImageActivity;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.test.TestAppUtils;
import com.selnerel.platform.user.comm.UserSharedPre;
import com.selnerel.platform.user2.UserComm;
import com.selnerel.platform.user2.bean.UserLoginInfoBean;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so onMessageEvent runs only
 * between those two calls.
 */
public class UserInfoActivity extends BaseFatherActivity {
    private ImageButton btn_back;
    private TextView tv_title;

    private LinearLayout ll_touxiang;
    private LinearLayout ll_qr;

    private TextView tv_user_name_label;
    private TextView tv_sex_label;
    private TextView tv_birth_label;
    private TextView tv_userId_label;
    private TextView tv_qr_label;

    private  TextView tv_touxiang;

    private CircularImageView iv_touxiang;
    private ImageView iv_qr;
    private TextView tv_user_name;
    private TextView tv_sex;
    private TextView tv_birth;
    private TextView tv_userId;

    private LinearLayout ll_user_name;
    private LinearLayout ll_sex;
    private LinearLayout ll_birth;
    private LinearLayout ll_userId;

    /**
     * Holds the last profile delivered through mHandler with what 1. It is null until the first
     * fetch succeeds, so before that the birth row does nothing and the sex editor receives a null
     * extra.
     */
    private UserLoginInfoBean mUserInfo;

    /**
     * These codes, like those in the avatar section, share one switch in onActivityResult, which
     * tells flows apart by value alone, so every code must stay distinct (1024 to 1026 here, 80 to
     * 82 and 100 to 102 below).
     */
    private static final int PICK_FROM_CAMERA = 1024;
    private static final int CROP_FROM_CAMERA_CROP = 1025;
    private static final int SELECT_FROM_AMBL = 1026;
    /**
     * Built lazily by onPhotoClick or startCamera with the same arguments. Each of those calls
     * gives it a fresh uri from FileUtils.generateUri, and after a camera shot it is handed to
     * ImageUtil.cropForReslt.
     */
    private CropParams mCropParams;

    /**
     * Exposes mHandler to the base class so code there can post to the same main-thread handler.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Bound to the main looper, so network callbacks can hand over results with
     * AppUtils.sendMessage and the views are touched only on the UI thread. Message what values
     * other than 1 and 2 are ignored.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The cast relies on the sender: getUserInfo's onSuccess is the code here that
                    // sends what 1, and it passes the UserLoginInfoBean it received.
                    mUserInfo = (UserLoginInfoBean) msg.obj;
                    updateUi(mUserInfo);
                    break;
                case 2:
                    // String.valueOf turns a null obj into the text "null" instead of throwing.
                    String str = String.valueOf(msg.obj);
                    ToastView.centerShow(UserInfoActivity.this, str);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LgqLogPlus.e("。。。。。个人信息11");
        // The layout must be set before initView, because getView looks views up in it. initView
        // must also run before iniUI and before any updateUi, since both write into the fields it
        // fills.
        setContentView(R.layout.activity_user_info);
        // Registering before getUserInfo means a "1284" event posted while the first load is still
        // running is not missed.
        EventBus.getDefault().register(this);
        initView();
        iniUI();
        getUserInfo();
    }

    /**
     * Looks up every row and value view. Only the avatar, name, sex, birth and QR rows get
     * itemClickListener; the user ID row is bound but stays inert.
     */
    private void initView() {
        btn_back = getView(R.id.btn_back);
        tv_title = getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);

        ll_touxiang = getView(R.id.ll_touxiang);
        tv_touxiang = getView(R.id.tv_touxiang);
        iv_touxiang= getView(R.id.iv_touxiang);

        ll_user_name = getView(R.id.ll_user_name);
        tv_user_name_label = getView(R.id.tv_user_name_label);
        tv_user_name = getView(R.id.tv_user_name);
        ll_sex = getView(R.id.ll_sex);
        tv_sex_label = getView(R.id.tv_sex_label);
        tv_sex = getView(R.id.tv_sex);
        ll_birth = getView(R.id.ll_birth);
        tv_birth_label = getView(R.id.tv_birth_label);
        tv_birth = getView(R.id.tv_birth);
        iv_birth_back = getView(R.id.iv_birth_back);
        ll_userId = getView(R.id.ll_userId);
        tv_userId_label = getView(R.id.tv_userId_label);
        tv_userId = getView(R.id.tv_userId);

        ll_qr = getView(R.id.ll_qr);
        tv_qr_label = getView(R.id.tv_qr_label);
        iv_qr = getView(R.id.iv_qr);

        ll_touxiang.setOnClickListener(itemClickListener);
        ll_user_name.setOnClickListener(itemClickListener);
        ll_sex.setOnClickListener(itemClickListener);
        ll_birth.setOnClickListener(itemClickListener);
        ll_qr.setOnClickListener(itemClickListener);
    }

    /**
     * Label texts come from LangComm by key rather than from string resources, so they follow
     * whatever language LangComm serves.
     */
    private void iniUI() {
        tv_title.setText(LangComm.getString("person_info"));
        tv_touxiang.setText(LangComm.getString("logo"));
        tv_user_name_label.setText(LangComm.getString("nick_name"));
        tv_sex_label.setText(LangComm.getString("sex"));
        tv_birth_label.setText(LangComm.getString("birth_year_mouth"));
        tv_userId_label.setText(LangComm.getString("userId"));
        tv_qr_label.setText(LangComm.getString("tv_my_erweima"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, which getUserInfo needs because it
     * shows a progress dialog. Only the exact string "1284" triggers a reload. It is posted by
     * upLoadPic2 and upLoadPic after a successful upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String eb) {
        if (!StringUtils.isEmpty(eb)) {
            if (eb.equals("1284")) {//个人信息修改成功
                AppLog.Loge("个人信息接收到，个人信息修改，更新数据");
                getUserInfo();
            }
        }
    }

    /**
     * A null profile is ignored and leaves every view unchanged. Otherwise the profile is first
     * mirrored into ResultDataLogin's static fields, then shown.
     */
    private void updateUi(UserLoginInfoBean data) {
        if (data != null) {
            ResultDataLogin.userLoginInfoBean = data;
            ResultDataLogin.strNickname = data.getNickname();
            ResultDataLogin.strUserName = data.getAccount();
            ResultDataLogin.strUser=data.getAccount();

            // In admin mode the tokens in the response are never stored. Otherwise a non-empty
            // access token is saved under "SHARE_TOKEN_ACCESS" and passed to setStrRandom, and a
            // non-empty refresh token is saved under "SHARE_TOKEN_REFLASH". An empty token leaves
            // the stored value as it was.
            if (!TestAppUtils.getAdminMode(mContext)) {
                if (!AppUtils.IsNullString(data.getAccessToken())) {
                    UserSharedPre.putString(mContext, "SHARE_TOKEN_ACCESS", data.getAccessToken());
                    ResultDataLogin.setStrRandom(mContext, data.getAccessToken());
                }
                if (!AppUtils.IsNullString(data.getRefreshToken())) {
                    UserSharedPre.putString(mContext, "SHARE_TOKEN_REFLASH", data.getRefreshToken());
                }
            } else {
                AppLog.Loge("管理员模式下，不设置用户token");
            }

            // The picture URL is saved before the emptiness check, so an empty value is stored as
            // well. An empty URL then shows the default avatar instead of loading.
            UserComm.saveLoginPicUrl(UserInfoActivity.this, data.getPic());
            if (!AppUtils.IsNullString(data.getPic())) {
                ImageLoadUtil.setImageByUrl(data.getPic(), iv_touxiang, R.drawable.ic_user_defult);
            } else {
                iv_touxiang.setImageResource(R.drawable.ic_user_defult);
            }
            // The nickname wins when it is present. For example, nickname "" with account "abc"
            // displays "abc".
            String user_name = "";
            if (!AppUtils.IsNullString(data.getNickname())) {
                user_name = data.getNickname();
            } else {
                user_name = data.getAccount();
            }
            tv_user_name.setText(user_name);

            // "MALE" and "WOMAN" map to localized texts (the second to the "FEMALE" key). Any
            // other non-empty value is shown raw, and an empty value gives an empty field.
            String sex_text = "";
            if (!AppUtils.IsNullString(data.getSex())) {
                if (data.getSex().equals("MALE")) {
                    sex_text = LangComm.getString("MALE");
                } else if (data.getSex().equals("WOMAN")) {
                    sex_text = LangComm.getString("FEMALE");
                } else {
                    sex_text = data.getSex();
                }
            }
            tv_sex.setText(sex_text + "");

            // A birth value of 0 means unset. In that case the row gets the selectable background
            // and a visible arrow, and itemClickListener opens the birthday editor only in this
            // state. Once a birth value is set, the row turns into a plain, non-editable display.
            if (data.getBirth() == 0) {
                ll_birth.setBackgroundResource(R.drawable.bg_selector_item);
                tv_birth.setText("");
                iv_birth_back.setVisibility(View.VISIBLE);
            } else {
                ll_birth.setBackgroundResource(R.color.normal_color);
                // The stored value is divided by 1000 before formatting, so it is taken as
                // milliseconds and formatted as seconds. For example, 86400000 becomes 86400.
                tv_birth.setText(AppUtils.timeDateMouthFormatYear((data.getBirth()) / 1000) + "");

                iv_birth_back.setVisibility(View.GONE);
            }

            // Concatenating with "" turns the ID into text first; for example, 42 becomes "42".
            if (!AppUtils.IsNullString(data.getUserID() + "")) {
                tv_userId.setText(data.getUserID() + "");
            }
        }
    }

    //去查看个人信息
    private void getUserInfo() {
        // Without a connection no request is made. The network-error text travels through mHandler
        // as what 2 and is shown as a centered toast. With a connection, a loading dialog appears
        // and both callbacks dismiss it.
        if (isNetworkConnected(mContext)) {
            mProgressDialog.showProgress(LangComm.getString("loading"));
            // The request uses the stored user token from AppUtils.getUserToken; the "*" argument
            // is passed as is.
            User2Biz.getLoginUserInfo(AppUtils.getUserToken(mContext), "*", new MyNetBack() {
                @Override
                public boolean onFail(int code, String error) {
                    mProgressDialog.dismiss(UserInfoActivity.this);
                    HttpToast.ToastDefault(UserInfoActivity.this, code, error);
                    return false;
                }

                @Override
                public void onSuccess(Object object) {
                    mProgressDialog.dismiss(UserInfoActivity.this);
                    UserLoginInfoBean userLoginInfoBean = (UserLoginInfoBean) object;
                    LgqLogPlus.e("获取个人信息成功");
                    // On success the profile is cached as JSON under "myxx" and an EBFragment
                    // event is posted. The bean is then handed to mHandler, which stores it in
                    // mUserInfo and redraws.
                    SharedPreUtil.putString("myxx", MyByteUtil.parseObjToJsonStr(userLoginInfoBean));
                    EventBus.getDefault().post(new EBFragment(264, "null"));
                    AppUtils.sendMessage(1, object, mHandler);
                }
            });
        } else {
            String strInfo = AppUtils.networkError(mContext);
            AppUtils.sendMessage(2, strInfo, mHandler);
        }
    }

    /**
     * The arrow on the birth row is shown only while the birth value is unset (see updateUi).
     */
    private ImageView iv_birth_back;

    /**
     * The on-screen back button and the hardware back key (onKeyDown) both end in finishAct, so
     * they share one exit path.
     */
    NoDoubleClickListener backClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            finishAct();
        }
    };

    /**
     * The caller always receives RESULT_CANCELED with an empty intent, even after the profile was
     * changed here.
     */
    private void finishAct() {
        Intent data = new Intent();
        setResult(RESULT_CANCELED, data);
        finish();
        // overridePendingTransition is called right after finish so the slide-out animation
        // replaces the default exit transition.
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the default handling does not also finish
        // the activity; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Routes row taps by view id. The name and QR screens are started without extras, while the
     * sex screen gets the current profile.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.ll_touxiang:
                    hideInput(UserInfoActivity.this);
                    // Both storage permissions must already be granted to open the chooser. If
                    // they are not, they are requested under authBaseRequestCode, and
                    // onRequestPermissionsResult opens the chooser once hasBasePhoneAuth passes.
                    if (hasBasePhoneAuth()) {
                        onHeadClick();
                    } else {
                            ActivityCompat.requestPermissions(UserInfoActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                    authBaseRequestCode);
                    }
                    break;
                case R.id.ll_qr:
                    intent = new Intent(UserInfoActivity.this, MyQrActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_user_name:
                    intent = new Intent(UserInfoActivity.this, UpdateUserNameActivity.class);
                    startActivity(intent);
                    break;
                // mUserInfo is passed as an extra, which is null if the profile has not loaded
                // yet.
                case R.id.ll_sex:
                    intent = new Intent(UserInfoActivity.this, UpdateUserSexActivity.class);
                    intent.putExtra("mUserInfo", mUserInfo);
                    startActivity(intent);
                    break;
                case R.id.ll_birth:
                    // Tapping the birth row opens the editor only when the profile has loaded and
                    // the birth value is still 0; otherwise the tap does nothing.
                    if (mUserInfo != null){
                        if (mUserInfo.getBirth() == 0){
                            intent = new Intent(UserInfoActivity.this, UpdateUserBirthdayActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
            }
        }
    };

//--------头像相关------------------------------------------

    private Uri imageUri;
    /**
     * READ_EXTERNAL_STORAGE_REQUEST_CODE and WRITE_EXTERNAL_STORAGE_REQUEST_CODE are permission
     * request codes checked in onRequestPermissionsResult. The other codes here come back through
     * onActivityResult.
     */
    private static final int IMAGE_REQUEST_CODE = 80;
    private static final int CAMERA_REQUEST_CODE = 81;
    private static final int RESULT_REQUEST_CODE_BY_ALBUM = 82;
    private static final int REQUEST_CAPTURE = 100;
    private static final int REQUEST_PICK = 101;
    private static final int REQUEST_CROP_PHOTO = 102;
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;
    /**
     * Set by saveImg2sd to the path from getTempFileAllName, which is empty when no path could be
     * prepared.
     */
    private String tempFileAllName;
    private PopupWindow popupWindow;
    private View customView;
    /**
     * Compared against Build.VERSION.SDK_INT in startPhotoZoom. The value 24 is the API level of
     * Android 7.0 (Build.VERSION_CODES.N).
     */
    public int VERSION_CODES_Nougat = 24;
    private File tempFile;
    /**
     * Passed with the app_sd_path string to ImageUtil.takePhotoForResult as the file name for the
     * camera shot.
     */
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    /**
     * JPEG quality used when re-encoding the crop output in the RESULT_REQUEST_CODE_BY_ALBUM path,
     * when the bitmap holds at most 600 KB of pixel data.
     */
    private static final int ENCODE_QUALITY = 10;
    private static final int authBaseRequestCode = 1;
    /**
     * Checked by hasBasePhoneAuth. These are the same two permissions requested from the avatar
     * row; the order differs, which does not matter here.
     */
    private static final String[] authBaseArr = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Builds the popup lazily. Every dismissal handler here sets popupWindow to null, so the next
     * tap inflates a fresh popup and content view. The old popup is reused only if it was closed
     * some other way.
     */
    private void onHeadClick() {
        // Closes a popup that is still open before showing it again, so showAtLocation is never
        // called on a window that is already showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (popupWindow == null || customView == null) {
            popupWindow = new PopupWindow(this);
            customView = getLayoutInflater().inflate(R.layout.user2_item_set_head_method, null);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The full-screen size plus a translucent dark backdrop covers the whole activity. The
            // popup is focusable so it receives key input, and outside touches are disabled, so
            // closing it depends on the touch listener and the row handlers below.
            ColorDrawable cd = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(cd);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
        }
        // The content view is set on every call so that a reused popup and a freshly inflated view
        // are treated the same way.
        popupWindow.setContentView(customView);
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);

        final View headView = customView.findViewById(R.id.ll_headView);
        final Animation mAnimation_enter = AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        final Animation mAnimation_exit = AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
        headView.startAnimation(mAnimation_enter);
        TextView tv_camera = customView.findViewById(R.id.tvCamera);
        TextView tv_photo = customView.findViewById(R.id.tvPhoto);
        TextView tv_cancel = customView.findViewById(R.id.tvCancel);
        tv_camera.setText(LangComm.getString("use_camera"));
        tv_photo.setText(LangComm.getString("use_photo"));
        tv_cancel.setText(LangComm.getString("cancel"));

        // Touches that no clickable child consumes reach this listener and close the popup.
        // Returning false lets the event continue its normal dispatch.
        customView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    //popwindow消失
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        LinearLayout cameraLayout = customView.findViewById(R.id.cameraLayout);
        // The camera flow is started before the popup closes. onCameraClick runs the permission
        // and capture steps.
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用照相
                onCameraClick();
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    //popwindow消失
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        LinearLayout photoLayout = customView.findViewById(R.id.photoLayout);
        // onPhotoClick opens the album picker first. The READ permission request that follows is
        // made only when that permission is not yet granted, and a grant reported under
        // READ_EXTERNAL_STORAGE_REQUEST_CODE calls onPhotoClick again.
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用相册
                onPhotoClick();
                int hasWritePermission = ContextCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(UserInfoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_REQUEST_CODE);
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    //popwindow消失
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        // Cancel only closes the popup and starts no image flow.
        LinearLayout cancelLayout = customView.findViewById(R.id.cancelLayout);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    //popwindow消失
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
    }

    /**
     * 点击拍照
     */
    private void onCameraClick() {
        // A missing WRITE permission is requested, but getPermissionAndCamera runs straight away
        // without waiting for the answer. A later WRITE grant calls startCamera again from
        // onRequestPermissionsResult.
        int hasWritePermission = ContextCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        }
        getPermissionAndCamera();
    }

    /**
     * Prepares mCropParams with a fresh uri and opens the album through ImageUtil. The result
     * comes back as SELECT_FROM_AMBL and goes to gotoClipActivity.
     */
    private void onPhotoClick() {
        if (mCropParams == null) {
            mCropParams = new CropParams(this, 1, 1, 340, 340);
        }
        mCropParams.uri = FileUtils.generateUri();
        ImageUtil.openAbleForResult(UserInfoActivity.this, SELECT_FROM_AMBL);
    }

    /**
     * @Description 打开图库
     */
    private void gotoPhoto() {
        Log.d("evan", "*****************打开图库********************");
        // 跳转到图库选择图片
        Intent intent1 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The ACTION_PICK intent is wrapped in a chooser. The picked image returns under
        // REQUEST_PICK and goes to gotoClipActivity when the result is RESULT_OK.
        startActivityForResult(Intent.createChooser(intent1, "请选择图片"), REQUEST_PICK);
    }

    /**
     * requestEach emits one Permission per requested name, and only CAMERA is requested here. A
     * grant starts the camera. A denial that may still be asked again shows the need_permissions
     * dialog. A denial with no rationale left, such as after "don't ask again", shows the
     * android_check_permissions dialog.
     */
    private void getPermissionAndCamera() {
        RxPermissions permissions = new RxPermissions(this);
        permissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    startCamera();
                } else if (permission.shouldShowRequestPermissionRationale) {
                    AppDialog.showOneButton(UserInfoActivity.this, "", LangComm.getString("need_permissions"), null);
                } else {
                    AppDialog.showOneButton(UserInfoActivity.this, "", LangComm.getString("android_check_permissions"), null);
                }
            }
        });
    }

    /**
     * This is the camera path's first step. The shot returns as PICK_FROM_CAMERA, is cropped by
     * ImageUtil.cropForReslt with mCropParams, and the crop returns as CROP_FROM_CAMERA_CROP,
     * whose image is read from ImageUtil.uritempFile.
     */
    private void startCamera() {
        if (mCropParams == null) {
            mCropParams = new CropParams(this, 1, 1, 340, 340);
        }
        mCropParams.uri = FileUtils.generateUri();
        ImageUtil.takePhotoForResult(UserInfoActivity.this, PICK_FROM_CAMERA, getString(R.string.app_sd_path), IMAGE_FILE_NAME);
    }

    /**
     * @Description 打开相机
     */
    private void gotoCamera() {
        Log.d("evan", "*****************打开相机********************");
        //创建拍照存储的图片文件
        tempFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/external_files/"), System.currentTimeMillis() + ".jpg");
        //跳转到调用系统相机
        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            intent2.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(this, "com.selnerel.platform.provider", tempFile);
            intent2.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent2, REQUEST_CAPTURE);
    }


    /**
     * @Description 更改用户头像
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Every request code is dispatched from this one switch; codes it does not list are
        // ignored. Some cases stop on RESULT_CANCELED, and others proceed only on RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        LgqLogPlus.e("返回。。。。。。" + requestCode);
        switch (requestCode) {
            case IMAGE_REQUEST_CODE://从相册获取图片

                if (resultCode == RESULT_CANCELED) {
                    return;
                }
                final String imagePath = "file://" + Tools.getPath(this, data.getData());
                startPhotoZoom(Uri.parse(imagePath));
                break;
            case CAMERA_REQUEST_CODE://调用照相
                if (resultCode == RESULT_CANCELED) {
                    return;
                }
                // The camera image at imageUri is cropped only when Tools.hasSdcard reports
                // storage present; otherwise a toast explains why nothing happens.
                if (Tools.hasSdcard()) {//判断是否存在sdcard
                    startPhotoZoom(imageUri);
                } else {
                    ToastView.bottomShow(UserInfoActivity.this, LangComm.getString("SD_Card_is_not_in_the_device"), 1);

                }
                break;
            // Decodes the crop output at imageUri, re-encodes it as JPEG over the same file, and
            // shows it in the avatar view. This path does not upload anything.
            case RESULT_REQUEST_CODE_BY_ALBUM:
                if (resultCode == RESULT_CANCELED || data == null) {
                    return;
                }
                Bitmap bitmap = null;
                try {
                    InputStream in = this.getContentResolver().openInputStream(imageUri);
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                //Compression and then overwrite the original file
                File ccFile = new File(imageUri.getPath());
                // imageUri.getPath is used directly as a file path, which fits file-scheme URIs
                // such as those built in the IMAGE_REQUEST_CODE case.
                BufferedOutputStream bos;
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(ccFile));
                    // getByteCount measures decoded pixel memory, not file size. With the default
                    // 4-byte ARGB_8888 pixels, a 500x500 crop is 1,000,000 bytes, and 1,000,000 /
                    // 1024 = 976 KB, which is above 600, so quality 7 is used.
                    if (bitmap.getByteCount() / 1024 > 600) {
                        //If it is larger than 600K compress harder
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 7, bos);//保存在本地
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, ENCODE_QUALITY, bos);//保存在本地
                    }
                    bos.flush();
                    bos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The avatar view shows the decoded bitmap itself, not the file that was just
                // re-encoded.
                iv_touxiang.setImageBitmap(bitmap);
                break;
            // The captured image is read from ImageUtil's static imgUri and sent to the clip
            // screen only on RESULT_OK.
            case REQUEST_CAPTURE:// 调用系统相机返回
                Log.e("lgq", "...调用系统相机返回..==" + resultCode);
                if (resultCode == RESULT_OK) {
                    gotoClipActivity(ImageUtil.imgUri);
                }
                break;
            case REQUEST_PICK:// 调用系统相册返回
                if (resultCode == RESULT_OK) {
                    Uri uri_auth = data.getData();
                    gotoClipActivity(uri_auth);
                }
                break;
            // ClipImageActivity returns the cropped image's URI. It is resolved to a real file
            // path, decoded, Base64-encoded and uploaded. A null URI stops the flow with no
            // message.
            case REQUEST_CROP_PHOTO:

                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();

                    if (uri == null) {
                        return;
                    }
                    // If decoding fails, bitMap is null, bitmapToBase64 returns null, and
                    // upLoadPic2 then sends nothing when IsNullString treats that as empty.
                    String cropImagePath = FileUtil.getRealFilePathFromUri(
                            getApplicationContext(), uri);
                    Bitmap bitMap = BitmapFactory.decodeFile(cropImagePath);
                    String imgBase64 = bitmapToBase64(bitMap);
                    upLoadPic2(imgBase64);
                }

                break;
            // The camera path's second step: a successful shot is cropped using mCropParams, and
            // the crop result returns as CROP_FROM_CAMERA_CROP.
            case PICK_FROM_CAMERA:
                if (resultCode != RESULT_OK) {
                    return;
                }
                ImageUtil.cropForReslt(UserInfoActivity.this, CROP_FROM_CAMERA_CROP, mCropParams);
                break;
            case CROP_FROM_CAMERA_CROP:
                if (data == null) {
                    return;
                }
                // data must be non-null, but the image itself is read from ImageUtil's static
                // uritempFile, not from data.
                Uri uri = ImageUtil.uritempFile;
                if (uri == null) {
                    return;
                }
                try {
                    int sdkVersion = Build.VERSION.SDK_INT;
                    if (sdkVersion >= 6) {
                        InputStream in = this.getContentResolver().openInputStream(uri);
                        Bitmap bitmap_img;
                        try {
                            bitmap_img = BitmapFactory.decodeStream(in);
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        String imgBase64 = bitmapToBase64(bitmap_img);
                        upLoadPic2(imgBase64);
                    }
                } catch (Exception e) {
                    // Any failure while reading, encoding or starting the upload ends in the
                    // Setting_failed_ toast.
                    e.printStackTrace();
                    String contentUri = (String) getText(R.string.Setting_failed_);
                    ToastView.bottomShow(UserInfoActivity.this, contentUri, 0);
                }
                break;
            // A non-null result from onPhotoClick's picker goes to the clip screen whatever the
            // result code is.
            case SELECT_FROM_AMBL:
                if (data != null) {
                    Uri uri_abl = data.getData();
                    gotoClipActivity(uri_abl);
                }
                break;
        }
    }

    /**
     * @Description 去裁剪图片
     */
    public void gotoClipActivity(Uri uri) {
        // A null URI is ignored. Otherwise the URI is sent with the "type" extra 2, and the
        // clipped image comes back under REQUEST_CROP_PHOTO.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(UserInfoActivity.this, ClipImageActivity.class);
        intent.putExtra("type", 2);
        intent.setData(uri);

        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    /**
     * Starts the system crop screen for a square 500x500 result and writes the output back to the
     * input URI. The output returns as RESULT_REQUEST_CODE_BY_ALBUM.
     */
    public void startPhotoZoom(Uri uri) {
        // The branches differ only in extras. Below API 24 "circleCrop" is false. From API 24 on,
        // the intent adds "scale", sets "return-data" to false and asks for JPEG output.
        if (Build.VERSION.SDK_INT < VERSION_CODES_Nougat) {

            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // crop为true是设置在开启的intent中设置显示的view可以剪裁
            intent.putExtra("crop", "true");
            intent.putExtra("circleCrop", "false");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX,outputY 是剪裁图片的宽高
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 500);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, RESULT_REQUEST_CODE_BY_ALBUM);

        } else {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // crop为true是设置在开启的intent中设置显示的view可以剪裁
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX,outputY 是剪裁图片的宽高
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 500);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            startActivityForResult(intent, RESULT_REQUEST_CODE_BY_ALBUM);

        }

    }

    /**
     * Returns "" when external storage is not mounted or when mkdir throws a SecurityException.
     * Otherwise it returns the same temp.jpg path every time, so each save overwrites the previous
     * one.
     */
    private String getTempFileAllName() {
        String tempName = "";
        File file;
        File outDir;

        if (isSDCardValid()) {
            file = new File(StorageDataUtils.storageFilePathQ());
            // The storage path is concatenated directly with "Icon/", so it must end with a
            // separator: "/a/b/" gives "/a/b/Icon/". mkdir creates a single level, which is why
            // the parent directory is created first.
            outDir = new File(StorageDataUtils.storageFilePathQ() + "Icon/");
            if (!file.exists()) {
                try {
                    file.mkdir();
                } catch (SecurityException sx) {
                    return tempName;
                }
            }
            if (!outDir.exists()) {
                try {
                    outDir.mkdir();
                } catch (SecurityException sx) {
                    return tempName;
                }
            }
            tempName = outDir.getAbsoluteFile() + "/" + "temp.jpg";
        }
        return tempName;
    }

    /**
     * @Description save bitmap to sd
     */
    private void saveImg2sd(Bitmap bmp) {
        // The image is saved before the name is checked, so the save also runs with an empty name.
        // An empty name then shows need_permissions and stops; otherwise upLoadPic reads the file
        // back from that path.
        tempFileAllName = getTempFileAllName();
        saveImage(tempFileAllName, bmp);

        if (TextUtils.isEmpty(tempFileAllName)) {
            AppToast.showWrong(this, LangComm.getString("need_permissions"));
            return;
        }
        upLoadPic(tempFileAllName);
        AppLog.Loge("最终得到的图片途径为：" + tempFileAllName);
    }

    /**
     * @Description 判断是否有存储卡
     */
    private static boolean isSDCardValid() {

        // Only MEDIA_MOUNTED counts as valid; a read-only mount returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    private boolean saveImage(String picFullName, Bitmap bmp) {
        return AppUtils.saveImageToFile(mContext, picFullName, bmp);
    }

    /**
     * Reads the whole file into an array sized by available() and encodes it with Base64.DEFAULT,
     * which inserts line breaks in the output. Any exception, such as a missing file, returns "".
     */
    public static String GetImageStr(String imgFilePath) {//将图片转换成Base64编码的字符串
        String imgStr = "";
        byte[] data = null;
        // 读取图片字节数组
        try {
            InputStream in = new FileInputStream(imgFilePath);
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return imgStr;
        }
        // 对字节数组Base64编码
        String base64 = Base64.encodeToString(data, Base64.DEFAULT);
        return new String(base64);// 返回Base64编码过的字节数组字符串
    }

    /**
     * Sends the image as the only non-empty profile field: the other strings are empty and the
     * number is 0L. Nothing is sent, and no message appears, when IsNullString reports the Base64
     * text empty.
     */
    private void upLoadPic2(String base64) {
        final String login_id = "";
        final String reg_pass = "";
        final String new_pass = "";
        final String binding_mail = "";
        String binding_phone = "";
        if (!AppUtils.IsNullString(base64)) {
            User2Biz.updateUserInfo(login_id, reg_pass, new_pass, base64, binding_mail, binding_phone, 0L, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String error) {
                    mProgressDialog.dismiss(UserInfoActivity.this);
                    HttpToast.ToastDefault(UserInfoActivity.this, code, error);
                    return false;
                }

                @Override
                public void onSuccess(Object object) {
                    LgqLogPlus.e("修改个人信息成功");
                    // On success, posting "1284" reaches this activity's onMessageEvent, which
                    // fetches and redraws the profile with the new avatar.
                    mProgressDialog.showRightProgress(LangComm.getString("updata_message_success"));
                    EventBus.getDefault().post("1284");
                    // The success dialog stays visible for 500 ms and is then dismissed on the
                    // main thread.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss(UserInfoActivity.this);
                        }
                    },500);
                }
            });
        }
    }

    /**
     * Works like upLoadPic2 but starts from a file path and encodes the file with GetImageStr. An
     * empty path or an empty encoding sends nothing.
     */
    private void upLoadPic(String filename) {
        final String login_id = "";
        final String reg_pass = "";
        final String new_pass = "";
        final String binding_mail = "";

        String binding_phone = "";
        String body = "";//头像加密后的字节数组

        if (!AppUtils.IsNullString(filename)) {
            AppLog.Loge("选择头像上传的路径为：" + filename);
            body = GetImageStr(filename);
            // Logs the entire Base64 body, which can be very long for a full-size image.
            AppLog.Loge("头像经过Base64加密后为：" + body);
            if (!AppUtils.IsNullString(body)) {
                User2Biz.updateUserInfo(login_id, reg_pass, new_pass, body, binding_mail, binding_phone, 0L, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int code, String error) {
                        mProgressDialog.dismiss(UserInfoActivity.this);
                        HttpToast.ToastDefault(UserInfoActivity.this, code, error);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object object) {
                        AppLog.Loge("修改个人信息成功");
                        mProgressDialog.showRightProgress(LangComm.getString("updata_message_success"));
                        EventBus.getDefault().post("1284");
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss(UserInfoActivity.this);
                            }
                        },500);
                    }
                });
            }
        }
    }

    /**
     * Encodes at JPEG quality 100 and returns Base64.DEFAULT text. It returns null for a null
     * bitmap or an IOException.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String strJpegImage = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // written data after the close above.
                byte[] jpegImageData = baos.toByteArray();
                strJpegImage = Base64.encodeToString(jpegImageData, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (baos != null) {
                        baos.flush();
                        baos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return strJpegImage;
    }

    public static Bitmap base64ToBitmap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on malformed input.
        // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked for the two single-permission codes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A WRITE grant starts the camera here, even though onCameraClick had already called
        // getPermissionAndCamera.
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            }
        } else if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE) {
            // Only grantResults[0] is checked. For the request in the album handler it is
            // READ_EXTERNAL_STORAGE.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A grant under this code opens the album picker directly.
                onPhotoClick();
            }
        } else if (requestCode == authBaseRequestCode) {
            // For the avatar row's request, both permissions are rechecked through
            // hasBasePhoneAuth instead of reading grantResults, so granting just one of them does
            // not open the chooser.
            if (hasBasePhoneAuth()) {
                onHeadClick();
            }
        }
    }


    /**
     * Asks PackageManager about this app's own package and stops at the first permission in
     * authBaseArr that is not granted. It returns true only when all of them are granted.
     */
    private boolean hasBasePhoneAuth() {
        PackageManager pm = getPackageManager();
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
