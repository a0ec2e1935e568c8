/*
 * Builds text commands that send network settings to the feeder. Each command wraps the Gson JSON
 * of a CodeData, with code "deviceconfig" and a ConfigBean payload, between "SELNEREL<" and ">".
 * The two builders differ only in that the second one also sets sleeptime.
 */
package com.selnerel.platform.utils;

import com.selnerel.platform.bean.CodeData;
import com.selnerel.platform.bean.ConfigBean;
import com.google.gson.Gson;

public class FeederBleOrderUtils {
    public static final String CMD_DEV_CONFIG = "deviceconfig";//设备配网

    /**
     * 命令起始标志
     */
    public static final String CMD_ORDER_HEAD="SELNEREL<";
    /**
     * 命令结束标志
     */
    public static final String CMD_ORDER_END=">";


    /**
     * Frame is "SELNEREL<", then the Gson JSON of CodeData with code "deviceconfig" and seq always
     * 1, then ">".
     */
    public static String configNetFeederData(String ssid,String pwd,String server,int port,String token)
    {
        StringBuffer buffer=new StringBuffer();
        buffer.append(CMD_ORDER_HEAD);

        CodeData codeData=new CodeData();
        ConfigBean configBean=new ConfigBean();
        configBean.setSsid(ssid);
        configBean.setPwd(pwd);
        configBean.setServer(server);
        configBean.setPort(port);
        configBean.setToken(token);
        codeData.setCode(CMD_DEV_CONFIG);
        codeData.setSeq(1);
        codeData.setData(configBean);

        Gson gson=new Gson();
        // With a default Gson instance, any field left null is omitted from the JSON.
        String configDataJson=gson.toJson(codeData);

        buffer.append(configDataJson);
        buffer.append(CMD_ORDER_END);

        return buffer.toString();
    }
    /**
     * Same frame as configNetFeederData, but sleep is stored in sleeptime before serialization so
     * the device also receives it.
     */
    public static String configNetF01Datasleep(String ssid,String pwd,String server,int port,int sleep,String token)
    {
        StringBuffer buffer=new StringBuffer();
        buffer.append(CMD_ORDER_HEAD);

        CodeData codeData=new CodeData();
        ConfigBean configBean=new ConfigBean();
        configBean.setSsid(ssid);
        configBean.setPwd(pwd);
        configBean.setServer(server);
        configBean.setPort(port);
        configBean.setToken(token);
        configBean.sleeptime = sleep;
        codeData.setCode(CMD_DEV_CONFIG);
        codeData.setSeq(1);
        codeData.setData(configBean);

        Gson gson=new Gson();
        String configDataJson=gson.toJson(codeData);

        buffer.append(configDataJson);
        buffer.append(CMD_ORDER_END);

        return buffer.toString();
    }


}
