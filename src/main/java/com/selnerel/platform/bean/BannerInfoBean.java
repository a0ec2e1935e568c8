package com.selnerel.platform.bean;

import java.io.Serializable;

/** The picture URL of one banner. */
public class BannerInfoBean implements Serializable {
    public String xBannerUrl;

    public BannerInfoBean(String url) { xBannerUrl = url; }
    public String getXBannerUrl() { return xBannerUrl; }
}
