/*
 * Builds and sends the app's account, login, advert-statistics, QR-authorization, device-setting
 * and server-configuration requests, one static method per request. Most methods take the instance
 * from MyOkHttp.getInstance() and chain parameters, headers and sometimes a tag onto it. They set
 * a URL made from Constant.NET_BASE_URL plus a fixed path, then enqueue an OkHttpCallBckImp that
 * carries the caller's MyNetBack and the class or Gson type to parse the reply into. NET_BASE_URL
 * is read each time a request is built, so InitSysUrl and loadAppServerData, which overwrite it
 * with the gateway address, change where every later request goes. Those two also store the other
 * server addresses in Constant and through TestAppUtils. They then resolve the push host to an IP
 * on a background thread and save it through UserComm.
 */
package com.selnerel.platform.user2.biz;

import android.app.Activity;
import android.content.Context;

import com.selnerel.platform.antidrop.utils.AntiDropFootStepUtils;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.http.OkHttpCallBckImp;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.bean.AppLocationBean;
import com.selnerel.platform.bean.DownAdverData;
import com.selnerel.platform.bean.DownLang;
import com.selnerel.platform.bean.ReasonBean;
import com.selnerel.platform.bean.SystemQrBean;
import com.selnerel.platform.bean.DNLoginResp;
import com.selnerel.platform.feeder.AppBean.DnsSignalDev;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.comm.MyOkHttp;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.NetStateUtils;
import com.selnerel.platform.getui.GeTuiIntentService;
import com.selnerel.platform.bean.AuthBean;
import com.selnerel.platform.mine.bean.QrAuthListBean;
import com.selnerel.platform.mine.bean.QrAuthentEvent;
import com.selnerel.platform.mine.bean.TerminalInfoBean;
import com.selnerel.platform.test.TestAppUtils;
import com.selnerel.platform.user.dto.CountryDTO;
import com.selnerel.platform.user2.UserComm;
import com.selnerel.platform.user2.bean.AuthorizeQrBean;
import com.selnerel.platform.user2.bean.DeviceConfigBean;
import com.selnerel.platform.user2.bean.InitSysUrlBean;
import com.selnerel.platform.user2.bean.QrLoginBean;
import com.selnerel.platform.user2.bean.UserLoginBean;
import com.selnerel.platform.user2.bean.UserLoginInfoBean;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.gson.reflect.TypeToken;

import java.net.InetAddress;
import java.net.URL;
import java.util.List;

/**
 * The class has no fields. All the state it touches lives in Constant's static fields and in what
 * the TestAppUtils, UserComm, AppDataPointUtils and AntiDropFootStepUtils helpers store.
 */
public class User2Biz {

	
	/**
	 * Fetches the language data for the given app version and language code. The reply is parsed
	 * into DownLang before it reaches back.
	 */
	public static void getLangFile(String appVersion,String lang,MyNetBack back) {
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp.addParam("appVersion", appVersion)
				.addParam("lang", lang)
				.url(Constant.NET_BASE_URL+ "/service/operate/appLanguageInfo/getByVersionAndLang")
				.enqueue(new OkHttpCallBckImp(back, DownLang.class));
	}


	/**
	 * Sends username, password and areaCode as given, with no password conversion, unlike
	 * UserLoginPwd. The code goes under the field name "vaildCode". The reply is parsed as
	 * UserLoginBean.
	 */
	public static void UserLogin(
			String username,
			String password,
			String areaCode,
			String validCode,
			MyNetBack back
			) {
		
		MyOkHttp okHttp = MyOkHttp.getInstance();
				okHttp.addParam("username", username)
				.addParam("password", password)
				.addParam("areaCode", areaCode)
				.addParam("vaildCode", validCode)
				.url(Constant.NET_BASE_URL + "/service/authentication/login")
				.enqueue(new OkHttpCallBckImp(back, UserLoginBean.class));
		
	}
	public static void UserLoginPwd(Context context,
			String username,
			String password,
			String businessCode,
			MyNetBack back
			) {
		// The path can still get a "/test" suffix below, so it is kept in a variable rather than
		// written straight into the URL.
		String interface_path = "/service/authentication/login/password";
		// In admin mode a toast is shown and the request goes to the "/test" form of the endpoint.
		// Because of the cast, context must be an Activity whenever admin mode is on.
		if(TestAppUtils.getAdminMode(context)) {
			AppToast.show((Activity)context, "当前是管理员模式，不会挤掉用户");
			interface_path += "/test";
		}
		
		MyOkHttp okHttp = MyOkHttp.getInstance();
		// The password goes out twice in two derived forms, each computed from username and the
		// plain password: "password" from MD5PwdConversion and "passwd" from
		// MD5PwdOtherConversion. The request is tagged with username and also carries the time
		// zone from getTzSec as a string and the push client id.
		okHttp.addParam("username", username)
				.addParam("password", AppUtils.MD5PwdConversion(username, password))
				.addParam("passwd", AppUtils.MD5PwdOtherConversion(username, password))
				.addTag(username)
				.addParam("timeZone",AppUtils.getTzSec()+"")
				.addParam("businessCode", businessCode)
				.addParam("pushId", GeTuiIntentService.getGeTuiClientId(context))
				.url(Constant.NET_BASE_URL + interface_path)
				.enqueue(new OkHttpCallBckImp(back, UserLoginBean.class));
	}
	
	/**
	 * Logs in with a received code instead of a password. businessCode is fixed to
	 * "VAILD_CODE_LOGIN" rather than taken from the caller, and no password field is sent at all.
	 */
	public static void UserLoginCaptcha(Context context,
			String username,
			String areaCode,
			String verifyCode,
			MyNetBack back
			) {
		
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp.addParam("username", username)
				.addParam("areaCode", areaCode)
				.addParam("verifyCode", verifyCode)
				.addTag(username)
				.addParam("timeZone",AppUtils.getTzSec()+"")
				.addParam("businessCode","VAILD_CODE_LOGIN")
				.addParam("pushId", GeTuiIntentService.getGeTuiClientId(context))
				.url(Constant.NET_BASE_URL + "/service/authentication/login/verify_code")
				.enqueue(new OkHttpCallBckImp(back, UserLoginBean.class));
	}

	public static void UserGetCountryList(String lang,MyNetBack back) {
		// Logs the full country-list URL before the request is built.
		LgqLogPlus.e("获取国家。。。。。。。。。。。。。"+Constant.NET_BASE_URL + "/service/basic/countrys/all");
		
		
		MyOkHttp okHttp = MyOkHttp.getInstance();
				// The anonymous TypeToken subclass keeps the List<CountryDTO> element type at
				// runtime, which a plain class literal would lose to erasure, so Gson can build
				// the list. The YES_CACHE tag is the same one InitSysUrlByAuth uses.
				okHttp.addParam("lang", lang)
				.url(Constant.NET_BASE_URL+ "/service/basic/countrys/all")
				.addTag(Constant.YES_CACHE)
				.enqueue(new OkHttpCallBckImp(back, new TypeToken<List<CountryDTO>>() {
                }.getType()));
		
	}
	/**
	 * 发送验证码
	 * @param username
	 * @param areaCode
	 * @param lang
	 * @param businessCode
	 * @param back
	 */
	public static void UserSendCode(String username,String areaCode,String lang,String businessCode,MyNetBack back) {
		
		// Sends username, areaCode, lang and businessCode to the vaildCode/send path. The reply is
		// parsed as DNLoginResp, not the UserLoginBean the login calls use.
		MyOkHttp okHttp = MyOkHttp.getInstance();
				okHttp.addParam("username", username)
				.addParam("areaCode", areaCode)
				.addParam("lang", lang)
				.addParam("businessCode", businessCode)
				.url(Constant.NET_BASE_URL + "/service/authentication/vaildCode/send")
				.enqueue(new OkHttpCallBckImp(back, DNLoginResp.class));
		
	}
	/**
	 * The new password is derived from the login name that UserComm has saved, not from a passed
	 * username, so the result depends on that saved name. Only the MD5PwdOtherConversion form is
	 * sent, where UserLoginPwd sends both forms.
	 */
	public static void UserSetPwd(Context context,String token,String password,MyNetBack back) {
		//设置密码
		MyOkHttp okHttp = MyOkHttp.getInstance();
				okHttp.addHeader("x-auth-token",token)
				.addParam("password", 
						AppUtils.MD5PwdOtherConversion(UserComm.getLoginSharedPreName(context), password))
				.url(Constant.NET_BASE_URL + "/service/authentication/password/set")
				.enqueue(new OkHttpCallBckImp(back, Object.class));
	}
	/**
	 * No auth header is sent, unlike UserSetPwd. The derived password uses the username passed in,
	 * and the code goes under "vaildCode".
	 */
	public static void UserResetPwd(String username,String password,String vaildCode,MyNetBack back) {
		//重置密码
		MyOkHttp okHttp = MyOkHttp.getInstance();
				okHttp.addParam("username", username)
				.addParam("password", AppUtils.MD5PwdOtherConversion(username, password))
				.addParam("vaildCode", vaildCode)
				.url(Constant.NET_BASE_URL + "/service/authentication/password/reset")
				.enqueue(new OkHttpCallBckImp(back, Object.class));
	}
	/**
	 * Both UserSetInfor overloads post to the same info/set path. This one sends the profile
	 * fields and turns birth into a decimal string, e.g. 946684800000 becomes "946684800000".
	 */
	public static void UserSetInfor(String nickname, String sex, String pic, long birth, String token, MyNetBack back) {
		//设置用户信息
		MyOkHttp okHttp = MyOkHttp.getInstance();
				okHttp.addParam("nickname", nickname)
				.addParam("sex", sex)
				.addParam("pic", pic)
				.addParam("birth", birth+"")
				.addHeader("x-auth-token",token)
				.url(Constant.NET_BASE_URL + "/service/user/basicUser/info/set")
				.enqueue(new OkHttpCallBckImp(back, Object.class));
		
	}

	/**
	 * Sends only lang and timeZone, so this overload carries none of the profile fields.
	 */
	public static void UserSetInfor(String lang,String timeZone, String token, MyNetBack back) {
		//设置用户信息
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp.addParam("lang", lang)
				.addParam("timeZone", timeZone)
				.addHeader("x-auth-token",token)
				.url(Constant.NET_BASE_URL + "/service/user/basicUser/info/set")
				.enqueue(new OkHttpCallBckImp(back, Object.class));

	}
	/**
	 * 获取服务器活动内容
	 * @param token
	 * @param back
	 */
	public static void youhq(String token,MyNetBack back) {
		// Only the auth header is sent. The reply type is given as Object.class, so no specific
		// bean is named for it.
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp
				.addHeader("x-auth-token",token)
				.url(Constant.NET_BASE_URL + "/service/api/activities/getActivities")
				.enqueue(new OkHttpCallBckImp(back, Object.class));
	}
	/**
	 * 获取所有广告列表，token不为空时带上token
	 * @param token
	 * @param back
	 */
	public static void getAllShowAdvert(String token,MyNetBack back) {
		// With an empty token the request goes out without the auth header. Any other token is
		// attached as given.
		MyOkHttp okHttp = MyOkHttp.getInstance();
		if(!AppUtils.IsNullString(token))
			okHttp.addHeader("x-auth-token",token);
		okHttp.url(Constant.NET_BASE_URL + "/service/api/advert/all/show_")
				.enqueue(new OkHttpCallBckImp(back, DownAdverData.class));
	}
	/**
	 * Records one click on the given media. The show, forward and duration calls below send the
	 * same mediaId and mediaType pair and follow the same optional-token rule; they differ only in
	 * path and, for duration, the two times.
	 */
	public static void clickAdvertAdd(String mediaId, String mediaType,String token, MyNetBack back) {
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp.addParam("mediaId",mediaId);
		okHttp.addParam("mediaType",mediaType);
		if(!AppUtils.IsNullString(token))
			okHttp.addHeader("x-auth-token",token);
		okHttp
				.url(Constant.NET_BASE_URL +"/service/api/statistic/click/add_")
						.enqueue(new OkHttpCallBckImp(back, Object.class));
	}
	/**
	 * Records one display of the media, with the same fields and token rule as clickAdvertAdd.
	 */
	public static void showAdvertAdd(String mediaId, String mediaType, String token,MyNetBack back) {
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp.addParam("mediaId",mediaId);
		okHttp.addParam("mediaType",mediaType);
		if(!AppUtils.IsNullString(token))
			okHttp.addHeader("x-auth-token",token);
		okHttp
				.url(Constant.NET_BASE_URL +"/service/api/statistic/show/add_")
				.enqueue(new OkHttpCallBckImp(back, Object.class));
	}
	/**
	 * Records one forward of the media, with the same fields and token rule as clickAdvertAdd.
	 */
	public static void forwardAdvertAdd(String mediaId, String mediaType, String token,MyNetBack back) {
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp.addParam("mediaId",mediaId);
		okHttp.addParam("mediaType",mediaType);
		if(!AppUtils.IsNullString(token))
			okHttp.addHeader("x-auth-token",token);
		okHttp
				.url(Constant.NET_BASE_URL +"/service/api/statistic/forward/add_")
				.enqueue(new OkHttpCallBckImp(back, Object.class));
	}
	/**
	 * startTime and endTime are sent as decimal strings of the longs, e.g. 1000 and 5000 become
	 * "1000" and "5000". This method does not check their order or range.
	 */
	public static void durationAdvertAdd(String mediaId, String mediaType, long startTime,long endTime, String token,MyNetBack back) {
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp.addParam("mediaId",mediaId);
		okHttp.addParam("mediaType",mediaType);
		okHttp.addParam("startTime",startTime+"");
		okHttp.addParam("endTime",endTime+"");
		if(!AppUtils.IsNullString(token))
			okHttp.addHeader("x-auth-token",token);
		okHttp
				.url(Constant.NET_BASE_URL +"/service/api/statistic/duration/add_")
				.enqueue(new OkHttpCallBckImp(back, Object.class));
	}

	
	/**
	 * Checks a received code for username, areaCode and businessCode. The reply is parsed as
	 * UserLoginBean, the same type the login calls return.
	 */
	public static void UserVaildCode(String username,String areaCode,String vaildCode,String businessCode,MyNetBack back) {
		
		MyOkHttp okHttp = MyOkHttp.getInstance();
				okHttp.addParam("username", username)
				.addParam("areaCode", areaCode)
				.addParam("vaildCode", vaildCode)
				.addParam("businessCode", businessCode)
				.url(Constant.NET_BASE_URL + "/service/authentication/vaildCode/vaild")
				.enqueue(new OkHttpCallBckImp(back, UserLoginBean.class));
		
	}
	
	/**
	 * Reads the auth token from storage through AppUtils.getUserToken rather than taking it as a
	 * parameter. The password is derived from the saved login name, as in UserSetPwd.
	 */
	public static void UserCancelAccountVerify(Context context,String businessCode,String password,String vaildCode, MyNetBack back) {
		//注销验证
		MyOkHttp okHttp = MyOkHttp.getInstance();
				okHttp.addParam("businessCode", businessCode)
				.addParam("password", AppUtils.MD5PwdOtherConversion(UserComm.getLoginSharedPreName(context),password))
				.addParam("vaildCode", vaildCode)
				.addHeader("x-auth-token", AppUtils.getUserToken(context))
				.url(Constant.NET_BASE_URL + "/service/authentication/account/delete/verify")
				.enqueue(new OkHttpCallBckImp(back, Object.class));
	}
	
	public static void UserCancelAccount(Context context,String password,String vaildCode,String reasonId,String businessCode, MyNetBack back) {
		//注销
 
		MyOkHttp okHttp = MyOkHttp.getInstance();
			   // The password and the code are each left out when empty, so the request can carry
			   // either one, both or neither. The password is derived from the saved login name.
			   if(!AppUtils.IsNullString(password))
				okHttp.addParam("password", AppUtils.MD5PwdOtherConversion(UserComm.getLoginSharedPreName(context),password));
			   if(!AppUtils.IsNullString(vaildCode))
				okHttp.addParam("vaildCode", vaildCode);
				// A reasonId of "0" means no reason is sent, while e.g. "3" is sent as is.
				// reasonId must not be null, since equals is called on it.
				if(!reasonId.equals("0")) {
					okHttp.addParam("reasonId", reasonId);
				}
			   
				// businessCode and the stored auth token are always sent, whatever was left out
				// above.
				okHttp.addParam("businessCode", businessCode);
				okHttp.addHeader("x-auth-token", AppUtils.getUserToken(context));
				okHttp.url(Constant.NET_BASE_URL + "/service/authentication/account/delete")
				.enqueue(new OkHttpCallBckImp(back, Object.class));
	}
	/**
	 * The reply is parsed into a List<ReasonBean> through a TypeToken, and the stored auth token
	 * is sent with it.
	 */
	public static void getCancelAccountReasons(Context context, MyNetBack back) {
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp
				.addHeader("x-auth-token", AppUtils.getUserToken(context))
				.url(Constant.NET_BASE_URL + "/service/authentication/account/delete/reasons")
				.enqueue(new OkHttpCallBckImp(back, new TypeToken<List<ReasonBean>>() {
				}.getType()));
	}
	/**
	 * Sends only username, with no auth header. The reply is parsed as a Boolean.
	 */
	public static void UserExist(String username,MyNetBack back) {
		//检测账号是否存在
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp.addParam("username", username)
				.url(Constant.NET_BASE_URL + "/service/user/account/exist")
				.enqueue(new OkHttpCallBckImp(back, Boolean.class));
		
	}

	//第三方平台注册/登录
	public static void ThirdLogin(Context context,String platform,String access_token,String openId,MyNetBack back) {
		// ThirdLogin and TwitterLogin post to the same login/social path. This one sends
		// access_token and openid, while TwitterLogin sends token and token_secret instead; both
		// add the push client id and fix os to "android".
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp
				.addParam("platform", platform)
				.addParam("access_token", access_token)
				.addParam("openid", openId)
				.addParam("pushId", GeTuiIntentService.getGeTuiClientId(context))
				.addParam("os", "android")
				.url(Constant.NET_BASE_URL + "/service/authentication/login/social")
				.enqueue(new OkHttpCallBckImp(back, UserLoginBean.class));
	}
	/**
	 * The access token goes under the field name "token", and the secret goes under
	 * "token_secret".
	 */
	public static void TwitterLogin(Context context,String platform,String access_token,String tokenSecret,MyNetBack back) {
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp
				.addParam("platform", platform)
				.addParam("token", access_token)
				.addParam("token_secret", tokenSecret)
				.addParam("pushId", GeTuiIntentService.getGeTuiClientId(context))
				.addParam("os", "android")
				.url(Constant.NET_BASE_URL + "/service/authentication/login/social")
				.enqueue(new OkHttpCallBckImp(back, UserLoginBean.class));
	}

	//第三方平台绑定
	public static void ThirdBind(String platform,String access_token,String openId, String auth_token,MyNetBack back) {
		// Links a social account to the user identified by auth_token. Unlike TwitterBind, it also
		// sends openid and os.
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp
				.addParam("platform", platform)
				.addParam("access_token", access_token)
				.addParam("openid", openId)
				.addParam("os","android")
				.addHeader("x-auth-token",auth_token)

				.url(Constant.NET_BASE_URL + "/service/authentication/relation/social")
				.enqueue(new OkHttpCallBckImp(back, Object.class));
	}

	/**
	 * Posts to the same relation/social path as ThirdBind, with token and token_secret in place of
	 * access_token and openid, and no os field.
	 */
	public static void TwitterBind(String platform,String access_token,String token_secret, String auth_token,MyNetBack back) {
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp
				.addParam("platform", platform)
				.addParam("token", access_token)
				.addParam("token_secret", token_secret)
				.addHeader("x-auth-token",auth_token)

				.url(Constant.NET_BASE_URL + "/service/authentication/relation/social")
				.enqueue(new OkHttpCallBckImp(back, Object.class));
	}
	/**
	 * params is passed through unchanged as a single field, so its content is up to the caller.
	 */
	public static void getLoginUserInfo(String token,String params,MyNetBack back) {
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp
				.addParam("params", params)
				.addHeader("x-auth-token",token)
				.url(Constant.NET_BASE_URL + "/service/user/authUserInfo/get")
				.enqueue(new OkHttpCallBckImp(back, UserLoginInfoBean.class));
	}
	
	/**
	 * The token argument goes out as the form field "x-refresh-token", while the current auth
	 * token read from storage goes in the header. activity is used only to read that token and the
	 * push client id.
	 */
	public static void reflashToken(String token,Activity activity,MyNetBack back) {
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp.addParam("x-refresh-token",token)
				.addParam("pushId", GeTuiIntentService.getGeTuiClientId(activity))
				.addHeader("x-auth-token",AppUtils.getUserToken(activity))
				.url(Constant.NET_BASE_URL + "/service/authentication/token/refresh")
				.enqueue(new OkHttpCallBckImp(back, UserLoginBean.class));
	}
	/**
	 * Sends only the auth header. The reply is parsed as UserLoginBean.
	 */
	public static void UserLogout(String token, MyNetBack back) {
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp
				.addHeader("x-auth-token", token)
				.url(Constant.NET_BASE_URL + "/service/authentication/logout")
				.enqueue(new OkHttpCallBckImp(back, UserLoginBean.class));
	}
	/**
	 * Sends the old and new passwords each in both derived forms, four fields in all, every one
	 * computed from the saved login name. authToken is passed in rather than read from storage,
	 * and the reply is parsed as UserLoginInfoBean.
	 */
	public static void UserChangePwd(Context context, String oldPwd, String newPwd, String authToken,
			MyNetBack back) {
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp.addParam("oldPassword", AppUtils.MD5PwdConversion(UserComm.getLoginSharedPreName(context),oldPwd))//原密码
			.addParam("newPassword", AppUtils.MD5PwdConversion(UserComm.getLoginSharedPreName(context),newPwd))//新密码
					.addParam("oldPasswd",AppUtils.MD5PwdOtherConversion(UserComm.getLoginSharedPreName(context), oldPwd))//原密码
					.addParam("newPasswd",AppUtils.MD5PwdOtherConversion(UserComm.getLoginSharedPreName(context), newPwd))//新密码
				.addHeader("x-auth-token",authToken)
				.url(Constant.NET_BASE_URL + "/service/authentication/password/update")
				.enqueue(new OkHttpCallBckImp(back, UserLoginInfoBean.class));
	}
	
	/**
	 * dealWithSysUrl runs before NET_BASE_URL is read, so whatever it leaves in that value decides
	 * where this request goes.
	 */
	public static void InitSysUrl(Context context) {
		//初始化系统地址 
		TestAppUtils.dealWithSysUrl(context);
		MyOkHttp okHttp = MyOkHttp.getInstance();
		// The URL is built from the gateway address as it stands now. A new GW_SERVER in the reply
		// affects only later requests.
		okHttp.url(Constant.NET_BASE_URL + "/service/api/system/init");
		okHttp.enqueue(new OkHttpCallBckImp(
				new MyNetBack() {

					@Override
					public void onSuccess(Object result) {
						// The cast relies on the reply having been parsed as InitSysUrlBean, the
						// class passed with this callback.
						InitSysUrlBean data = (InitSysUrlBean) result;
						LgqLogPlus.e("全部地址链接。。。。。。 "+MyByteUtil.parseObjToJsonStr(data));
						
						// Each address is applied only when it is non-empty. A missing field keeps
						// the earlier value in Constant and is not saved again.
						if(data != null) {
							if(!AppUtils.IsNullString(data.getRESOURCE_SERVER())) {
								
								TestAppUtils.saveNetResServer(context, data.getRESOURCE_SERVER());
								Constant.RESOURCE_SERVER = data.getRESOURCE_SERVER();
								
								// Logs the resource server that was just applied.
								LgqLogPlus.e("添加宠物------111111111-----"+Constant.RESOURCE_SERVER);
								
							}
							if(!AppUtils.IsNullString(data.getH5_SERVER())) {

								TestAppUtils.saveNetH5Server(context, data.getH5_SERVER());
								Constant.H5_SERVER = data.getH5_SERVER();
							}
							if(!AppUtils.IsNullString(data.getDEVICE_PUSH_SERVER())) {

								TestAppUtils.saveDevicePushServer(context, data.getDEVICE_PUSH_SERVER());
								Constant.DEVICE_PUSH_SERVER = data.getDEVICE_PUSH_SERVER();
							}
							// Replacing NET_BASE_URL here sends every later request in this class
							// to the new gateway, and saveNetBaseUrl stores the same value.
							if(!AppUtils.IsNullString(data.getGW_SERVER())) {

								TestAppUtils.saveNetBaseUrl(context, data.getGW_SERVER());
								Constant.NET_BASE_URL = data.getGW_SERVER();
								LgqLogPlus.e("改变url======="+Constant.NET_BASE_URL);
							}	
							
							//到达海付
							if(!AppUtils.IsNullString(data.getGARNODEX_SERVER())) {
								// The GARNODEX and PayPal addresses are only saved through
								// TestAppUtils. No Constant field is set for them here.
								TestAppUtils.saveGarnodexServerUrl(context, data.getGARNODEX_SERVER());
							}
								//保存Paypal支付域名
							if (!AppUtils.IsNullString(data.getPAYPAL_SERVER())){
								TestAppUtils.savePaypalServerUrl(context,data.getPAYPAL_SERVER());
							}
							// DEVICE_PUSH_SERVER may have just changed, so the push host is
							// resolved only after all fields are applied.
							GetInetAddress(context);
						}
						
					}

					@Override
					public boolean onFail(int code, String msg) {	
						
						// On failure the push host is still resolved, using whatever
						// DEVICE_PUSH_SERVER already holds.
						GetInetAddress(context);
						
						return false;
					}
				}, InitSysUrlBean.class));
	}
	
	/**
	 * 获取系统地址，结果交给调用方处理
	 * @param context
	 * @param back
	 */
	public static void InitSysUrlWithNetBack(Context context,MyNetBack back) {
		//初始化系统地址
		TestAppUtils.dealWithSysUrl(context);
		// Sends the same request as InitSysUrl, but the parsed InitSysUrlBean goes to the caller
		// and nothing is saved. Passing it to loadAppServerData applies it the way InitSysUrl
		// does.
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp.url(Constant.NET_BASE_URL + "/service/api/system/init")
				.enqueue(new OkHttpCallBckImp(
						back, InitSysUrlBean.class));
	}

	/**
	 * 带auth获取全局地址，跟上面系统地址区别是带缓存返回
	 * @param context
	 * @param back
	 */
	public static void InitSysUrlByAuth(Context context,MyNetBack back) {
		//初始化系统地址
		MyOkHttp okHttp = MyOkHttp.getInstance();
		// Calls initByAuth with the stored auth token and the YES_CACHE tag, and does not call
		// dealWithSysUrl first. The result is left to back.
		okHttp
				.url(Constant.NET_BASE_URL + "/service/api/system/initByAuth")
				.addHeader("x-auth-token",AppUtils.getUserToken(context))
				.addTag(Constant.YES_CACHE)
				.enqueue(new OkHttpCallBckImp(
						back, InitSysUrlBean.class));
	}

	/**
	 * 更新终端ID
	 * @param context
	 * @param oldTerminalId
	 * @param newTerminalId
	 * @param back
	 */
	public static void updateTerminalId(Context context,String oldTerminalId,String newTerminalId,MyNetBack back){

		// Sends the old and new terminal ids with the stored auth token and the NO_CACHE tag,
		// through separate calls on the same instance rather than one chain.
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp.url(Constant.NET_BASE_URL + "/service/authentication/terminal/replace");
		okHttp.addParam("oldTerminalId",oldTerminalId);
		okHttp.addParam("newTerminalId",newTerminalId);
		okHttp.addHeader("x-auth-token",AppUtils.getUserToken(context));
		okHttp.addTag(Constant.NO_CACHE);
		okHttp.enqueue(new OkHttpCallBckImp(
				back, Object.class));
	}

	/**
	 * Applies an InitSysUrlBean the way InitSysUrl's success callback does, field by field with
	 * empty fields skipped, and then resolves the push host. A null bean does nothing, not even
	 * the DNS lookup.
	 */
	public static void loadAppServerData(Context context,InitSysUrlBean data){
		if(data != null) {
			if(!AppUtils.IsNullString(data.getRESOURCE_SERVER())) {

				TestAppUtils.saveNetResServer(context, data.getRESOURCE_SERVER());
				Constant.RESOURCE_SERVER = data.getRESOURCE_SERVER();

			}
			if(!AppUtils.IsNullString(data.getH5_SERVER())) {
				TestAppUtils.saveNetH5Server(context, data.getH5_SERVER());
				Constant.H5_SERVER = data.getH5_SERVER();
			}
			if(!AppUtils.IsNullString(data.getDEVICE_PUSH_SERVER())) {
				TestAppUtils.saveDevicePushServer(context, data.getDEVICE_PUSH_SERVER());
				Constant.DEVICE_PUSH_SERVER = data.getDEVICE_PUSH_SERVER();
			}
			if(!AppUtils.IsNullString(data.getGW_SERVER())) {

				TestAppUtils.saveNetBaseUrl(context, data.getGW_SERVER());
				Constant.NET_BASE_URL = data.getGW_SERVER();
			}
			//到达海付
			if(!AppUtils.IsNullString(data.getGARNODEX_SERVER())) {
				TestAppUtils.saveGarnodexServerUrl(context, data.getGARNODEX_SERVER());
			}
			//保存Paypal支付域名
			if (!AppUtils.IsNullString(data.getPAYPAL_SERVER())){
				TestAppUtils.savePaypalServerUrl(context,data.getPAYPAL_SERVER());
			}
			GetInetAddress(context);
		}
	}
	
	/**
	 * Fetches device thresholds and copies five collar values into Constant's static fields. The
	 * reply is handled here, so no caller receives it.
	 */
	public static void DeviceConfig(Context context) {
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp.url(Constant.NET_BASE_URL + "/service/device/config/deviceConfig_")
				.enqueue(new OkHttpCallBckImp(
						new MyNetBack() {

							@Override
							public void onSuccess(Object result) {
								DeviceConfigBean data = (DeviceConfigBean) result;
								// Both the bean and its collar info must be present. Otherwise, or
								// when the request fails, the Constant values stay as they were.
								if(data != null && data.getCollarInfo() != null) {
									Constant.C6YellowWarnPower = data.getCollarInfo().getC6YellowWarnPower();
									Constant.C6RedWarnPower = data.getCollarInfo().getC6RedWarnPower();
									Constant.C5YellowWarnPower = data.getCollarInfo().getC5YellowWarnPower();
									Constant.C5RedWarnPower = data.getCollarInfo().getC5RedWarnPower();
									Constant.C5AppLocStepCount = data.getCollarInfo().getC5AppLocStepCount();
								}
								
								
							}

							@Override
							public boolean onFail(int code, String msg) {								
								return false;
							}
						}, DeviceConfigBean.class));
	}
	/**
	 * Without a network connection nothing is looked up or saved, so the values from the last run
	 * stay. The lookup runs on a new thread because InetAddress.getByName does a blocking DNS
	 * query.
	 */
	public static void GetInetAddress(final Context mContext) {
		if(isNetworkConnected(mContext)) {
		//访问网络的操作，开启线程执行
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						AppLog.Loge("完整域名的推送地址为："+Constant.DEVICE_PUSH_SERVER);
						// URL.getPort returns -1 when the address has no explicit port. A push
						// address ending in ":9000" therefore saves 9000, but one without a port
						// saves -1, not the scheme's default port.
						URL urlConn = new URL(Constant.DEVICE_PUSH_SERVER);
						String host = urlConn.getHost();
						int port = urlConn.getPort();
						AppLog.Loge("域名的地址，host为："+host);
						AppLog.Loge("域名的端口，Port为："+port);
						// getHostAddress gives the textual IP of the first resolved address. That
						// IP is saved with the port in place of the host name.
						String ipAddress= InetAddress.getByName(host).getHostAddress();
						AppLog.Loge("根据域名得到IP为："+ipAddress);
						//保存在本地
						UserComm.saveSelnerelConfig(mContext, ipAddress, port);
					} catch (Exception e) {
						AppLog.Loge("域名获取IP地址，获取失败");
						// Any failure, from a malformed address to an unknown host, saves an empty
						// IP with port 80 and replaces any earlier value.
						UserComm.saveSelnerelConfig(mContext, "", 80);
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Delegates to NetStateUtils.isNetworkAvailable. GetInetAddress uses it as its only gate.
	 */
	public static boolean isNetworkConnected(Context context) {
		return NetStateUtils.isNetworkAvailable(context);
	}
	
	/**
	 * Sends only the auth header. The reply type is given as Object.class.
	 */
	public static void GetUserQr(String token,MyNetBack back) {
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp
				.addHeader("x-auth-token", token)
				.url(Constant.NET_BASE_URL + "/service/user/qr/url/get")
				.enqueue(new OkHttpCallBckImp(back, Object.class));
	}
	/**
	 * Sends only the auth header. The reply is parsed as SystemQrBean.
	 */
	public static void GetSystemQr(String token,MyNetBack back) {
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp
				.addHeader("x-auth-token", token)
				.url(Constant.NET_BASE_URL + "/service/api/system/about/qr")
				.enqueue(new OkHttpCallBckImp(back, SystemQrBean.class));
	}
	
	/**
	 * Sends areaCode, username, the time zone and the push id, plus only the MD5PwdOtherConversion
	 * form of the password, computed from username. The request is tagged with username, as in
	 * UserLoginPwd.
	 */
	public static void UserEmailRegist(Context context,String areaCode,String username,String password,
			MyNetBack back) {
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp.addParam("areaCode", areaCode)
				.addParam("username", username)
				.addParam("password", AppUtils.MD5PwdOtherConversion(username, password))
				.addTag(username)
				.addParam("timeZone",AppUtils.getTzSec()+"")
				.addParam("pushId", GeTuiIntentService.getGeTuiClientId(context))
				.url(Constant.NET_BASE_URL + "/service/authentication/register/default")
				.enqueue(new OkHttpCallBckImp(back, UserLoginBean.class));
	}
	
	
	/**
	 * Sends email and businessCode with the auth token to the by_token send path. No username or
	 * areaCode is sent.
	 */
	public static void UserGetEmailCode(String email, String businessCode, String token, MyNetBack back) {
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp
				.addParam("email", email)
				.addParam("businessCode", businessCode)
				.addHeader("x-auth-token", token)
				.url(Constant.NET_BASE_URL + "/service/authentication/vaildCode/send/by_token")
				.enqueue(new OkHttpCallBckImp(back, Object.class));
	}
	
	/**
	 * Sends email, the code under "vaildCode", and businessCode with the auth token to the
	 * email/set path.
	 */
	public static void UserValidEmailCode(String email,String vaildCode, String businessCode, String token, MyNetBack back) {
		//验证邮箱验证码
				MyOkHttp okHttp = MyOkHttp.getInstance();
				okHttp.addParam("email", email)
						.addParam("vaildCode", vaildCode)
						.addParam("businessCode", businessCode)
						.addHeader("x-auth-token", token)
						.url(Constant.NET_BASE_URL + "/service/authentication/email/set")
						.enqueue(new OkHttpCallBckImp(back, Object.class));
		
	}
	
	/**
	 * The push id goes under the field name "pushID", and terminal is always "0".
	 */
	public static void userPushInfor(String pushAlias,String pushId,String token,MyNetBack back) {
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp
				.addParam("pushAlias", pushAlias)
				.addParam("pushID", pushId)
				.addParam("terminal", "0")
				.addHeader("x-auth-token", token)
				.url(Constant.NET_BASE_URL + "/service/authentication/push_info/set")
				.enqueue(new OkHttpCallBckImp(back, Object.class));
	}
	public static void updateUserInfo(String nickname,
			String mobile,
			String email,
			String photoUrl,
			String address,
			String sex,
			long birth,
			String token,
			MyNetBack back) {
		
		MyOkHttp okHttp = MyOkHttp.getInstance();
		// The auth header is always set, while each text field below is sent only when non-empty.
		// An empty value is therefore left out rather than sent as an empty string.
		okHttp.addHeader("x-auth-token", token);		
		if(!AppUtils.IsNullString(nickname))
			okHttp.addParam("nickname", nickname);
		if(!AppUtils.IsNullString(mobile))
			okHttp.addParam("mobile", mobile);
		if(!AppUtils.IsNullString(email))
			okHttp.addParam("email", email);
		if(!AppUtils.IsNullString(photoUrl))
			okHttp.addParam("photoUrl", photoUrl);
		if(!AppUtils.IsNullString(address))
			okHttp.addParam("address", address);
		// sex becomes a boolean string. Exactly "MALE" gives "true", and any other non-empty
		// value, e.g. "FEMALE" or "male", gives "false".
		if(!AppUtils.IsNullString(sex)) {
			if(sex.equals("MALE")) {
				okHttp.addParam("sex", "true");
			}else {

				okHttp.addParam("sex", "false");
			}
		}
		// A birth of 0 counts as unset and is left out. Any other value, including a negative one,
		// is sent as a decimal string.
		if(birth != 0)
			okHttp.addParam("birth", birth+"");
		
		
		okHttp
				.url(Constant.NET_BASE_URL + "/updateBasicInfo")
				.enqueue(new OkHttpCallBckImp(back, Object.class));
	}
	
	/**
	 * 查看授权信息
	 * @param token
	 * @param back
	 */
	public static void getUserAuthentication(String token,MyNetBack back) {
		// Sends only the auth header. The reply is parsed as AuthBean.
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp
				.addHeader("x-auth-token", token)
				.url(Constant.NET_BASE_URL + "/service/authentication/relation/info")
				.enqueue(new OkHttpCallBckImp(back, AuthBean.class));
	}
	/**
	 * 解除授权
	 * @param token
	 * @param back
	 */
	public static void unbindAuthentication(String type,String token,MyNetBack back) {
		// type is sent as given, with the auth token.
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp.addParam("type", type)
				.addHeader("x-auth-token", token)
				.url(Constant.NET_BASE_URL + "/service/authentication/relation/unbind")
				.enqueue(new OkHttpCallBckImp(back, Object.class));
		
	}
	
	/**
	 * Sends username, areaCode and the MD5PwdOtherConversion form of the password, with no time
	 * zone, push id or tag, unlike UserEmailRegist.
	 */
	public static void mobileRegister(String username, String password, String areaCode, MyNetBack back) {

		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp.addParam("username", username)
				.addParam("password", AppUtils.MD5PwdOtherConversion(username,password))
				.addParam("areaCode", areaCode)
				.url(Constant.NET_BASE_URL + "/service/authentication/register/mobile")
				.enqueue(new OkHttpCallBckImp(back, UserLoginBean.class));
	}

	/**
	 * 绑定手机
	 * @param mobile
	 * @param code
	 * @param token
	 * @param back
	 */
	public static void mobileBind(String mobile,String code,String areaCode, String pwd,String businessCode, String token,MyNetBack back) {
		// Every field except businessCode is optional and left out when empty. When pwd is given,
		// it is derived with mobile as the name, even if mobile itself was empty and so not sent.
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp.addHeader("x-auth-token", token);
		if(!AppUtils.IsNullString(mobile))
			okHttp.addParam("mobile", mobile);
		if(!AppUtils.IsNullString(code))
			okHttp.addParam("code", code);
		if(!AppUtils.IsNullString(areaCode))
			okHttp.addParam("areaCode", areaCode);
		if(!AppUtils.IsNullString(pwd)) {
			String pwdMD5 = AppUtils.MD5PwdOtherConversion(mobile,pwd);
			okHttp.addParam("pwd", pwdMD5);
		}
		okHttp.addParam("businessCode", businessCode)
				.url(Constant.NET_BASE_URL + "/service/authentication/relation/mobile")
				.enqueue(new OkHttpCallBckImp(back, Object.class));
	}
	/**
	 * 绑定邮箱
	 * @param email
	 * @param code
	 * @param token
	 * @param back
	 */
	public static void emailBind(String email,String code, String pwd,String businessCode, String token,MyNetBack back) {
		// Follows mobileBind with email in place of mobile and no areaCode field. pwd is derived
		// with email as the name.
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp.addHeader("x-auth-token", token);
		if(!AppUtils.IsNullString(email))
			okHttp.addParam("email", email);
		if(!AppUtils.IsNullString(code))
			okHttp.addParam("code", code);
		if(!AppUtils.IsNullString(pwd)) {
			String pwdMD5 = AppUtils.MD5PwdOtherConversion(email,pwd);
			okHttp.addParam("pwd", pwdMD5);
		}
				okHttp.addParam("businessCode", businessCode)
				.url(Constant.NET_BASE_URL + "/service/authentication/relation/email")
				.enqueue(new OkHttpCallBckImp(back, Object.class));
	}
	
	/**
	 * Sends only the auth header. The reply is parsed as TerminalInfoBean.
	 */
	public static void getAuthentTerminalInfon(String token, MyNetBack back) {
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp
				.addHeader("x-auth-token", token)
				.url(Constant.NET_BASE_URL + "/service/authentication/terminal/info")
				.enqueue(new OkHttpCallBckImp(back, TerminalInfoBean.class));
	}
	
	public static void setAuthentTerminalEnable(boolean enable,String token, MyNetBack back) {
		//开启/关闭扫码登录终端授权
		MyOkHttp okHttp = MyOkHttp.getInstance();
		// enable becomes the string "true" or "false" before it is sent.
		okHttp
				.addHeader("x-auth-token", token)
				.addParam("enable", enable?"true":"false") //true或false
				.url(Constant.NET_BASE_URL + "/service/authentication/terminal/security/enable")
				.enqueue(new OkHttpCallBckImp(back, Object.class));
		
	}
	
	public static void removeAuthentTerminal(String terminalId,String token, MyNetBack back) {
		//删除扫码登录终端授权
		MyOkHttp okHttp = MyOkHttp.getInstance();
		// Sends the terminal id with the auth token. The reply type is given as Object.class.
		okHttp
				.addHeader("x-auth-token", token)
				.addParam("terminalId", terminalId) //终端id
				.url(Constant.NET_BASE_URL + "/service/authentication/terminal/remove")
				.enqueue(new OkHttpCallBckImp(back, Object.class));
	}
/*
* 更新app状态，token为空时不请求
* */
	public static void upDataAppStatus(String token,String status, MyNetBack back){
		// With an empty token nothing is sent and back is never called, so a caller should not
		// wait on back in that case. Otherwise the reply is parsed as DnsSignalDev.DataBean.
		if (!AppUtils.IsNullString(token)){
			MyOkHttp okHttp = MyOkHttp.getInstance();
			okHttp.addHeader("x-auth-token",token)
					.addParam("status",status)
					.url(Constant.NET_BASE_URL + "/service/device/control/collar/mainPageOperation")
					.enqueue(new OkHttpCallBckImp(back, DnsSignalDev.DataBean.class));

		}

	}


	/**
	 * 获取授权二维码
	 * @param back
	 */
	public static void getAuthorizeQrData(MyNetBack back) {
		// Sends no parameters and no auth header. The reply is parsed as AuthorizeQrBean.
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp.url(Constant.NET_BASE_URL + "/service/authentication/login/authorized/qr")
				.enqueue(new OkHttpCallBckImp(back, AuthorizeQrBean.class));
	}
	/**
	 * 授权登录
	 * @param qrToken
	 * @param back
	 */
	public static void loginAuthorizeByQrToken(Context context,String qrToken,MyNetBack back) {
		// Sends the qrToken and this device's push id, with no auth header. The reply is parsed as
		// QrLoginBean.
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp.addParam("qrToken", qrToken)
				.addParam("pushId", GeTuiIntentService.getGeTuiClientId(context))
				.url(Constant.NET_BASE_URL + "/service/authentication/login/authorized/token")
				.enqueue(new OkHttpCallBckImp(back, QrLoginBean.class));
	}
	/**
	 * 确认授权二维码
	 * @param context
	 * @param qrToken
	 * @param back
	 */
	public static void confirmAuthorizeQr(Context context,String qrToken,String confirm,String token,MyNetBack back) {
		// confirm is sent as a string exactly as given, together with the qrToken, the push id and
		// the signed-in user's token.
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp.addParam("qrToken", qrToken)
				.addParam("confirm", confirm)
				.addParam("pushId", GeTuiIntentService.getGeTuiClientId(context))
				.addHeader("x-auth-token", token)
				.url(Constant.NET_BASE_URL + "/service/authentication/login/authorized/confirm")
				.enqueue(new OkHttpCallBckImp(back, Object.class));
	}
	
	public static void scannedAuthorizeQr(String qrToken,String token,MyNetBack back) {
		MyOkHttp okHttp = MyOkHttp.getInstance();
		// Sends only the qrToken and the auth token. The reply type is given as Object.class.
		okHttp.addParam("qrToken", qrToken)
				.addHeader("x-auth-token", token)
				.url(Constant.NET_BASE_URL + "/service/authentication/login/authorized/scanned")
				.enqueue(new OkHttpCallBckImp(back, Object.class));
	}
	
	/**
	 * 查询扫码登录缓存
	 * @param userId
	 * @param back
	 */
	public static void checkCacheAuthorizeQr(String userId,MyNetBack back) {
		// Sends only userId, with no auth header. The reply is parsed as a Boolean.
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp.addParam("userId", userId)
				.url(Constant.NET_BASE_URL + "/service/authentication/login/authorized/qr/cache/check")
				.enqueue(new OkHttpCallBckImp(back, Boolean.class));
	}
	/**
	 * 扫码登陆缓存登录
	 * @param userId
	 * @param back
	 */
	public static void loginCacheAuthorizeQr(String userId,MyNetBack back) {
		// Sends only userId and parses the reply as AuthorizeQrBean, the same type
		// getAuthorizeQrData uses.
		MyOkHttp okHttp = MyOkHttp.getInstance();
		okHttp.addParam("userId", userId)
				.url(Constant.NET_BASE_URL + "/service/authentication/login/authorized/qr/cache/auth")
				.enqueue(new OkHttpCallBckImp(back, AuthorizeQrBean.class));
	}
	
	public static void getQrAuthentTerminalInfon(String token, MyNetBack back) {
		//获取扫码登录终端授权信息
		MyOkHttp okHttp = MyOkHttp.getInstance();
		// The reply is a List<QrAuthListBean>, built through a TypeToken so the element type
		// survives erasure.
		okHttp
				.addHeader("x-auth-token", token)
				.url(Constant.NET_BASE_URL + "/service/authentication/qr/auth_list")
				.enqueue(new OkHttpCallBckImp(back, new TypeToken<List<QrAuthListBean>>() {
                }.getType()));
	}
	public static void removeQrAuthentTerminal(String authId,String token, MyNetBack back) {
		//移除扫码登录终端授权
		MyOkHttp okHttp = MyOkHttp.getInstance();
		// authId goes under the field name "id".
		okHttp
				.addHeader("x-auth-token", token)
				.addParam("id", authId)
				.url(Constant.NET_BASE_URL + "/service/authentication/qr/auth_list/remove")
				.enqueue(new OkHttpCallBckImp(back, Object.class));
	}
	public static void getQrAuthentEventList(String userId,String terminalId,String token, MyNetBack back) {
		//获取扫码登录终端授权详情列表
		MyOkHttp okHttp = MyOkHttp.getInstance();
		// Sends userId and terminalId with the auth token. The reply is a List<QrAuthentEvent>
		// built through a TypeToken.
		okHttp
				.addParam("userId", userId)
				.addParam("terminalId", terminalId)
				.addHeader("x-auth-token", token)
				.url(Constant.NET_BASE_URL + "/service/authentication/qr/auth_list/details")
				.enqueue(new OkHttpCallBckImp(back, new TypeToken<List<QrAuthentEvent>>() {
                }.getType()));
	}
	
	/**
	 * 设置用户保存地址
	 * @param lon
	 * @param lat
	 * @param token
	 * @param back
	 */
	public static void setDevBindLocation(double lon,double lat,String token,MyNetBack back) {
		MyOkHttp okHttp = MyOkHttp.getInstance();
		// The point (0, 0) counts as no location and both coordinates are left out. Any other
		// pair, even (0, 22.5), sends both as decimal strings.
		if(!(lon == 0&&lat == 0)) {
			okHttp.addParam("lon", lon+"");
			okHttp.addParam("lat", lat+"");
		}

				// The auth header and URL are set whether or not the coordinates were added.
				okHttp.addHeader("x-auth-token", token)
				.url(Constant.NET_BASE_URL + "/service/user/basic/save_location")
				.enqueue(new OkHttpCallBckImp(back, Object.class));
		
	}
	
	public static void getAppLocationByIP(String token,MyNetBack back) {
		MyOkHttp okHttp = MyOkHttp.getInstance();
			// Sends only the auth header. The reply is parsed as AppLocationBean.
			okHttp.addHeader("x-auth-token", token);
			
				okHttp.url(Constant.NET_BASE_URL + "/service/device/loc/getLocInfoByIp")
				.enqueue(new OkHttpCallBckImp(back, AppLocationBean.class));
	}

	public static void addPointRecordToServer(Context context, String userId, String url) {
		MyOkHttp okHttp = MyOkHttp.getInstance();
		// The URL is set before the fields here, as separate calls on the instance. userId is
		// optional, and appType is fixed to "android".
		okHttp.url(Constant.NET_BASE_URL + "/service/basic/databurypoint/addRecord_");
		if (!AppUtils.IsNullString(userId)){
			okHttp.addParam("userId",userId);
		}
		okHttp.addParam("url",url);
		okHttp.addParam("appType","android");
		okHttp.enqueue(new OkHttpCallBckImp(new MyNetBack() {
			@Override
			public boolean onFail(int code, String msg) {
				// Only logs on failure, so the local point file is kept.
				AppLog.Loge("埋点数据添加失败");
				return false;
			}

			@Override
			public void onSuccess(Object result) {
				//上传成功，删除文件
				AppLog.Loge("埋点数据添加成功，删除埋点文件");
				// The local point file is deleted only after a successful upload.
				AppDataPointUtils.deletePointFile();
			}
		}, Object.class));
	}

	public static void addAntiDropFootStepRecordToServer(Context context, String url,String deviceCode) {
		MyOkHttp okHttp = MyOkHttp.getInstance();
		// Sends deviceCode and url under the stored auth token.
		okHttp.url(Constant.NET_BASE_URL + "/service/device/info/lost/v2/footstep/uploadFootstepsData");
		okHttp.addParam("deviceCode",deviceCode);
		okHttp.addParam("url",url);
		okHttp.addHeader("x-auth-token",AppUtils.getUserToken(context));
		okHttp.enqueue(new OkHttpCallBckImp(new MyNetBack() {
			@Override
			public boolean onFail(int code, String msg) {
				// Only logs on failure, so this device's footstep file is kept.
				AppLog.Loge("防丢器运动数据上报失败");
				return false;
			}

			@Override
			public void onSuccess(Object result) {
				//上传成功，删除文件
				AppLog.Loge("防丢器运动数据上报成功，删除文件");
				// Deletes only the footstep file for this deviceCode, leaving other devices' files
				// in place.
				AntiDropFootStepUtils.deleteFootStepFile(deviceCode);
			}
		}, Object.class));
	}

}
