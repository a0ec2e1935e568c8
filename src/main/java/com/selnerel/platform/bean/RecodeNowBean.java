/*
 * Plain mutable holder pairing a transcribe id string with a transcribe count, which start as null
 * and zero until their setters run.
 */
package com.selnerel.platform.bean;

public class RecodeNowBean {
    private String transcribeId;
    private int transcribeCount;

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
