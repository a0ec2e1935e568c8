/*
 * Mutable serializable row of text, star level and highlight flag, with a getter and setter for
 * each field.
 */
package com.selnerel.platform.collar.dto;

import java.io.Serializable;

/**
 * One row of the package description list; isColor 1 marks a highlighted row.
 */
public class Payment implements Serializable {
    private String title;
    private String content;
    /**
     * Plain int with no range check, so whatever value is set is shown.
     */
    private int star;
    /**
     * An int rather than a boolean, so any value other than the highlight value counts as a plain
     * row.
     */
    private int isColor;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getIsColor() {
        return isColor;
    }

    public void setIsColor(int isColor) {
        this.isColor = isColor;
    }
}
