package com.selnerel.platform.bean;

import java.io.Serializable;

/** The collar state the server keeps after an upload. */
public class QueryBean implements Serializable {
    public int battery;
}
