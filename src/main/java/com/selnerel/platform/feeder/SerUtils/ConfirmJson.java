/*
 * Sends a cmd=confirm GET carrying user id, platform, device id, opcode and app name, then reads
 * cmd and code from the JSON reply into a ConfirmResp. PackageUrl, CommonReq.doGet and
 * ParseUserInfoJson run in that order. Network and parse failures are caught, so the caller then
 * gets the defaults cmd 1402 and respCode 1.
 */
package com.selnerel.platform.feeder.SerUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ConfirmJson {
	public ConfirmResp ConfirmRespJson(String ConfirmUrl, String userId, String platform, String appn, String opcode, String devid){
		String JsonPackage = PackageUrl(ConfirmUrl,userId,platform,appn,opcode,devid);
		String strResponse = CommonReq.doGet(JsonPackage);
		return ParseUserInfoJson(strResponse);
	}
	private String PackageUrl(String ConfirmUrl, String userid,String platform,String appn,String opcode,String devid){
		StringBuilder sbUrl = new StringBuilder(ConfirmUrl);
		sbUrl.append("?cmd=confirm");
		sbUrl.append("&userid=");
		sbUrl.append(userid);
		sbUrl.append("&platform=");
		sbUrl.append(platform);
		sbUrl.append("&devid=");
		sbUrl.append(devid);
		sbUrl.append("&opcode=");
		// devid and opcode are appended unencoded, so they must already be URL-safe; only appn is
		// encoded below.
		sbUrl.append(opcode);
		try {
			sbUrl.append("&appn=");
			sbUrl.append(URLEncoder.encode(appn, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return sbUrl.toString();
	}


	private ConfirmResp ParseUserInfoJson(String strResponse) {
		ConfirmResp resp = new ConfirmResp();
		try {
			// A null body from doGet makes this constructor throw; the catch absorbs it and the
			// defaults are returned.
			JSONObject object = new JSONObject(strResponse);
			if (!object.isNull("cmd")) {
				resp.cmd = object.getInt("cmd");
			}

			// Only cmd and code are read from the reply; the response's opcode field is not filled
			// here.
			if (!object.isNull("code")) {
				resp.respCode = object.getInt("code");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}
	public class ConfirmResp{
		int cmd  = 1402;
		int respCode = 1;
		public String opcode;
		public int getCmd() {
			return cmd;
		}
		public int getRespCode() {
			return respCode;
		}
		public String getOpcode(){
			return opcode;
		}

		@Override
		public String toString() {
			return "ConfirmResp{" +
					"cmd=" + cmd +
					", respCode=" + respCode +
					", opcode='" + opcode + '\'' +
					'}';
		}
	}
}
