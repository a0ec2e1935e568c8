/*
 * Lets the user pick an avatar and a nickname, then hands both to User2SetSexActivity. The base
 * class drives setup through initCreate, initViews, initLang, initListen and initData. Tapping the
 * avatar checks the storage permissions and then opens a full-screen chooser offering camera,
 * album or cancel. Camera shots and album picks both pass through a crop step reported as
 * CROP_FROM_CAMERA_CROP; its output file is uploaded, and the returned URL is kept in mPhotoUrl
 * and shown in ivHead. Next validates the nickname and forwards it with mPhotoUrl, and an OK
 * result from that screen is passed back up before this one finishes.
 */
package com.selnerel.platform.user2.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.http.OkHttpCallBckImp;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.comm.MyOkHttp;
import com.selnerel.platform.feeder.utils.CropParams;
import com.selnerel.platform.feeder.utils.FileUtils;
import com.selnerel.platform.feeder.utils.ImageUtil;
import com.selnerel.platform.feeder.utils.Tools;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.UpImageFileBean;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddRegisterActivity;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * State shared across the flow lives in instance fields: mCropParams and imageUri describe where
 * pictures go, popupWindow and customView hold the chooser, and mPhotoUrl holds the last uploaded
 * avatar URL.
 */
public class User2SetHeadActivity extends BaseAddRegisterActivity {

    private EditText etNickName;
    private ImageView ivHead;
    private TextView tvToop;
    private PopupWindow popupWindow;
    /**
     * Request code for the storage permission request made from the avatar tap; permission results
     * arrive through a separate callback from activity results, so it does not clash with the
     * result codes below.
     */
    private static final int authBaseRequestCode = 1;
    /**
     * hasBasePhoneAuth returns true only when both of these are granted.
     */
    private static final String[] authBaseArr = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};


    private static final String IMAGE_FILE_NAME = "faceImage.jpg";     // 返回的文件名
    /**
     * Request code for User2SetSexActivity; onActivityResult tests it before the switch, so it
     * must differ from every code handled in that switch.
     */
    private static final int REQUEST_USER_SET_INFO = 0x300E;


    /**
     * These three codes belong to the path through startPhotoZoom, whose crop Intent reports back
     * as RESULT_REQUEST_CODE_BY_ALBUM.
     */
    private static final int IMAGE_REQUEST_CODE = 0x50;
    private static final int CAMERA_REQUEST_CODE = 0x51;
    private static final int RESULT_REQUEST_CODE_BY_ALBUM = 0x52;
    /**
     * Used only when the decoded bitmap is at most 400 KB; larger bitmaps are written at quality
     * 7.
     */
    private static final int ENCODE_QUALITY = 10;  // 0~100数值越大，保存的图片越大


    /**
     * File Uri of Icon/faceImage.jpg under the app storage path, set in initData; the camera and
     * crop-result branches read it and write over it.
     */
    private Uri imageUri;


    /**
     * Built lazily by onPhotoClick or startCamera, and given a newly generated uri before every
     * pick.
     */
    private CropParams mCropParams;
    /**
     * Codes for the camera, album and crop flow; the album pick and the camera shot both end in
     * CROP_FROM_CAMERA_CROP.
     */
    private static final int PICK_FROM_CAMERA = 1024;
    private static final int CROP_FROM_CAMERA_CROP = 1025;
    private static final int SELECT_FROM_AMBL = 1026;
    /**
     * URL returned by the last successful upload; null until one succeeds, and forwarded as is by
     * onNextClick.
     */
    private String mPhotoUrl;
    /**
     * Chooser layout inflated together with the popup, and rebuilt with it whenever popupWindow
     * has been nulled on dismiss.
     */
    private View customView;
    /**
     * Starts this screen for a result; the caller sees RESULT_OK only after the follow-up screen
     * reports OK and this one finishes.
     */
    public static void newInstanceForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, User2SetHeadActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user2_activity_set_head);
    }

    @Override
    protected void initViews() {
        tvToop = (TextView) findViewById(R.id.tvToop);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        etNickName = (EditText) findViewById(R.id.etNickName);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("set_photo_and_name"));
        tvToop.setText(LangComm.getString("set_head_photo"));
        // All visible strings come from LangComm keys, and the title bar's right-hand text is
        // shown here as the Next button.
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(LangComm.getString("next"));
        etNickName.setHint(LangComm.getString("set_nickname"));
        // Applies the shared nickname input filter; the 24-character limit is checked separately
        // in checkComm when Next is tapped.
        AppUtils.filterUserNameEditText(etNickName);

    }

    @Override
    protected void initListen() {
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextClick();
            }
        });
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BaseFatherActivity.hideInput(User2SetHeadActivity.this);

                // Without both storage permissions the request is made and the tap ends; the
                // chooser opens only on a later tap once both are granted.
                if (!hasBasePhoneAuth()) {
                    ActivityCompat.requestPermissions(User2SetHeadActivity.this,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE}, authBaseRequestCode);
                    return;
                }

                onHeadClick();
            }
        });
    }

    @Override
    protected void initData() {
        // The folder is storageFilePathQ() plus "Icon", the same folder that getTempFileAllName
        // creates as Icon/.
        imageUri = Uri.fromFile(new File(StorageDataUtils.storageFilePathQ() + "Icon", IMAGE_FILE_NAME));
    }

    /**
     * Only length is checked: a trimmed nickname of 25 characters shows the too-long toast and
     * returns false, while an empty one passes.
     */
    private boolean checkComm(String nickname) {
        if (nickname.length() > 24) {
            AppToast.showWrong(this, LangComm.getString("nick_name_too_long"));
            return false;
        }
        return true;
    }

    private void onNextClick() {
        // Trimmed before the check, so surrounding spaces do not count toward the limit.
        String nc = etNickName.getText().toString().trim();
        if (!checkComm(nc)) {
            return;
        }
        // mPhotoUrl may still be null here if no upload has finished.
        User2SetSexActivity.newInstanceForResult(this, REQUEST_USER_SET_INFO, nc, mPhotoUrl);
    }

    private void onHeadClick() {
        // A chooser that is still on screen is dismissed before it is shown again.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Every dismissal sets popupWindow to null, so each later tap builds a new window and
        // inflates a fresh customView; the window fills the screen over a translucent black
        // backdrop (alpha 0xb0), takes focus and ignores touches outside itself.
        if (popupWindow == null || customView == null) {
            popupWindow = new PopupWindow(this);
            customView = getLayoutInflater().inflate(R.layout.user2_item_set_head_method, null);
            popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
        }
        // Texts and listeners below are set on every show, because customView may be a fresh
        // inflation.
        popupWindow.setContentView(customView);
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
        final View headView = customView.findViewById(R.id.ll_headView);
        final Animation mAnimation_enter = AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        final Animation mAnimation_exit = AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
        headView.startAnimation(mAnimation_enter);
        // Fires for touches that reach the root view, and returns false so the event is not
        // consumed.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // 触摸弹窗任意位置时关闭弹窗
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });


        ((TextView) customView.findViewById(R.id.tvCamera)).setText(LangComm.getString("use_camera"));
        ((TextView) customView.findViewById(R.id.tvPhoto)).setText(LangComm.getString("use_photo"));
        ((TextView) customView.findViewById(R.id.tvCancel)).setText(LangComm.getString("cancel"));

        // Each option runs its action first and then closes the chooser, nulling popupWindow so
        // the next tap rebuilds it.
        LinearLayout cameraLayout = (LinearLayout) customView.findViewById(R.id.cameraLayout);
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCameraClick();
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        LinearLayout photoLayout = (LinearLayout) customView.findViewById(R.id.photoLayout);
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhotoClick();
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        // Cancel only closes the chooser.
        LinearLayout cancelLayout = (LinearLayout) customView.findViewById(R.id.cancelLayout);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });


    }

    private void onPhotoClick() {
        // Same 1, 1, 340, 340 arguments as in startCamera; whichever path runs first builds the
        // object, and both reuse it after that.
        if (mCropParams == null) {
            mCropParams = new CropParams(this, 1, 1, 340, 340);
        }
        // Each pick gets a newly generated uri in the crop params.
        mCropParams.uri = FileUtils.generateUri();
        // The picked image comes back under SELECT_FROM_AMBL and is cropped there.
        ImageUtil.openAbleForResult(User2SetHeadActivity.this, SELECT_FROM_AMBL);
    }

    private void onCameraClick() {
        // The camera needs its own runtime permission on top of the storage pair checked at the
        // avatar tap.
        getPermissionAndCamera();
    }

    /**
     * 申请相机权限并打开相机
     */
    private void getPermissionAndCamera() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(
                android.Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        // requestEach emits one Permission per requested name, and only CAMERA is
                        // requested here, so this runs once per request.
                        if (permission.granted) {
                            // `permission.name` is granted !
                            startCamera();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            AppDialog.showOneButton(User2SetHeadActivity.this, "", LangComm.getString("need_permissions"), null);

                        } else {
                            // Permanently denied: only a dialog is shown and the camera is not
                            // opened.
                            AppDialog.showOneButton(User2SetHeadActivity.this, "", LangComm.getString("android_check_permissions"), null);
                            // Denied permission with ask never again
                            // Need to go to the settings
                        }
                    }
                });
    }


    private void startCamera() {
        if (mCropParams == null) {
            mCropParams = new CropParams(this, 1, 1, 340, 340);
        }
        mCropParams.uri = FileUtils.generateUri();
        // Passes the app_sd_path resource and IMAGE_FILE_NAME to ImageUtil; the result arrives as
        // PICK_FROM_CAMERA.
        ImageUtil.takePhotoForResult(User2SetHeadActivity.this, PICK_FROM_CAMERA, getString(R.string.app_sd_path), IMAGE_FILE_NAME);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of User2SetSexActivity: on OK the same OK is passed up and this screen closes,
        // and any other result keeps it open.
        if (requestCode == REQUEST_USER_SET_INFO) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else {
            // Every other code is an image step; bitmap and file are shared by the branches below.
            Bitmap bitmap = null;
            File file = null;
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    if (resultCode != Activity.RESULT_CANCELED) {
                        startPhotoZoom(Uri.parse("file://" + Tools.getPath(User2SetHeadActivity.this, data.getData())));
                    }
                    break;
                case CAMERA_REQUEST_CODE:
                    if (resultCode != Activity.RESULT_CANCELED) {
                        // Cropping imageUri is attempted only when external storage is present;
                        // otherwise a bottom toast reports the missing card.
                        if (Tools.hasSdcard()) {
                            startPhotoZoom(imageUri);
                        } else {
                            ToastView.bottomShow(User2SetHeadActivity.this, LangComm.getString("SD_Card_is_not_in_the_device"), 1);
                        }
                    }
                    break;
                case RESULT_REQUEST_CODE_BY_ALBUM:
                    // The crop writes to its output Uri, and this branch reads the picture back
                    // from imageUri rather than from the result Intent.
                    if (resultCode == Activity.RESULT_CANCELED || data == null) {
                        break;
                    }
                    try {
                        // FileNotFoundException leaves bitmap null; the stream is closed in
                        // finally whether or not decoding succeeds.
                        InputStream in = getContentResolver().openInputStream(imageUri);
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

                    // 压缩后写回原文件
                    File file1 = new File(imageUri.getPath());
                    try {
                        BufferedOutputStream bos = null;
                        bos = new BufferedOutputStream(new FileOutputStream(file1));
                        // getByteCount measures decoded pixels, not file size: at four bytes per
                        // pixel a 340 by 340 crop is 462400 bytes, about 451 KB, so it is written
                        // at quality 7 instead of ENCODE_QUALITY.
                        if (bitmap.getByteCount() / 1024 > 400) {//图片大于400KB时加大压缩
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 7, bos);
                        } else {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, ENCODE_QUALITY, bos);
                        }
                        bos.flush();
                        bos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // This branch only shows the result locally and does not upload it, so
                    // mPhotoUrl is unchanged.
                    ivHead.setImageBitmap(bitmap);
                    break;
                case PICK_FROM_CAMERA:
                    // A cancelled shot stops here; otherwise mCropParams, built in startCamera,
                    // drives the crop.
                    if (resultCode != Activity.RESULT_OK) {
                        break;
                    }
                    ImageUtil.cropForReslt(this, CROP_FROM_CAMERA_CROP, mCropParams);
                    break;
                case CROP_FROM_CAMERA_CROP:
                    if (data != null) {

                        // The cropped file location comes from the static ImageUtil.uritempFile;
                        // the result Intent is only checked for null.
                        Uri uritempFile = ImageUtil.uritempFile;
                        AppLog.Loge("裁剪后获取的Uri：" + uritempFile);
                        try {
                            // File(URI) accepts only an absolute file: URI; on a syntax error the
                            // exception is logged and file stays null.
                            file = new File(new URI(uritempFile.toString()));
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        // A successful upload sets mPhotoUrl and reloads ivHead from the returned
                        // URL.
                        upLoadHeadView2(file);

                        if (uritempFile != null) {
                            try {
                                bitmap = null;
                                int osVersion = android.os.Build.VERSION.SDK_INT;
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastView.bottomShow(User2SetHeadActivity.this, (String) getText(R.string.Setting_failed_), 0);
                                return;
                            }

                        }
                    }
                    break;
                case SELECT_FROM_AMBL:
                    if (data != null) {
                        // mCropParams is built in onPhotoClick before the picker opens; without it
                        // the picked image is not cropped. The crop reports back as
                        // CROP_FROM_CAMERA_CROP, the same code the camera path uses.
                        if (mCropParams != null) {
                            ImageUtil.cropForReslt(this, data.getData(), CROP_FROM_CAMERA_CROP, mCropParams);
                        }
                    }
                    break;
            }

        }


    }

    /**
     * 保存方法
     */
    private boolean setCropImg(Intent picdata) {
        try {
            // Reads a Bitmap from the "data" extra; with no extras or no bitmap nothing is saved,
            // any exception shows the Setting_failed_ toast, and the method returns false on every
            // path.
            Bundle photoData = picdata.getExtras();
            Bitmap photo = null;
            if (photoData != null) {
                photo = photoData.getParcelable("data");
            }
            if (photo != null) {
                // 保存到sd卡后上传
                saveImg2sd(photo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastView.bottomShow(User2SetHeadActivity.this, (String) getText(R.string.Setting_failed_), 0);
        }
        return false;

    }

    // 裁剪图
    public void startPhotoZoom(Uri uri) {
        // 7.0前才可以API 24
        if (Build.VERSION.SDK_INT < VERSION_CODES_Nougat) { // 调取剪切com.android.camera.action.CROP
            // Below API 24 (VERSION_CODES_Nougat) only the basic crop extras are set.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // crop为true是设置在开启的intent中设置显示的view可以剪切
            intent.putExtra("crop", "true");
            intent.putExtra("circleCrop", "false");
            // aspectX, aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX, outputY 是剪切图片的宽高
            intent.putExtra("outputX", 340);
            intent.putExtra("outputY", 340);
            intent.putExtra("noFaceDetection", true);
            // The output Uri equals the input Uri, so the crop writes back over the source file.
            intent.putExtra("output", uri);
            startActivityForResult(intent, RESULT_REQUEST_CODE_BY_ALBUM);
        } else {
            // From API 24 on, the Intent also sets scale, return-data false and a JPEG
            // outputFormat, so the picture is delivered to the output Uri rather than inside the
            // result Intent; both branches report as RESULT_REQUEST_CODE_BY_ALBUM.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 340);
            intent.putExtra("outputY", 340);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("output", uri);
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, RESULT_REQUEST_CODE_BY_ALBUM);
        }

    }


    /**
     * 获取临时图片的完整路径,目录不存在就创建
     */

    private String getTempFileAllName() {
        // Returns "" when external storage is not mounted or when a mkdir throws
        // SecurityException; a mkdir that simply returns false is not checked, and the path is
        // still returned.
        if (isSDCardValid()) {
            // mkdir creates one level only, so the base folder is made before the Icon/ folder
            // inside it.
            File mImageFile = new File(StorageDataUtils.storageFilePathQ());
            File mUserFile = new File(StorageDataUtils.storageFilePathQ() + "Icon/");
            if (!mImageFile.exists()) {
                try {
                    mImageFile.mkdir();
                } catch (SecurityException ex) {
                    return "";
                }
            }
            if (!mUserFile.exists()) {
                try {
                    mUserFile.mkdir();
                } catch (SecurityException ex) {
                    return "";
                }
            }
            // The result is the absolute form of storageFilePathQ() + "Icon/temp.jpg".
            return mUserFile.getAbsoluteFile() + "/temp.jpg";
        } else {
            return "";
        }
    }


    private void saveImg2sd(Bitmap bitmap) {

        String fullPath = getTempFileAllName();
        // An empty path means storage is unavailable, and it is reported with the permissions
        // message.
        if (TextUtils.isEmpty(fullPath)) {
            AppToast.showWrong(this, LangComm.getString("need_permissions"));
            return;
        }
        // The upload starts only after the bitmap has been written.
        boolean isSaveSuccess = saveImage(fullPath, bitmap);
        if (isSaveSuccess) {
            upLoadHeadView(fullPath);
        }
    }

    /**
     * Runs the same empty check on a path the caller already has, then uploads it without saving.
     */
    private void saveImg2sd(String filePath) {

        if (TextUtils.isEmpty(filePath)) {
            AppToast.showWrong(this, LangComm.getString("need_permissions"));
            return;
        }
        upLoadHeadView(filePath);

    }

    private void upLoadHeadView(String filePath) {

        // The progress dialog is dismissed in both callbacks, so it stays up until the request
        // ends.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // Same endpoint as upLoadHeadView2; that method differs only in taking a File instead of a
        // path.
        String uploadPhotoServerUrl = Constant.RESOURCE_SERVER + "/service/resource/fastdfs/upload/image/sample";
        File file = new File(filePath);
        OkHttpCallBckImp mOkHttpCallBck = new OkHttpCallBckImp(new MyNetBack() {
            @Override
            public boolean onFail(int statusCode, String error_msg) {
                mProgressDialog.dismiss(User2SetHeadActivity.this);
                HttpToast.ToastDefault(User2SetHeadActivity.this, statusCode, error_msg);
                return false;
            }

            @Override
            public void onSuccess(Object mData) {
                mProgressDialog.dismiss(User2SetHeadActivity.this);
                // mData is cast to UpImageFileBean, the class handed to OkHttpCallBckImp; a null
                // bean leaves mPhotoUrl and ivHead unchanged.
                UpImageFileBean tmpBean = (UpImageFileBean) mData;
                if (tmpBean != null) {
                    // This is the URL that onNextClick forwards.
                    mPhotoUrl = tmpBean.getHttpUrl();
                    ImageLoadUtil.setImageByUrl(mPhotoUrl, ivHead, R.drawable.ic_user_defult);
                }
            }
        }, UpImageFileBean.class);

        // The request runs through the shared MyOkHttp instance, and its outcome arrives in the
        // callbacks above.
        MyOkHttp.getInstance().upFileRequest(uploadPhotoServerUrl, file, mOkHttpCallBck);
    }


    /**
     * Takes a File directly, because the crop branch already holds one; otherwise identical to
     * upLoadHeadView.
     */
    private void upLoadHeadView2(File file) {
        mProgressDialog.showProgress(LangComm.getString("loading"));

        String uploadPhotoServerUrl = Constant.RESOURCE_SERVER + "/service/resource/fastdfs/upload/image/sample";
        File mfile = file;
        OkHttpCallBckImp mOkHttpCallBck = new OkHttpCallBckImp(new MyNetBack() {
            @Override
            public boolean onFail(int statusCode, String error_msg) {
                mProgressDialog.dismiss(User2SetHeadActivity.this);
                HttpToast.ToastDefault(User2SetHeadActivity.this, statusCode, error_msg);
                return false;
            }

            @Override
            public void onSuccess(Object mData) {
                mProgressDialog.dismiss(User2SetHeadActivity.this);
                UpImageFileBean tmpBean = (UpImageFileBean) mData;
                if (tmpBean != null) {
                    mPhotoUrl = tmpBean.getHttpUrl();
                    ImageLoadUtil.setImageByUrl(mPhotoUrl, ivHead, R.drawable.ic_user_defult);
                }
            }
        }, UpImageFileBean.class);

        MyOkHttp.getInstance().upFileRequest(uploadPhotoServerUrl, mfile, mOkHttpCallBck);
    }


    private static boolean isSDCardValid() {
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    private boolean saveImage(String path, Bitmap bitmap) {
        // Delegates to AppUtils.saveImageToFile with the base class's mContext; the boolean it
        // returns decides whether saveImg2sd uploads.
        boolean isSuccess = AppUtils.saveImageToFile(mContext, path, bitmap);
        return isSuccess;
    }


    private boolean hasBasePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        // Stops at the first permission that is not granted, so the result is true only when both
        // are granted.
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compared with SDK_INT in startPhotoZoom; 24 is the API level of Android 7.0.
     */
    public int VERSION_CODES_Nougat = 24;
}
