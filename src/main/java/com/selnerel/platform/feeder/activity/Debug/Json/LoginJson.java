/*
 * Logs a user in through two HTTP GET calls to the address from ResultLogin.getRURL() and parses
 * each reply with Gson. The first call fetches a random value for the user. The second sends MD5
 * hashes derived from that random value. A caller must first run packageData or
 * packageDataByLocalfile so the user, platform and hashed password are set. sendMessageS1 then
 * stores the random value and runs packageDataS2, whose hashes sendMessageS2 relies on. Results
 * are collected in mJsonResult, which sendMessage returns on both success and failure.
 */
package com.selnerel.platform.feeder.activity.Debug.Json;

import com.selnerel.platform.feeder.Constant.ResultLogin;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.utils.JsonStringUtil;
import com.selnerel.platform.feeder.utils.SecretCode;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.TimeZone;

/*
 * @此类不直接操作UI
 */

/************************** 组json S1/S2 *******************************/
public class LoginJson {
	private String mUserid; // 用户名
	private String mPwd; // 密码
	private String mPlatform; // 平台名
	private String mRandom;
	/**
	 * MD5 of m5pwd followed by the server random value, sent as passwd in step two.
	 */
	private String m5pwds2;
	/**
	 * MD5 of the random value followed by a fixed suffix, sent as scode.
	 */
	private String m5Secode;
	private String m5pwd;
	private String mLang; // 语言

	private final static String URL = "http://192.168.1.115/ver.json";
	/**
	 * Selects the URL in doGet(int): INT_GETSTEP1 builds step one, and any other value builds step
	 * two.
	 */
	private final static int INT_GETSTEP1 = 0x1001;
	private final static int INT_GETSTEP2 = 0x1002;
	private final static String STR_STEP1 = "0x1001";
	private final static String STR_STEP2 = "0x1002";
	private final static String LOGIN_CMD = "login";
	private final static String RANDOM_CMD = "random";

	/**
	 * Set only when sendMessageS2 parses a full ResultDevListGson reply.
	 */
	public int gCmd;
	// 解析json
	private ResultDevListGson mJsonResult = new ResultDevListGson();

	private boolean isInited = false;
	private boolean isInitedS2 = false;

	// 初始化第一次(一次dns)
	public void packageData(String userid, String pd, String platname,
			String lang) {
		// 用户信息封装
		mUserid = userid;
		mPwd = pd;
		// Hash of the password plus a fixed suffix. The offline path receives this hash already
		// computed.
		m5pwd = SecretCode.MD5Util.MD5(pd + "PASSWORD_SALT_PLACEHOLDER");
		mPlatform = platname;
		mLang = lang;

		isInited = true;
	}

	// 离线登陆
	public void packageDataByLocalfile(String userid, String m5pwd,
			String platname) {
		// 用户信息封装
		mUserid = userid;
		// mPwd and mLang are left as they were, so without an earlier packageData call step two
		// sends the text "null" as lang.
		this.m5pwd = m5pwd;
		mPlatform = platname;
		isInited = true;
	}

	// 初始化第二次（二次dns）
	public void packageDataS2(String random) {
		// 用户信息封装
		mRandom = random;
		// If neither packaging method has run, m5pwd is null and string concatenation hashes the
		// text "null" followed by the random value.
		m5pwds2 = SecretCode.MD5Util.MD5(m5pwd + random);
		m5Secode = SecretCode.MD5Util.MD5(random + "PASSWORD_SALT_PLACEHOLDER");
		isInitedS2 = true;
	}

	public boolean getInited() {
		return isInited;
	}

	private void setRand(String mRandom) {
		this.mRandom = mRandom;
	}

	public String getRandom() {
		return mRandom;
	}

	public String getUser() {
		return mUserid;
	}

	public String getPwdmd5() {
		return m5pwd;
	}

	// 两步登录：先取随机数，再登录；失败时以 cmd 1003 返回错误码
	public ResultDevListGson sendMessage() {
		// 20000 means success. Otherwise the result gets cmd 1003 and the failing step's code. For
		// example, an unparsable step-one reply gives cmd 1003 and code 1.
		int code = sendMessageS1();
		if (code == 20000) {
			code = sendMessageS2(true);
			if (code == 20000) {
				return mJsonResult;
			}
		}
		mJsonResult.setCmd(1003);
		mJsonResult.setCode(code);
		return mJsonResult;
	}

	public int sendMessageS1() {
		// doGet returns an empty string on a non-200 status or an exception. Gson parses that to
		// null, so both the null check and the catch map it to 1.
		String msg = doGet(INT_GETSTEP1);
		Gson gson = new Gson();
		RanResult result;
		try {
			result = gson.fromJson(msg, RanResult.class);
			if (result == null)
				return 1;
		} catch (Exception e) {
			return 1;
		}
		// packageDataS2 runs even when the returned code is not 20000.
		setRand(result.getMsg());
		packageDataS2(result.getMsg());
		return result.getCode();
	}

	public int sendMessageS2(boolean isOnlineLogin) {

		String msg = doGet(INT_GETSTEP2);

		MLog.i("testdnslogin", "json[" + msg + "]");

        Gson gson = new Gson();

		// When the check is true, the whole reply parses as ResultDevListGson. Otherwise only cmd
		// and code are taken through ChatResult.
		if(JsonStringUtil.CheckJsonVarIsNull(msg, "msg"))
        {

            try {
                // A successful parse replaces mJsonResult with a new object. On an exception the
                // old object stays and its code is set to 1.
                mJsonResult = gson.fromJson(msg, ResultDevListGson.class);
            } catch (Exception e) {

            	mJsonResult.setCode(1);
            }
            if(mJsonResult!=null)
            {
                gCmd = mJsonResult.getCmd();
                return mJsonResult.getCode();
            }
            
            return 1;
        }
		else
		{
            ChatResult temp;
            try {
				temp = gson.fromJson(msg, ChatResult.class);
            } catch (Exception e) {
            	mJsonResult.setCode(1);
                return 1;
            }
            if(temp!=null)
            {
				mJsonResult.setCmd(temp.getCmd());
				mJsonResult.setCode(temp.getCode());
				mJsonResult.setMsgClear();

				return temp.getCode();
            }
			return 1;
		}
	}

	public String doGet(int cmd) {
		String path = cmd == INT_GETSTEP1 ? setS1Params() : setS2Params();

		InputStream is = null;
		ByteArrayOutputStream baos = null;
		String jsonString = "";
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 获取到conn对象
			conn.setReadTimeout(15 * 1000);
			conn.setConnectTimeout(15 * 1000);
			conn.setRequestMethod("GET");
			// A non-200 status returns the empty string, which callers treat as a parse failure.
			int responseCode = conn.getResponseCode();
			if (200 != responseCode) {
				MLog.i("testdnslogin", "http code[" + responseCode + "]");
				return jsonString;
			}
			is = conn.getInputStream();
			// 读取流
			byte[] data = new byte[128];
			baos = new ByteArrayOutputStream();
			int len = -1;
			while ((len = is.read(data)) != -1) {
				baos.write(data, 0, len);
			}
			baos.flush();
			// Decodes with the platform default charset, not an explicit UTF-8.
			jsonString = new String(baos.toByteArray());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return jsonString;
	}

	private String setLoginParams() {
		String str = "";
		try {
			str = ResultLogin.getRURL() + "?" + "cmd=" + LOGIN_CMD
					+ "&userid="
					+ URLEncoder.encode(mUserid, "UTF-8")
					+ "&passwd="
					+ URLEncoder.encode(mPwd, "UTF-8")
					+ "&appn="
					+ URLEncoder.encode("dns", "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return str;
	}

	private String setS1Params() {
		String str = "";
		try {
			str = ResultLogin.getRURL() + "?" + "cmd=" + RANDOM_CMD
					+ "&userid="
					+ URLEncoder.encode(mUserid, "UTF-8")
					+ "&platform="
					+ URLEncoder.encode(mPlatform, "UTF-8")
					+ "&appn="
					+ URLEncoder.encode("dns", "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	private String setS2Params() {
		String str = "";
		try {
			Calendar time = Calendar.getInstance(TimeZone
					.getTimeZone(TimeZone.getDefault().getID()));
			// 时区偏移(秒)
			int customTime = (TimeZone.getDefault().getOffset(time
					.getTimeInMillis()) / 1000);

			str = ResultLogin.getRURL() + "?" + "cmd=" + LOGIN_CMD
					+ "&platform="
					+ URLEncoder.encode(mPlatform, "UTF-8")
					+ "&userid="
					+ URLEncoder.encode(mUserid, "UTF-8");

			str += "&passwd=" + URLEncoder.encode(m5pwds2, "UTF-8");

			str += "&scode=" + URLEncoder.encode(m5Secode, "UTF-8") + "&appn="
					+ URLEncoder.encode("dns", "UTF-8");

			// lang is appended without URL encoding, unlike the other parameters.
			str += "&lang=" + mLang;
			// 时区
			str += "&tzsec=" + customTime;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Uses 10-second timeouts and has no status check. HttpURLConnection.getInputStream throws for
	 * status 400 and above, and the silent catch turns that into an empty return.
	 */
	public String doGet(String x) {
		URL url;
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		String jsonString = "";
		try {
			url = new URL(x);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 获取到conn对象
			conn.setReadTimeout(10 * 1000);
			conn.setConnectTimeout(10 * 1000);
			conn.setRequestMethod("GET");
			is = conn.getInputStream();
			// 读取流
			byte[] data = new byte[128];
			baos = new ByteArrayOutputStream();
			int len = -1;
			while ((len = is.read(data)) != -1) {
				baos.write(data, 0, len);
			}
			baos.flush();
			jsonString = new String(baos.toByteArray());

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {

		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();

				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return jsonString;
	}
}
