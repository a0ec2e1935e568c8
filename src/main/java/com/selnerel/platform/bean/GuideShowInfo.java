/*
 * Holds one guide page with full getters and setters; gifRes is an int identifier for the
 * animation, 0 when unset.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;

/** One page of a how-to guide: title, text and animation. */
public class GuideShowInfo implements Serializable {
    public String textTitle, textContent;
    public int gifRes;

    public String getTextTitle() { return textTitle; }
    public void setTextTitle(String textTitle) { this.textTitle = textTitle; }
    public String getTextContent() { return textContent; }
    public void setTextContent(String textContent) { this.textContent = textContent; }
    public int getGifRes() { return gifRes; }
    public void setGifRes(int gifRes) { this.gifRes = gifRes; }
}
