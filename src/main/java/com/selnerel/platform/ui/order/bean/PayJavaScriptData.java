package com.selnerel.platform.ui.order.bean;

import java.io.Serializable;

/**
 * What an H5 page hands over to pay an order: the order, its description, the pay type,
 * the device, whether it is free, and the billing region; sysPayCode is the order code the
 * server gives an unpaid order.
 */
public class PayJavaScriptData implements Serializable {
	public String billing_country;
	
	public String billing_state;
	
	public String sysPayCode;
	
	private String orderId;
	
	private String description;
	
	private String payType;
	
	private String deviceCode;
	
	private boolean free;
	
	public String getOrderId() {
		return orderId;
	}
	
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getPayType() {
		return payType;
	}
	
	public void setPayType(String payType) {
		this.payType = payType;
	}
	
	public String getDeviceCode() {
		return deviceCode;
	}
	
	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}
	
	public boolean isFree() {
		return free;
	}
	
	public void setFree(boolean free) {
		this.free = free;
	}
}
