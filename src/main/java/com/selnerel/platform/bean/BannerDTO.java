/*
 * Holds one banner row as seven public strings; only four have getters, so type, appChannel and
 * linkId are read through the fields.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;

/** A banner of the old home screen. */
public class BannerDTO implements Serializable {
    public String id, pictureUrl, linkUrl, sharePictureUrl, appChannel, linkId, type;

    public String getId() { return id; }
    public String getPictureUrl() { return pictureUrl; }
    public String getLinkUrl() { return linkUrl; }
    public String getSharePictureUrl() { return sharePictureUrl; }
}
