/*
 * Holds one public message with get/set pairs for id, title, content, language and two times, plus
 * three public fields that have no accessors and are read and set directly.
 */
package com.selnerel.platform.mine.bean;

import java.io.Serializable;

/**
 * A public message from the server.
 */
public class MsgNetBean implements Serializable {
    public String type;
    public String defaultImg;
    public String contentDetail;
    /**
     * id, createTime and publishDate are primitive longs, so an absent value reads as 0 and never
     * as null.
     */
    private long id;
    private String title;
    private String content;
    private String lang;
    private long createTime;
    private long publishDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }
}
