/*
 * Sends a cmd=rescue GET request and parses the devid and mac out of the reply. UpdateFeedItemResp
 * builds the address with PackageUrl, fetches it through CommonReq.doGet, and hands the body to
 * ParseUserInfoJson, which fills a fresh GetNewUidByNetResp. devid and mac are read only when the
 * reply code is 20000; otherwise only cmd and respCode can change from their defaults.
 */
package com.selnerel.platform.bean;

import com.selnerel.platform.utils.CommonReq;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNewUidByNetJson {


    /**
     * Returns a non-null response for any reply body, since parse errors are caught inside
     * ParseUserInfoJson.
     */
    public GetNewUidByNetResp UpdateFeedItemResp(String strServer_risk, String userid, String platform, String
            appn, String devname, String version, String opcode) {

        String tmpReq = PackageUrl(strServer_risk, userid, platform, appn, devname, version, opcode);

        String strjson = CommonReq.doGet(tmpReq);

        GetNewUidByNetResp strResult = ParseUserInfoJson(strjson);

        return strResult;
    }

    /**
     * userid, platform and appn are URL-encoded as UTF-8 and must be non-null, because URLEncoder
     * throws NullPointerException and only the encoding exception is caught. devname is encoded the
     * same way; version and opcode are appended raw.
     */
    private String PackageUrl(String strServer_risk, String userid, String platform, String appn, String devname,
                              String version, String opcode) {

        StringBuilder s = new StringBuilder(strServer_risk);
        s.append("?cmd=rescue");
        try {
            s.append("&userid=").append(URLEncoder.encode(userid, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            s.append("&platform=").append(URLEncoder.encode(platform, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // String.valueOf turns a null devname into the text null before encoding, so unlike
            // the other encoded values this one never throws on null.
            s.append("&devname=").append(URLEncoder.encode(String.valueOf(devname), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        s.append("&version=").append(version);

        s.append("&opcode=").append(opcode);
        try {
            s.append("&appn=").append(URLEncoder.encode(appn, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s.toString();
    }

    /**
     * Example: {"cmd":1401,"code":20000,"msg":[{"devid":"d1","mac":"m1"}]} fills all four fields,
     * while the same reply with code 40000 leaves devid and mac null.
     */
    private GetNewUidByNetResp ParseUserInfoJson(String strjson) {
        GetNewUidByNetResp JsonItem = new GetNewUidByNetResp();
        try {

            JSONObject jsonObj = new JSONObject(strjson);
            if (!jsonObj.isNull("cmd")) {
                JsonItem.cmd = jsonObj.getInt("cmd");
            }

            // The local copy starts at 1, so a reply without code skips the devid branch, matching
            // the respCode default.
            int httprspcode = 1;
            if (!jsonObj.isNull("code")) {
                httprspcode = jsonObj.getInt("code");
                JsonItem.respCode = httprspcode;
            }

            if (httprspcode == 20000) {
                // msg must be a non-empty array whose first element is an object, and only that
                // first element is read. An empty array or any other shape throws, is caught
                // below, and leaves devid and mac null while cmd and respCode stay set.
                JSONArray tmpArrayItem = jsonObj.getJSONArray("msg");
                JSONObject tmpArrayItem2 = (JSONObject) tmpArrayItem.get(0);
                if (!tmpArrayItem2.isNull("devid")) {
                    JsonItem.devid = tmpArrayItem2.getString("devid");
                }
                if (!tmpArrayItem2.isNull("mac")) {
                    JsonItem.mac = tmpArrayItem2.getString("mac");
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return JsonItem;
    }

    /**
     * The defaults cmd 1401 and respCode 1 remain for keys the reply omits. As a non-static inner
     * class, its instances need an enclosing GetNewUidByNetJson.
     */
    public class GetNewUidByNetResp {
        int cmd = 1401;
        int respCode = 1;
        public String devid;
        public String mac;

        public int getCmd() {
            return cmd;
        }

        public String getDevid() {
            return devid;
        }

        public String getMac() {
            return mac;
        }

        public int getRespCode() {
            return respCode;
        }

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
