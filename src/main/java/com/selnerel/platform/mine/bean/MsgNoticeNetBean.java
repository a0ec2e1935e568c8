/*
 * Holds one notice with a plain get/set pair for each of its seven fields and no other logic.
 */
package com.selnerel.platform.mine.bean;

import java.io.Serializable;

/**
 * A notice from the server (pushed or listed): its id, time, type, language and the user it is for.
 */
public class MsgNoticeNetBean implements Serializable {
    /**
     * noticeId, noticeTime and userId are primitive longs, so an absent value reads as 0, which
     * cannot be told apart from a real zero.
     */
    private long noticeId;
    private long noticeTime;
    /**
     * type is free text; nothing in this class limits its values.
     */
    private String type;
    private String title;
    private String content;
    private String lang;
    private long userId;

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public long getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(long noticeTime) {
        this.noticeTime = noticeTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
