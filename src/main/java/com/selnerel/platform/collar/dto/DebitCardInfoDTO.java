/*
 * Holds amount, currency, account, terminal, two test switches, two host-and-URL pairs and a sign
 * value as plain serializable properties with no logic between them.
 */
package com.selnerel.platform.collar.dto;

import java.io.Serializable;

public class DebitCardInfoDTO implements Serializable {
    /**
     * Amount is text, so it keeps whatever decimal form the sender used; arithmetic on it needs
     * parsing first, for example new BigDecimal("12.50").
     */
    private String amount;

    private String currency;

    /**
     * Boolean wrapper: null means unset and differs from false, and unboxing a null value in an if
     * test throws NullPointerException; the same holds for testMode.
     */
    private Boolean openTest;

    /**
     * Host and path are kept apart in backHost/backUrl and noticeHost/noticeUrl; this class never
     * joins them, so the caller decides how a full address is formed.
     */
    private String backHost;

    private String noticeHost;

    private String backUrl;

    private String account;

    private Boolean testMode;

    private String terminal;

    private String noticeUrl;

    private String signValue;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Boolean getOpenTest() {
        return openTest;
    }

    public void setOpenTest(Boolean openTest) {
        this.openTest = openTest;
    }

    public String getBackHost() {
        return backHost;
    }

    public void setBackHost(String backHost) {
        this.backHost = backHost;
    }

    public String getNoticeHost() {
        return noticeHost;
    }

    public void setNoticeHost(String noticeHost) {
        this.noticeHost = noticeHost;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Boolean getTestMode() {
        return testMode;
    }

    public void setTestMode(Boolean testMode) {
        this.testMode = testMode;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public String getSignValue() {
        return signValue;
    }

    public void setSignValue(String signValue) {
        this.signValue = signValue;
    }
}
