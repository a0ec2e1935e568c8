/*
 * Adds a feeding plan entry for a device through the server. It builds a GET URL with
 * cmd=addfeedplan, a signature code, the feed time, weight, index, gofeed flag, audio number and a
 * fixed feedtype, then logs the base URL and the raw reply. The JSON reply is parsed into an
 * UpdateFeedItemResp, which exposes msg as cKey.
 */
package com.selnerel.platform.feeder.activity.D806.Json;

import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.SerUtils.CommonReq;
import com.selnerel.platform.feeder.utils.SecretCode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class UpdateFeedItemJson {
	/**
	 * index and audio become decimal strings, but feedtime, feedweight and gofeed are appended
	 * exactly as the caller passes them. The method and the inner class can share a name because
	 * Java keeps methods and types in separate namespaces.
	 */
	public UpdateFeedItemResp  UpdateFeedItemResp(String url, String userId, String platform, String sid,
			String devId,String feedtime,String feedweight,int index,String gofeed,int audio){
		String senurl = PackageUrl(url, userId, platform, sid, devId, feedtime, feedweight,String.valueOf(index),gofeed,String.valueOf(audio));
		// the full request carries the scode signature, so only the base url is logged
		MLog.i("json", "userinfo req["+url+"]");
		String urlResJson = CommonReq.doGet(senurl);
		MLog.i("json", "urlJson resp["+urlResJson+"]");
		return ParseUserInfoJson(urlResJson);
	}
	private String PackageUrl(String url, String userId, String platform, String sid, String devId, String feedtime,
			String feedweight, String index,String gofeed,String audio) {
		StringBuilder httpConf = new StringBuilder(url);
		httpConf.append("?cmd=addfeedplan");
		httpConf.append("&userid=");
		httpConf.append(userId);
		httpConf.append("&devid=");
		httpConf.append(devId);
		httpConf.append("&platform=");
		httpConf.append(platform);
		String sign=sid+"YOUR_SIGN_SALT";
		String result = SecretCode.MD5Util.MD5(sign);
		httpConf.append("&scode=");
		httpConf.append(result);
		httpConf.append("&feedtime=");
		httpConf.append(feedtime);
		httpConf.append("&feedtype=");
		// Every request built here sends feedtype=2.
		httpConf.append("2");
		httpConf.append("&feedweight=");
		httpConf.append(feedweight);
		httpConf.append("&index=");
		httpConf.append(index);
		httpConf.append("&gofeed=");
		httpConf.append(gofeed);
		httpConf.append("&audio=");
		httpConf.append(audio);
		
		// UTF-8 is always supported, so this catch never runs in practice.
		try {
			httpConf.append("&appn=");
			httpConf.append(URLEncoder.encode("dns", "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return httpConf.toString();
	}
	/**
	 * Uses the same parsing rule as the other JSON helpers: only present, non-null keys are
	 * copied, and a parse error leaves the defaults or any fields already read.
	 */
	private UpdateFeedItemResp ParseUserInfoJson(String urlResJson) {
		UpdateFeedItemResp resp = new UpdateFeedItemResp();
		try {
			JSONObject object = new JSONObject(urlResJson);
			if (!object.isNull("cmd")) {
				resp.cmd = object.getInt("cmd");
			}
			if (!object.isNull("code")) {
				resp.respCode = object.getInt("code");
			}
			if(!object.isNull("msg")){
				resp.cKey = object.getString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}
	/**
	 * If the reply carries no cmd or code, the defaults are cmd 1001 and code 1.
	 */
	public class UpdateFeedItemResp{
		int cmd = 1001;
		int respCode = 1;
		public String cKey;

		public int getCmd() {
			return cmd;
		}

		public int getRespCode() {
			return respCode;
		}

		public String getcKey() {
			return cKey;
		}
	}



}
