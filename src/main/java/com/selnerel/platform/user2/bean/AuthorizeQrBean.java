/*
 * Holds a QR token string and a URL string as a mutable pair; both start null and are stored
 * unchecked.
 */
package com.selnerel.platform.user2.bean;

public class AuthorizeQrBean {
    private String qrToken;
    private String url;

    public String getQrToken() {
        return qrToken;
    }

    public void setQrToken(String qrToken) {
        this.qrToken = qrToken;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
