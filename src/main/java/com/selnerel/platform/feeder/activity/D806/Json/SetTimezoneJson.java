/*
 * Sets a device's time zone through the server. It builds a GET URL with cmd=setdevtz, the user,
 * device, platform, a signature code and a tzsec offset, sends it through CommonReq.doGet, and
 * parses the JSON reply into a TimezoneInfoResp. The reply's msg field is read as an integer time
 * zone value.
 */
package com.selnerel.platform.feeder.activity.D806.Json;

import com.selnerel.platform.feeder.SerUtils.CommonReq;
import com.selnerel.platform.feeder.utils.SecretCode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class SetTimezoneJson {
	public TimezoneInfoResp SetTimeZoneResp(String url, String userId, String platform, String sid,
			String devId, int timezoneSec) {
		String senurl = PackageUrl(url, userId, platform, sid, devId, timezoneSec);
		String urlResJson = CommonReq.doGet(senurl);
		return ParseUserInfoJson(urlResJson);
	}
	
	private String PackageUrl(String url, String userId, String platform, String sid,
			String devId, int timezoneSec) {
		StringBuilder httpConf = new StringBuilder(url); 
		httpConf.append("?cmd=setdevtz");
		httpConf.append("&userid=");
		httpConf.append(userId);
		httpConf.append("&devid=");
		httpConf.append(devId);
		httpConf.append("&platform=");
		httpConf.append(platform);
		// scode is the MD5 digest of sid followed by a fixed suffix, the same signing used by the
		// other request builders.
		String sign=sid+"YOUR_SIGN_SALT";
		String result = SecretCode.MD5Util.MD5(sign);
		httpConf.append("&scode=");
		httpConf.append(result);
		httpConf.append("&tzsec=");
		// The offset is sent as plain decimal seconds; for example, 8 hours becomes tzsec=28800.
		httpConf.append(String.valueOf(timezoneSec));
		try {
			httpConf.append("&appn=");
			httpConf.append(URLEncoder.encode("dns", "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return httpConf.toString();
	}
	/**
	 * msg is read with getInt, so a non-numeric msg throws JSONException. That exception is
	 * caught, timezone stays 0, and cmd and code keep any values already read.
	 */
	private TimezoneInfoResp ParseUserInfoJson(String urlResJson) {
		TimezoneInfoResp resp = new TimezoneInfoResp();
		try {
			JSONObject object = new JSONObject(urlResJson);
			if (!object.isNull("cmd")) {
				resp.cmd = object.getInt("cmd");
			}
			if (!object.isNull("code")) {
				resp.respCode = object.getInt("code");
			}
			if(!object.isNull("msg")){
				resp.timezone = object.getInt("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}
	/**
	 * Defaults of cmd 1001, code 1 and timezone 0 are returned for fields the reply did not
	 * supply.
	 */
	public class TimezoneInfoResp{
		int cmd = 1001;
		int respCode = 1;
		public int timezone = 0;

		public int getCmd() {
			return cmd;
		}

		public int getRespCode() {
			return respCode;
		}

		public int getTimezone() {
			return timezone;
		}
	}
}
