/*
 * Asks a server for a device to add, identified by the MD5 of a scanned QR string, and returns the
 * server's result. GetAddDevUidBySer builds the real URL and a second copy with the token replaced
 * for logging. It writes that copy to MLog and AppLog, performs one GET with CommonReq.doGet and
 * hands the body to ParseRegisterJson. The parser copies "cmd", "code" and "msg" into a
 * GetAddDevUidBySerResp, keeping the defaults for missing fields or after a parse error.
 */
package com.selnerel.platform.feeder.SerUtils.bean;

import android.content.Context;

import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.SerUtils.CommonReq;
import com.selnerel.platform.feeder.utils.SecretCode;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.utils.AppLog;

import org.json.JSONObject;

public class GetAddDevUidBySerJson {

    public GetAddDevUidBySerResp GetAddDevUidBySer(Context context, String url, String appn, String strqr, String token){
        String fullurl=PackageReqverifyUrl(url,appn,strqr,token);
        // the auth token is masked in logs
        String logUrl=PackageReqverifyUrl(url,appn,strqr,"***");
        MLog.i("json",logUrl);
        // The QR text is printed as *** in both log lines; only its MD5 digest appears in the real
        // URL.
        AppLog.LogeDev(context,SharedPreferUtil.getIntVal(context,"devmode","SerInfo",12), String.format("服务器辅助配网请求接口，%s","fullurl："+logUrl+"---加密前strqr：***"));
        AppLog.Loge("服务器辅助配网请求接口fullurl："+logUrl+"---加密前strqr：***");
        String jsonResults = CommonReq.doGet(fullurl);
        // The raw reply is logged before parsing, so even a body that fails to parse is visible in
        // the log.
        MLog.i("json resp","json resp["+jsonResults+"]");
        return ParseRegisterJson(jsonResults);
    }

    private String PackageReqverifyUrl(String url, String appn, String strqr,String token){
        StringBuilder fullUrl=new StringBuilder(url);
        fullUrl.append("?cmd=pull");
        fullUrl.append("&qrcode=");
        // Only the MD5 digest of the QR text is sent, never the text itself.
        fullUrl.append(SecretCode.MD5Util.MD5(strqr));
        fullUrl.append("&appn=");
        // appn and token are appended as given, without URL encoding, so they must already be
        // URL-safe.
        fullUrl.append(appn);
        fullUrl.append("&x-auth-token=");
        fullUrl.append(token);
        return fullUrl.toString();
    }

    private GetAddDevUidBySerResp ParseRegisterJson(String jsonResults){
        GetAddDevUidBySerResp lu=new GetAddDevUidBySerResp();
        try {
            JSONObject object=new JSONObject(jsonResults);
            if(!object.isNull("cmd")){
                lu.cmd=object.getInt("cmd");
            }
            // A missing "code" leaves respCode at its default of 1.
            if(!object.isNull("code")){
                lu.respCode=object.getInt("code");
            }
            if(!object.isNull("msg")){
                lu.msg=object.getString("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lu;
    }

    /**
     * Non-static inner result holder, filled only by ParseRegisterJson. Defaults are cmd 1200,
     * respCode 1 and msg null.
     */
    public class GetAddDevUidBySerResp {
        int cmd=1200;

        int respCode=1;

        public String msg;

        public int getCmd(){
            return cmd;
        }

        public int getRespCode(){
            return respCode;
        }

        public String getMsg() {
            return msg;
        }
    }
}
