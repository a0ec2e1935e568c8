/*
 * Room entity for the announcementMsg table. Room reads and writes the private fields through
 * their getter and setter pairs, and the public type field directly.
 */
package com.selnerel.platform.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A server announcement, kept in the announcementMsg table. */
@Entity(tableName = "announcementMsg")
public class AnnouncementBean {
    /**
     * With autoGenerate, a row inserted with id 0 gets a new id from Room.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long createTime, publishDate, expiredDate;
    private String title, content, lang;
    private boolean isEnable;
    /**
     * Public with no accessors, so Room and callers use the field itself.
     */
    public int type;
    /**
     * The column name is set explicitly, so the stored column is "select" whatever the field is
     * named.
     */
    @ColumnInfo(name = "select")
    private boolean select;
    private boolean isRead;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getPublishDate() { return publishDate; }
    public void setPublishDate(long publishDate) { this.publishDate = publishDate; }
    public long getExpiredDate() { return expiredDate; }
    public void setExpiredDate(long expiredDate) { this.expiredDate = expiredDate; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getLang() { return lang; }
    public void setLang(String lang) { this.lang = lang; }
    public boolean isEnable() { return isEnable; }
    public void setEnable(boolean enable) { isEnable = enable; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
    public boolean isRead() { return isRead; }
    public void setRead(boolean read) { isRead = read; }
}
