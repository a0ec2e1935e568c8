/*
 * Builds a text report of device details followed by app details (push ClientId, time zone,
 * version code and name, channel) and shows it in tv_label; tapping tv_next copies the same
 * combined text to the clipboard. Above API level 28 the report is shown at once; at 28 or below,
 * READ_PHONE_STATE is first requested through RxPermissions and the full report appears only once
 * every requested permission is granted. A denial opens a shared PermissionDialog whose confirm
 * button shows the device part alone. The back button and the back key both go through finishAct.
 */
package com.selnerel.platform.test.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.getui.GeTuiIntentService;
import com.selnerel.platform.utils.DeviceInfoUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.ManifestUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class AndroidPhoneInfoActivity extends BaseFatherActivity {
    /**
     * tv_next sits in the title bar, and this screen turns it into the copy action.
     */
    private TextView tv_title,tv_label, tv_next;
    /**
     * Holds only the app-specific lines; the device part comes from
     * DeviceInfoUtils.getDeviceAllInfo each time it is shown or copied, and is placed in front of
     * these lines.
     */
    private StringBuffer sb;
    private ImageButton btn_back;
    /**
     * Counts granted results from the current request; the full report is shown when it reaches
     * the length of the requested array.
     */
    private int grantedCount=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_info);
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        tv_next = (TextView) getView(R.id.tv_next);
        tv_next.setVisibility(View.VISIBLE);
        tv_label = (TextView) getView(R.id.tv_label);
        tv_title.setText("手机信息");
        tv_next.setText("复制");

        sb = new StringBuffer();
        sb.append("\n28. 推送ClientId:\n\t\t" + GeTuiIntentService.getGeTuiClientId(mContext));
        sb.append("\n29. 当前手机时区:\n\t\t" + AppUtils.getTzSec());
        sb.append("\n30. VersionCode:\n\t\t" + AppUtils.getVersionCode(mContext));
        sb.append("\n31. VersionName:\n\t\t" + AppUtils.getVersionName(mContext));
        sb.append("\n32. 推广渠道:\n\t\t" + ManifestUtil.getChannel(mContext));
        // sb must be filled before this call, because the branch for newer API levels displays it
        // immediately.
        onGetPermissionsPhone();

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copied text is always device info plus sb, whatever the permission outcome
                // was.
                setSysClipboardText(mContext, DeviceInfoUtils.getDeviceAllInfo(mContext)+sb.toString());

            }
        });

    }
    /**
     * Gets the clipboard through the application context, then shows the confirmation toast with
     * the context passed in.
     */
    public static void setSysClipboardText(Context context, String text) {

        ClipboardManager clip = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);

        clip.setText(text); // 复制

        ToastView.bottomShow(context, "复制成功", Toast.LENGTH_SHORT);
    }
    private void onGetPermissionsPhone() {
        //Android 10 及以上获取不到手机信息权限，直接显示
        if(Build.VERSION.SDK_INT > 28){
            tv_label.setText(DeviceInfoUtils.getDeviceAllInfo(mContext)+sb.toString());
        }else
        {
            String[] strPer = {Manifest.permission.READ_PHONE_STATE};
            // Reset so that a repeated request starts counting from zero.
            grantedCount=0;
            // requestEach emits one Permission per requested name, so accept runs once per entry;
            // with one entry, a single grant makes the count 1, which equals the array length.
            new RxPermissions(this).requestEach(strPer).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {

                    if (permission.granted) {
                        //判断权限同意个数
                        grantedCount++;
                        if (grantedCount == strPer.length) {
                            tv_label.setText(DeviceInfoUtils.getDeviceAllInfo(mContext)+sb.toString());
                        }

                    } else if (permission.shouldShowRequestPermissionRationale) {
                        //用户拒绝权限
                        ShowPermissionDialog(LangComm.getString("need_permissions"));

                    } else {
                        //用户拒绝且不再提示
                        ShowPermissionDialog(LangComm.getString("android_check_permissions"));

                    }
                }
            });
        }

    }

    /**
     * Created lazily on first denial and then reused for later ones.
     */
    private PermissionDialog mPermissionDialog = null;

    private void ShowPermissionDialog(String strTips) {
        if (mPermissionDialog == null)
            mPermissionDialog = new PermissionDialog(AndroidPhoneInfoActivity.this);

        // The dialog is shown only when its inner dialog exists and is not already visible, so a
        // denial while it is open changes nothing.
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), strTips,
                    LangComm.getString("confirm"), new View.OnClickListener() {
                        public void onClick(View v) {
                            // On confirm the label gets the device info without the app lines held
                            // in sb.
                            tv_label.setText(DeviceInfoUtils.getDeviceAllInfo(mContext));

                        }
                    });

        }
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();

        }
    };

    private void finishAct() {
        //处理返回逻辑
        Intent intent = new Intent();

        // Result code 0 with an empty intent.
        setResult(0, intent);
        // 设置结果，并进行传送
        finish();
        // Called after finish so that this pair of animations replaces the default exit
        // transition.
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is routed through finishAct, so the key and the title-bar button produce the same
        // result and animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;//拦截事件传递,从而屏蔽back键。
        }
        return super.onKeyDown(keyCode, event);
    }


}
