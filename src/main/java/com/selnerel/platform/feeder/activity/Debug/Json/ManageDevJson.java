/*
 * Collects the parameters for one device or pet request into instance fields through a
 * packageData_* method, then a send method maps a numeric command to a GET URL built on
 * ResultLogin.getRURL(), reads the response body and parses it with Gson into a cmd/code/msg
 * result. The fields are shared state: each setParams* builder reads whatever the matching
 * packageData_* call stored, so that call must come first and use the same request type. Every
 * send method writes into and returns the single mReturnBean instance, so a later call overwrites
 * what an earlier caller holds. Any failure reports the requested command with code 1 and an empty
 * message.
 */
package com.selnerel.platform.feeder.activity.Debug.Json;

import com.selnerel.platform.feeder.Constant.ResultLogin;
import com.selnerel.platform.feeder.utils.SecretCode;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

//管理设备的一些操作，大多是针对多个设备管理
public class ManageDevJson {

    private static final String URL = "http://192.168.1.108/ver.json";

    /**
     * Values for the cmd query parameter; each setParams* builder puts exactly one of them at the
     * front of its query.
     */
    private static final String ADDDEV_LCMD = "adddev";//添加设备
    private static final String DELDEV_CMD = "deldev";//删除设备
    private static final String UPDATE_CMD = "updatedev";//修改设备信息

    private static final String BINDPET_CMD = "bindnewpet";//添加宠物

    private static final String MODIFYPET_CMD = "modifypet";//修改宠物

    /**
     * Set by the packageData_* methods and read by the setParams* builders; they keep their values
     * between requests, so a builder may see a field left over from an earlier, different request
     * if the current setter did not assign it.
     */
    private String mUserid;//用户ID
    private String mDevid;//设备ID
    private String mPlatform;
    private String mDevuser;//摄像头设备用户名
    private String mDevpw;//摄像头设备密码
    private String mDevconn;
    private String mDevchnl;
    private String mDevstream;
    private String mDevalias;//设备别名字符串
    /**
     * Holds the MD5 digest of the caller's code with a fixed suffix appended, never the raw code;
     * it is URL-encoded again when sent as scode.
     */
    private String mScode;//安全验证码

    private String mUinttype;

    private String mPetId;//宠物ID
    private String mPetName;//宠物名称
    private String mPetVariety;//宠物品种
    private String mPetWeight;//宠物体重
    private String mPetAge;//宠物年龄
    private String mPetNature;//宠物性别
    private String mPetType;//宠物种类

    /**
     * Message text of the last reply parsed by sendMessage or sendMessageLite.
     */
    private String mGetMsg;


    private int mDevType;


    /**
     * Last reply parsed by sendMessageNoRespMsg, or null when that parse failed.
     */
    ReturnBean result = null;

    /**
     * One shared result object: every send method fills it with packageData and returns this same
     * reference.
     */
    public ReturnBean mReturnBean = new ReturnBean();


    //设置添加新设备请求的参数 - 宠物
    public void packageData_AddDev (String userid, String devid, String platform, String devuser, String devpw, String devconn,
                                   String devchnl, String devstream, String devalias, String s_code, int devType, String unittype) {
        // Prepares the fields read by setParamsAddDev, which doGet uses for command 1009; the
        // security code is hashed before it is stored.
        mUserid = userid;
        mDevid = devid;
        mDevuser = devuser;
        mDevpw = devpw;
        mDevconn = devconn;
        mDevchnl = devchnl;
        mDevstream = devstream;
        mDevalias = devalias;
        mPlatform = platform;
        mDevType = devType;

        mUinttype = unittype;

        // Hashes s_code followed by the fixed suffix, so the same input always gives the same
        // scode value.
        mScode = SecretCode.MD5Util.MD5(s_code + "SCODE_SALT_PLACEHOLDER");
    }


    //设置删除设备请求的参数 - 下发
    public void packageData_DelDev (String userid, String devid, String platform, String s_code) {
        // Sets only the four fields setParamsDelDev reads, used for command 1011; other fields
        // keep whatever earlier calls stored.
        mUserid = userid;
        mDevid = devid;
        mPlatform = platform;
        mScode = SecretCode.MD5Util.MD5(s_code + "SCODE_SALT_PLACEHOLDER");
    }

    //设置更新设备请求的参数 - 下发
    public void packageData_UpdateDev ( String userid, String devid, String platform, String devuser, String devpw, String devconn,
                                        String devchnl, String devstream, String devalias, String s_code, int devType) {
        // Full update for command 1010; it fills every field setParamsUpdateDev encodes, and a
        // null among them makes URL building throw.
        mUserid = userid;
        mDevid = devid;
        mDevuser = devuser;
        mDevpw = devpw;
        mDevconn = devconn;
        mDevchnl = devchnl;
        mDevstream = devstream;
        mDevalias = devalias;
        mPlatform = platform;
        mDevType = devType;

        mScode = SecretCode.MD5Util.MD5(s_code + "SCODE_SALT_PLACEHOLDER");
    }
    //设置更新设备请求的参数 - 下发 简洁版
    public void packageData_UpdateDev(String userid, String devid, String platform, String devalias, String scode){
        // Lite update: fills only the fields setParamsUpdateDevLite reads, so it pairs with
        // sendMessageLite rather than command 1010.
        mUserid = userid;
        mDevid = devid;
        mDevalias = devalias;
        mPlatform = platform;
        mScode = SecretCode.MD5Util.MD5(scode + "SCODE_SALT_PLACEHOLDER");

    }


    //设置添加新宠物请求的参数
    public void packageData_AddNewPetBindDev(String userid, String devid, String platform, String s_code, String petName, String petType,
                                             String petVariety, String petWeight, String petAge, String petNature) {

        // Bind-new-pet parameters for command 1015; the device is identified by devid.
        mUserid = userid;
        mDevid = devid;
        mScode = SecretCode.MD5Util.MD5(s_code + "SCODE_SALT_PLACEHOLDER");

        mPetName = petName;
        mPetAge = petAge;
        mPetVariety = petVariety;
        mPetWeight = petWeight;
        mPetNature = petNature;
        mPetType = petType;
        mPlatform = platform;

        mScode = SecretCode.MD5Util.MD5(s_code + "SCODE_SALT_PLACEHOLDER");

    }

    //设置编辑宠物请求的参数
    public void packageData_ModifyPet(String userid, String petId, String platform, String s_code, String petName, String petType,
                                      String petVariety, String petWeight, String petAge, String petNature) {

        // Edit-pet parameters for command 1018; here the pet is identified by petId, and no devid
        // is sent.
        mUserid = userid;
        mPetId = petId;
        mScode = SecretCode.MD5Util.MD5(s_code + "SCODE_SALT_PLACEHOLDER");

        mPetName = petName;
        mPetAge = petAge;
        mPetVariety = petVariety;
        mPetWeight = petWeight;
        mPetNature = petNature;
        mPetType = petType;
        mPlatform = platform;

        mScode = SecretCode.MD5Util.MD5(s_code + "SCODE_SALT_PLACEHOLDER");

    }


    //JSON返回信息的解析
    public ReturnBean sendMessageNoRespMsg(int command) {
        // Same flow as sendMessage, except the reply is parsed straight into a ReturnBean and kept
        // in the result field.
        String getMsg = "";
        getMsg = doGet(command);
        Gson gson = new Gson();
        this.result = new ReturnBean();
        try {
            // Gson returns null for a null or empty string, which covers both an unknown command
            // (doGet returns null) and a failed request (doGet returns ""); malformed JSON throws
            // instead and is caught below.
            this.result = gson.fromJson(getMsg, ReturnBean.class);
        } catch (Exception e) {
            //解析失败时按失败处理
            this.result = null;
        }
        ReturnBean result = this.result;
        if (result != null) {
            mReturnBean.packageData(result.getCmd(), result.getCode(), result.getMsg());
            return mReturnBean;
        }
        // Fallback: echo the requested command with code 1 and an empty message, e.g.
        // sendMessageNoRespMsg(1011) with the server unreachable yields cmd 1011, code 1, msg "".
        // This looks the same to the caller as a server reply of code 1.
        mReturnBean.packageData(command, 1, "");
        return mReturnBean;
    }


    /**
     * Runs doGet for the command, parses the body into RanResult and copies its cmd, code and msg
     * into mReturnBean.
     */
    public ReturnBean sendMessage(int command) {
        RanResult result = null;
        String getMsg = "";
        getMsg = doGet(command);
        Gson gson = new Gson();
        try {
            result = gson.fromJson(getMsg, RanResult.class);
        } catch (Exception e) {
            result = null;
        }
        if (result != null) {
            // Keeps the reply's message in mGetMsg before copying it into the shared result.
            mGetMsg = result.getMsg();
            mReturnBean.packageData(result.getCmd(), result.getCode(), result.getMsg());
            return mReturnBean;
        }
        mReturnBean.packageData(command, 1, "");
        return mReturnBean;
    }


    /**
     * Like sendMessage, but the URL always comes from doGetLite; command is used only in the
     * failure fallback.
     */
    public ReturnBean sendMessageLite(int command) {
        RanResult result = null;
        String getMsg = "";
        getMsg = doGetLite(command);
        Gson gson = new Gson();
        try {
            result = gson.fromJson(getMsg, RanResult.class);
        } catch (Exception e) {
            result = null;
        }
        if (result != null) {
            mGetMsg = result.getMsg();
            mReturnBean.packageData(result.getCmd(), result.getCode(), result.getMsg());
            return mReturnBean;
        }
        mReturnBean.packageData(command, 1, "");
        return mReturnBean;
    }

    //根据命令，获取返回的JSON字符串
    public String doGet(int command) {

        // Fetches the JSON body for one command synchronously on the calling thread, waiting up to
        // the timeouts below.
        String jsonData = "";
        InputStream in = null;
        ByteArrayOutputStream out = null;
        String url = "";
        // Command-to-request mapping: 1009 add device, 1011 delete device, 1010 full update, 1015
        // bind new pet, 1018 modify pet. Any other value returns null at once with no network
        // call.
        if (command == 1009) {
            // The URL is built outside the try, so a NullPointerException from URLEncoder on an
            // unset field escapes doGet to the caller.
            url = setParamsAddDev();
        } else if (command == 1011) {
            url = setParamsDelDev();
        } else if (command == 1010) {
            url = setParamsUpdateDev();
        } else if (command == 1015) {
            url = setParamsAddNewPet();
        } else if (command == 1018) {
            url = setParamsModifyPet();
        } else {
            return null;
        }

        HttpURLConnection connection = null;
        try {
            URL doget = new URL(url);
            connection = (HttpURLConnection) doget.openConnection();
            // Read and connect each time out after 10000 ms, so one call can block for about 10 s
            // per phase.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            connection.setDoOutput(true);
            // getResponseCode sends the request; the stream is opened only on HTTP 200. For any
            // other status in stays null, the read below throws, the catch swallows it and
            // jsonData stays "".
            int code = connection.getResponseCode();
            if (200 == code) {
                in = connection.getInputStream();
            }
            // Copies the body in 128-byte chunks until read returns -1.
            byte[] buf = new byte[128];
            int n = 0;
            out = new ByteArrayOutputStream();
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
            // Decodes the bytes with the platform default charset.
            jsonData = new String(out.toByteArray());
            connection.disconnect();

        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // The finally closes both streams and disconnects on every path, including when an
            // exception was caught.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Returns the body text, "" when the request failed, or null only for an unknown command.
        return jsonData;
    }

    //根据命令，获取返回的JSON字符串
    public String doGetLite(int command) {

        // Same transfer as doGet, but the command is ignored: the URL is always the lite device
        // update.
        String jsonData = "";
        InputStream in = null;
        ByteArrayOutputStream out = null;
        String url = "";
        url = setParamsUpdateDevLite();


        HttpURLConnection connection = null;
        try {
            URL doget = new URL(url);
            connection = (HttpURLConnection) doget.openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            connection.setDoOutput(true);
            int code = connection.getResponseCode();
            // As in doGet, a non-200 status leaves in null, and the failed read results in "".
            if (200 == code) {
                in = connection.getInputStream();
            }
            byte[] buf = new byte[128];
            int n = 0;
            out = new ByteArrayOutputStream();
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
            jsonData = new String(out.toByteArray());
            connection.disconnect();

        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Returns the body text, or "" on any failure.
        return jsonData;
    }

    //设置添加新设备，获取JSON字符串的URL
    private String setParamsAddDev() {
        // Builds ResultLogin.getRURL() + "?cmd=adddev&mode=force" and appends each field
        // URL-encoded as UTF-8. URLEncoder throws NullPointerException on a null field, so
        // packageData_AddDev must have run first.
        String url = "";
        String temp = "";
        try {
            url = ResultLogin.getRURL() + "?cmd=" + ADDDEV_LCMD + "&mode=" + "force";
            // URLEncoder turns a space into '+' and escapes '&' and '=', e.g. platform "a b&c"
            // becomes "a+b%26c", so field values cannot break the query.
            temp = URLEncoder.encode(mPlatform, "UTF-8");
            url = url + "&platform=" + temp;
            temp = URLEncoder.encode(mUserid, "UTF-8");
            url = url + "&userid=" + temp;
            temp = URLEncoder.encode(mDevid, "UTF-8");
            url = url + "&devid=" + temp;
            temp = URLEncoder.encode(mDevuser, "UTF-8");
            url = url + "&devuser=" + temp;
            temp = URLEncoder.encode(mDevpw, "UTF-8");
            url = url + "&devpw=" + temp;
            temp = URLEncoder.encode(mDevconn, "UTF-8");
            url = url + "&devconn=" + temp;
            temp = URLEncoder.encode(mDevchnl, "UTF-8");
            url = url + "&devchnl=" + temp;
            temp = URLEncoder.encode(mDevstream, "UTF-8");
            url = url + "&devstream=" + temp;
            temp = URLEncoder.encode(mDevalias, "UTF-8");
            url = url + "&devalias=" + temp;
            temp = URLEncoder.encode(mUinttype, "UTF-8");
            url = url + "&unittype=" + temp;
            temp = URLEncoder.encode(mScode, "UTF-8");
            url = url + "&scode=" + temp;
            temp = URLEncoder.encode("pack", "UTF-8");
            // devtype and appn are fixed strings, "pack" and "dns", not taken from any field.
            url = url + "&devtype=" + temp;
            temp = URLEncoder.encode("dns", "UTF-8");
            url = url + "&appn=" + temp;
            // The timezone offset from TimezoneUtils.getCurrentDiffTimeZoneSec() is appended as
            // is, without encoding.
            url = url + "&tzsec=" + TimezoneUtils.getCurrentDiffTimeZoneSec();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return url;
    }

    //设置添加新宠物和设备关联，获取JSON字符串的URL
    private String setParamsAddNewPet() {
        // Query for cmd=bindnewpet: platform, userid, devid, the six pet fields, scode, appn and
        // tzsec, in that order; it needs packageData_AddNewPetBindDev first.
        String url = "";
        String temp = "";
        try {
            url = ResultLogin.getRURL() + "?cmd=" + BINDPET_CMD;
            temp = URLEncoder.encode(mPlatform, "UTF-8");
            url = url + "&platform=" + temp;
            temp = URLEncoder.encode(mUserid, "UTF-8");
            url = url + "&userid=" + temp;
            temp = URLEncoder.encode(mDevid, "UTF-8");
            url = url + "&devid=" + temp;
            temp = URLEncoder.encode(mPetName, "UTF-8");
            url = url + "&petname=" + temp;
            temp = URLEncoder.encode(mPetType, "UTF-8");
            url = url + "&pettype=" + temp;
            temp = URLEncoder.encode(mPetVariety, "UTF-8");
            url = url + "&variety=" + temp;
            temp = URLEncoder.encode(mPetWeight, "UTF-8");
            url = url + "&weight=" + temp;
            temp = URLEncoder.encode(mPetAge, "UTF-8");
            url = url + "&age=" + temp;
            temp = URLEncoder.encode(mPetNature, "UTF-8");
            url = url + "&nature=" + temp;
            temp = URLEncoder.encode(mScode, "UTF-8");
            url = url + "&scode=" + temp;
            temp = URLEncoder.encode("dns", "UTF-8");
            url = url + "&appn=" + temp;
            url = url + "&tzsec=" + TimezoneUtils.getCurrentDiffTimeZoneSec();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return url;
    }

    //设置编辑宠物信息，获取JSON字符串的URL
    private String setParamsModifyPet() {
        // Query for cmd=modifypet: the same shape as the bind query, but petid takes the place of
        // devid.
        String url = "";
        String temp = "";
        try {
            url = ResultLogin.getRURL() + "?cmd=" + MODIFYPET_CMD;
            temp = URLEncoder.encode(mPlatform, "UTF-8");
            url = url + "&platform=" + temp;
            temp = URLEncoder.encode(mUserid, "UTF-8");
            url = url + "&userid=" + temp;
            temp = URLEncoder.encode(mPetId, "UTF-8");
            url = url + "&petid=" + temp;
            temp = URLEncoder.encode(mPetName, "UTF-8");
            url = url + "&petname=" + temp;
            temp = URLEncoder.encode(mPetType, "UTF-8");
            url = url + "&pettype=" + temp;
            temp = URLEncoder.encode(mPetVariety, "UTF-8");
            url = url + "&variety=" + temp;
            temp = URLEncoder.encode(mPetWeight, "UTF-8");
            url = url + "&weight=" + temp;
            temp = URLEncoder.encode(mPetAge, "UTF-8");
            url = url + "&age=" + temp;
            temp = URLEncoder.encode(mPetNature, "UTF-8");
            url = url + "&nature=" + temp;
            temp = URLEncoder.encode(mScode, "UTF-8");
            url = url + "&scode=" + temp;
            temp = URLEncoder.encode("dns", "UTF-8");
            url = url + "&appn=" + temp;
            url = url + "&tzsec=" + TimezoneUtils.getCurrentDiffTimeZoneSec();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return url;
    }

    //设置删除设备，获取JSON字符串的URL
    private String setParamsDelDev() {
        // Query for cmd=deldev carrying only platform, userid, devid, scode, appn and tzsec.
        String url = "";
        String temp = "";
        try {
            url = ResultLogin.getRURL() + "?cmd=" + DELDEV_CMD;
            temp = URLEncoder.encode(mPlatform, "UTF-8");
            url = url + "&platform=" + temp;
            temp = URLEncoder.encode(mUserid, "UTF-8");
            url = url + "&userid=" + temp;
            temp = URLEncoder.encode(mDevid, "UTF-8");
            url = url + "&devid=" + temp;
            temp = URLEncoder.encode(mScode, "UTF-8");
            url = url + "&scode=" + temp;
            temp = URLEncoder.encode("dns", "UTF-8");
            url = url + "&appn=" + temp;
            url = url + "&tzsec=" + TimezoneUtils.getCurrentDiffTimeZoneSec();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return url;
    }


    //设置设备信息更新，获取JSON字符串的URL
    private String setParamsUpdateDev() {
        // Query for cmd=updatedev with the full device fields; unlike the add query it has no
        // mode=force and no unittype.
        String url = "";
        String temp = "";
        try {
            url = ResultLogin.getRURL() + "?cmd=" + UPDATE_CMD;
            temp = URLEncoder.encode(mPlatform, "UTF-8");
            url = url + "&platform=" + temp;
            temp = URLEncoder.encode(mUserid, "UTF-8");
            url = url + "&userid=" + temp;
            temp = URLEncoder.encode(mDevid, "UTF-8");
            url = url + "&devid=" + temp;
            temp = URLEncoder.encode(mDevuser, "UTF-8");
            url = url + "&devuser=" + temp;
            temp = URLEncoder.encode(mDevpw, "UTF-8");
            url = url + "&devpw=" + temp;
            temp = URLEncoder.encode(mDevconn, "UTF-8");
            url = url + "&devconn=" + temp;
            temp = URLEncoder.encode(mDevchnl, "UTF-8");
            url = url + "&devchnl=" + temp;
            temp = URLEncoder.encode(mDevstream, "UTF-8");
            url = url + "&devstream=" + temp;
            temp = URLEncoder.encode(mDevalias, "UTF-8");
            url = url + "&devalias=" + temp;
            temp = URLEncoder.encode("pack", "UTF-8");
            url = url + "&devtype=" + temp;
            temp = URLEncoder.encode("dns", "UTF-8");
            url = url + "&appn=" + temp;
            temp = URLEncoder.encode(mScode, "UTF-8");
            url = url + "&scode=" + temp;
            temp = URLEncoder.encode("dns", "UTF-8");
            url = url + "&appn=" + temp;
            url = url + "&tzsec=" + TimezoneUtils.getCurrentDiffTimeZoneSec();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }


    //设置设备信息更新，简洁版
    private String setParamsUpdateDevLite(){
        // Lite query for cmd=updatedev with only platform, userid, devid, devalias, scode and
        // appn, matching packageData_UpdateDev(userid, devid, platform, devalias, scode).
        String url = "";
        String temp = "";
        try{

            url = ResultLogin.getRURL() + "?cmd=" + UPDATE_CMD;
            temp = URLEncoder.encode(mPlatform, "UTF-8");
            url = url + "&platform=" + temp;
            temp = URLEncoder.encode(mUserid, "UTF-8");
            url = url + "&userid=" + temp;
            temp = URLEncoder.encode(mDevid, "UTF-8");
            url = url + "&devid=" + temp;
            temp = URLEncoder.encode(mDevalias, "UTF-8");
            url = url + "&devalias=" + temp;
            temp = URLEncoder.encode(mScode, "UTF-8");
            url = url + "&scode=" + temp;
            temp = URLEncoder.encode("dns", "UTF-8");
            url = url + "&appn=" + temp;
        }  catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }




}
