/*
 * Asks the server whether a device is alive ("midalive") and returns its answer. GetDevOnlineResp
 * builds a URL with user, device, platform and an scode digest of the token, and makes one
 * blocking GET through CommonReq.doGet. ParseUserInfoJson then copies "cmd", "code" and "msg" into
 * a GetDevOnlineResp. Missing fields or an unparsable body leave the defaults of cmd 1001,
 * respCode 1 and ckey null.
 */
package com.selnerel.platform.feeder.SerUtils.bean;

import com.selnerel.platform.feeder.SerUtils.CommonReq;
import com.selnerel.platform.feeder.utils.SecretCode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class GetDevOnlineJson {

    public GetDevOnlineResp GetDevOnlineResp(String url, String userid, String platform,String token,String devid){
        String jsonUrl=PackageUrl(url,userid,platform,token,devid);
        String jsonResults = CommonReq.doGet(jsonUrl);
        return ParseUserInfoJson(jsonResults);
    }

    /**
     * userid, devid and platform are appended without encoding, so they must already be URL-safe.
     */
    private String PackageUrl(String url, String userid, String platform,String token,String devid){
        StringBuilder urlCurr=new StringBuilder(url);
        urlCurr.append("?cmd=");
        urlCurr.append("midalive");
        urlCurr.append("&userid=");
        urlCurr.append(userid);
        urlCurr.append("&devid=");
        urlCurr.append(devid);
        urlCurr.append("&platform=");
        urlCurr.append(platform);

        // scode is the MD5 of the token plus a fixed suffix, computed as in the other list
        // requests.
        String md5=SecretCode.MD5Util.MD5(token+ "SCODE_SALT_PLACEHOLDER");
        urlCurr.append("&scode=");
        urlCurr.append(md5);
        try {
            urlCurr.append("&appn=");
            // appn is fixed to "dns" for this request.
            urlCurr.append(URLEncoder.encode("dns","UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlCurr.toString();
    }

    private GetDevOnlineResp ParseUserInfoJson(String jsonResults){
        GetDevOnlineResp lu=new GetDevOnlineResp();
        try {
            JSONObject object=new JSONObject(jsonResults);
            if(!object.isNull("cmd")){
                lu.cmd=object.getInt("cmd");
            }
            if(!object.isNull("code")){
                lu.respCode=object.getInt("code");
            }
            if(!object.isNull("msg")){
                // The reply's "msg" text is stored as ckey.
                lu.ckey=object.getString("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lu;
    }

    /**
     * Non-static inner result holder, created only by ParseUserInfoJson.
     */
    public class GetDevOnlineResp {
        int cmd=1001;

        int respCode=1;

        public String ckey;

        public int getCmd(){
            return cmd;
        }

        public int getRespCode(){
            return respCode;
        }

        public String getCkey() {
            return ckey;
        }
    }
}
