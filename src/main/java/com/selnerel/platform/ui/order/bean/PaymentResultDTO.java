package com.selnerel.platform.ui.order.bean;

import java.io.Serializable;

/**
 * The server's answer to a payment request: the pay type and the JSON the pay channel needs.
 */
public class PaymentResultDTO implements Serializable {
	private String payType;
	
	private String payData;
	
	public String getPayType() {
		return payType;
	}
	
	public void setPayType(String payType) {
		this.payType = payType;
	}
	
	public String getPayData() {
		return payData;
	}
	
	public void setPayData(String payData) {
		this.payData = payData;
	}
}
