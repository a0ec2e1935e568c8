package com.selnerel.platform.bean;

import java.io.Serializable;

/** The token and server a new feeder is configured with. */
public class FeederBindInforBean implements Serializable {
    public String token, deviceCode;
    public ServerBean server;
}
