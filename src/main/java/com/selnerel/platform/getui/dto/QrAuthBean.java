/*
 * Data holder for a qrTerminalAuthorize request body: the QR token and terminal ID from the sample
 * above, plus a terminal model string the sample does not show, all set and read through plain
 * accessors.
 */
package com.selnerel.platform.getui.dto;

/*
 * {"body":{"qrToken":"一段随机字符串","terminalId":"客户端的id"},"header":{"cmd":"qrTerminalAuthorize","sId":"xxxxx"}}
 * */
public class QrAuthBean {
    private String qrToken;
    private String terminalId;
    private String terminalModel;

    public String getTerminalModel() {
        return terminalModel;
    }

    public void setTerminalModel(String terminalModel) {
        this.terminalModel = terminalModel;
    }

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
