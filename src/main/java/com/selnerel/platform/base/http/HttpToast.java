/*
 * Turns the status codes of failed network requests into user feedback: a toast, a dialog, a
 * package-service prompt, or a forced logout and jump to another screen. ToastDefault is the entry
 * point. It looks up the text under "http_error_<status>" and branches on the status. Logout and
 * navigation are not done inline: they are posted to a main-looper Handler with the Context in
 * msg.obj, so they run on the main thread after ToastDefault has already returned. The two
 * package-service prompts share the static device_code field, which their click listeners read
 * only when the button is pressed.
 */
package com.selnerel.platform.base.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.bean.OkhttpFailCallBackBean;
import com.selnerel.platform.blue.dto.BleSetCahe;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.activity.CollarFenceNewBaiduActivity;
import com.selnerel.platform.collar.activity.CollarFenceNewGoolgeActivity;
import com.selnerel.platform.collar.activity.CollarMainActivity;
import com.selnerel.platform.collar.activity.CollarMainGoogleActivity;
import com.selnerel.platform.collar.activity.CollarSetingActivity;
import com.selnerel.platform.collar.activity.MarkrecordActivity;
import com.selnerel.platform.collar.activity.MarkrecordGoogleMapActivity;
import com.selnerel.platform.collar5.activity.Collar5FenceNewBaiduActivity;
import com.selnerel.platform.collar5.activity.Collar5FenceNewGoolgeActivity;
import com.selnerel.platform.collar5.activity.Collar5MainActivity;
import com.selnerel.platform.collar5.activity.Collar5MainGoogleActivity;
import com.selnerel.platform.collar5.activity.Collar5SetingActivity;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.UiConstant;
import com.selnerel.platform.feeder.DatabaseManager;
import com.selnerel.platform.feeder.activity.AddAccreditActivity;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.getui.GeTuiUtils;
import com.selnerel.platform.user.comm.UserSharedPre;
import com.selnerel.platform.user2.activity.User3LoginMainActivity;
import com.selnerel.platform.user2.activity.User3LoginNewActivity;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BadgeUtils;
import com.selnerel.platform.utils.CalendarReminderUtils;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import org.greenrobot.eventbus.EventBus;

/** 网络请求返回状态的统一提示处理 */
public class HttpToast {

    /**
     * Bound to the main looper, so queued work runs on the UI thread whatever thread posted it.
     * msg.obj must be a Context, since it is cast without a check. The what values come from
     * Serv_Logout (22), gotoMianFragmentActivity (32) and Serv_LogoutToLogin (33); any other value
     * falls through the switch and does nothing.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            final Context context = (Context) msg.obj;
            switch (msg.what) {
                // Differs from case 33 only at the end: it reaches the login screen through
                // Activity_JumpToLogin and posts no EventBus event.
                case 22:// token错误、过期后退出登录
                    SharedPreferUtil.setBooleanVal(context, "isAuto", "UserInfo", false);
                    SharedPreferUtil.setBooleanVal(context, "isAuto", "isLogin", false);
                    // 用户数据清除
                    UserSharedPre.putString(context, "SHARE_TOKEN_ACCESS", "");
                    // The expiry times are reset to 0 together with the emptied tokens, so no
                    // token or deadline from the old session survives.
                    UserSharedPre.putLong(context, "SHARE_TOKEN_ACCESS_DEADTIME", 0);
                    UserSharedPre.putString(context, "SHARE_TOKEN_REFLASH", "");
                    UserSharedPre.putLong(context, "SHARE_TOKEN_REFLASH_DEADTIME", 0);
                    // 1 关闭Ble
                    LinyuMainFragmentActy.exitCleanBle();
                    // 2 解除个推Alias绑定
                    GeTuiUtils.unBindAlias(context.getApplicationContext(), AppUtils.getUserToken(context), false);
                    // 3 清除secretKey
                    ResultDataLogin.setStrRandom(context, "");
                    AppLog.Loge("退出登录，先清除之前添加所有的日历");
                    CalendarReminderUtils.delectAllRemind(context);
                    BadgeUtils.clearAllBadge(context);
                    BleSetCahe.cleanData(context);
                    // Cached device rows are deleted before the login activity is started, so the
                    // next screen does not see the old account's devices.
                    Handler_DelDeviceListLogout(context);
                    Activity_JumpToLogin(context, UiConstant.LOGIN_FROM_SPLASH);
                    break;
                case 32:
                    // The main activity is started first, and only then is
                    // ExitAppUtils.delAllSaveMainActivity called, so that call runs after the new
                    // activity has been requested.
                    context.startActivity(new Intent(context, LinyuMainFragmentActy.class));
                    ExitAppUtils.getInstance().delAllSaveMainActivity();
                    break;
                // Performs the same cleanup as case 22. It then calls User2LoginBiz directly and
                // posts the sticky EBFragment(772, "null") event; being sticky, that event also
                // reaches subscribers that register later.
                case 33:// 被挤掉线后跳到登录
                    SharedPreferUtil.setBooleanVal(context, "isAuto", "UserInfo", false);
                    SharedPreferUtil.setBooleanVal(context, "isAuto", "isLogin", false);
                    // 用户数据清除
                    UserSharedPre.putString(context, "SHARE_TOKEN_ACCESS", "");
                    UserSharedPre.putLong(context, "SHARE_TOKEN_ACCESS_DEADTIME", 0);
                    UserSharedPre.putString(context, "SHARE_TOKEN_REFLASH", "");
                    UserSharedPre.putLong(context, "SHARE_TOKEN_REFLASH_DEADTIME", 0);
                    // 1 关闭Ble
                    LinyuMainFragmentActy.exitCleanBle();
                    // 2 解除个推Alias绑定
                    GeTuiUtils.unBindAlias(context.getApplicationContext(), AppUtils.getUserToken(context), false);
                    // 3 清除secretKey
                    ResultDataLogin.setStrRandom(context, "");
                    AppLog.Loge("退出登录，先清除之前添加所有的日历");
                    CalendarReminderUtils.delectAllRemind(context);
                    BadgeUtils.clearAllBadge(context);
                    BleSetCahe.cleanData(context);
                    Handler_DelDeviceListLogout(context);
                    User2LoginBiz(context);
                    EventBus.getDefault().postSticky(new EBFragment(772, "null"));
                    break;
            }
            // Called after every case, including unknown what values.
            super.handleMessage(msg);
        }

    };

    /**
     *
     * @return true 处理，程序结束执行，false 未处理，程序继续执行
     */
    public static boolean ToastDefault(final Activity context, int status, String message) {
        // This is the only path that returns false; every status branch below returns true, so
        // callers with a non-null Activity never continue with their own handling.
        if(context==null){
            return false;
        }
        LgqLogPlus.e("qq请求返回状态。。。。 " + status);
        // 5002 is folded into 5000, so it shares the text key and the branch of 5000. For example,
        // status 5002 gives the code "http_error_5000".
        if(status==5002){
            status=5000;
        }
        // The key is built from the status after the remap. For example, status 3019 looks up
        // "http_error_3019". The final branch treats an empty result, or a result equal to the key
        // itself, as having no text.
        String code = "http_error_" + status;
        String content = LangComm.getString(code);
        AppLog.Loge("返回的Status:" + status);

        // Status 2 only shows the looked-up text as an error toast.
        if (status == 2) {
            AppToast.showWrong(context, content);
            return true;
        } else if (status == 3038 || status == 1001 || status == 3404) {
            AppLog.Loge("成功捕捉被挤掉线状态:" + status);
            // Skipped while a login activity is showing, because the logout path would start
            // User3LoginMainActivity again from inside the login flow.
            if (!(context instanceof User3LoginMainActivity) && !(context instanceof User3LoginNewActivity)) {
                Serv_LogoutToLogin(context);
            }
            return true;
        } else if (status == 3019||status==3023||status == 3005) {
            AppLog.Loge("成功捕捉token错误、过期等状态");
            // The toast is skipped when the activity is finishing, but the logout below still
            // runs, because it does not depend on this activity's views.
            if (!context.isFinishing()) {
                AppToast.showWrong(context, content);
            } else {
                AppLog.Loge("因为Activity已经被销毁依附的view已经不存在，所以不能够再弹框。异常信息status："+status+"--message:"+content);
            }
            if (!(context instanceof User3LoginMainActivity) && !(context instanceof User3LoginNewActivity)) {
                Serv_Logout(context);
            }
            return true;
        } else if (status == 3060) {
            // A one-button dialog with a null listener, so pressing the button does nothing more
            // than the dialog's own default action.
            AppDialog.showOneButton(context, LangComm.getString("warn"), LangComm.getString("confirmLogoinContent"),LangComm.getString("confirm"), null);
            return true;
        } else if (status == 80015 || status == 80014) {
            AppLog.Loge("成功捕捉已被解除授权、设备已被解绑等状态");
            AppToast.showWrong(context, content);
            // The toast is shown first, then message 32 is queued; the main activity opens once
            // the main thread reaches that message.
            gotoMianFragmentActivity(context);
            return true;
        } else if (status == 80111 || status == 80112 || status == 80113 || status == 80114 || status == 80115|| status == 80017 || status == 80101|| status == 80102|| status==80103 || status == 80104 || status == 80105|| status == 80116|| status == 80106) {
            toUpdataServiceNew(context);//套餐服务相关返回码
            return true;
        } else if (status == 90000) {
            toUpdataServiceNewC5(context);//套餐服务相关返回码
            return true;
        }else if (status == 3070) {
            ShowVaildCode(context);
            return true;
        } else {
            // Fallback for every other status. For example, status 0 with text found shows a
            // network-error toast. Status 1234 with no text shows the "http_error_unknow" text
            // followed by ":1234".
            if (!TextUtils.isEmpty(content) && !code.equals(content)) {
                // 有对应的错误文案时优先显示
                if (status == 0) {
                    AppToast.showNetWrong(context, content);
                } else {
                    AppToast.showWrong(context, content);
                }
                return true;
            } else {// 未知错误
                AppToast.showWrong(context, LangComm.getString("http_error_unknow") + ":" + status);
                return true;
            }
        }
    }

    /**
     * Uses the failure details stored in AppContext1; if there are none, nothing is shown. The tag
     * defaults to the TAG_RELATION_ACCOUNT text. Each listed business code selects its own text,
     * and any other code keeps the default.
     */
    private static void ShowVaildCode(Context context){
        OkhttpFailCallBackBean okhttpFailCallBackBean=AppContext1.getInstance().getmFailCallBack();
        if(okhttpFailCallBackBean!=null) {
            String tag = LangComm.getString("TAG_RELATION_ACCOUNT");
            if (!AppUtils.IsNullString(okhttpFailCallBackBean.getBusinessCode())) {
                if (okhttpFailCallBackBean.getBusinessCode().equals("VAILD_CODE_LOGIN") || okhttpFailCallBackBean.getBusinessCode().equals("VAILD_PASSWORD_LOGIN")) {
                    tag = LangComm.getString("TAG_VAILD_CODE_LOGIN");
                } else if (okhttpFailCallBackBean.getBusinessCode().equals("RESET_PWD")) {
                    tag = LangComm.getString("TAG_RESET_PWD");
                } else if (okhttpFailCallBackBean.getBusinessCode().equals("RELATION_ACCOUNT_EMAIL") || okhttpFailCallBackBean.getBusinessCode().equals("RELATION_ACCOUNT_MOBILE") ) {
                    tag = LangComm.getString("TAG_RELATION_ACCOUNT");
                } else if (okhttpFailCallBackBean.getBusinessCode().equals("VAILD_CODE_DEFULT")) {
                    tag = LangComm.getString("TAG_RELATION_ACCOUNT");
                }

            }
            // String.format puts the lock time into the tag text's placeholder. If the text has no
            // placeholder, the extra argument is ignored and the text is shown unchanged.
            String message = String.format(tag, okhttpFailCallBackBean.getLockTime());
            AppDialog.showOneButton(context, LangComm.getString("warn"), message, null);
        }
    }
    /**
     * This static field is shared by all three prompt methods and keeps its value between calls.
     * When the context matches none of the checked activities, the value from an earlier call
     * stays in place.
     */
    private static String device_code = null;

    /**
     * 弹出套餐服务收费
     *
     * @param context
     */
    private static void toUpdataServiceNew(Context context) {
        // The checks run in sequence without else. If a context matched more than one type, the
        // last match would decide device_code.
        if (context instanceof CollarMainActivity) {
            device_code = ((CollarMainActivity) context).getDeviceCode();
        }
        if (context instanceof CollarMainGoogleActivity) {
            device_code = ((CollarMainGoogleActivity) context).getDeviceCode();
        }
        if (context instanceof CollarFenceNewBaiduActivity) {
            device_code = ((CollarFenceNewBaiduActivity) context).getDeviceCode();
        }

        if (context instanceof CollarFenceNewGoolgeActivity) {
            device_code = ((CollarFenceNewGoolgeActivity) context).getDeviceCode();
        }

        if (context instanceof MarkrecordActivity) {
            device_code = ((MarkrecordActivity) context).getDeviceCode();
        }
        if (context instanceof MarkrecordGoogleMapActivity) {
            device_code = ((MarkrecordGoogleMapActivity) context).getDeviceCode();
        }
        if (context instanceof AddAccreditActivity) {
            device_code = ((AddAccreditActivity) context).getDeviceCode();
        }
        if (context instanceof CollarSetingActivity) {
            device_code = ((CollarSetingActivity) context).getDeviceCode();
        }
        // The listener reads device_code when the button is pressed, not when the dialog opens. A
        // null or empty code makes the button do nothing.
        AppDialog.showTwoButtonOK(context, LangComm.getString("warn"), LangComm.getString("PackageNoPermission_UpdataService"), LangComm.getString("Go_Updata"),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!StringUtils.isEmpty(device_code)) {
                            AppUtils.getOpenPackageServiceActivity(context, device_code);// 套餐服务
                        }
                    }
                });

    }

    /**
     * 弹出套餐服务收费
     *
     * @param context
     */
    private static void toUpdataServiceNewC5(Context context) {
        // Same pattern as toUpdataServiceNew, but it checks the Collar5 activities and
        // AddAccreditActivity.
        if (context instanceof Collar5MainActivity) {
            device_code = ((Collar5MainActivity) context).getDeviceCode();
        }
        if (context instanceof Collar5MainGoogleActivity) {
            device_code = ((Collar5MainGoogleActivity) context).getDeviceCode();
        }
        if (context instanceof Collar5FenceNewBaiduActivity) {
            device_code = ((Collar5FenceNewBaiduActivity) context).getDeviceCode();
        }

        if (context instanceof Collar5FenceNewGoolgeActivity) {
            device_code = ((Collar5FenceNewGoolgeActivity) context).getDeviceCode();
        }

        if (context instanceof AddAccreditActivity) {
            device_code = ((AddAccreditActivity) context).getDeviceCode();
        }
        if (context instanceof Collar5SetingActivity) {
            device_code = ((Collar5SetingActivity) context).getDeviceCode();
        }
        // Uses the same dialog text and the same deferred read of device_code as the first
        // variant.
        AppDialog.showTwoButtonOK(context, LangComm.getString("warn"), LangComm.getString("PackageNoPermission_UpdataService"), LangComm.getString("Go_Updata"),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!StringUtils.isEmpty(device_code)) {
                            AppUtils.getOpenPackageServiceActivity(context, device_code);// 套餐服务
                        }
                    }
                });

    }


    /**
     * 弹出套餐服务收费
     *
     * @param status
     * @param message
     * @param context
     */
    private static void toUpdataService(final Activity context, int status, String message) {
        // The dialog text depends on the activity type. Main map screens use flag_function, where
        // 0 selects "permission_hint" and anything else selects "NoData_UpdataService". Fence
        // screens format the text with DataCenter.fenceCount, and AddAccreditActivity with
        // DataCenter.addAccreditNumer. If no type matches, money stays null.
        String money = null;
        if (context instanceof CollarMainActivity) {
            CollarMainActivity collarMainActivity = (CollarMainActivity) context;

            int flag_function = collarMainActivity.getFlag_function();
            device_code = ((CollarMainActivity) context).getDeviceCode();

            if (flag_function == 0) {// 禁止
                money = LangComm.getString("permission_hint");
            } else {
                money = LangComm.getString("NoData_UpdataService");
            }
        }
        if (context instanceof CollarMainGoogleActivity) {
            CollarMainGoogleActivity collarMainGoogleActivity = (CollarMainGoogleActivity) context;
            int flag_function = collarMainGoogleActivity.getFlag_function();
            device_code = ((CollarMainGoogleActivity) context).getDeviceCode();
            if (flag_function == 0) {// 禁止
                money = LangComm.getString("permission_hint");
            } else {
                money = LangComm.getString("NoData_UpdataService");
            }
        }
        if (context instanceof CollarFenceNewBaiduActivity) {
            device_code = ((CollarFenceNewBaiduActivity) context).getDeviceCode();
            // For example, with a fenceCount of 3, the "FencePermission_UpdataService" text has
            // its placeholder filled with 3.
            money = String.format(LangComm.getString("FencePermission_UpdataService"), DataCenter.fenceCount);
        }

        if (context instanceof CollarFenceNewGoolgeActivity) {
            device_code = ((CollarMainGoogleActivity) context).getDeviceCode();
            money=String.format(LangComm.getString("FencePermission_UpdataService"), DataCenter.fenceCount);
        }

        if (context instanceof MarkrecordActivity) {
            device_code = ((MarkrecordActivity) context).getDeviceCode();
            money = LangComm.getString("NoData_UpdataService");
        }
        if (context instanceof MarkrecordGoogleMapActivity) {
            device_code = ((MarkrecordGoogleMapActivity) context).getDeviceCode();
            money = LangComm.getString("NoData_UpdataService");
        }
        if (context instanceof AddAccreditActivity) {
            device_code = ((AddAccreditActivity) context).getDeviceCode();
            money = String.format(LangComm.getString("authorizationPermission_UpdataService"), DataCenter.addAccreditNumer);

        }
        // The button behaves as in the other prompts: it opens the package service only when
        // device_code is non-empty at click time.
        AppDialog.showTwoButtonOK(context, LangComm.getString("warn"), money, LangComm.getString("Go_Updata"),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!StringUtils.isEmpty(device_code)) {
                            AppUtils.getOpenPackageServiceActivity(context, device_code);// 套餐服务
                        }
                    }
                });
    }

    private static void gotoMianFragmentActivity(Activity context) {
        // obtainMessage takes a Message from the Handler's pool, and sendMessage queues it. The
        // navigation therefore happens after the caller's current main-thread work has finished.
        Message msg = handler.obtainMessage();
        msg.what = 32;
        msg.obj = context;
        handler.sendMessage(msg);
    }

    /**
     * Queues the token-expiry logout (what 22) with the given Context as msg.obj.
     */
    private static void Serv_Logout(Context context) {
        Message msg = handler.obtainMessage();
        msg.what = 22;
        msg.obj = context;
        handler.sendMessage(msg);
    }

    /**
     * Queues the logout for a session that was taken over elsewhere (what 33), which ends on the
     * login screen.
     */
    private static void Serv_LogoutToLogin(Context context) {
        Message msg = handler.obtainMessage();
        msg.what = 33;// 帐号被挤掉线
        msg.obj = context;
        handler.sendMessage(msg);
    }

    /**
     * 清除数据库里面缓存的设备信息
     *
     */
    private static void Handler_DelDeviceListLogout(Context context) {
        // The order string "_id LIMIT 15" is added to the ORDER BY clause, so at most the first 15
        // rows by _id are visited. With 20 cached devices, the 5 with the highest _id values
        // remain.
        DatabaseManager databaseManager = new DatabaseManager(context);
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        Cursor cursor = db.query("device", new String[]{"_id", "dev_nickname", "dev_uid"},
                null, null, null, null, "_id LIMIT 15");// 结果集
        if (cursor == null) {
            return;
        }
        // Column 2 is dev_uid, the third name in the projection. For each row, the snapshot is
        // removed first and then the device entry, both by that UID.
        while (cursor.moveToNext()) {
            String DEVICE_UID = cursor.getString(2);
            databaseManager.removeSnapshotByUID(DEVICE_UID);
            databaseManager.removeDeviceByUID(DEVICE_UID);
        }
        cursor.close();
        db.close();
    }

    /**
     * Passes straight through to User2LoginBiz.
     */
    private static void Activity_JumpToLogin(Context context, int flag) {
        User2LoginBiz(context);
    }

    /**
     * The login activity is started first, and only then is delAllSaveTheActivity called with its
     * simple class name.
     */
    private static void User2LoginBiz(Context context) {
        AppLog.Loge("-----User3LoginMainActivity----User2LoginBiz--------");
        context.startActivity(new Intent(context, User3LoginMainActivity.class));
        ExitAppUtils.getInstance().delAllSaveTheActivity(User3LoginMainActivity.class.getSimpleName());
    }

    /**
     * Resolves a string resource id by name in the app's own package; Resources.getIdentifier
     * returns 0 when no such string exists.
     */
    private static int getResId(String name, Context context) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

}
