/*
 * Shows a card for an official public account and lets the user save it as an image. Each time the
 * screen resumes it fetches a SystemQrBean through User2Biz.GetSystemQr, and the success callback
 * hands it to mHandler, which stores it in systemQrInfo and fills the avatar, name, hint and
 * account views through updateUi. A tap or a long press on the QR image opens a full-screen
 * save/cancel popup, but only once systemQrInfo is set. Choosing save asks for
 * WRITE_EXTERNAL_STORAGE through RxPermissions; once it is granted, the card view is rendered to a
 * bitmap and written as a JPEG on a worker thread, then added to the media store.
 */
package com.selnerel.platform.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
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

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.bean.SystemQrBean;
import com.selnerel.platform.feeder.utils.BitmpUtils;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 公众号二维码
 */
public class PublicNumberQrActivity extends BaseFatherActivity {

    private ImageButton btn_back;
    private TextView tv_title;
    private View ll_show_qr;
    private CircularImageView iv_touxaing;
    private TextView tv_nickName,tv_userId;
    private ImageView iv_erweima;
    private TextView tv_hint;
    private String userNickName = "", userPic = "";
    /**
     * Stays null until the first successful load, and showPopView uses it as the gate for saving.
     */
    private SystemQrBean systemQrInfo;

    /**
     * Bound to the main looper so results from network callbacks reach the views on the UI thread;
     * message 1 carries the loaded bean and message 2 carries text for a centered toast.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The cast assumes the success object is a SystemQrBean; any other type throws
                    // ClassCastException here.
                    systemQrInfo = (SystemQrBean) msg.obj;
                    updateUi(systemQrInfo);
                    break;
                case 2:
                    ToastView.centerShow(PublicNumberQrActivity.this, String.valueOf(msg.obj));
                    break;
            }
        }
    };

    View.OnClickListener erweimaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showPopView();
        }
    };

    /**
     * Both a long press and a plain tap on the QR image lead to the same popup path.
     */
    View.OnLongClickListener erweimaLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            showPopView();
            return false;
        }
    };

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr);
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_title.setText(LangComm.getString("officialPublicNumber"));
        btn_back.setOnClickListener(backClickListener);

        ll_show_qr = getView(R.id.ll_show_qr);
        iv_touxaing = (CircularImageView) getView(R.id.iv_touxaing);
        tv_nickName = (TextView) getView(R.id.tv_nickName);
        tv_userId = (TextView) getView(R.id.tv_userId);
        iv_erweima = (ImageView) getView(R.id.iv_erweima);
        tv_hint = (TextView) getView(R.id.text_qrcode_hint);

        // Placeholder text for the name and hint until updateUi fills them from the server
        // response.
        tv_nickName.setText(userNickName);
        tv_hint.setText(userNickName);
        tv_userId.setText("");
        iv_erweima.setOnLongClickListener(erweimaLongClickListener);
        iv_erweima.setOnClickListener(erweimaClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means the QR data, with its progress dialog, is
        // requested again every time the screen comes back to the foreground.
        loadSystemQrByNetWork();
    }

    /**
     * 从服务器获取公众号二维码
     */
    private void loadSystemQrByNetWork() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        User2Biz.GetSystemQr(AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object object) {
                AppLog.Loge("----服务器上二维码链接成功返回");
                mProgressDialog.dismiss(PublicNumberQrActivity.this);
                // The bean is not applied here but passed to mHandler as message 1, so updateUi
                // runs on the main looper whichever thread delivers this callback.
                AppUtils.sendMessage(1, object, mHandler);
            }

            @Override
            public boolean onFail(final int errorCode, final String mes) {
                // Both outcomes dismiss the progress dialog that was opened before the request.
                mProgressDialog.dismiss(PublicNumberQrActivity.this);
                HttpToast.ToastDefault(PublicNumberQrActivity.this, errorCode, mes);
                return false;
            }
        });
    }

    /**
     * Cached popup and its content view; the dismiss handlers below set popupWindow back to null,
     * so the next open builds a new popup and inflates a fresh layout.
     */
    private PopupWindow popupWindow;
    private View customView;

    /**
     * 弹出保存图片弹窗
     */
    private void showPopView() {
        hideInput(this);
        // A tap that arrives before the response has loaded only logs and does nothing else.
        if (systemQrInfo == null) {
            AppLog.Loge("官方公众号为空");
            return;
        }
        onSavePicClick();
    }

    /**
     * 保存图片点击
     */
    private void onSavePicClick() {

        // Dismisses a popup that is already showing before it is shown again at the center.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Builds a full-screen, focusable popup whose backdrop is black with alpha 0xb0 (176 of
        // 255), so the screen behind stays dimly visible; outside touches are not treated as
        // dismissal.
        if (popupWindow == null || customView == null) {
            popupWindow = new PopupWindow(this);
            customView = getLayoutInflater().inflate(R.layout.user2_item_set_qr_method, null);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable cd = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(cd);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
        }
        popupWindow.setContentView(customView);

        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);

        final View headView = customView.findViewById(R.id.ll_headView);
        Animation mAnimation_enter = AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        final Animation mAnimation_exit = AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
        headView.startAnimation(mAnimation_enter);
        ((TextView) customView.findViewById(R.id.tvSavePic)).setText(LangComm.getString("savePicture"));
        ((TextView) customView.findViewById(R.id.tvCancel)).setText(LangComm.getString("cancel"));

        // A touch that reaches the backdrop plays the exit animation, closes the popup and clears
        // the reference so it is rebuilt next time.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });

        ((LinearLayout) customView.findViewById(R.id.view_savePic)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission request starts before the popup closes; the save itself only
                // happens later, when the grant result arrives in GetPermission's subscriber.
                GetPermission();
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        ((LinearLayout) customView.findViewById(R.id.view_cancel)).setOnClickListener(new View.OnClickListener() {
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

    /*** 请求权限*/
    private void GetPermission() {
        // Reset on each request so grants from an earlier request are not counted; with one
        // permission in strPer, a single granted result reaches allPermission.
        grantedCount = 0;
        String[] strPer = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        // Skips the request when the activity is finishing or destroyed; below API 17 isDestroyed
        // does not exist, so short-circuiting skips the request entirely on those versions.
        if (isFinishing() || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || isDestroyed()) {
            /*Activity已经被销毁*/
        } else {
            // requestEach emits one Permission per requested name; a denial with
            // shouldShowRequestPermissionRationale true can still be asked again, while false
            // usually means the user chose not to be asked again, so each case gets its own
            // message.
            new RxPermissions(this).requestEach(strPer).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) {
                    if (permission.granted) {
                        grantedCount++;
                        if (grantedCount == strPer.length) {
                            allPermission();
                        }
                    } else {
                        if (permission.shouldShowRequestPermissionRationale) {
                            ShowPermissionDialog(LangComm.getString("need_permissions"));
                        } else {
                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                        }
                    }
                }
            });
        }
    }

    /*** 权限相关*/
    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;

    /*** 权限申请对话框*/
    private void ShowPermissionDialog(String strContent) {
        // The dialog is created lazily and reused, and it is shown only when its inner dialog
        // exists and is not already visible, so repeated denials do not stack dialogs.
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(PublicNumberQrActivity.this);
        }
        if (null != mPermissionDialog.mDialog && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), strContent, LangComm.getString("confirm"), null);
        }
    }

    /*** 所有权限获取完后*/
    private void allPermission() {
        onSavePic();
    }

    /**
     * 保存图片
     */
    private void onSavePic() {
        // Captures the rendered card (avatar, name, QR, hint) from the view on the calling thread.
        // The file write and the follow-up media scan run on the worker thread.
        final Bitmap bitmap = BitmpUtils.getBitmapFromView(ll_show_qr);
        // The directory string is joined directly to the file name, so it must end with a
        // separator; the fixed name means each save overwrites the previous publicNumber.jpg.
        final String path = StorageDataUtils.storageFilePathQ() + "publicNumber.jpg";
        final File file = new File(path);
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(file);
                    // Quality 100 gives the largest JPEG; if anything throws before the close
                    // below, the finally block closes the stream, and closing an already closed
                    // FileOutputStream has no effect.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();

                    AppLog.Loge("图片保存成功");
                    // Adds the image to the system media store and then broadcasts a scan request
                    // for the file so that gallery apps pick it up.
                    MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), "publicNumber.jpg", null);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
                    mContext.sendBroadcast(intent);
                    // The toast is posted to the main-looper handler because this worker thread
                    // has no looper of its own to show UI from.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastView.bottomShow(mContext, LangComm.getString("savePictureSuccess"));
                        }
                    });
                } catch (Exception e) {
                    // A failure is only logged; the user sees no message.
                    AppLog.Loge("图片保存失败，原因：" + e.getMessage());
                    e.printStackTrace();
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Does nothing for a null bean. Each field falls back separately: an empty QR or avatar URL
     * shows a bundled placeholder, while an empty name or account hides its text with INVISIBLE,
     * which keeps the layout space, rather than GONE.
     */
    private void updateUi(SystemQrBean bean) {
        if(bean!=null){
            String qr = bean.getQr();
            if (!AppUtils.IsNullString(qr)) {
                ImageLoadUtil.setImageByUrl(qr, iv_erweima, R.drawable.empty_photo);
            } else {
                iv_erweima.setImageResource(R.drawable.empty_photo);
            }
            String headPic = bean.getHeadPic();
            if (!AppUtils.IsNullString(headPic)) {
                ImageLoadUtil.setImageByUrl(headPic, iv_touxaing, R.drawable.feed_dog_logo);
            } else {
                iv_touxaing.setImageResource(R.drawable.feed_dog_logo);
            }
            String userName = bean.getName();
            if (!AppUtils.IsNullString(userName)) {
                tv_nickName.setVisibility(View.VISIBLE);
                tv_nickName.setText(userName);
                tv_hint.setVisibility(View.VISIBLE);
                // The localized template gets the account name substituted into its format
                // specifier, for example a name X becomes the attention hint mentioning X.
                tv_hint.setText(String.format(LangComm.getString("attentionPublicNumber"),userName));
            } else {
                tv_nickName.setVisibility(View.INVISIBLE);
                tv_hint.setVisibility(View.INVISIBLE);
            }
            String wxName = bean.getWeixinAccount();
            if (!AppUtils.IsNullString(wxName)) {
                tv_userId.setVisibility(View.VISIBLE);
                // Shown as the localized label, a colon, then the account name, with no space
                // between them.
                tv_userId.setText(LangComm.getString("wxAccount")+":"+wxName);
            } else {
                tv_userId.setVisibility(View.INVISIBLE);
            }
        }

    }

    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * Returns RESULT_CANCELED with an empty intent; the transition override comes after finish so
     * the slide-right exit animation applies to this close.
     */
    private void finishAct() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        this.finish();
        this.overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed and sent through finishAct, so it gives the same result and
            // animation as the on-screen back button; other keys go to the default handling.
            case KeyEvent.KEYCODE_BACK:
                finishAct();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
