/*
 * Downloads a device's cached feeding schedule and turns each entry into a MealInfo.
 * GetMealListResp builds a "selfeedlist" URL signed with an MD5 scode, makes one GET, and
 * ParseRegisterJson reads "cmd" and "code". Only a code of 20000 leads to GetJsonToList. That
 * method converts each element of the "msg" array: it splits the time, scales portions, maps the
 * size and audio fields, and attaches the name as an alias.
 */
package com.selnerel.platform.feeder.SerUtils.bean;

import com.selnerel.platform.feeder.AppBean.MealInfo;
import com.selnerel.platform.feeder.SerUtils.CommonReq;
import com.selnerel.platform.feeder.utils.SecretCode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFeedCacheMealListJson {

    public MealListResp GetMealListResp(String url, String userid, String platform,String token,String devid){
        String jsonUrl=PackageUrl(url,userid,platform,token,devid);
        String jsonResults = CommonReq.doGet(jsonUrl);
        return ParseRegisterJson(jsonResults);
    }

    /**
     * userid, devid and platform go into the URL unencoded; only the fixed appn value is encoded.
     */
    private String PackageUrl(String url, String userid, String platform,String token,String devid){
        StringBuilder urlCurr=new StringBuilder(url);
        urlCurr.append("?cmd=");
        urlCurr.append("selfeedlist");
        urlCurr.append("&userid=");
        urlCurr.append(userid);
        urlCurr.append("&devid=");
        urlCurr.append(devid);
        urlCurr.append("&platform=");
        urlCurr.append(platform);

        // scode is the MD5 of the token followed by a fixed suffix.
        String md5=SecretCode.MD5Util.MD5(token+ "SCODE_SALT_PLACEHOLDER");
        urlCurr.append("&scode=");
        urlCurr.append(md5);
        try {
            urlCurr.append("&appn=");
            urlCurr.append(URLEncoder.encode("dns","UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlCurr.toString();
    }

    private MealListResp ParseRegisterJson(String jsonResults){
        MealListResp lu=new MealListResp();
        try {
            JSONObject object=new JSONObject(jsonResults);
            if(!object.isNull("cmd")){
                lu.cmd=object.getInt("cmd");
            }
            if(!object.isNull("code")){
                lu.respCode=object.getInt("code");
            }

            // Any code other than 20000 returns the response with an empty list.
            if(lu.respCode==20000){
                GetJsonToList(object,lu);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lu;
    }

    /**
     * Returns 20000 after all entries are read, otherwise 1. The caller ignores the value, so
     * entries read before a failure remain in the list.
     */
    private int GetJsonToList(JSONObject object,MealListResp lu){
        int result=1;
        try {
            JSONArray jsonArray=object.getJSONArray("msg");
            for(int i=0;i<jsonArray.length();i++){
                JSONObject subObject=(JSONObject) jsonArray.get(i);
                int index=-1;
                if(!subObject.isNull("index")){
                    index=subObject.getInt("index");
                }
                String name=null;
                if(!subObject.isNull("name")){
                    name=subObject.getString("name");
                }
                String time=null;
                if(!subObject.isNull("time")){
                    time=subObject.getString("time");
                }
                // time is "hour:minute"; unparsable parts stay 0
                int hour=0;
                int minute=0;
                try{
                    String ws=null;
                    // Example: "7:30" gives e=1, hour 7 and minute 30. "7:" throws on the empty
                    // minute after hour is set, giving hour 7, minute 0.
                    int s=0,e=time.indexOf(":");
                    ws=time.substring(s,e);
                    hour=Integer.parseInt(ws);

                    s=e+1;
                    ws=time.substring(s);
                    minute=Integer.parseInt(ws);
                }catch (Exception ee){

                }

                int portions=0;
                if(!subObject.isNull("portions")){
                    portions=subObject.getInt("portions");
                    // Portions are stored at ten times the server value: 3 becomes 30.
                    portions*=10;
                }
                String gofeed=null;
                if(!subObject.isNull("gofeed")){
                    gofeed=subObject.getString("gofeed");
                }
                int lat=0;
                if(!subObject.isNull("lattic")){
                    // Only the exact text "small" maps to 1; any other value, or none, gives 0.
                    if(subObject.getString("lattic").equals("small")){
                        lat=1;
                    }
                }

                int audio=0;
                if(!subObject.isNull("audio")){
                    audio=subObject.getInt("audio");
                }

                // Only "yes" marks the meal as opened. A missing gofeed makes equals throw; the
                // exception is caught below and the list ends at this entry.
                boolean isOpened=gofeed.equals("yes");

                // An audio value of 0, or a missing audio field, is replaced by 10.
                if(audio==0){
                    audio=10;
                }

                MealInfo info=new MealInfo(hour,minute,portions,isOpened,audio,index);
                // The server's name and the lattice flag are attached as the alias, together with
                // 0 and the entry's index.
                info.setMealInfoALias(name,lat,0, index);
                lu.lstMealInfo.add(info);
            }
            result=20000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * getLstAlarmLogInfo returns this live list of meals in server order. Defaults are cmd 1038
     * and respCode 1.
     */
    public class MealListResp {
        List<MealInfo> lstMealInfo =new ArrayList<MealInfo>();

        int cmd=1038;

        int respCode=1;

        public int getCmd(){
            return cmd;
        }

        public int getRespCode(){
            return respCode;
        }

        public List<MealInfo> getLstAlarmLogInfo() {
            return lstMealInfo;
        }
    }
}
