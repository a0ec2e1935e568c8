package com.selnerel.platform.bean;

import java.io.Serializable;

/** A phone (terminal) that has signed in to the account. */
public class PhoneAccreditBean implements Serializable {
    public String terminalId, terminalModel, terminalType;
    public long time;

    public String getTerminalId() { return terminalId; }
    public String getTerminalModel() { return terminalModel; }
    public String getTerminalType() { return terminalType; }
    public long getTime() { return time; }
}
