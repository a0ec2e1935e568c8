/*
 * Plain holder of the terminal settings: each field is set and read only through its getter and
 * setter, with no checks, and the class is Serializable so it can travel in a Bundle or Intent.
 */
package com.selnerel.platform.ui.order.bean;

import java.io.Serializable;

/**
 * The card-payment merchant terminal: account, terminal, secure code, callback URL and test mode.
 */
public class TerminalDataDTO implements Serializable {
	private String account;
	
	private String terminal;
	
	private String code;
	
	private String callbackUrl;
	
	/**
	 * Stays false until set, as a boolean field starts false.
	 */
	private boolean testMode;
	
	public String getAccount() {
		return account;
	}
	
	public void setAccount(String account) {
		this.account = account;
	}
	
	public String getTerminal() {
		return terminal;
	}
	
	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}
	
	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public String getCallbackUrl() {
		return callbackUrl;
	}
	
	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}
	
	public boolean isTestMode() {
		return testMode;
	}
	
	public void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}
}
