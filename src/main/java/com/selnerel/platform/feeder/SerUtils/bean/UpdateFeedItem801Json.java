/*
 * Sends a device's feeding schedule to the server as one HTTP GET and reads back the command and
 * result codes. PackageUrl builds the query string from the user, device, platform, a hashed
 * password and the app name. It then serializes the meals as JSON by hand, Base64-encodes that and
 * URL-encodes it as the js parameter. CommonReq.doGet sends the request and ParseUserInfoJson
 * reads the reply.
 */
package com.selnerel.platform.feeder.SerUtils.bean;

import android.util.Base64;

import com.selnerel.platform.feeder.AppBean.MealInfo;
import com.selnerel.platform.feeder.SerUtils.CommonReq;
import com.selnerel.platform.feeder.comm.StatiFeed.StatShowInfo;
import com.selnerel.platform.feeder.utils.SecretCode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class UpdateFeedItem801Json {
	public UpdateFeedItemResp UpdateFeedItemResp(String strURL, String phone,
			String type, String pwd, String DevCode, List<MealInfo> timeList,String appName,int mealCount) {
		String httpGetURL = PackageUrl(strURL, phone, type, pwd, DevCode,
				timeList,appName,mealCount);
		String doGetJson = CommonReq.doGet(httpGetURL);
		return ParseUserInfoJson(doGetJson);
	}

	private String PackageUrl(String strURL, String phone, String type,
			String pwd, String DevCode, List<MealInfo> timeList,
			String appName,int mealCount) {
		StringBuilder bulder = new StringBuilder();
		bulder.append(strURL);
		bulder.append("?cmd=syncfeedlist");// cmd
		bulder.append("&userid=");
		bulder.append(phone);
		bulder.append("&devid=");
		bulder.append(DevCode);
		bulder.append("&platform=");
		bulder.append(type);

		// scode is the MD5 of the password followed by a fixed suffix, so the password itself is
		// not put into the URL.
		String pwdMD5 = SecretCode.MD5Util.MD5(pwd + "YOUR_SCODE_SALT");
		bulder.append("&scode=");
		bulder.append(pwdMD5);
		try {
			bulder.append("&appn=");
			// If encoding failed, the appn key would be left with an empty value and the request
			// would still be built.
			bulder.append(URLEncoder.encode(appName,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The number of meals sent comes from StatShowInfo.getMealShowList, not from the size of
		// timeList, so timeList must hold at least that many entries.
		int mealshowCount = StatShowInfo.getMealShowList(mealCount);
		
		StringBuilder urlStr = new StringBuilder();
		urlStr.append("{\"msg\":[");
		for (int i = 0; i < mealshowCount; i++) {// 给json数据赋值

			String mealIndex = String.valueOf(timeList.get(i).mealIndex);
			urlStr.append("{\"index\":\"");
			urlStr.append(mealIndex);
			String mealAliase = timeList.get(i).mealAliase;
			// 转义餐名中的反斜杠和引号，避免破坏json
			if (mealAliase != null) {
				// Backslashes are doubled before quotes are escaped so the added escape characters
				// are not escaped again; a null name is appended as the text null.
				mealAliase = mealAliase.replace("\\", "\\\\").replace("\"", "\\\"");
			}
			urlStr.append("\",\"name\":\"");
			urlStr.append(mealAliase);
			
			String timeStr = "";
			int Hour = timeList.get(i).Hour;
			int Min = timeList.get(i).Min;
			
			// Hour and minute are zero-padded to two digits, so 7 and 5 become 07:05.
			if (Hour < 10) {
				timeStr = "0"+String.valueOf(Hour)+":";
			}else {
				timeStr = String.valueOf(Hour)+":";
			}
			
			if (Min < 10) {
				timeStr += "0"+String.valueOf(Min);
			}else {
				timeStr += String.valueOf(Min);
			}
			
			urlStr.append("\",\"time\":\"");
			urlStr.append(timeStr);
			
			String mealWeight = "0";
			try {
				// portions is the stored weight divided by ten; any exception leaves 0.
				mealWeight = String.valueOf(timeList.get(i).mealWeight/10);						
			} catch (Exception e) {	
			}
			urlStr.append("\",\"portions\":\"");
			urlStr.append(mealWeight);
			
			String musicIndex ="0";
			try {
				musicIndex = String.valueOf(timeList.get(i).musicIndex);
			} catch (Exception e) {	
			}			
			urlStr.append("\",\"audio\":\"");
			urlStr.append(musicIndex);
			
			String lattic ="small";
			try {
				// lattic is small only when isSmalltank equals 1; any other value gives big.
				if (timeList.get(i).isSmalltank==1) {
					lattic = "small";
				}else {
					lattic = "big";
				}
			} catch (Exception e) {	
			}			
			urlStr.append("\",\"lattic\":\"");
			urlStr.append(lattic);
			
			String gofeed ="no";
			if (timeList.get(i).isEnable) {
				gofeed = "yes";
			}else {
				gofeed = "no";
			}
			urlStr.append("\",\"gofeed\":\"");
			urlStr.append(gofeed);
			
			// The last entry closes without a trailing comma to keep the array valid JSON; with a
			// count of zero the result is {"msg":[]}.
			if (i == mealshowCount - 1) {
				urlStr.append("\"}");
			} else {
				urlStr.append("\"},");
			}		
		}
		urlStr.append("]}");// 第二个]}
		String totalJson = urlStr.toString();
		
		String encode_url = null;
		// The JSON is Base64-encoded and then URL-encoded, because Base64 output can contain +, /
		// and =, which would otherwise be misread in a query string.
		encode_url = Base64.encodeToString(totalJson.getBytes(), Base64.NO_WRAP);
		bulder.append("&js=");
		try {
			bulder.append(URLEncoder.encode(encode_url, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String tmpJson = bulder.toString();
		
		return tmpJson;
	}

	/**
	 * Only cmd and code are read; a reply that fails to parse or lacks them leaves the defaults
	 * 1001 and 1.
	 */
	private UpdateFeedItemResp ParseUserInfoJson(String strJson) {
		UpdateFeedItemResp resp = new UpdateFeedItemResp();
		try {
			JSONObject obj = new JSONObject(strJson);
			if (!obj.isNull("cmd")) {
				resp.cmd = obj.getInt("cmd");
			}
			if (!obj.isNull("code")) {
				resp.respCode = obj.getInt("code");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}

	public class UpdateFeedItemResp {
		int cmd = 1001;
		public String cKey;
		int respCode = 1;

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
