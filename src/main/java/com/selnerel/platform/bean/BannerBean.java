package com.selnerel.platform.bean;

import java.io.Serializable;

/** A banner of the home screen, with where tapping it leads. */
public class BannerBean implements Serializable {
    public String id, linkUrl, linkId, appChannel, sharePictureUrl;
}
