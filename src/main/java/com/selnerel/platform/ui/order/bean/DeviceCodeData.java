package com.selnerel.platform.ui.order.bean;

import java.io.Serializable;

/**
 * A device code sent by an H5 page.
 */
public class DeviceCodeData implements Serializable {
	private String deviceCode;
	
	public String getDeviceCode() {
		return deviceCode;
	}
	
	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}
}
