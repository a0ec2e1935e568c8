package com.selnerel.platform.bean;

import java.io.Serializable;

/** One filter change of a water fountain. */
public class FilterRecodeBean implements Serializable {
    public String time;

    public String getTime() { return time; }
}
