package com.selnerel.platform.ui.order.bean;

import java.io.Serializable;

/**
 * A C5 collar order's price (in cents) and currency.
 */
public class PayC5DTO implements Serializable {
	private long price;
	
	private String currency;
	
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
}
