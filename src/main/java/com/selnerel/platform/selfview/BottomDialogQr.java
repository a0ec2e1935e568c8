/*
 * Shows a full-width sheet at the bottom of the screen with a QR image built from bleCode1, the
 * bleCode2 text and the bleName text, and lets the user save the image. The long constructor
 * stores the three strings and calls initDialog, which sets the window layout and then calls show,
 * so onCreate runs during construction and wires the views and the key listener. The QR bitmap is
 * built only after layout and kept in mBit for the save button. The listener gets 1 when save is
 * pressed and 0 on back release or a touch outside the window, so setOnItemClickListener must be
 * called before any of these can happen.
 */
package com.selnerel.platform.selfview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.utils.ImageUtil;
import com.selnerel.platform.utils.LangComm;
import com.selnerel.platform.utils.QREncoding;
import com.selnerel.platform.utils.StorageDataUtils;
import com.huawei.hms.hmsscankit.WriterException;

import java.io.File;

public class BottomDialogQr extends Dialog {

    /**
     * Set only by the long constructor and used for saving, the media-scan broadcast and the
     * toast, where it is cast to Activity; the one-argument constructor leaves it null and also
     * skips initDialog.
     */
    private Context mContext;

    private TextView tvCode, tvName,tvClose;
    private Button btSave;
    private ImageView ivPic;
    private String bleCode1,bleCode2,bleName;
    /**
     * Holds the bitmap from the post callback in initView; it is null until that callback runs,
     * and stays null if encoding throws, in which case save writes nothing.
     */
    private Bitmap mBit;

    public BottomDialogQr(Context context) {
        super(context);
    }

    /**
     * The strings must be stored before initDialog, because initDialog shows the dialog and
     * onCreate reads them to fill the views.
     */
    public BottomDialogQr(Context context, int themeResId, String bleName, String bleCode1,String bleCode2,int height) {
        super(context, themeResId);
        mContext = context;
        this.bleName = bleName;
        this.bleCode1 = bleCode1;
        this.bleCode2 = bleCode2;
        initDialog();
    }


    /**
     * Zero decor padding, full width, content height and bottom gravity make the sheet span the
     * screen edge to edge along the bottom; the final show runs onCreate on its first call.
     */
    public void initDialog() {
        Window window = getWindow();
        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false); // 外部点击是否可取消 true 和 false
        show();
    }

    /**
     * cancel notifies any cancel listener before it dismisses, so the caller sees a cancel and not
     * only a dismiss.
     */
    private void hideDialog() { // 取消弹出框
        this.cancel();
        this.dismiss();
    }


    /**
     * 为某个点击按钮设定具体事件
     */
    public interface OnItemClickListener {
        /**
         * 点击按钮后的动作
         *
         * 点击的类型
         */
        void onItemClick(int type);
    }

    OnItemClickListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qr);
        initView();
        initListener();
    }

    private void initView() {
        tvCode = findViewById(R.id.tv_device_code);
        tvName = findViewById(R.id.tv_device_name);
        btSave = findViewById(R.id.bt_save_qr);
        ivPic = findViewById(R.id.iv_pic);
        // Posting delays QR creation until the view has been laid out, because getWidth returns 0
        // before layout; the width sets the bitmap size so the code fills the view.
        ivPic.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mBit = QREncoding.createQRCode(bleCode1, ivPic.getWidth());
                    ivPic.setImageBitmap(mBit);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        });
        tvCode.setText(bleCode2);
        tvName.setText(bleName);
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes and reports 1 before any saving starts, so the listener runs
                // even when the save fails or there is no bitmap.
                dismiss();
                mListener.onItemClick(1);
                // The target is a Snapshot folder under the storageFilePathQ root, with the file
                // named by the current time in milliseconds and a .jpg suffix; the path is built
                // even when the newer branch ignores it.
                File appDir = new File(StorageDataUtils.storageFilePathQ()+"Snapshot/");
                String name = System.currentTimeMillis()+".jpg";
                String filePath = appDir.getAbsoluteFile()+"/"+name;
                Boolean b = false;
                if (mBit!=null){
                    // Above API 29, saveImage29 handles storage without this path; at 29 or below
                    // the bitmap is written to filePath, and on success a media-scanner broadcast
                    // for that file URI lets gallery apps list it.
                    if (Build.VERSION.SDK_INT>29){
                        b = ImageUtil.saveImage29(mContext, mBit);
                    }else {
                        b = ImageUtil.saveImageToFile(mContext,filePath,mBit);
                        if (b){
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(new File(filePath));
                            intent.setData(uri);
                            mContext.sendBroadcast(intent);
                            dismiss();
                        }
                    }
                }
                // Only a successful save shows the toast.
                if (b){
                    ToastView.showTrue((Activity) mContext, LangComm.getString("lang_key_430"));
                    dismiss();
                }
            }
        });
    }

    private void initListener() {

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                // The check acts only on key release, so one back press gives one hide and one
                // callback; returning false leaves the event to default handling too.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    hideDialog();
                    mListener.onItemClick(0);
                }
                return false;
            }
        });

    }

    /**
     * Outside touches still hide the dialog and report 0 here, because
     * setCanceledOnTouchOutside(false) only stops Dialog's own cancel.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (isOutOfBounds(getContext(), event)) {
            hideDialog();
            mListener.onItemClick(0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Coordinates are relative to the decor view, and a point counts as outside only when it lies
     * past an edge by more than the scaled window touch slop; with a slop of 16 and a window 1080
     * wide, x 1090 is inside and x 1100 is outside.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * 设置按钮的被监听事件
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
