/*
 * Holds the PayPal checkout parameters of one order as a plain bean with a getter and setter per
 * field; being Serializable, it can travel as one object in an Intent extra or Bundle.
 */
package com.selnerel.platform.selfview.web;

import java.io.Serializable;

/**
 * The PayPal checkout data the server returns for an order: amount, currency, client and pay
 * ids, test mode, the device, the package name and how long it runs.
 */
public class PaypalInfoDTO implements Serializable {
	/**
	 * The amount stays text; nothing here parses or checks it.
	 */
	private String amount;
	
	private String currency;
	
	private String clientId;
	
	private String payId;
	
	/**
	 * Boxed, so an unset value is null rather than false, and unboxing that null throws.
	 */
	private Boolean openTest;
	
	private String deviceCode;
	
	private String packageName;
	
	/**
	 * Primitive, so an absent value reads as 0.
	 */
	private int duetime;
	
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
	
	public String getClientId() {
		return clientId;
	}
	
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	
	public String getPayId() {
		return payId;
	}
	
	public void setPayId(String payId) {
		this.payId = payId;
	}
	
	public Boolean getOpenTest() {
		return openTest;
	}
	
	public void setOpenTest(Boolean openTest) {
		this.openTest = openTest;
	}
	
	public String getDeviceCode() {
		return deviceCode;
	}
	
	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public int getDuetime() {
		return duetime;
	}
	
	public void setDuetime(int duetime) {
		this.duetime = duetime;
	}
}
