package com.selnerel.platform.bean;

import java.io.Serializable;

/** A category of the add-device list. */
public class LeftAddBean implements Serializable {
    public String category;
    public boolean select;
}
