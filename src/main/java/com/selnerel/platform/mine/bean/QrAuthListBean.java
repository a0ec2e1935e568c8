/*
 * Holds one QR-authorised terminal with a plain get/set pair for each of its six fields and no
 * other logic.
 */
package com.selnerel.platform.mine.bean;

import java.io.Serializable;

/**
 * A terminal that logged in by scanning the user's QR code, with the last time it was used
 * (epoch milliseconds).
 */
public class QrAuthListBean implements Serializable {
    /**
     * id and userId are longs that read 0 when absent, while terminalId is a String that reads
     * null, so the two kinds of id need different empty checks.
     */
    private long id;
    private long userId;
    private String terminalId;
    private String terminalModel;
    private String terminalType;
    /**
     * Defaults to 0, which as epoch milliseconds is the epoch itself, so a display has to treat 0
     * as no time instead of formatting it.
     */
    private long nearDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getTerminalModel() {
        return terminalModel;
    }

    public void setTerminalModel(String terminalModel) {
        this.terminalModel = terminalModel;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public long getNearDate() {
        return nearDate;
    }

    public void setNearDate(long nearDate) {
        this.nearDate = nearDate;
    }
}
