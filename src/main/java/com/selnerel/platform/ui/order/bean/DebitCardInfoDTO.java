/*
 * Holds the settings for a debit-card payment request as a serializable bean: amount and currency,
 * the return and notice hosts and URLs, merchant account and terminal, two test switches and a
 * signature value, each reached through a plain getter and setter pair.
 */
package com.selnerel.platform.ui.order.bean;

import java.io.Serializable;

public class DebitCardInfoDTO implements Serializable {
	
	/**
	 * The amount is kept as text, so its unit and formatting are set by whoever fills it in.
	 */
	private String amount;
	
	private String currency;
	
	/**
	 * openTest and testMode are Boolean wrappers that stay null until set, so unboxing an unset
	 * value in a condition throws.
	 */
	private Boolean openTest;
	
	private String backHost;
	
	private String noticeHost;
	
	private String backUrl;
	
	private String account;
	
	private Boolean testMode;
	
	private String terminal;
	
	private String noticeUrl;
	
	/**
	 * Public with no getter or setter, so callers read and write it directly.
	 */
	public String billing_state;
	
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
