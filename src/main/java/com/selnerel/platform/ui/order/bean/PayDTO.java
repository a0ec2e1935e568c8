package com.selnerel.platform.ui.order.bean;

import java.io.Serializable;

/**
 * An order's price (in cents) and currency.
 */
public class PayDTO implements Serializable {
	private long price;
	
	private String currency;
	
	// the pay channels offered for the order (alipay, wechatpay, qianhai, paypal, garnodex)
	private String[] payTypes;
	
	public long getPrice() {
		return price;
	}
	
	public void setPrice(long price) {
		this.price = price;
	}
	
	public String getCurrency() {
		return currency;
	}
	
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	
	public String[] getPayTypes() {
		return payTypes;
	}
}
