/*
 * Asks a server for an opcode: CheckUidGetCodeResp builds a GET URL from the address and the
 * encoded userid, platform and appn, logs it, sends it through CommonReq.doGet and parses the JSON
 * reply into a CheckUidGetCodeResp. Keys that are missing or null, or a reply that fails to parse,
 * leave the defaults.
 */
package com.selnerel.platform.bean;

import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.CommonReq;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class CheckUidGetCodeJson {
    /**
     * A non-static inner class, so each instance needs an enclosing CheckUidGetCodeJson;
     * ParseUserInfoJson creates it and, as cmd and respCode have no setters, writes those fields
     * directly.
     */
    public class CheckUidGetCodeResp
    {
        /*
         * 命令字，默认为1402
         */
        int cmd = 1402;
        /*
         * 业务运行结果
         */
        int respCode = 1;
        /*
         * 获取到的opcode
         */
        public String opcode;

        public int getCmd() {
            return cmd;
        }

        public int getRespCode() {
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


    public CheckUidGetCodeResp CheckUidGetCodeResp(String addr, String userid, String platform, String appn) {

        String url = PackageUrl(addr, userid, platform, appn);
        AppLog.Loge("CheckUidGetCodeResp", "url[" + url + "]");

        String strresp = CommonReq.doGet(url);

        return ParseUserInfoJson(strresp);
    }

    /**
     * 打包url 样式：addr?cmd=opcode&userid=xxxxx&platform=xxxxx&appn=xxxxx
     */
    private String PackageUrl(String addr, String userid, String platform, String appn) {
        // For example addr A, userid a b, platform 1 and appn x give
        // A?cmd=opcode&userid=a+b&platform=1&appn=x, since URLEncoder turns a space into +.
        StringBuilder json = new StringBuilder(addr);
        json.append("?cmd=opcode&");
        // userid, platform and appn are percent-encoded as UTF-8.
        try {
            json.append("userid=");
            json.append(URLEncoder.encode(String.valueOf(userid), "UTF-8"));
            json.append("&platform=");
            json.append(URLEncoder.encode(String.valueOf(platform), "UTF-8"));
            json.append("&appn=");
            json.append(URLEncoder.encode(appn, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch should not run. If it did, the URL would
            // end with an empty userid.
            e.printStackTrace();
        }

        return json.toString();
    }


    /**
     * 解析Json
     */
    private CheckUidGetCodeResp ParseUserInfoJson(String json) {
        // resp starts at cmd 1402, respCode 1 and opcode null, and each key below overwrites only
        // its own field.
        CheckUidGetCodeResp resp = new CheckUidGetCodeResp();
        JSONObject obj;
        try {
            obj = new JSONObject(json);
            // isNull is true both for a missing key and for JSON null, so either keeps the
            // default; a value getInt cannot turn into a number throws, and the fields after it
            // keep their defaults.
            if (!obj.isNull("cmd")) {
                resp.cmd = obj.getInt("cmd");
            }
            if (!obj.isNull("code")) {
                resp.respCode = obj.getInt("code");
            }
            if (!obj.isNull("msg")) {
                resp.opcode = obj.getString("msg");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }
}
