/*
 * Asks the server with cmd=midalive whether a device is online, signing the request with an MD5
 * scode made from the token, and parses cmd, code and msg into a GetDevOnlineResp. Failures are
 * caught and leave the defaults cmd 1001, respCode 1 and a null ckey.
 */
package com.selnerel.platform.feeder.SerUtils;

import com.selnerel.platform.feeder.utils.SecretCode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class GetDevOnlineJson {


	public GetDevOnlineResp GetDevOnlineResp(String DevOnlineurl, String userId, String platform, String token, String devId) {
		String strurl = PackageUrl(DevOnlineurl, userId, platform, token, devId);
		String strResponse = CommonReq.doGet(strurl);
		return ParseUserInfoJson(strResponse);
	}

	private String PackageUrl(String DevOnlineurl, String userId, String platform, String token, String devId) {
		StringBuilder sbUrl = new StringBuilder(DevOnlineurl);
		sbUrl.append("?cmd=midalive");
		sbUrl.append("&userid=");
		sbUrl.append(userId);
		sbUrl.append("&devid=");
		// userId, devId and platform are appended unencoded.
		sbUrl.append(devId);
		sbUrl.append("&platform=");
		sbUrl.append(platform);

		// The token is joined with a fixed suffix and hashed with MD5; the token itself never
		// appears in the URL.
		String codestr = token+"YOUR_SCODE_SALT";
		String md5 = SecretCode.MD5Util.MD5(codestr);
		sbUrl.append("&scode=");
		sbUrl.append(md5);


		try {
			sbUrl.append("&appn=");
			sbUrl.append(URLEncoder.encode("dns", "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sbUrl.toString();

	}


	private GetDevOnlineResp ParseUserInfoJson(String strResponse) {
		GetDevOnlineResp resp = new GetDevOnlineResp();
		try {
			JSONObject object = new JSONObject(strResponse);
			if (!object.isNull("cmd")) {
				resp.cmd = object.getInt("cmd");
			}

			if (!object.isNull("code")) {
				resp.respCode = object.getInt("code");
			}
			if (!object.isNull("msg")) {
				// The msg text is kept as ckey and stays null if the key is missing.
				resp.ckey = object.getString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}
	public class GetDevOnlineResp{
		int cmd  = 1001;
		int respCode = 1;
		public String ckey ;
		public int getCmd() {
			return cmd;
		}
		public int getRespCode() {
			return respCode;
		}
		public String getCkey(){
			return ckey;
		}
	}
}
