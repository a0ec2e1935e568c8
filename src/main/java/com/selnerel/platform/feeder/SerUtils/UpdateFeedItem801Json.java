/*
 * Sends the feeding schedule with command syncfeedlist: PackageUrl adds the user, device,
 * platform, a hashed scode and the app name, then writes the first meals of mealList as JSON text,
 * Base64-encodes it and passes it as the js parameter. The reply goes through CommonReq.doGet and
 * ParseUserInfoJson, which keeps only cmd and code.
 */
package com.selnerel.platform.feeder.SerUtils;

import android.util.Base64;

import com.selnerel.platform.feeder.AppBean.MealInfo;
import com.selnerel.platform.feeder.comm.StatiFeed.StatShowInfo;
import com.selnerel.platform.feeder.utils.SecretCode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class UpdateFeedItem801Json {

    /**
     * Arguments pass by position, so randstring becomes PackageUrl's strTc and lands in platform,
     * while this method's strTc becomes DeviceUUid and lands in devid.
     */
    public UpdateFeedItemResp UpdateFeedItemResp(String Addr, String uid, String randstring, String signature, String strTc, List<MealInfo> mealList, String appname, int flag) {
        String url = PackageUrl(Addr, uid, randstring, signature, strTc, mealList, appname, flag);
        String json = CommonReq.doGet(url);
        return ParseUserInfoJson(json);
    }

    private String PackageUrl(String Base_URL, String userName, String strTc, String signature, String DeviceUUid, List<MealInfo> mealList, String Appname, int flag) {
        StringBuilder stb = new StringBuilder(Base_URL);
        String encodeV = "";

        String tempstr = "";

        stb.append("?cmd=syncfeedlist");

        // userid, devid and platform go in unencoded; only appn and js are URL-encoded.
        stb.append("&userid=");
        stb.append(userName);

        stb.append("&devid=");
        stb.append(DeviceUUid);

        stb.append("&platform=");
        stb.append(strTc);
        //scode生成
        tempstr = signature + "YOUR_SCODE_SALT";
        // scode is the MD5 of signature with a fixed suffix appended; signature itself is never
        // sent.
        tempstr = SecretCode.MD5Util.MD5(tempstr);
        stb.append("&scode=");
        stb.append(tempstr);

        try {
            stb.append("&appn=");
            stb.append(java.net.URLEncoder.encode(Appname, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //js生成
        int mealnum = StatShowInfo.getMealShowList(flag);
        // mealnum from StatShowInfo.getMealShowList(flag) sets how many entries are written;
        // mealList must hold at least that many, because get(i) outside the try blocks otherwise
        // throws out of this method. With mealnum 0 the text is {"msg":[]}.
        StringBuilder sb = new StringBuilder("{\"msg\":[");
        for (int i = 0; i < mealnum; i++) {
            String tempindex = String.valueOf(mealList.get(i).mealIndex);
            sb.append("{\"index\":\"" + tempindex);
            // JSONObject.quote escapes quotes, backslashes and control characters; its outer
            // quotes are cut off because the builder adds its own.
            String quotedName = JSONObject.quote(String.valueOf(mealList.get(i).mealAliase));
            tempstr = quotedName.substring(1, quotedName.length() - 1);
            sb.append("\",\"name\":\"" + tempstr);
            int hour = mealList.get(i).Hour;
            int min = mealList.get(i).Min;
            tempstr = "";
            //取小时
            if (hour < 10) {
                // Hour and minute are zero-padded to two digits, so 7 and 5 give 07:05.
                tempstr = "0" + String.valueOf(hour) + ":";
            } else {
                tempstr = String.valueOf(hour) + ":";
            }

            if (min < 10) {
                tempstr += "0" + String.valueOf(min);
            } else {
                tempstr += String.valueOf(min);
            }

            sb.append("\",\"time\":\"" + tempstr);

            //取份量
            int temp = 0;
            try {
                // Integer division by ten, so a mealWeight of 25 is sent as 2 portions.
                temp = mealList.get(i).mealWeight / 10;
                tempstr = String.valueOf(temp);
            } catch (Exception e) {
                tempstr = String.valueOf(0);
            }

            sb.append("\",\"portions\":\"" + tempstr);

            //取声音索引值

            try {
                temp = mealList.get(i).musicIndex;
                tempstr = String.valueOf(temp);
            } catch (Exception e) {
                tempstr = String.valueOf(0);
            }
            sb.append("\",\"audio\":\"" + tempstr);
            //取小口，大口值

            try {
                if (mealList.get(i).isSmalltank == 1) {
                    tempstr = "small";
                } else {
                    tempstr = "big";
                }
            } catch (Exception e) {
                tempstr = "small";
            }
            sb.append("\",\"lattic\":\"" + tempstr);

            if (mealList.get(i).isEnable) {
                tempstr = "yes";
            } else {
                tempstr = "no";
            }
            sb.append("\",\"gofeed\":\"" + tempstr);

            //下面需要判断是否到最后了，如果是，加上否则不加
            if (i == mealnum - 1) {
                // A comma follows every entry except the last, so the array stays valid JSON.
                sb.append("\"}");
            } else {
                sb.append("\"},");
            }
        }

        sb.append("]}");
        //加入base64编码
        encodeV = sb.toString();

        // Base64 without line breaks of the text's default-charset bytes, then URL-encoded because
        // Base64 output can contain plus, slash and equals.
        tempstr = Base64.encodeToString(encodeV.getBytes(), Base64.NO_WRAP);

        //附加js参数
        stb.append("&js=");
        try {
            stb.append(URLEncoder.encode(tempstr, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            stb.append(tempstr);
        }
        return stb.toString();
    }


    /**
     * Starts from cmd 1001 and respCode 1 and overwrites each only if the reply has it; a reply
     * that does not parse leaves both defaults.
     */
    private UpdateFeedItemResp ParseUserInfoJson(String strJson) {
        UpdateFeedItemResp NewInfo = new UpdateFeedItemResp();


        try {

            JSONObject jsonObject = new JSONObject(strJson);

            if (!jsonObject.isNull("cmd")) {
                NewInfo.cmd = jsonObject.getInt("cmd");
            }

            if (!jsonObject.isNull("code")) {
                NewInfo.respCode = jsonObject.getInt("code");
            }




        } catch (Exception e) {
            e.printStackTrace();
        }

        return NewInfo;
    }

    public class UpdateFeedItemResp {
        int cmd = 1001;
        int respCode = 1;

        public String cKey;

        public int getCmd() {
            return cmd;
        }

        public int getRespCode() {
            return respCode;
        }

        public String getcKey(){
            return cKey;
        }

    }
}
