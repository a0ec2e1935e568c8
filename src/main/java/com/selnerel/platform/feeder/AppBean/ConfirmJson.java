/*
 * Sends a confirm request to a server and turns its JSON reply into a ConfirmResp. ConfirmRespJson
 * first builds the query URL in PackageUrl and passes it to CommonReq.doGet. It then hands the
 * returned text to ParseUserInfoJson, reusing the variable url to hold that reply. Parsing never
 * throws: any failure leaves the response fields at their defaults.
 */
package com.selnerel.platform.feeder.AppBean;

import com.selnerel.platform.feeder.SerUtils.CommonReq;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ConfirmJson {
    public ConfirmResp ConfirmRespJson(String url, String userid, String platform, String appName, String opCode, String devid) {
        url = PackageUrl(url, userid, platform, appName, opCode, devid);
        url = CommonReq.doGet(url);
        return ParseUserInfoJson(url);
    }

    /**
     * Appends cmd=confirm and then the parameters in a fixed order. Only appName is URL-encoded;
     * the other values go in as given, so callers must pass values that need no escaping. If
     * encoding fails, the URL ends with an empty appn parameter.
     */
    private String PackageUrl(String url, String userid, String platform, String appName, String opcode, String devid) {
        StringBuilder builder = new StringBuilder(url);
        builder = builder.append("?cmd=confirm");
        builder = builder.append("&userid=");
        builder = builder.append(userid);
        builder = builder.append("&platform=");
        builder = builder.append(platform);
        builder = builder.append("&devid=");
        builder = builder.append(devid);
        builder = builder.append("&opcode=");
        builder = builder.append(opcode);
        try {
            builder = builder.append("&appn=");
            builder = builder.append(URLEncoder.encode(appName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Reads cmd and code only when they are present and non-null. If the text is not valid JSON or
     * a field is not an int, the exception is printed and any field already set is kept. The
     * defaults 1402 and 1 therefore stand for values the reply did not supply.
     */
    private ConfirmResp ParseUserInfoJson(String json) {
        ConfirmResp resp = new ConfirmResp();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("cmd")) {
                resp.cmd = jsonObject.getInt("cmd");
            }
            if (!jsonObject.isNull("code")) {
                resp.respCode = jsonObject.getInt("code");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * This is an inner, non-static class, so each instance is tied to a ConfirmJson instance.
     */
    public class ConfirmResp {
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
            return "ConfirmResp{" +
                    "cmd=" + cmd +
                    ", respCode=" + respCode +
                    ", opcode='" + opcode + '\'' +
                    '}';
        }
    }
}
