/*
 * A device list reply whose msg field holds GsonDevList entries instead of text.
 */
package com.selnerel.platform.feeder.activity.Debug.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表回复：命令号、结果码和设备列表
 */
public class ResultDevListGson {
    private int cmd;
    private int code;
    /**
     * Starts as an empty list, so getMsg gives a list when nothing overwrites it. getMsg hands out
     * this same list object.
     */
    private List<GsonDevList> msg = new ArrayList<>();

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<GsonDevList> getMsg() {
        return msg;
    }

    /** 清空设备列表 */
    public void setMsgClear() {
        if (msg != null) {
            msg.clear();
        }
    }
}
