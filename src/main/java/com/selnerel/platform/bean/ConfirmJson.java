/*
 * Sends a confirm request by HTTP GET and turns the JSON reply into a ConfirmResp. ConfirmRespJson
 * builds the query string with PackageUrl, passes it to CommonReq.doGet and hands the reply text
 * to ParseUserInfoJson; nothing is kept between calls.
 */
package com.selnerel.platform.bean;

import com.selnerel.platform.utils.CommonReq;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ConfirmJson {

    /**
     * ParseUserInfoJson always returns an object, so a reply it cannot read gives a ConfirmResp
     * holding the defaults rather than null.
     */
    public ConfirmResp ConfirmRespJson(String preUrl,String token,String platForm,String apnName,String deviceId, String uuid) {

        return ParseUserInfoJson(CommonReq.doGet(PackageUrl(preUrl, token, platForm, apnName, deviceId, uuid)));

    }

    public class ConfirmResp {
        /**
         * These defaults stay when the reply has no usable cmd or code key; e.g. a reply of
         * {"cmd":1402} alone leaves respCode at 1.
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

        public String getOpcode(){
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

    private String PackageUrl(String preUrl,String token,String platForm,String apnName,String deviceId, String uuid){
        StringBuilder reqString = new StringBuilder(preUrl);
        reqString.append("?cmd=confirm");
        reqString.append("&userid=");
        reqString.append(token);
        reqString.append("&platform=");
        reqString.append(platForm);
        // devid is filled from uuid and opcode from deviceId, so arguments are matched by their
        // position, not by these names.
        reqString.append("&devid=");
        reqString.append(uuid);
        reqString.append("&opcode=");
        reqString.append(deviceId);

        // Only the appn value is URL-encoded; the other values go in as given. UTF-8 is always
        // supported, so the catch is not expected to run.
        try {
            reqString.append("&appn=");
            reqString.append(URLEncoder.encode(apnName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return reqString.toString();
    }
    private ConfirmResp ParseUserInfoJson(String strjson){
        ConfirmResp resp = new ConfirmResp();
        try {
            JSONObject jsonObj = new JSONObject(strjson);

            // isNull is true both for a missing key and a JSON null, so either keeps the default;
            // a non-number makes getInt throw, which ends parsing with whatever was set so far.
            if (!jsonObj.isNull("cmd")) {
                resp.cmd = jsonObj.getInt("cmd");
            }
            if (!jsonObj.isNull("code")) {
                resp.respCode = jsonObj.getInt("code");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return resp;
    }

}
