/*
 * Single-method callback that is handed an int type, a byte array and a string.
 */
package com.selnerel.platform.utils;

public interface UdpReceiveListener {

    void receiveData(final int type, final byte[] code,final String unPerAddr);
}
