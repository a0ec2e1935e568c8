/*
 * Keeps the user module's shared constants (sex values, intent extra keys, login-way codes and
 * password length limits). It also wraps SharedPreUtil with static get/save pairs for the server
 * address and port, the login name and password, the country code, the user ID and picture, the
 * QR-login user data and the login way. Each pair reads and writes a single key, so any caller
 * holding a Context sees the same persisted value. Getters return "" (or 0 for the port) when
 * nothing has been saved. Saving a full login also tags crash reports and clears a notification
 * before the credentials are stored.
 */
package com.selnerel.platform.user2;

import android.content.Context;

import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.feeder.utils.AlertUtil;
import com.selnerel.platform.utils.ManifestUtil;
import com.tencent.bugly.crashreport.CrashReport;

public class UserComm {
    public static final String USER_SEX_MALE = "MALE";   //男
    public static final String USER_SEX_WOMAN = "WOMAN"; //女

    public static final String INTENT_NICK_NAME ="INTENT_NICK_NAME";
    public static final String INTENT_SEX ="INTENT_SEX";
    public static final String INTENT_PHOTO_URL ="INTENT_PHOTO_URL";

    public static final String LOGIN_WAY_PWD = "LOGIN_WAY_PWD";						// 密码登录
    public static final String LOGIN_WAY_WETCH = "LOGIN_WAY_WETCH";					// 微信登录
    public static final String LOGIN_WAY_QQ = "LOGIN_WAY_QQ";						// QQ登录
    public static final String LOGIN_WAY_TWWITTER = "LOGIN_WAY_TWWITTER";			// 推特登录
    public static final String LOGIN_WAY_FACEBOOK = "LOGIN_WAY_FACEBOOK";			// FACEBOOK登录
    public static final String LOGIN_WAY_AUTHORIZED_QR = "LOGIN_WAY_AUTHORIZED_QR";	// 授权二维码登录 (已登录情况下)
    public static final String LOGIN_WAY_VerCode_PHONE = "LOGIN_WAY_VerCode_PHONE";	// 手机注册，验证码登录
    public static final String LOGIN_WAY_VerCode_EMAIL = "LOGIN_WAY_VerCode_EMAIL";	// 邮箱注册，验证码登录

    public static final int USER_PWD_MIN = 6;	//密码最小长度

    public static final int USER_PWD_MAX = 24;	//密码最大长度


    /**
     * Server address and port live under these two keys; saveSelnerelConfig writes both in one
     * call so they stay paired.
     */
    private static final String SHARED_SELNEREL_IPAddress = "SHARED_IPAddress";
    private static final String SHARED_SELNEREL_IPPort = "SHARED_IPPort";


    /**
     * These two keys are public, unlike the others, so code outside this class can read the stored
     * name and password by key.
     */
    public static final String SHARED_LOGIN_USER = "SHARED_LOGIN_USER";
    public static final String SHARED_LOGIN_PWD = "SHARED_LOGIN_PWD";

    private static final String SHARED_LOGIN_WAY = "SHARED_LOGIN_WAY";

    private static final String SHARED_LOGIN_COUNTRY_CODE = "SHARED_LOGIN_COUNTRY_CODE";   //选择国家的代码

    private static final String SHARED_LOGIN_USERID = "SHARED_LOGIN_USERID";
    private static final String SHARED_LOGIN_USER_PIC = "SHARED_LOGIN_USER_PIC";
    private static final String SHARED_LOGIN_QR_USERID = "SHARED_LOGIN_QR_USERID";
    private static final String SHARED_LOGIN_QR_PIC = "SHARED_LOGIN_QR_PIC";
    private static final String SHARED_LOGIN_QR_USERNAME = "SHARED_LOGIN_QR_USERNAME";


    public static void saveSelnerelConfig(Context context, String address, int port) {
        SharedPreUtil.putString(context, SHARED_SELNEREL_IPAddress, address);
        SharedPreUtil.putInt(context, SHARED_SELNEREL_IPPort, port);
    }

    public static String getSelnerelIpAddress(Context context) {
        // Returns "" until saveSelnerelConfig has run at least once.
        return  SharedPreUtil.getString(context, SHARED_SELNEREL_IPAddress, "");
    }

    public static int getSelnerelIPPort(Context context) {
        // A result of 0 means no port has been saved yet, or 0 itself was saved; the two cases
        // cannot be told apart here.
        return  SharedPreUtil.getInt(context, SHARED_SELNEREL_IPPort, 0);
    }


    public static void saveLoginSharedPre(Context context, String name, String pwd){
        // Labels crash reports as the name followed by the build channel in parentheses, e.g. name
        // "user1" on channel "gp" gives "user1 (gp)", before anything is stored.
        CrashReport.setUserId(name + " (" + ManifestUtil.getChannel(context) + ")");
        // Removes the notification with id 888 through AlertUtil before the new credentials are
        // written.
        AlertUtil.getInstance().cleanNotificationById(context, 888);

        SharedPreUtil.putString(context, SHARED_LOGIN_USER, name);
        SharedPreUtil.putString(context, SHARED_LOGIN_PWD, pwd);
    }

    public static void saveLoginSharedPreName(Context context, String name){
        // Changes only the stored name; the saved password and the crash-report user id keep their
        // old values, unlike saveLoginSharedPre.
        SharedPreUtil.putString(context, SHARED_LOGIN_USER, name);
    }

    public static void saveLoginCountryCodeSharedPre(Context context, String countryCode){
        SharedPreUtil.putString(context, SHARED_LOGIN_COUNTRY_CODE, countryCode);
    }

    public static String getLoginCountryCodeSharedPre(Context context){
        return SharedPreUtil.getString(context, SHARED_LOGIN_COUNTRY_CODE, "");
    }

    public static String getLoginSharedPreName(Context context){
        return SharedPreUtil.getString(context, SHARED_LOGIN_USER, "");
    }
    public static String getLoginSharedPrePwd(Context context){
        return SharedPreUtil.getString(context, SHARED_LOGIN_PWD, "");
    }

    public static String getLoginUserPicUrl(Context context){
        return SharedPreUtil.getString(context, SHARED_LOGIN_USER_PIC, "");
    }
    public static void saveLoginPicUrl(Context context, String url){
        SharedPreUtil.putString(context, SHARED_LOGIN_USER_PIC, url);
    }

    public static String getLoginUserID(Context context){
        return SharedPreUtil.getString(context, SHARED_LOGIN_USERID, "");
    }
    public static void saveLoginUserID(Context context, String url){
        // The argument named url is stored as the user ID under SHARED_LOGIN_USERID.
        SharedPreUtil.putString(context, SHARED_LOGIN_USERID, url);
    }

    /**
     * The QR-login ID, picture and name use keys separate from the main login fields, so saving
     * them leaves the primary user's ID and picture untouched.
     */
    public static String getLoginQrUserID(Context context){
        return SharedPreUtil.getString(context, SHARED_LOGIN_QR_USERID, "");
    }
    public static void saveLoginQrUserID(Context context, String url){
        SharedPreUtil.putString(context, SHARED_LOGIN_QR_USERID, url);
    }
    public static String getLoginQrPic(Context context){
        return SharedPreUtil.getString(context, SHARED_LOGIN_QR_PIC, "");
    }
    public static void saveLoginQrPic(Context context, String url){
        SharedPreUtil.putString(context, SHARED_LOGIN_QR_PIC, url);
    }
    public static String getLoginQrUsername(Context context){
        return SharedPreUtil.getString(context, SHARED_LOGIN_QR_USERNAME, "");
    }
    public static void saveLoginQrUsername(Context context, String url){
        SharedPreUtil.putString(context, SHARED_LOGIN_QR_USERNAME, url);
    }
 
    public static void saveLoginWaySharedPre(Context context, String code){
        // Any string is accepted; the LOGIN_WAY_* constants above are the codes this class defines
        // for it.
        SharedPreUtil.putString(context, SHARED_LOGIN_WAY, code);
    }

    public static String getLoginWaySharedPre(Context context){
        // Returns "" when no login way has been saved, which matches none of the LOGIN_WAY_*
        // codes.
        return SharedPreUtil.getString(context, SHARED_LOGIN_WAY, "");
    }


}
