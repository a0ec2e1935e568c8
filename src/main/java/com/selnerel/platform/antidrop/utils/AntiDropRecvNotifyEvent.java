/*
 * Pairs an address string with a data string as a plain value object with public, mutable fields.
 */
package com.selnerel.platform.antidrop.utils;

public class AntiDropRecvNotifyEvent {

	public String address;
	public String data;

	public AntiDropRecvNotifyEvent(String address, String data) {
		this.address = address;
		this.data = data;
	}
}
