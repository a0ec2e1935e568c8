/*
 * Fetches a device's list of sound recordings and converts each entry into an SSoundInfo.
 * GetMealListResp builds a "selaudio" URL signed with an MD5 of the token plus a fixed suffix,
 * makes one GET, and ParseRegisterJson reads "cmd" and "code". Only when code is 20000 does
 * GetJsonToList walk the "msg" array, splitting each name into index, play time, a time in seconds
 * and an alias. Empty names become "invalid" placeholders. CopyAudioList is a separate static
 * helper that appends AUDIOSIZELIST fresh entries to one list and fills them from the first
 * entries of another.
 */
package com.selnerel.platform.feeder.SerUtils.bean;

import com.selnerel.platform.feeder.SerUtils.CommonReq;
import com.selnerel.platform.feeder.utils.CommonStringUtils;
import com.selnerel.platform.feeder.utils.SecretCode;
import com.tutk.IOTC.AVIOCTRLDEFs.SSoundInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAudioListJson {

    /**
     * Number of slots CopyAudioList creates and copies; srcList must hold at least this many
     * entries.
     */
    public static final int AUDIOSIZELIST=3;

    /**
     * Despite the method name, the result is an AudioListResp holding sound entries.
     */
    public AudioListResp GetMealListResp(String url, String userid, String platform,String token,String devid){
        String jsonUrl=PackageUrl(url,userid,platform,token,devid);
        String jsonResults = CommonReq.doGet(jsonUrl);
        return ParseRegisterJson(jsonResults);
    }

    private String PackageUrl(String url, String userid, String platform,String token,String devid){
        StringBuilder urlCurr=new StringBuilder(url);
        urlCurr.append("?cmd=");
        urlCurr.append("selaudio");
        urlCurr.append("&userid=");
        urlCurr.append(userid);
        urlCurr.append("&devid=");
        urlCurr.append(devid);
        urlCurr.append("&platform=");
        urlCurr.append(platform);

        // scode is the MD5 of the token with a fixed suffix appended, so the raw token does not
        // appear in the URL.
        String md5=SecretCode.MD5Util.MD5(token+ "SCODE_SALT_PLACEHOLDER");
        urlCurr.append("&scode=");
        urlCurr.append(md5);
        try {
            urlCurr.append("&appn=");
            // appn is fixed to "dns" here rather than passed in.
            urlCurr.append(URLEncoder.encode("dns","UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlCurr.toString();
    }

    private AudioListResp ParseRegisterJson(String jsonResults){
        AudioListResp lu=new AudioListResp();
        try {
            JSONObject object=new JSONObject(jsonResults);
            if(!object.isNull("cmd")){
                lu.cmd=object.getInt("cmd");
            }
            if(!object.isNull("code")){
                lu.respCode=object.getInt("code");
            }

            // 20000 is the only code treated as success; any other code leaves the list empty.
            if(lu.respCode==20000){
                GetJsonToList(object,lu);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lu;
    }

    /**
     * Returns 20000 once every entry is read, or 1 if reading stopped early. ParseRegisterJson
     * ignores this value, so entries added before a failure stay in the list.
     */
    private int GetJsonToList(JSONObject object,AudioListResp lu){
        int result=1;
        try {
            JSONArray jsonArray=object.getJSONArray("msg");
            for(int i=0;i<jsonArray.length();i++){
                // Each array element must be a JSON object; otherwise the cast throws, the
                // exception is caught below, and the loop stops.
                JSONObject subObject=(JSONObject) jsonArray.get(i);
                int index=-1;
                if(!subObject.isNull("index")){
                    index=subObject.getInt("index");
                }
                String name=null;
                if(!subObject.isNull("name")){
                    name=subObject.getString("name");
                }
                int playTime=0;
                String logTime=null;
                long utcTime=0;
                boolean isValid=false;

                // An empty or missing name marks a slot without a file. That slot gets its 1-based
                // position as index and the name "invalid".
                if(name!=null&&name.length()!=0){
                    isValid=true;
                }else{//不存在的文件，log名也是空的..
                    index=i+1;
                    name="invalid";
                }
                if(isValid){
                    // name format: <index>_<playTime>_<utcSeconds>_<alias>.<ext>
                    logTime=name;

                    // Example: "2_15_3600_x.wav" gives index 2, playTime 15, seconds 3600 and
                    // alias "x". If a '_' is missing, indexOf returns -1, substring throws, and
                    // the rest of the list is skipped.
                    int stmp=logTime.indexOf("_");
                    String ws=logTime.substring(0,stmp);
                    index=Integer.parseInt(ws);
                    stmp+=1;
                    int etmp=logTime.indexOf("_",stmp);
                    ws=logTime.substring(stmp,etmp);
                    playTime=Integer.parseInt(ws);
                    stmp=etmp+1;
                    etmp=logTime.indexOf("_",stmp);
                    ws=logTime.substring(stmp,etmp);

                    TimeZone tzone = TimeZone.getTimeZone(TimeZone.getDefault().getID());
                    Calendar cal = Calendar.getInstance(tzone);
                    long nDate =  cal.getTimeInMillis();
                    // The offset is that of the default time zone at the current instant. For a
                    // zone at UTC+8 it is 28800, so 3600 seconds becomes 32400 and utcTime
                    // 32400000 ms.
                    int nOffset = TimeZone.getDefault().getOffset(nDate) / 1000;

                    // Integer.parseInt limits the seconds to int range. The value is widened to
                    // long before the offset is added and it is multiplied by 1000, so the
                    // millisecond product does not overflow.
                    long utctmp=Integer.parseInt(ws);
                    utctmp+=nOffset;
                    utcTime=utctmp*1000;

                    stmp=etmp+1;
                    // The alias runs up to the first '.' after the third '_', so the file
                    // extension is dropped.
                    etmp=logTime.indexOf(".",stmp);
                    ws=logTime.substring(stmp,etmp);
                    String strAlias=ws.substring(0,ws.length());
                    // The alias is passed through insertCharToString with 4 and "u\\" and then
                    // through unicode2string. The converted text replaces the raw file name.
                    strAlias=CommonStringUtils.unicode2string(CommonStringUtils.insertCharToString(strAlias,4,"u\\"));
                    name=strAlias;
                }
                // The same bytes are used for both the name and alias arguments. getBytes uses the
                // platform default charset.
                SSoundInfo info=new SSoundInfo(name.getBytes(),name.getBytes(),playTime,utcTime, index);
                lu.lstMealInfo.add(info);
            }
            result=20000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * New entries are appended, but the copy loop writes to indices 0 to AUDIOSIZELIST-1. If
     * destList is not empty beforehand, those writes go to the entries it already held.
     */
    public static void CopyAudioList(List<SSoundInfo> destList, List<SSoundInfo> srcList){
        for(int i=0;i<AUDIOSIZELIST;i++){
            SSoundInfo info=new SSoundInfo("invalid".getBytes(),"invalid".getBytes(),0,0,i);
            destList.add(info);
        }

        for(int i=0;i<AUDIOSIZELIST;i++){
            destList.get(i).index=srcList.get(i).index;
            destList.get(i).playTime=srcList.get(i).playTime;
            // soundAliase receives its own copy of the source array. soundName bytes are copied
            // into the destination entry's existing array.
            destList.get(i).soundAliase=srcList.get(i).soundAliase.clone();
            System.arraycopy(srcList.get(i).soundAliase,0, destList.get(i).soundAliase,0, srcList.get(i).soundAliase.length);
            System.arraycopy(srcList.get(i).soundName,0, destList.get(i).soundName,0, srcList.get(i).soundName.length);
            destList.get(i).utctime=srcList.get(i).utctime;
        }
    }

    /**
     * Entries are kept in server order. getLstAudioLogInfo returns the live list, not a copy.
     */
    public class AudioListResp {
        List<SSoundInfo> lstMealInfo =new ArrayList<SSoundInfo>();

        /**
         * Default cmd 1038 and respCode 1 remain unless the reply provides values.
         */
        int cmd=1038;

        int respCode=1;

        public int getCmd(){
            return cmd;
        }

        public int getRespCode(){
            return respCode;
        }

        public List<SSoundInfo> getLstAudioLogInfo() {
            return lstMealInfo;
        }
    }
}
