/*
 * Has the same cmd and code pair as ChatResult plus a msg string. The fields are filled by
 * parsing, since there are no setters.
 */
package com.selnerel.platform.feeder.activity.Debug.Json;

/**
 * 服务器回复：命令号、结果码和文本消息
 */
public class RanResult {
    private int cmd;
    private int code;
    private String msg;

    public int getCmd() {
        return cmd;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
