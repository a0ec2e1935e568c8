/*
 * Sends a QR-code pull request and turns the reply into a GetAddDevUidBySerResp. GetAddDevUidBySer
 * runs three steps in order: PackageReqverifyUrl builds the GET address, CommonReq.doGet fetches
 * the body, and ParseRegisterJson reads cmd, code and msg from it. No state is kept between calls,
 * and each call builds a fresh response object.
 */
package com.selnerel.platform.bean;

import android.content.Context;

import com.selnerel.platform.utils.CommonReq;
import com.selnerel.platform.utils.MD5Util;

import org.json.JSONObject;

public class GetAddDevUidBySerJson {


    /**
     * For any reply body, including an unparsable one, the result is non-null, because
     * ParseRegisterJson catches parse errors and keeps its defaults.
     */
    public GetAddDevUidBySerResp GetAddDevUidBySer(Context mContext, String strServer_risk, String appn, String strqr, String token) {

        String tmpReq = PackageReqverifyUrl(strServer_risk, appn, strqr, token);

        String strjson = CommonReq.doGet(tmpReq);

        GetAddDevUidBySerResp strResult = ParseRegisterJson(strjson);

        return strResult;
    }

    /**
     * Builds S?cmd=pull&qrcode=H&appn=A&x-auth-token=T, where H is what MD5Util.MD5 returns for
     * the QR text; appn and token are appended without URL encoding, so they must already be
     * URL-safe.
     */
    private String PackageReqverifyUrl(String strServer_risk, String appn, String strqr, String token) {

        StringBuilder s = new StringBuilder(strServer_risk);
        s.append("?cmd=pull&qrcode=").append(MD5Util.MD5(strqr));

        s.append("&appn=").append(appn).append("&x-auth-token=").append(token);

        return s.toString();

    }


    /**
     * Any parse failure is caught and logged. Fields read before the failure keep their parsed
     * values and the rest keep their defaults; absent or JSON-null keys are skipped. For example,
     * a reply holding only code 0 yields cmd 1200, respCode 0 and msg null.
     */
    private GetAddDevUidBySerResp ParseRegisterJson(String strjson) {

        GetAddDevUidBySerResp JsonItem = new GetAddDevUidBySerResp();
        try {

            JSONObject jsonObj = new JSONObject(strjson);
            if (!jsonObj.isNull("cmd")) {
                JsonItem.cmd = jsonObj.getInt("cmd");
            }

            if (!jsonObj.isNull("code")) {
                JsonItem.respCode = jsonObj.getInt("code");
            }

            if (!jsonObj.isNull("msg")) {
                JsonItem.msg = jsonObj.getString("msg");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return JsonItem;
    }

    /**
     * The defaults cmd 1200 and respCode 1 stand for any key the reply lacks. As a non-static
     * inner class, it can only be created through a GetAddDevUidBySerJson instance.
     */
    public class GetAddDevUidBySerResp {
        int cmd = 1200;
        int respCode = 1;
        public String msg;

        public int getCmd() {
            return cmd;
        }

        public int getRespCode() {
            return respCode;
        }

        public String getMsg() {
            return msg;
        }

        @Override
        public String toString() {
            return "GetAddDevUidBySerResp{" +
                    "cmd=" + cmd +
                    ", respCode=" + respCode +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }
}
