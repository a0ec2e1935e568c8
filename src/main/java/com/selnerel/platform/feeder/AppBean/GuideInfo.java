/*
 * Holds the title, body text and three int values for one guide entry. Each accessor pair reads or
 * writes its field with no checks, and the class is Serializable so an entry can be passed whole.
 */
package com.selnerel.platform.feeder.AppBean;

import java.io.Serializable;

public class GuideInfo implements Serializable {
    /**
     * The three int fields stay 0 until set; this class never validates or resolves them.
     */
    private int firstImageGifRes;
    private int gifRes;
    private int textColorRes;
    private String textContent;
    private String textTitle;

    public String getTextTitle() {
        return this.textTitle;
    }

    public void setTextTitle(String textTitle) {
        this.textTitle = textTitle;
    }

    public int getFirstImageGifRes() {
        return this.firstImageGifRes;
    }

    public void setFirstImageGifRes(int firstImageGifRes) {
        this.firstImageGifRes = firstImageGifRes;
    }

    public int getGifRes() {
        return this.gifRes;
    }

    public void setGifRes(int gifRes) {
        this.gifRes = gifRes;
    }

    public String getTextContent() {
        return this.textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public int getTextColorRes() {
        return this.textColorRes;
    }

    public void setTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
    }
}
