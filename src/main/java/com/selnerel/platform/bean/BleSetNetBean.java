/*
 * Holds one reply: a response text, a seq number, an int result code, a message and a
 * ConfigRepBean payload in data, each with a plain unchecked getter and setter.
 */
package com.selnerel.platform.bean;

public class BleSetNetBean {
    private String response;
    /**
     * seq and result are ints, so an unset value reads 0.
     */
    private int seq;
    private int result;
    private String message;
    private ConfigRepBean data;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ConfigRepBean getData() {
        return data;
    }

    public void setData(ConfigRepBean data) {
        this.data = data;
    }

    /**
     * data prints through ConfigRepBean's own toString, or as null when unset.
     */
    @Override
    public String toString() {
        return "ResponseData{" +
                "response='" + response + '\'' +
                ", seq=" + seq +
                ", result=" + result +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
