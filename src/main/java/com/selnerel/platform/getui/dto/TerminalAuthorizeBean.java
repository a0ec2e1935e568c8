/*
 * Data holder for a terminalAuthorize body as in the sample above: the host user's ID, the ID
 * being authorized, a terminal model and a duration, with plain getters and setters.
 */
package com.selnerel.platform.getui.dto;

/*

{
  "header": {
    "cmd": "terminalAuthorize",
    "ackSn":232
  },
  "body": {
    "userId":"userId", //主机的用户id
    "authorizeId": "sa3471a", //被授权者id
    "terminalModel":12,
    "time":32 //授权时长
  }
}*/
public class TerminalAuthorizeBean {
    private String userId;
    private String authorizeId;
    /**
     * Declared as String while the sample sends the number 12, so code reading it gets text, not
     * an int.
     */
    private String terminalModel;
    private Long time;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAuthorizeId() {
        return authorizeId;
    }

    public void setAuthorizeId(String authorizeId) {
        this.authorizeId = authorizeId;
    }

    public String getTerminalModel() {
        return terminalModel;
    }

    public void setTerminalModel(String terminalModel) {
        this.terminalModel = terminalModel;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
