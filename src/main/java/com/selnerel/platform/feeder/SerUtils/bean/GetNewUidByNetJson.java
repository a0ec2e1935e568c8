/*
 * Sends a "rescue" request for a user's device and returns the device id and MAC the server
 * reports. UpdateFeedItemResp builds the URL, logs both the URL and the raw reply, and makes one
 * GET through CommonReq.doGet. ParseUserInfoJson reads "cmd" and "code" and, only when code is
 * 20000, takes devid and mac from the first object of the "msg" array. Otherwise devid and mac
 * stay null, while cmd defaults to 1401 and respCode to 1.
 */
package com.selnerel.platform.feeder.SerUtils.bean;

import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.SerUtils.CommonReq;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNewUidByNetJson {

    /**
     * Makes one blocking GET per call; parameters are placed in the URL in a fixed order.
     */
    public GetNewUidByNetResp UpdateFeedItemResp(String url, String userid, String platform, String appn, String devname, String version, String opcode){
        String jsonUrl=PackageUrl(url,userid,platform,appn,devname,version,opcode);
        MLog.e("GetNewUidByNetResp","url["+jsonUrl+"]");
        String jsonResults = CommonReq.doGet(jsonUrl);
        MLog.e("GetNewUidByNetResp","result json["+jsonResults+"]");
        return ParseUserInfoJson(jsonResults);
    }

    /**
     * userid, platform, devname and appn are URL-encoded. version and opcode are appended as
     * passed.
     */
    private String PackageUrl(String url, String userid, String platform,String appn, String devname, String version, String opcode){
        StringBuilder urlCurr=new StringBuilder(url);
        urlCurr.append("?cmd=rescue");
        // Each encoding step has its own try block. A failure in one leaves that key without a
        // value, and the remaining keys are still appended.
        try {
            urlCurr.append("&userid=");
            // userid and platform are encoded directly and must be non-null. devname goes through
            // String.valueOf, so a null devname becomes "null".
            urlCurr.append(URLEncoder.encode(userid,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            urlCurr.append("&platform=");
            urlCurr.append(URLEncoder.encode(platform,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            urlCurr.append("&devname=");
            urlCurr.append(URLEncoder.encode(String.valueOf(devname),"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        urlCurr.append("&version=");
        // version and opcode are appended unencoded and must already be URL-safe.
        urlCurr.append(version);
        urlCurr.append("&opcode=");
        urlCurr.append(opcode);
        try {
            urlCurr.append("&appn=");
            urlCurr.append(URLEncoder.encode(appn,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlCurr.toString();
    }

    private GetNewUidByNetResp ParseUserInfoJson(String jsonResults){
        GetNewUidByNetResp lu=new GetNewUidByNetResp();
        try {
            JSONObject object=new JSONObject(jsonResults);
            if(!object.isNull("cmd")){
                lu.cmd=object.getInt("cmd");
            }
            // The local code starts at 1, so a reply without "code" never reaches the "msg" array.
            int code=1;
            if(!object.isNull("code")){
                code=object.getInt("code");
                lu.respCode=code;
            }
            if(code==20000){
                // On success, "msg" must be an array holding at least one object. An empty array
                // throws, and the exception is caught below, leaving devid and mac null while cmd
                // and respCode keep their parsed values.
                JSONArray jsonArray=object.getJSONArray("msg");
                // Only the first element is read; any later ones are ignored.
                JSONObject obj=jsonArray.getJSONObject(0);
                if(!obj.isNull("devid")){
                    lu.devid=obj.getString("devid");
                }
                if(!obj.isNull("mac")){
                    lu.mac=obj.getString("mac");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lu;
    }

    /**
     * Non-static inner result holder, filled only by ParseUserInfoJson.
     */
    public class GetNewUidByNetResp {
        int cmd=1401;

        int respCode=1;

        public String devid;
        public String mac;

        public int getCmd(){
            return cmd;
        }

        public String getDevid() {
            return devid;
        }

        public String getMac() {
            return mac;
        }

        public int getRespCode(){
            return respCode;
        }

        /**
         * Includes devid and mac, so printing this object exposes both.
         */
        @Override
        public String toString() {
            return "GetNewUidByNetResp{" +
                    "cmd=" + cmd +
                    ", respCode=" + respCode +
                    ", devid='" + devid + '\'' +
                    ", mac='" + mac + '\'' +
                    '}';
        }
    }
}
