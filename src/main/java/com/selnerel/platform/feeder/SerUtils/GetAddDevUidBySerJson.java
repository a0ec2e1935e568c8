/*
 * Asks the server for the device id tied to a scanned QR code. It builds a cmd=pull URL carrying
 * the MD5 of the QR text, the app name and the auth token, sends it, logs the reply and parses
 * cmd, code and msg into a GetAddDevUidBySerResp. The URL is built twice: once with the real token
 * for the request and once with a mask for the logs.
 */
package com.selnerel.platform.feeder.SerUtils;

import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.utils.SecretCode;
import com.selnerel.platform.utils.AppLog;

import org.json.JSONObject;

/**
 * 功    能：通过服务器转发添加设备获取设备id
 */


public class GetAddDevUidBySerJson {

	public GetAddDevUidBySerResp GetAddDevUidBySer(String url, String appn, String strqr, String token) {

		String strurl = PackageReqverifyUrl(url, appn, strqr, token);
		// the auth token is masked in the logged URL
		String logUrl = PackageReqverifyUrl(url, appn, strqr, "***");
		MLog.i("json", logUrl);
		// The token and the raw QR text are both masked here; the URL carries only the QR hash.
		AppLog.Loge("服务器辅助配网请求接口fullurl：" + logUrl +  "---加密前strqr：***");
		// Only the URL with the real token is sent.
		String strResponse = CommonReq.doGet(strurl);

		MLog.i("json resp", "json resp["+strResponse+"]");

		return ParseRegisterJson(strResponse);
	}

	private String PackageReqverifyUrl(String url,
									   String appn, String strqr, String token) {
		StringBuilder sbUrl = new StringBuilder(url);

		sbUrl.append("?cmd=pull");
		sbUrl.append("&qrcode=");
		// The raw QR text never goes into the URL; only its MD5 digest from SecretCode is
		// appended.
		sbUrl.append(SecretCode.MD5Util.MD5(strqr));
		sbUrl.append("&appn=");
		sbUrl.append(appn);
		sbUrl.append("&x-auth-token=");
		// appn and token are appended without URL encoding.
		sbUrl.append(token);
		return sbUrl.toString();
	}
	


	private GetAddDevUidBySerResp ParseRegisterJson(String strResponse) {
		// 解析json
		GetAddDevUidBySerResp resp = new GetAddDevUidBySerResp();
		try {
			JSONObject object = new JSONObject(strResponse);
			if (!object.isNull("cmd")) {
				resp.cmd = object.getInt("cmd");
			}
			if (!object.isNull("code")) {
				resp.respCode= object.getInt("code");
			}
			
			if (!object.isNull("msg")) {
				// On success msg carries the device id; it stays null if the key is absent or
				// parsing fails.
				resp.msg = object.getString("msg");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}

	public class GetAddDevUidBySerResp {
		int cmd = 1200;
		int respCode = 1; // 返回具体值

		public int getCmd() {
			return cmd;
		}

		public int getRespCode() {
			return respCode;
		}

		public String getMsg() {
			return msg;
		}

		public String msg ;  //设备ID
	}
}
