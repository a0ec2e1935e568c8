/*
 * Checks the server for a newer app version and, if there is one, shows a non-cancelable upgrade
 * dialog. checkVersion asks AppUpBiz for the server's version info. Its callback compares a fixed
 * installed number against the current and lowest versions and calls popUpSysDialog. A static flag
 * lets only the first checkVersion call on the singleton send a request, even if that request
 * fails. If the installed number is below the lowest version, the dialog's close button kills the
 * process instead of dismissing it.
 */
package com.selnerel.platform.biz;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.user.biz.AppUpBiz;
import com.selnerel.platform.user.dto.UpSysDTO;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

public class AppUpManage {
    private static AppUpManage instance = new AppUpManage();

    private AppUpManage() {
    }

    public static AppUpManage getInstance() {
        return instance;
    }

    /**
     * Set before the request goes out and never cleared here, so later calls return at once
     * whether or not the first request succeeded.
     */
    private static boolean bCheck = false;

    public void checkVersion(final Activity mActivity) {
        if (bCheck) {
            return;
        }
        bCheck = true;

        AppUpBiz.getAppUpSysInfo(
                new MyNetBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        UpSysDTO upSysDTO = (UpSysDTO) obj;
                        LgqLogPlus.e("版本更新接口。。。。。 " + MyByteUtil.parseObjToJsonStr(upSysDTO));
                        if (upSysDTO != null) {
                            int iserVer = upSysDTO.getCurrentVersion();
                            int ilowVer = upSysDTO.getLowestVersion();
                            // 当前安装包的版本号
                            int iapkVer = 2570;
                            AppLog.Loge("获取的版本号iapkVer："+iapkVer+"----iserVer:"+iserVer+"----ilowVer:"+ilowVer);
                            // Worked example: with server current 2580 and lowest 2575, 2570 <
                            // 2575 forces the update and 2570 < 2580 shows the dialog; with lowest
                            // 2500 the dialog still shows but can be closed.
                            boolean bForceUp = false;
                            if(iapkVer < ilowVer){
                                bForceUp = true;
                            }
                            // The dialog appears only when the server version is strictly greater,
                            // so if the number is only below the lowest version, nothing is shown.
                            if(iapkVer < iserVer){
                                AppUpManage.this.popUpSysDialog(mActivity,bForceUp,upSysDTO.getDescription(),""+iserVer);
                            }
                        }
                    }

                    @Override
                    public boolean onFail(int code, String msg) {
                        // Failure does nothing here, and bCheck stays true.
                        return false;
                    }
                });
    }

    /**
     * 弹出更新框
     */
    private void popUpSysDialog(final Activity mActivity, final boolean bFocesUp,String descript,String version) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setCancelable(false);//点空白处是否取消弹框
        final AlertDialog dialog = builder.create();
        final View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_app_up_system_toop, null);
        //在dialog框显示前设置宽度（和高度）无效，得在弹框弹出后
        //先弹出再设置(通过window对象)
        if (!mActivity.isFinishing() && !mActivity.isDestroyed() && !dialog.isShowing()) {
            dialog.show();
        }
        // Content view and window attributes are applied after show(); this part runs whether or
        // not show() was called.
        dialog.getWindow().setContentView(dialogView);
        Window windowLiLong = dialog.getWindow();
        windowLiLong.setGravity(Gravity.CENTER);
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int displayWidth = metrics.widthPixels;
        WindowManager.LayoutParams lp1 = windowLiLong.getAttributes();
        // Width is the screen width minus 180 pixels, e.g. a 1080-pixel-wide display gives 900.
        lp1.width = displayWidth - 180;
        lp1.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp1.alpha = 1.0f;      //设置本身透明度
        windowLiLong.setAttributes(lp1);
        TextView btnUpTips = (TextView) dialogView.findViewById(R.id.app_version_up_title);
        // Expects at least three characters and dots the first three, e.g. "2580" is shown as
        // 2.5.8 and the fourth digit is dropped.
        btnUpTips.setText("版本号："+version.substring(0,1)+"."+version.substring(1,2)+"."+version.substring(2,3));
        Button btnUpSy = (Button) dialogView.findViewById(R.id.btn_up_sys);
        TextView tvUpSyc = (TextView) dialogView.findViewById(R.id.app_new_title);
        btnUpSy.setText(LangComm.getString("upgrade"));
        tvUpSyc.setText("最新版本");

        TextView tvUpCotxt = (TextView) dialogView.findViewById(R.id.contxt);
        tvUpCotxt.setText(descript);

        dialogView.findViewById(R.id.btn_closexx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In a forced update, closing kills the app's own process; otherwise it only
                // dismisses.
                if (true == bFocesUp) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    dialog.dismiss();
                }
            }
        });

        // The upgrade button calls AppUtils.toMarketLoadApp and leaves the dialog open, so a
        // forced dialog stays up.
        dialogView.findViewById(R.id.btn_up_sys).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.toMarketLoadApp(mActivity);
            }
        });
    }

}
