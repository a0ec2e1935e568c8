package com.selnerel.platform.blue.dto;

import java.io.Serializable;

/**
 * A tip the server gives for a day's activity.
 */
public class BleTipBean implements Serializable {
    private String type;
    private String title;
    private String content;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
