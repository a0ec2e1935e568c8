package com.selnerel.platform.bean;

import java.io.Serializable;

/** The kind (cmd) of a push message. */
public class GTMessageHeader implements Serializable {
    public String cmd;

    public String getCmd() { return cmd; }
}
