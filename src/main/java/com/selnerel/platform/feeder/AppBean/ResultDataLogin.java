/*
 * Keeps login results in static fields shared across the whole process. The access token is
 * written to shared preferences under "SHARE_TOKEN_ACCESS" and also cached in strRandom.
 */
package com.selnerel.platform.feeder.AppBean;

import android.content.Context;

import com.selnerel.platform.user.comm.UserSharedPre;
import com.selnerel.platform.user2.bean.UserLoginInfoBean;
import com.selnerel.platform.utils.AppUtils;

public class ResultDataLogin {
    public static boolean isNewUser = false;
    public static String strNickname = null;
    public static String strPlatform = "";
    public static String strRandom = null;
    public static String strUser = null;
    public static String strUserName = null;
    public static UserLoginInfoBean userLoginInfoBean = null;

    /**
     * Reads through AppUtils.getUserToken, not the strRandom field that setStrRandom also writes.
     */
    public static String getStrRandom(Context context) {
        return AppUtils.getUserToken(context);
    }

    public static void setStrRandom(Context context, String strRandom2) {
        UserSharedPre.putString(context, "SHARE_TOKEN_ACCESS", strRandom2);
        strRandom = strRandom2;
    }
}
