/*
 * Shows the about screen: it binds its header, label and link views, fills them with localized
 * text from LangComm and the app version, and attaches a click handler to each row. Most rows open
 * another activity and pass a page title and address under the "title" and "html" extras. The
 * service number opens the dialer, but only after a confirmation dialog. The update row asks
 * AppUpBiz for server version data, compares it with a fixed local version, and then shows either
 * a custom update dialog or an up-to-date notice. The on-screen back button and the hardware back
 * key both leave through finishAct, which returns RESULT_CANCELED and plays a slide-out animation.
 */
package com.selnerel.platform.mine.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.activity.WebViewActivity;
import com.selnerel.platform.feeder.activity.WebViewShowPicActivity;
import com.selnerel.platform.user.biz.AppUpBiz;
import com.selnerel.platform.user.dto.UpSysDTO;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.NoDoubleClickListener;

/**
 * Description:关于我们页
 */
public class AboutUsActivity extends BaseFatherActivity {

    private ImageButton btn_back;//返回
    private TextView tv_title;//标题

    private TextView tv_appName;//app名称
    private TextView tv_appVersion;//app版本号

    private LinearLayout ll_privacy;//隐私协议布局
    private TextView tv_privacy;//隐私协议
    private LinearLayout ll_service;//客服电话布局
    private TextView tv_service;//客服电话
    private TextView tv_service_show;//客服电话号码
    private LinearLayout ll_selnerelWeb;//官网布局
    private TextView tv_selnerelWeb;//官网
    private TextView tv_selnerelWeb_show;
    private LinearLayout ll_selnerelPublicNumber;//微信公众号
    private TextView tv_selnerelPublicNumber;//微信公众号
    private LinearLayout ll_contactUs;//联系我们布局
    private TextView tv_contactUs;//联系我们
    private LinearLayout ll_aboutUs;//关于我们布局
    private TextView tv_aboutUs;//关于我们
    private LinearLayout ll_update;//系统更新布局
    private TextView tv_update;//系统更新

    private TextView tv_app_own;//app版权所有
    private TextView tv_app_right;//app版权所有

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);

        initView();
        iniUI();
    }

    /**
     * Binds each field to its view in activity_about_us and attaches the row handlers.
     */
    private void initView() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);

        tv_appName = (TextView) getView(R.id.tv_appName);
        tv_appVersion = (TextView) getView(R.id.tv_appVersion);

        ll_privacy = (LinearLayout)getView(R.id.ll_privacy);
        tv_privacy = (TextView) getView(R.id.tv_privacy);
        ll_service = (LinearLayout) getView(R.id.ll_service);
        tv_service = (TextView) getView(R.id.tv_service);
        tv_service_show = (TextView) getView(R.id.tv_service_show);
        ll_selnerelWeb = (LinearLayout)getView(R.id.ll_selnerelWeb);
        tv_selnerelWeb = (TextView) getView(R.id.tv_selnerelWeb);
        tv_selnerelWeb_show = (TextView) getView(R.id.tv_selnerelWeb_show);

        ll_selnerelPublicNumber = (LinearLayout) getView(R.id.ll_selnerelPublicNumber);
        tv_selnerelPublicNumber = (TextView) getView(R.id.tv_selnerelPublicNumber);

        ll_contactUs = (LinearLayout)getView(R.id.ll_contactUs);
        tv_contactUs = (TextView) getView(R.id.tv_contactUs);
        ll_aboutUs = (LinearLayout)getView(R.id.ll_aboutUs);
        tv_aboutUs = (TextView) getView(R.id.tv_aboutUs);
        ll_update = (LinearLayout)getView(R.id.ll_update);
        tv_update = (TextView) getView(R.id.tv_update);

        tv_app_own = (TextView) getView(R.id.tv_app_own);
        tv_app_right = (TextView) getView(R.id.tv_app_right);

        // The service row is hidden, so the handler on its number can only be reached if the row
        // is made visible again.
        ll_service.setVisibility(View.GONE);
        ll_privacy.setOnClickListener(privacyClickListener);
        tv_service_show.setOnClickListener(serviceClickListener);
        // The website row and its address text share one handler, so a tap on either opens the
        // same page.
        ll_selnerelWeb.setOnClickListener(selnerelWebClickListener);
        tv_selnerelWeb_show.setOnClickListener(selnerelWebClickListener);
        ll_selnerelPublicNumber.setOnClickListener(selnerelPublicNumberClickListener);
        ll_contactUs.setOnClickListener(contactUsClickListener);
        ll_aboutUs.setOnClickListener(aboutUsClickListener);
        ll_update.setOnClickListener(updateClickListener);
    }

    /**
     * Fills most text from LangComm string keys. The app name comes from Android resources
     * instead, and the version is built as "V" followed by AppContext1.mAppVer.
     */
    private void iniUI() {
        tv_title.setText(LangComm.getString("aboutSelnerel"));

        tv_appName.setText(getString(R.string.appSelnerelName));
        tv_appVersion.setText("V"+ AppContext1.mAppVer);

        tv_privacy.setText(LangComm.getString("agreementRules"));
        tv_service.setText(LangComm.getString("service_label"));
        tv_service_show.setText(LangComm.getString("service_num"));
        tv_selnerelWeb.setText(LangComm.getString("selnerel_web_label"));
        tv_selnerelWeb_show.setText(LangComm.getString("selnerel_web"));
        tv_selnerelPublicNumber.setText(LangComm.getString("officialPublicNumber"));

        tv_contactUs.setText(LangComm.getString("contactUs"));
        tv_aboutUs.setText(LangComm.getString("aboutUs"));
        tv_update.setText(LangComm.getString("update_label"));

        tv_app_own.setText(LangComm.getString("app_owner"));
        tv_app_right.setText(LangComm.getString("app_rights_label"));
    }

    /**
     * Each row handler below extends NoDoubleClickListener and does its work in onNoDoubleClick
     * rather than in onClick.
     */
    NoDoubleClickListener privacyClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = new Intent(mContext, PrivacyRulesActivity.class);
            startActivity(intent);
        }
    };
    NoDoubleClickListener serviceClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Shows a two-button confirmation where only the second listener is supplied. It dials
            // the same service_num string that is shown on screen, so the shown and dialed numbers
            // come from one key.
            AppDialog.showTwoButton(mContext, "", LangComm.getString("service_isCall"), null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callPhone(LangComm.getString("service_num"));
                        }
                    });
        }
    };
    NoDoubleClickListener selnerelWebClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = new Intent(AboutUsActivity.this, WebViewShowPicActivity.class);
            intent.putExtra("title", getString(R.string.appSelnerelName));
            intent.putExtra("html", "http://" + LangComm.getString("selnerel_web"));
            startActivity(intent);
        }
    };
    NoDoubleClickListener selnerelPublicNumberClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = new Intent(AboutUsActivity.this, PublicNumberQrActivity.class);
            startActivity(intent);
        }
    };
    NoDoubleClickListener updateClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            checkVersion();
        }
    };
    NoDoubleClickListener aboutUsClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // About us and contact us both reuse WebViewActivity; they differ only in the title
            // key and in the address that AppUtils builds from the context.
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("title", LangComm.getString("aboutUs"));
            intent.putExtra("html", AppUtils.getAboutUsUrlStr(mContext));
            startActivity(intent);
        }
    };
    NoDoubleClickListener contactUsClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("title", LangComm.getString("contactUs"));
            intent.putExtra("html", AppUtils.getContactUsUrlStr(mContext));
            startActivity(intent);
        }
    };

    /**
     * Same exit path as the hardware back key in onKeyDown.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };
    /**
     * 检测系统更新信息
     */
    private void checkVersion() {
        // The loading indicator is shown before the request, and both callbacks dismiss it first,
        // so it does not stay up after a reply. A null DTO ends the flow with no dialog at all.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        AppUpBiz.getAppUpSysInfo(new MyNetBack() {
            @Override
            public void onSuccess(Object jsonObj) {
                mProgressDialog.dismiss(AboutUsActivity.this);
                UpSysDTO dto = (UpSysDTO)jsonObj;
                if(dto != null) {
                    int curVer = dto.getCurrentVersion();//当前版本
                    int lowVer = dto.getLowestVersion();//强制更新
                    boolean isForce = false;

                    // The fixed value 2570 serves as the local version here and in the comparison
                    // below. Example: a lowest version of 2600 sets isForce, so closing the dialog
                    // ends the process; a lowest version of 2500 leaves it false.
                    if(2570 < lowVer)//本地版本低于最低版本则进行强制更新
                        isForce = true;

                    AppLog.Loge("当前app的版本为：2570--服务器上的当前版本为："+curVer);
                    // Only a strictly higher server version offers the update. A current version
                    // of 2571 opens popUpSysDialog with "2571", while 2570 or lower shows the
                    // already-new-version notice.
                    if (2570 < curVer) {//当前版本比服务器上的当前版本号小
                        popUpSysDialog(AboutUsActivity.this, isForce, dto.getDescription(), "" + curVer);
                    } else {
                        AppDialog.showOneButton(AboutUsActivity.this, LangComm.getString("warn"),
                                LangComm.getString("already_new_version"), null);
                    }
                }
            }

            @Override
            public boolean onFail(int result, String msg) {
                mProgressDialog.dismiss(AboutUsActivity.this);
                return false;
            }
        });
    }

    /**
     * Shows the update dialog. isForce decides whether closing it exits the app, description is
     * the release text, and curVer is the server version as digits.
     */
    private void popUpSysDialog(Activity aty, boolean isForce, String description, String curVer) {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(aty);
        // Non-cancelable, so the back key and taps outside cannot close the dialog; only its close
        // button can.
        alertDialog.setCancelable(false);
        Dialog dialog = alertDialog.create();
        LayoutInflater mInflater = LayoutInflater.from(aty);
        View v = mInflater.inflate(R.layout.dialog_app_up_system_toop, null);
        // Show is skipped when the activity is finishing or destroyed, because a dialog cannot
        // attach to a window that is going away.
        if (!aty.isFinishing() && !aty.isDestroyed()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        // The inflated layout becomes the window content after show, and gravity and size are then
        // applied through the window attributes.
        dialog.getWindow().setContentView(v);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager m = aty.getWindowManager();
        m.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;// 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Leaves 180 pixels of total horizontal margin; for example, a 1080-pixel-wide screen
        // gives a 900-pixel dialog.
        lp.width = screenWidth - 180;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度设置为内容的大小

        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);

        TextView version = (TextView) v.findViewById(R.id.app_version_up_title);
        // Turns the first three characters into a dotted version, so "2571" becomes "2.5.7".
        // Characters past the third are dropped, and a string shorter than three characters makes
        // substring throw.
        version.setText("版本号："+curVer.substring(0,1)+"."+curVer.substring(1,2)+"."+curVer.substring(2,3));
        Button btn_up= (Button) v.findViewById(R.id.btn_up_sys);
        TextView tvTitle= (TextView) v.findViewById(R.id.app_new_title);
        btn_up.setText(LangComm.getString("upgrade"));
        tvTitle.setText("最新版本");
        TextView textView = (TextView) v.findViewById(R.id.contxt);
        textView.setText(description);

        v.findViewById(R.id.btn_closexx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A forced update leaves no way to keep using the app: closing kills the whole
                // process instead of dismissing the dialog.
                if (true == isForce) {//强制更新直接退出
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    dialog.dismiss();
                }
            }
        });

        v.findViewById(R.id.btn_up_sys).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upgrade button leaves the dialog open and hands off to
                // AppUtils.toMarketLoadApp.
                AppUtils.toMarketLoadApp(aty);
            }
        });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and lets the user place the call, so
     * no call permission is needed.
     */
    public void callPhone(String mobile) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + mobile);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Reports RESULT_CANCELED with an empty intent to any caller. overridePendingTransition is
     * called right after finish so that the slide-out animation applies to this exit.
     */
    private void finishAct() {
        Intent it = new Intent();
        setResult(Activity.RESULT_CANCELED, it);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so that finishAct's result and animation replace the
        // default back handling; other keys pass to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
