package com.selnerel.platform.bean;

import java.io.Serializable;

/** The network setup command sent to a feeder over Bluetooth. */
public class CodeData implements Serializable {
    public String code;
    public int seq;
    public ConfigBean data;

    public void setCode(String code) { this.code = code; }
    public void setSeq(int seq) { this.seq = seq; }
    public void setData(ConfigBean data) { this.data = data; }
    public int getSeq() { return seq; }
    public ConfigBean getData() { return data; }
}
