/*
 * Holds one response message: a response string, a sequence number, an integer result, a message
 * text and a ConfigRepBean payload, with getters, setters and a toString that prints all five
 * fields.
 */
package com.selnerel.platform.feeder.activity.F01.bean;

import com.selnerel.platform.bean.ConfigRepBean;

public class ResponseData {

    private String response;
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

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and data is printed through its own toString, so a
        // null field shows as the word null; for example, response=null gives response='null'.
        return "ResponseData{" +
                "response='" + response + '\'' +
                ", seq=" + seq +
                ", result=" + result +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
