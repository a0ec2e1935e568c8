/*
 * Holds three strings from a QR exchange, the terminal ID, the terminal model and the QR token,
 * all null until set.
 */
package com.selnerel.platform.bean;

public class QrAuthBean {
    //终端标识
    private String terminalId;
    //唯一识别 标识符（一次性）
    private String qrToken;
    //终端型号
    private String terminalModel;

    public String getTerminalModel() {
        return terminalModel;
    }

    public void setTerminalModel(String terminalModel) {
        this.terminalModel = terminalModel;
    }

    /**
     * Returns the stored token as is; nothing here clears it after reading, so single use depends
     * on the code that handles it.
     */
    public String getQrToken() {
        return qrToken;
    }

    public void setQrToken(String qrToken) {
        this.qrToken = qrToken;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }
}
