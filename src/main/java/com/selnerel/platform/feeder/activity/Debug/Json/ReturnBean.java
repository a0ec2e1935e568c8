/*
 * Holds a server reply's command number, result code and message text; Gson can fill it by field
 * name, and ManageDevJson reuses one instance for each reply.
 */
package com.selnerel.platform.feeder.activity.Debug.Json;

/**
 *  返回系统信息的bean
 */

public class ReturnBean {

    private int cmd;
    private int code;
    private String msg;

    public ReturnBean(){

    }

    public ReturnBean(int cmd, int code, String msg){
        this.cmd = cmd;
        this.code = code;
        this.msg = msg;
    }



    //打包
    public void packageData(int cmd, int code, String msg){
        this.cmd = cmd;
        this.code = code;
        this.msg = msg;
    }

    //设置命令号
    public void setCmd(int cmd){
        this.cmd = cmd;
    }
    //设置返回号
    public void setCode(int code){
        this.code = code;
    }
    //获取返回号
    public int getCode(){
        return  code;
    }
    //获取命令号
    public int getCmd(){
        return cmd;
    }

    //设置提示信息
    public void setMsg(String msg){
        this.msg = msg;
    }
    //获取提示信息
    public String getMsg(){
        return msg;
    }


}
