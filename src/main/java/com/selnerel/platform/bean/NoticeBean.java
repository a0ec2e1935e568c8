/*
 * Stores notices in a Room table keyed by noticeId; Room maps each private field through its
 * getter and setter, and createTime goes to the column create_time. equals and hashCode use only
 * noticeId, so lists and sets treat two copies of a notice as one even when title, read state or
 * selection differ.
 */
package com.selnerel.platform.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A notice for one user (token holds the user's id), kept in the NoticeBean table. */
@Entity
public class NoticeBean {
    @PrimaryKey
    private long noticeId;
    private String title, content, token, type;
    private long noticeTime;
    @ColumnInfo(name = "create_time")
    private long createTime;
    /**
     * select is stored as a column like the others, since no field is marked to be ignored.
     */
    private boolean select, isRead;

    public long getNoticeId() { return noticeId; }
    public void setNoticeId(long noticeId) { this.noticeId = noticeId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public long getNoticeTime() { return noticeTime; }
    public void setNoticeTime(long noticeTime) { this.noticeTime = noticeTime; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
    public boolean isRead() { return isRead; }
    public void setRead(boolean read) { isRead = read; }

    /** The same notice is the same noticeId, so a notice is stored once. */
    @Override
    public boolean equals(Object o) { return o instanceof NoticeBean && ((NoticeBean) o).noticeId == noticeId; }

    @Override
    public int hashCode() { return Long.hashCode(noticeId); }
}
