/*
 * Pairs a recording id with a recording count; the count is a primitive int that reads 0 until
 * set, and nothing ties it to the id.
 */
package com.selnerel.platform.collar.dto;

public class RecodeNowBean {

    private String transcribeId;//静止录音id
    private int transcribeCount;//静止录音条数

    public String getTranscribeId() {
        return transcribeId;
    }

    public void setTranscribeId(String transcribeId) {
        this.transcribeId = transcribeId;
    }

    public int getTranscribeCount() {
        return transcribeCount;
    }

    public void setTranscribeCount(int transcribeCount) {
        this.transcribeCount = transcribeCount;
    }
}
