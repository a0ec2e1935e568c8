/*
 * Builds a GET request with command rescue from the caller's values, sends it through
 * CommonReq.doGet and turns the JSON reply into a GetNewUidByNetResp holding a device id and mac.
 * UpdateFeedItemResp is the public entry and runs PackageUrl and then ParseUserInfoJson on each
 * call, logging both the URL and the raw reply at error level. Parsing never throws: a bad reply
 * yields a response holding whatever was read before the failure.
 */
package com.selnerel.platform.feeder.SerUtils;

import com.selnerel.platform.feeder.MLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNewUidByNetJson {

    /**
     * Arguments map by position to query keys: userid to userid, uuid to platform, probeType to
     * devname, deviceType to version, firmwareVersion to opcode and eui to appn.
     */
    public GetNewUidByNetResp UpdateFeedItemResp(String Addr, String userid,String uuid,String probeType,String deviceType,String firmwareVersion,String eui){
        String url = PackageUrl(Addr,userid,uuid,probeType,deviceType,firmwareVersion,eui);
        MLog.e("GetNewUidByNetResp","url["+url+"]");
        String json = CommonReq.doGet(url);
        MLog.e("GetNewUidByNetResp","result json["+json+"]");
        return ParseUserInfoJson(json);
    }

    private String PackageUrl(String Base_URL,String userName,String uuid,String probeType,String deviceType,String firmwareVersion,String eui) {
        StringBuilder stb = new StringBuilder(Base_URL);
        stb.append("?cmd=rescue");
        try
        {
            // Each key is appended before its value is encoded, so a failed encode would leave the
            // key with an empty value; UTF-8 is a charset every Java runtime supports, so this
            // catch does not fire in practice.
            stb.append("&userid=");
            stb.append(java.net.URLEncoder.encode(userName,"UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        try
        {
            stb.append("&platform=");
            stb.append(java.net.URLEncoder.encode(uuid,"UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        // devname, version and opcode are appended as given, without URL encoding, so reserved
        // characters in them reach the server unchanged.
        stb.append("&devname=");
        stb.append(probeType) ;

        stb.append("&version=");
        stb.append(deviceType);
        stb.append("&opcode=");
        stb.append(firmwareVersion) ;
        try
        {
            stb.append("&appn=");
            stb.append(java.net.URLEncoder.encode(eui,"UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return stb.toString();
    }


    private GetNewUidByNetResp ParseUserInfoJson(String strJson) {
        GetNewUidByNetResp getNewUidByNetResp = new GetNewUidByNetResp();
        try {
            JSONObject jsonObject = new JSONObject(strJson);

            if (!jsonObject.isNull("cmd")) {
                getNewUidByNetResp.cmd = jsonObject.getInt("cmd");
            }
            // retCode starts at 1 so a reply without code never counts as success; respCode is
            // overwritten only when the key is present.
            int retCode = 1;
            if (!jsonObject.isNull("code")) {
                retCode = jsonObject.getInt("code");
                getNewUidByNetResp.respCode = retCode;
            }

            // Only code 20000 reads msg, and only its first element: code 20000 with msg [{devid:
            // "a"}] gives devid a and mac null. A missing msg, an empty array or a first element
            // that is not an object throws into the catch below.
            if (retCode == 20000) {

                JSONArray jsonArray = jsonObject.getJSONArray("msg");

                    JSONObject val = (JSONObject) jsonArray.get(0);
                    if(!val.isNull("devid")){
                        getNewUidByNetResp.devid = val.getString("devid");
                    }

                    if(!val.isNull("mac")){
                        getNewUidByNetResp.mac = val.getString("mac");
                    }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return getNewUidByNetResp;
    }

    /**
     * Non-static inner class, so it is created from a GetNewUidByNetJson instance; cmd keeps 1401
     * and respCode keeps 1 when the reply lacks those keys.
     */
    public class GetNewUidByNetResp {
       int cmd = 1401;
        public String devid;
        public String mac;
        int respCode = 1;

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
