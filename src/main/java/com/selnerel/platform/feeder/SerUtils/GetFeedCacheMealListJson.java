/*
 * Loads the device's feeding schedule with cmd=selfeedlist and turns each JSON entry into a
 * MealInfo. PackageUrl signs the request with an MD5 scode, doGet fetches the reply, and
 * ParseRegisterJson requires code 20000 before GetJsonToList walks the msg array. Each entry's
 * time, portions, bowl size, feed switch and audio id are normalized before the MealInfo is built.
 */
package com.selnerel.platform.feeder.SerUtils;

import com.selnerel.platform.feeder.AppBean.MealInfo;
import com.selnerel.platform.feeder.utils.SecretCode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFeedCacheMealListJson {
	public MealListResp GetMealListResp(String url, String userid, String platform, String token, String devid) {

		String strurl = PackageUrl(url, userid, platform, token, devid);
		String strResponse = CommonReq.doGet(strurl);
		return ParseRegisterJson(strResponse);
	}

	private String PackageUrl(String url, String userid, String platform, String token, String devid) {
		StringBuilder sbUrl = new StringBuilder(url);

		sbUrl.append("?cmd=selfeedlist");
		sbUrl.append("&userid=");
		sbUrl.append(userid);
		sbUrl.append("&devid=");           
		sbUrl.append(devid);
		sbUrl.append("&platform=");
		sbUrl.append(platform);
		
		// The token is not sent; the MD5 of the token joined with a fixed suffix goes into scode.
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

	private MealListResp ParseRegisterJson(String strResponse) {
		// 解析json
		MealListResp resp = new MealListResp();
		try {
			JSONObject object = new JSONObject(strResponse);
			if (!object.isNull("cmd")) {
				resp.cmd = object.getInt("cmd");
			}
			if (!object.isNull("code")) {
				resp.respCode= object.getInt("code");
				// Any other code returns at once with an empty meal list.
				if(resp.respCode != 20000){
					return resp;
				}
				GetJsonToList(object,resp);
			}
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}
	private int GetJsonToList(JSONObject object,MealListResp res){
		try {
			JSONArray arr = object.getJSONArray("msg");
			JSONObject nObject = null;

			for(int i=0;i<arr.length();i++){
				// Declared inside the loop so that no value carries over from one entry to the
				// next.
				int index = -1;
				String name = null;
				String time = null;
				int hour = 0;
				int min = 0;
				int portion = 0;
				int status = 0;
				int bMiniPot = 0;
				String turndetect = null;
				boolean bOpen = false;
				int audioId = 0;//默认是10
				nObject = (JSONObject)arr.get(i);

				
				if(!nObject.isNull("index")){
					index = nObject.getInt("index");
				}
				
				if(!nObject.isNull("name")){
					name = nObject.getString("name");
				}
				
				if(!nObject.isNull("time")){
					time = nObject.getString("time");
				}
				try{
					// "7:30" gives hour 7 and min 30; "7:" keeps hour 7 with min 0; a missing
					// time, or one without ":", sets both to 0.
					int dotPos = time.indexOf(":");
					hour = Integer.parseInt(time.substring(0, dotPos));
	
					try{
						int start = dotPos+1;
						min = Integer.parseInt(time.substring(start));
					}catch(Exception ex){
						min = 0;
	
					}
				}catch(Exception ex){
					hour = 0;
					min = 0;

				}
				
				if(!nObject.isNull("portions")){
					portion = nObject.getInt("portions");
					
					// Portions are scaled by ten, so 3 becomes 30.
					portion *= 10;
				}
				
				if(!nObject.isNull("gofeed")){
					turndetect = nObject.getString("gofeed");
				}
				
				if(!nObject.isNull("lattic")){
					String ms = nObject.getString("lattic");
					// Only "small" sets bMiniPot to 1; any other value leaves it at 0.
					if( ms.equals("small") == true ){
						bMiniPot = 1;
					}
				}
				//此项为默认的提示声音
				if(!nObject.isNull("audio")){
					audioId = nObject.getInt("audio");
				}
				
				// Only the exact text "yes" marks the meal as enabled.
				if( turndetect.equals("yes") ){
					bOpen = true;
				}
				
				if( audioId == 0 ){
					// An audio id of 0, or none at all, becomes 10.
					audioId = 10;
				}
				MealInfo mealInfo = new MealInfo(hour,min,portion, bOpen,audioId,index);		
				// status is never read from the JSON, so it is always passed as 0.
				mealInfo.setMealInfoALias(name, bMiniPot, status, index);
				res.lstMealInfo.add(mealInfo);
			}
			// Returns 20000 once every entry has been added, and 1 if an exception stopped the
			// loop.
			return 20000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 1;
	}
	
	public class MealListResp{
		int cmd = 1038;
		int respCode = 1; // 返回具体值
		public int getCmd() {
			return cmd;
		}

		public int getRespCode() {
			return respCode;
		}
		public List<MealInfo> getLstAlarmLogInfo(){
			return lstMealInfo;
		}
		/**
		 * GetJsonToList fills this in JSON array order; it stays empty when the code is not 20000.
		 */
		List<MealInfo> lstMealInfo = new ArrayList<MealInfo>();

	}

}
