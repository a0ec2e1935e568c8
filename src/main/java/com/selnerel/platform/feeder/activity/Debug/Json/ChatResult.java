/*
 * A reply that holds only cmd and code; RanResult adds a text msg.
 */
package com.selnerel.platform.feeder.activity.Debug.Json;

/**
 * 不带消息体的服务器回复：命令号和结果码
 */
public class ChatResult {
    private int cmd;
    private int code;

    public int getCmd() {
        return cmd;
    }

    public int getCode() {
        return code;
    }
}
