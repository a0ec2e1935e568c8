/*
 * The callback UdpfinderV2 uses to report a found device. It carries the UID and IP as decoded
 * strings, plus the step mode passed to the finder's constructor.
 */
package com.selnerel.platform.feeder.activity.D806;

public interface UdpSearchReceiveListener {
	public void receiveSearchData(String uid , String ip, int stepMode);
}
