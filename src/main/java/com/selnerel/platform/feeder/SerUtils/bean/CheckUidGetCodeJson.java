/*
 * Requests an opcode for a user from a server and returns the answer as a small response object.
 * CheckUidGetCodeResp builds the query URL with PackageUrl, logs it, makes one blocking GET
 * through CommonReq.doGet, and passes the body to ParseUserInfoJson. The parser copies the JSON
 * "cmd", "code" and "msg" fields into a CheckUidGetCodeResp. On a parse failure the stack trace is
 * printed and whatever was filled so far is returned, so callers must check getRespCode rather
 * than expect an exception.
 */
package com.selnerel.platform.feeder.SerUtils.bean;

import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.SerUtils.CommonReq;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class CheckUidGetCodeJson {

    public CheckUidGetCodeResp CheckUidGetCodeResp(String url, String userid, String platform,String appn){
        String jsonUrl=PackageUrl(url,userid,platform,appn);
        MLog.e("CheckUidGetCodeResp","url["+jsonUrl+"]");
        String jsonResults = CommonReq.doGet(jsonUrl);
        return ParseUserInfoJson(jsonResults);
    }

    /**
     * userid, platform and appn are URL-encoded.
     */
    private String PackageUrl(String url, String userid, String platform,String appn){
        StringBuilder urlCurr=new StringBuilder(url);
        urlCurr.append("?cmd=opcode");
        try {
            urlCurr.append("&userid=");
            // String.valueOf turns a null userid or platform into the text "null" before encoding.
            // appn at the end is encoded directly, so it must be non-null.
            urlCurr.append(URLEncoder.encode(String.valueOf(userid),"UTF-8"));
            urlCurr.append("&platform=");
            urlCurr.append(URLEncoder.encode(String.valueOf(platform),"UTF-8"));
            urlCurr.append("&appn=");
            urlCurr.append(URLEncoder.encode(appn,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlCurr.toString();
    }

    private CheckUidGetCodeResp ParseUserInfoJson(String jsonResults){
        CheckUidGetCodeResp lu=new CheckUidGetCodeResp();
        try {
            JSONObject object=new JSONObject(jsonResults);
            // isNull is true both for a missing key and for a JSON null, so absent fields keep the
            // defaults set in the response class.
            if(!object.isNull("cmd")){
                lu.cmd=object.getInt("cmd");
            }
            if(!object.isNull("code")){
                lu.respCode=object.getInt("code");
            }
            if(!object.isNull("msg")){
                // The server's "msg" field carries the opcode string.
                lu.opcode=object.getString("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lu;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing CheckUidGetCodeJson. It is
     * created only by ParseUserInfoJson.
     */
    public class CheckUidGetCodeResp {
        /**
         * Stays 1402, with respCode 1, unless the reply supplies its own values. A result still
         * showing respCode 1 can therefore mean a failed parse.
         */
        int cmd=1402;

        int respCode=1;

        public String opcode;

        public int getCmd(){
            return cmd;
        }

        public int getRespCode(){
            return respCode;
        }

        public String getOpcode() {
            return opcode;
        }

        @Override
        public String toString() {
            return "CheckUidGetCodeResp{" +
                    "cmd=" + cmd +
                    ", respCode=" + respCode +
                    ", opcode='" + opcode + '\'' +
                    '}';
        }
    }
}
