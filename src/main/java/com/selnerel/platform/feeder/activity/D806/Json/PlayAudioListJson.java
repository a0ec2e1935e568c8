/*
 * Asks the server to play an audio entry on a device. It builds a GET URL with cmd=playaudio, the
 * user, device, platform, a signature code and the index, sends it through CommonReq.doGet, and
 * parses the JSON reply into an AudioListResp. Fields missing from the reply keep their defaults,
 * so an unparsable reply gives cmd 1038, code 1 and a null message.
 */
package com.selnerel.platform.feeder.activity.D806.Json;

import com.selnerel.platform.feeder.SerUtils.CommonReq;
import com.selnerel.platform.feeder.utils.SecretCode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class PlayAudioListJson {
	
	public static final int AUDIOSIZELIST = 3;
	
	/**
	 * mealType is sent as the index parameter.
	 */
	public AudioListResp PlayMealListResp(String url, String userId, String platform, String sid,
			String devId, int mealType) {
		String senurl = PackageUrl(url, userId, platform, sid, devId,  mealType);
		String urlResJson = CommonReq.doGet(senurl);
		return ParseRegisterJson(urlResJson);
	}
	
	private String PackageUrl(String url, String userId, String platform, String sid,
			String devId, int mealType) {
		StringBuilder httpConf = new StringBuilder(url); 
		httpConf.append("?cmd=playaudio");
		httpConf.append("&userid=");
		httpConf.append(userId);
		httpConf.append("&devid=");
		httpConf.append(devId);
		httpConf.append("&platform=");
		httpConf.append(platform);
		// scode is the MD5 digest, from SecretCode.MD5Util, of sid followed by a fixed suffix.
		String sign=sid+"YOUR_SIGN_SALT";
		String result = SecretCode.MD5Util.MD5(sign);
		httpConf.append("&scode=");
		httpConf.append(result);
		httpConf.append("&index=");
		httpConf.append(mealType);
		// Every Java platform must support UTF-8, so the catch only satisfies the checked
		// exception.
		try {
			httpConf.append("&appn=");
			httpConf.append(URLEncoder.encode("dns", "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return httpConf.toString();
	}
	/**
	 * Each key is read only when it is present and non-null. A JSON error, including a null or
	 * non-JSON reply, is caught, and the fields set before it are kept, so the result can be
	 * partly filled.
	 */
	private AudioListResp ParseRegisterJson(String urlResJson) {
		AudioListResp resp = new AudioListResp();
		try {
			JSONObject object = new JSONObject(urlResJson);
			if (!object.isNull("cmd")) {
				resp.cmd = object.getInt("cmd");
			}
			if (!object.isNull("code")) {
				resp.respCode = object.getInt("code");
			}
			if(!object.isNull("msg")){
				resp.msg = object.getString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	
	/**
	 * This is an inner, non-static class, so it needs an enclosing PlayAudioListJson; getCkey
	 * returns the reply's msg.
	 */
	public class AudioListResp{
		int cmd = 1038;
		int respCode = 1;
		String msg;

		public int getCmd() {
			return cmd;
		}

		public int getRespCode() {
			return respCode;
		}

		public String getCkey() {
			return msg;
		}
	
	}
	
	

}
