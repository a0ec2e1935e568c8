package com.selnerel.platform.collar.dto;

import java.io.Serializable;

/**
 * A light colour in the picker and whether it is chosen.
 */
public class ColorSelectBean implements Serializable {
    private String color;
    private boolean select;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
