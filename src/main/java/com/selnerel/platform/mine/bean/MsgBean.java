package com.selnerel.platform.mine.bean;

import java.io.Serializable;

/**
 * A stored message (notice or public message) as the message lists show it. read is "1" once
 * read; selectFlag marks a row picked in edit mode; the public fields come from the server's
 * public message.
 */
public class MsgBean implements Serializable {
    public String defaultImg;
    public String btype;
    public String lang;
    public String contentDetail;
    private String msgId;
    private String title;
    private String message;
    private String creatTime;
    private String read;
    private String type;
    private boolean selectFlag;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String isRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelectFlag() {
        return selectFlag;
    }

    public void setSelectFlag(boolean selectFlag) {
        this.selectFlag = selectFlag;
    }
}
