/*
 * Builds a cmd=opcode GET request from a user id, platform and app name, sends it through
 * CommonReq.doGet and turns the JSON reply into a CheckUidGetCodeResp. The steps always run in the
 * same order: PackageUrl, then doGet, then ParseUserInfoJson. No failure reaches the caller; a
 * failed request or an unreadable reply leaves the response with its default values.
 */
package com.selnerel.platform.feeder.SerUtils;

import com.selnerel.platform.feeder.MLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 功    能：获取设备的状态验证  1402
 */
public class CheckUidGetCodeJson {

    public CheckUidGetCodeResp CheckUidGetCodeResp(String url, String uid, String platform,
                                                   String appn) {

        String fullUrl = PackageUrl(url, uid, platform, appn);

        MLog.e("CheckUidGetCodeResp", "url["+fullUrl+"]");

        String strResponse = CommonReq.doGet(fullUrl);

        // If doGet returned null or text that is not JSON, the JSONObject constructor inside
        // ParseUserInfoJson throws and the defaults cmd 1402 and respCode 1 are returned.
        return ParseUserInfoJson(strResponse);
    }

    private String PackageUrl(String urlBase, String uid,
                              String platform, String appn) {
        StringBuilder sbUrl = new StringBuilder(urlBase);
        sbUrl.append("?cmd=opcode");
        sbUrl.append("&userid=");
        sbUrl.append(uid);
        sbUrl.append("&platform=");
        sbUrl.append(platform);

        try {
            sbUrl.append("&appn=");
            // Only appn is URL-encoded; uid and platform are appended exactly as given. If
            // encoding threw, the query ends with an empty "&appn=".
            sbUrl.append(URLEncoder.encode(appn, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sbUrl.toString();

    }

    private CheckUidGetCodeResp ParseUserInfoJson(String strResponse) {
        CheckUidGetCodeResp resp = new CheckUidGetCodeResp();
        try {
            JSONObject object = new JSONObject(strResponse);
            if (!object.isNull("cmd")) {
                resp.cmd = object.getInt("cmd");
            }

            if (!object.isNull("code")) {
                resp.respCode = object.getInt("code");
            }
            if (!object.isNull("msg")) {
                // The server's msg field is what the caller receives as the opcode.
                resp.opcode = object.getString("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }

    public class CheckUidGetCodeResp {
        /**
         * These defaults stay whenever a key is missing or null in the reply or parsing fails, so
         * respCode 1 also covers "no usable reply".
         */
        int cmd = 1402;
        int respCode = 1;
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
}
