package com.selnerel.platform.mine.bean;

import java.io.Serializable;

/**
 * One event of a QR-authorised terminal: what happened and when (epoch milliseconds).
 */
public class QrAuthentEvent implements Serializable {
    private String content;
    private long time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
