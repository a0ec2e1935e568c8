/*
 * Callback interface that receives a byte count, a byte buffer and a source IP string for incoming
 * UDP data.
 */
package com.selnerel.platform.feeder.utils;

public interface UdpReceiveListener {
    void receiveData(int length,byte[] buffer,String rev_ip);
}
