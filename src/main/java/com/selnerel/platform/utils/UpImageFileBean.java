package com.selnerel.platform.utils;

/**
 * Reply to an image upload: where the stored file can be fetched.
 */
public class UpImageFileBean {
    private String httpUrl;

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }
}
