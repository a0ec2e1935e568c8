package com.selnerel.platform.ptenotes.bean;

/**
 * One media row of a note's details: type 0 a photo URL, 1 a video URL, in datas.
 */
public class NotesDetailsBean {
    private int type;
    private String datas;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDatas() {
        return datas;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }
}
