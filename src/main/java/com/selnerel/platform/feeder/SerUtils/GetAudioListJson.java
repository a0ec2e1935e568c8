/*
 * Fetches the device's audio list with cmd=selaudio and turns each JSON entry into an
 * AVIOCTRLDEFs.SSoundInfo. PackageUrl signs the token with MD5, doGet fetches the reply, and
 * ParseRegisterJson checks the code; only when the code is 20000 does it call GetJsonToList, which
 * reads index, play time, UTC time and display name out of each entry's name string. CopyAudioList
 * separately copies the first AUDIOSIZELIST entries of one list into another.
 */
package com.selnerel.platform.feeder.SerUtils;

import com.selnerel.platform.feeder.utils.CommonStringUtils;
import com.selnerel.platform.feeder.utils.SecretCode;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAudioListJson {

	public AudioListResp GetMealListResp(String url, String userid, String platform, String token, String devid) {

		String strurl = PackageUrl(url, userid, platform, token, devid);
		String strResponse = CommonReq.doGet(strurl);
		return ParseRegisterJson(strResponse);
	}

	private String PackageUrl(String url, String userid, String platform, String token, String devid) {
		StringBuilder sbUrl = new StringBuilder(url);

		sbUrl.append("?cmd=selaudio");
		sbUrl.append("&userid=");
		sbUrl.append(userid);
		sbUrl.append("&devid=");
		sbUrl.append(devid);
		sbUrl.append("&platform=");
		sbUrl.append(platform);
		
		// The token itself is not sent: it is joined with a fixed suffix, and the MD5 of the
		// result goes into scode.
		String codestr = token+"YOUR_SCODE_SALT";
		String md5 = SecretCode.MD5Util.MD5(codestr);
		
		sbUrl.append("&scode=");
		sbUrl.append(md5);
		try {
			sbUrl.append("&appn=");
			// appn is always the constant "dns" here, not a parameter.
			sbUrl.append(URLEncoder.encode("dns", "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sbUrl.toString();
	}

	private AudioListResp ParseRegisterJson(String strResponse) {
		// 解析json
		AudioListResp resp = new AudioListResp();
		try {
			JSONObject object = new JSONObject(strResponse);
			if (!object.isNull("cmd")) {
				resp.cmd = object.getInt("cmd");
			}
			if (!object.isNull("code")) {
				resp.respCode= object.getInt("code");
				// Any code other than 20000 returns at once, so the list stays empty.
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
	public static final int AUDIOSIZELIST = 3;
	private int GetJsonToList(JSONObject object,AudioListResp res){
		int index = -1;//唯一确定Index
		String str = null;
		int playTime = 0;//表示持续时间
		long utctime = 0;//UTC时间
		// The Calendar only supplies the current instant; offset is the default time zone's offset
		// at that instant in seconds, for example 28800 for UTC+8.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID())); // getDefault returns system timezone
		long offset = TimeZone.getDefault().getOffset(c.getTimeInMillis())/1000;
		
		try {
			JSONArray arr = object.getJSONArray("msg");
			JSONObject nObject = null;
			for(int i=0;i<arr.length();i++){
				nObject = (JSONObject)arr.get(i);
				// An index read here is always replaced below, either by the number parsed from
				// the name or by i+1.
				if(!nObject.isNull("index")){
					index = nObject.getInt("index");
				}
				boolean fmtCorrct = true;
				
				if(!nObject.isNull("name")){
					str = nObject.getString("name");
					if( null == str || str.length() == 0){
						fmtCorrct = false;
						// An empty or missing name still adds a placeholder named "invalid" with
						// index i+1, zero play time and zero time, so list positions stay aligned
						// with the JSON array.
						index = i+1;
						str = "invalid";
						playTime = 0;
						utctime = 0;
					}
				}else{
					fmtCorrct = false;
					index = i+1;
					str = "invalid";
					playTime = 0;
					utctime = 0;
				}

				if( fmtCorrct == true ){				
					// The name must look like index_playTime_utcSeconds_encodedName.ext. For
					// "2_15_3600_xxxx.mp3" with offset 28800 this gives index 2, playTime 15 and
					// utctime (28800 + 3600) * 1000 = 32400000 ms.
					int dotPos = str.indexOf("_");
					int start = 0;
					
					// A name with too few underscores or non-numeric parts throws here, and the
					// outer catch then ends the loop, keeping only the entries already added.
					index = Integer.parseInt(str.substring(start, dotPos));
					
					start = dotPos + 1;
					dotPos = str.indexOf("_", start);					
					playTime = Integer.parseInt(str.substring(start, dotPos));
					
					start = dotPos + 1;
					dotPos = str.indexOf("_", start);
					utctime = ( offset + Integer.parseInt(str.substring(start, dotPos)) )* 1000;
					
					start = dotPos + 1;
					
					// The text between the third underscore and the next dot is passed through the
					// CommonStringUtils helpers to become the display name.
					String ms = str.substring(start, str.indexOf(".", start));			
					ms= CommonStringUtils.insertCharToString(ms,4,"u\\");//获取编码后的Unicode
					str = CommonStringUtils.unicode2string(ms);
					// The same name bytes are used for both the name and the alias.
					AVIOCTRLDEFs.SSoundInfo info = new AVIOCTRLDEFs.SSoundInfo(str.getBytes(),str.getBytes(),playTime,utctime,index);
					res.lstMealInfo.add(info);
				}else{
					AVIOCTRLDEFs.SSoundInfo info = new AVIOCTRLDEFs.SSoundInfo(str.getBytes(),str.getBytes(),playTime,utctime,index);
					res.lstMealInfo.add(info);
				}
			}
			// Returns 20000 once every entry has been handled, and 1 if an exception stopped the
			// loop.
			return 20000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 1;
	}
	/**
	 * Appends AUDIOSIZELIST (3) placeholder entries to dest, then overwrites positions 0 to 2 of
	 * dest with the fields of positions 0 to 2 of src. So src must hold at least three entries,
	 * and dest must start empty for the copies to land on the new placeholders.
	 */
	public static void CopyAudioList(List<AVIOCTRLDEFs.SSoundInfo> dest,List<AVIOCTRLDEFs.SSoundInfo> src){
		for(int i = 0; i < AUDIOSIZELIST; ++i){
			dest.add(new AVIOCTRLDEFs.SSoundInfo("invalid".getBytes(), "invalid".getBytes(), 0, 0L, i));
		}
		
		for(int i = 0; i < AUDIOSIZELIST; ++i){
			dest.get(i).index = src.get(i).index;
			dest.get(i).playTime = src.get(i).playTime;
			// dest gets its own clone of src's alias array, so the arraycopy below copies into
			// that clone and the two lists do not share the array.
			dest.get(i).soundAliase = src.get(i).soundAliase.clone();
			System.arraycopy(src.get(i).soundAliase, 0, dest.get(i).soundAliase, 0, src.get(i).soundAliase.length);
			System.arraycopy(src.get(i).soundName, 0, dest.get(i).soundName, 0, src.get(i).soundName.length);
			dest.get(i).utctime = src.get(i).utctime;
		}
	}	
	public class AudioListResp{
		int cmd = 1038;
		int respCode = 1; // 返回具体值
		public int getCmd() {
			return cmd;
		}

		public int getRespCode() {
			return respCode;
		}
		public List<AVIOCTRLDEFs.SSoundInfo> getLstAudioLogInfo(){
			return lstMealInfo;
		}
		/**
		 * GetJsonToList fills this in JSON array order; it stays empty when the code is not 20000.
		 */
		List<AVIOCTRLDEFs.SSoundInfo> lstMealInfo = new ArrayList<AVIOCTRLDEFs.SSoundInfo>();

	}

}
