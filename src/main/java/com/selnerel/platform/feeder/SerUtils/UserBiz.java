/*
 * Static helpers that each describe one account, device or payment request on a
 * MyOkHttp.getInstance() chain and hand it to enqueue with an OkHttpCallBckImp. That wrapper gets
 * the caller's MyNetBack and the type the reply is converted to, so results arrive asynchronously
 * through the callback and every method returns nothing. Most calls send the caller's token in the
 * x-auth-token header; SendReqGetRandom and SendReqLogin instead read the token stored under
 * user_random_token, and the two social logins send none.
 */
package com.selnerel.platform.feeder.SerUtils;

import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.http.OkHttpCallBckImp;
import com.selnerel.platform.feeder.AppBean.DNDeviceData;
import com.selnerel.platform.bean.DNLoginResp;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.comm.MyOkHttp;
import com.selnerel.platform.user.comm.UserSharedPre;
import com.selnerel.platform.user.dto.CountryDTO;
import com.selnerel.platform.utils.AppUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * @Description: user 操作bean
 */

public class UserBiz {

    /**
     * Preference key of the random token; SendReqGetRandom and SendReqLogin read it and get an
     * empty string when nothing is stored.
     */
    public static final String user_random_token = "user_random_token";

    /**
     * 修改密码
     */
    
    public static void SendReqChangePwd(String oPassword, String nPassword, String token, MyNetBack okHttpCallBck) {
        // Both passwords are sent as given, with no hashing here.
        MyOkHttp.getInstance().addParam("oldPassword", oPassword).addParam("newPassword", nPassword).addHeader("x-auth-token", token).url(Constant.NET_BASE_URL + "/updateUserInfo").enqueue(new OkHttpCallBckImp(okHttpCallBck, Object.class));
    }
    
    /**
     * 如果是使用邮箱登陆，根据邮箱找回密码
     */
    
    public static void SendReqFindPwd(String mail, String token, MyNetBack okHttpCallBck) {
        // Same endpoint and parameters as forgetPwdByEmail, so both send identical requests.
        MyOkHttp.getInstance().addParam("username", mail).addHeader("x-auth-token", token).url(Constant.NET_BASE_URL + "/send_reset_pass_link").enqueue(new OkHttpCallBckImp(okHttpCallBck, Object.class));
    }
    
    /**
     * 注销
     */
    
    public static void SendReqLogout(String token, MyNetBack okHttpCallBck) {
        // Only the token header is sent; nothing stored locally is cleared here.
        MyOkHttp.getInstance().addHeader("x-auth-token", token).url(Constant.NET_BASE_URL + "/logout").enqueue(new OkHttpCallBckImp(okHttpCallBck, Object.class));
    }
    
    /**
     * 注册
     */
    
    public static void SendReqRegister(String mail, String md5, String token, String lang, MyNetBack okHttpCallBck) {
        // The md5 argument is sent unchanged as the password parameter; no hashing is done here.
        MyOkHttp.getInstance()
                .addParam("email", mail)
                .addParam("password", md5)
                .addParam("lang", lang)
                .addHeader("x-auth-token", token)
                .url(Constant.NET_BASE_URL + "/registerSendEmail").enqueue(new OkHttpCallBckImp(okHttpCallBck, Object.class));
    }
    
    /**
     * 获取tokenrandom
     */
    
    public static void SendReqGetRandom(MyNetBack okHttpCallBck) {
        // With nothing stored the token is an empty string; unlike the other requests it goes as a
        // parameter, not a header, together with the app's current language.
        String tokenrandom = UserSharedPre.getString(AppContext1.getContext(), user_random_token, "");
        String lang = AppUtils.getAppCurLang(AppContext1.getContext());
        MyOkHttp.getInstance()
                .addParam("x-auth-token", tokenrandom)
                .addParam("lang", lang)
                .url(Constant.NET_BASE_URL + "/systemInit").enqueue(new OkHttpCallBckImp(okHttpCallBck, Object.class));
    }
    
    /**
     * 根据logintoken 去获取用户信息
     */
    
    public static void GetUserInfoByToken(String token, MyNetBack okHttpCallBck) {
        // The reply is mapped to DNLoginResp, the same type the login calls use.
        MyOkHttp
                .getInstance()
                .addHeader("x-auth-token", token)
                .url(Constant.NET_BASE_URL + "/getLoginUser")
                .enqueue(new OkHttpCallBckImp(okHttpCallBck, DNLoginResp.class));
    }
    
    public static void SendReqLogin(String username, String pwd, String lang, MyNetBack okHttpCallBck) {
        // Ignores any caller token and sends the stored random token as the header, so a login
        // before one is stored sends an empty header.
        String tokenrandom = UserSharedPre.getString(AppContext1.getContext(), user_random_token, "");
        MyOkHttp
                .getInstance()
                .addParam("username", username)
                .addParam("password", pwd)
                .addParam("lang", lang)
                .addHeader("x-auth-token", tokenrandom)
                .url(Constant.NET_BASE_URL + "/authentication/login")
                .enqueue(new OkHttpCallBckImp(okHttpCallBck, DNLoginResp.class));
        
    }
    
    public static void SendGetDevList(String token, MyNetBack okHttpCallBck) {
        
        // The stored country name defaults to the same text it is compared with, so with no stored
        // country the first map type is sent, and any other country gets the second.
        String maptype = SharedPreUtil.getString("countName", "中国");
        if (maptype.equals("中国")) maptype = "baidu";
        else maptype = "google";
        // The YES_CACHE tag is passed on to MyOkHttp; the anonymous TypeToken subclass keeps the
        // generic List of DataBean type that erasure would drop, so the reply parses as a list.
        MyOkHttp
                .getInstance()
                .addParam("mapType", maptype)
                .addHeader("x-auth-token", token)
                .url(Constant.NET_BASE_URL + "/service/api/device/permission/list_all_device_by_user")
                .addTag(Constant.YES_CACHE)
                .enqueue(new OkHttpCallBckImp(okHttpCallBck, new TypeToken<List<DNDeviceData.DataBean>>() {}.getType()));
    }
    
    public static void SendGetCountryList(String token, MyNetBack okHttpCallBck) {
        // Same TypeToken pattern, parsing the reply as a list of CountryDTO.
        MyOkHttp
                .getInstance()
                .addHeader("x-auth-token", token)
                .url(Constant.NET_BASE_URL + "/countrys/all")
                .enqueue(new OkHttpCallBckImp(okHttpCallBck, new TypeToken<List<CountryDTO>>() {}.getType()));
    }
    
    //queryWaitPayQrder	根据设备编号，查询待支付订单
    public static void SendqueryWaitPayQrder(String token, String deviceCode, MyNetBack okHttpCallBck) {
        MyOkHttp
                .getInstance()
                .addHeader("x-auth-token", token)
                .addParam("deviceCode", deviceCode)
                .url(Constant.NET_BASE_URL + "/service/order/package/queryWaitPayQrder")
                .enqueue(new OkHttpCallBckImp(okHttpCallBck, Object.class));
    }
    
    //createPaymentRecord	创建支付记录
    public static void SendcreatePaymentRecord(String token, String orderId, MyNetBack okHttpCallBck) {
        MyOkHttp
                .getInstance()
                .addHeader("x-auth-token", token)
                .addParam("orderId", orderId)
                .url(Constant.NET_BASE_URL + "/service/payment/createPaymentRecord")
                .enqueue(new OkHttpCallBckImp(okHttpCallBck, Object.class));
    }
    
    
    /**
     * 验证码验证  电话验证码接口
     */
    
    public static void VerifyCode(String mobile, String zone, String mobileCode, String token, MyNetBack okHttpCallBck) {
        // Sends mobile, zone and code for the server to check; the result comes only through the
        // callback.
        MyOkHttp.getInstance().addParam("mobile", mobile).addParam("zone", zone).addParam("code", mobileCode).addHeader("x-auth-token", token).url(Constant.NET_BASE_URL + "/mobValidate").enqueue(new OkHttpCallBckImp(okHttpCallBck, Object.class));
    }
    
    /**
     * 通过手机号码注册  手机注册
     */
    
    public static void SetPhonePwd(String mobile, String md5, String token, MyNetBack okHttpCallBck) {
        MyOkHttp.getInstance().addParam("mobile", mobile)
                .addParam("password", md5)
                .addHeader("x-auth-token", token)
                .url(Constant.NET_BASE_URL + "/mobRegister")
                .enqueue(new OkHttpCallBckImp(okHttpCallBck, Object.class));
    }
    
    /**
     * 根据邮箱功能忘记 密码
     */
    
    public static void forgetPwdByEmail(String email, String token, MyNetBack okHttpCallBck) {
        MyOkHttp.getInstance().addParam("username", email).addHeader("x-auth-token", token).url(Constant.NET_BASE_URL + "/send_reset_pass_link").enqueue(new OkHttpCallBckImp(okHttpCallBck, Object.class));
    }
    
    public static void IsUserExist(String account, String token, MyNetBack okHttpCallBck) {
        // The reply is mapped to Boolean, unlike the other requests here.
        MyOkHttp.getInstance().addParam("account", account).addHeader("x-auth-token", token).url(Constant.NET_BASE_URL + "/existByUser").enqueue(new OkHttpCallBckImp(okHttpCallBck, Boolean.class));
    }
    
    public static void ThirdLogin(String plantform, String access_token, String openid, MyNetBack okHttpCallBck) {
        // Sends no auth header and shares the social endpoint with TwitterLogin, which differs
        // only in sending token and token_secret instead of access_token and openid.
        MyOkHttp.getInstance().addParam("platform", plantform).addParam("access_token", access_token).addParam("openid", openid).url(Constant.NET_BASE_URL + "/social").enqueue(new OkHttpCallBckImp(okHttpCallBck, DNLoginResp.class));
    }
    
    public static void TwitterLogin(String plantform, String token, String token_secret, MyNetBack okHttpCallBck) {
        MyOkHttp.getInstance().addParam("platform", plantform).addParam("token", token).addParam("token_secret", token_secret).url(Constant.NET_BASE_URL + "/social").enqueue(new OkHttpCallBckImp(okHttpCallBck, DNLoginResp.class));
    }
}
