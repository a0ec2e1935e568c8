/*
 * Requests phone verification codes in one of two ways: directly through the Mob SMS SDK, or
 * through the app's own server endpoint. SendSms stores the number, context and listener in the
 * instance, registers the instance's handler and asks the SDK for a code. The handler later goes
 * through runOnUIThread, unregisters every SDK handler and turns the result into one MobNotice
 * call, reporting failures to Bugly. SendSmsByServer instead posts the area code, number and a
 * numeric business code, and hands the reply to the given MyNetBack. A static send time drives the
 * resend countdown.
 */
package com.selnerel.platform.sms;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.UserInterruptException;
import cn.smssdk.utils.SMSLog;

import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.http.OkHttpCallBckImp;
import com.selnerel.platform.crash.VerfyMobCodeException;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.comm.MyOkHttp;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.ManifestUtil;
import com.mob.tools.utils.UIHandler;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;

public class MobSendSms {

	/**
	 * Send time in milliseconds, read by getsmsSendLimitTimes; at its initial 0 the countdown is
	 * already over.
	 */
	public static long m_smsSendTime = 0;

	public static final int MAX_TIME = 60 * 2; //120s
	public static final String LOGIN = "Login";//登录
	public static final String FORGOTPWD = "ForgotPwd";//忘记密码
	public static final String CANCELACCOUNT = "CancelAccout";//注销账号
	public static final String REGISTER = "Register";//注册
	public static final String BINDME = "BindME";//绑定手机
	public static final String VERIFYME = "VerifyME";//验证手机

	/**
	 * Kept for the handler, which puts them in the Bugly report.
	 */
	private String tel_code,phone;
	private MobNotice mobNotice;
	private Context cxt;
	public void SendSms(Context cxt,String tel_code,String phone,String businessCode,MobNotice mobNotice) throws Exception{
		// Failing this check throws before any state changes or SDK call; businessCode is not part
		// of the check.
		if(cxt == null || TextUtils.isEmpty(tel_code) || TextUtils.isEmpty(phone) || mobNotice == null){
			throw new Exception("Param error");
		}
		this.tel_code = tel_code;
		this.phone = phone;
		try {
			String businessId = "";
			if(businessCode.equals(FORGOTPWD)){
				businessId = "12757684";
			}else if(businessCode.equals(BINDME)){
				businessId = "12757684";
			}else if(businessCode.equals(LOGIN)){
				businessId = "12757684";
			}else if(businessCode.equals(REGISTER)){
				businessId = "12757684";
			}else if(businessCode.equals(VERIFYME)){
				businessId = "12757684";
			}

			// Whatever branch ran above, the ID becomes this default, and only the area-code check
			// below can replace it.
			businessId = "12757684";
			//判断香港澳门台湾
			if(tel_code.equals("86") || tel_code.equals("852") || tel_code.equals("853") || tel_code.equals("886")){
				businessId = "14373837";
			}
			// The listener and context are set before registering, so the handler finds them when
			// the SDK calls back.
			this.cxt = cxt;
			this.mobNotice = mobNotice;
			// 注册回调接口
			SMSSDK.registerEventHandler(handler);
			SMSSDK.getVerificationCode(tel_code,phone,businessId,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void SendSmsByServer(Context ctx,String tel_code,String phone,String businessCode,final MyNetBack myback){
		// Bad input only logs and returns, so myback is not called.
		if(ctx == null || TextUtils.isEmpty(tel_code) || TextUtils.isEmpty(phone)){
			AppLog.Loge("发送短信参数");
			return;
		}
		/**
		 忘记密码1
		 绑定手机2
		 登录3
		 注册4
		 验证手机5
		 注销账号6
		 */
		try {
			// An unmatched businessCode leaves this empty and the request is still sent with it;
			// for example, CANCELACCOUNT maps to 6.
			String code = "";
			if(businessCode.equals(FORGOTPWD)){//忘记密码
				code = "1";
			}else if(businessCode.equals(BINDME)){//绑定电话
				code = "2";
			}else if(businessCode.equals(LOGIN)){//登录
				code = "3";
			}else if(businessCode.equals(REGISTER)){//注册
				code = "4";
			}else if(businessCode.equals(VERIFYME)){//验证
				code = "5";
			}else if(businessCode.equals(CANCELACCOUNT)){//注销账号
				code = "6";
			}
			String url = Constant.NET_BASE_URL + "/service/authentication/vaildCode/send";
			MyOkHttp.getInstance()
					.addParam("areaCode", tel_code)
					.addParam("username", phone)
					.addParam("businessCode", code)
					.url(url)
					.enqueue(new OkHttpCallBckImp(myback,Object.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	EventHandler handler = new EventHandler() {
		@Override
		public void afterEvent(final int event, final int result, final Object data) {
			runOnUIThread(new Runnable() {
				@Override
				public void run() {
					// Clears every registered SDK handler first, so later SDK events no longer
					// reach this one and a request yields at most one MobNotice call.
					SMSSDK.unregisterAllEventHandler();
					if (result == SMSSDK.RESULT_COMPLETE) {
						if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 获取验证码成功
							// For a completed code request the SDK data is cast to Boolean and
							// passed on as isGetVoiceCode.
							Boolean isSmart = (Boolean)data;
							mobNotice.getVerifyCode(isSmart);
						}else{
							mobNotice.smsFinish();
						}
					} else {
						// A user-interrupted code request ends quietly with smsFinish instead of
						// an error.
						if(event == SMSSDK.EVENT_GET_VERIFICATION_CODE && data != null && data instanceof UserInterruptException){
							mobNotice.smsFinish();
							return ;
						}
						String str = "";
						try {
							((Throwable) data).printStackTrace();
							Throwable throwable = (Throwable) data;
							// The message must parse as JSON with detail and status; a non-JSON
							// message or non-Throwable data falls to the catch below, which gives
							// the generic http_error_unknow text and sends no Bugly report.
							JSONObject object = new JSONObject(throwable.getMessage());
							String des = object.optString("detail");// 错误描述
							int status = object.optInt("status");// 错误代码
							// Example: status 5 gives the key smssdk_error_desc_5; a missing
							// status reads as 0.
							String key = "smssdk_error_desc_"+status;
							str = LangComm.getString(key);
							// 找不到对应文案时返回的是key本身
							if (!TextUtils.isEmpty(str) && !key.equals(str)) {
								mobNotice.smsError(str);
							} else {
								str = LangComm.getString("smssdk_error_desc_unknow")+":"+status;
								mobNotice.smsError(str);
							}
							String bugly_msg = "验证码发送异常 用户为("+tel_code+"-"+phone+")---错误码:"+status+"--错误信息："+des+"\n详情请参考文案 http://www.mob.com/wiki/detailed?wiki=SMSSDK_for_Android_APIjiekou_cuowuma&id=23";
							AppLog.Loge("bugly上报  "+bugly_msg);
							Throwable e = new VerfyMobCodeException(bugly_msg);
							// Tags the Bugly user as the phone number plus the manifest channel
							// before posting the wrapped exception.
							CrashReport.setUserId(phone+" ("+ManifestUtil.getChannel(cxt)+")");
							CrashReport.postCatchedException(e);
						} catch (Exception e) {
							SMSLog.getInstance().w(e);
							str = LangComm.getString("http_error_unknow");
							mobNotice.smsError(str);
						}
					}
				}
			});
		}
	};

	public void runOnUIThread(final Runnable runnable){
		// The runnable runs inside the message callback; returning false lets the handler's own
		// handleMessage still see the message.
		UIHandler.sendEmptyMessage(0, new Handler.Callback() {
			@Override
			public boolean handleMessage(Message arg0) {
				runnable.run();
				return false;
			}
		});
	}

	/**
	 * Looks up a string resource ID by name in the app package; returns 0 for a null context, an
	 * empty name, a failed lookup or a name that is not found.
	 */
	private int getStringRes(Context context, String name) {
		int resId = 0;

		try {
			if (context != null && !TextUtils.isEmpty(name)) {
				resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resId;
	}

	public static int getsmsSendLimitTimes() {
		// Integer division truncates: a send 45.9 s ago gives 45, so 120 - 45 = 75 seconds remain;
		// past 120 s the result clamps to 0.
		long time= (System.currentTimeMillis() - m_smsSendTime) / 1000;
		time = MAX_TIME - time;
		if (time < 0) {
			time=0;
		}
		return (int)time;
	}
}
