package com.selnerel.platform.ui.order.bean;

import java.io.Serializable;

/**
 * The device an H5 page asks to unbind.
 */
public class UnbindData implements Serializable {
	private String deviceCode;
	
	public String getDeviceCode() {
		return deviceCode;
	}
	
	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}
}
