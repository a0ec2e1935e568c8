/*
 * Single-method callback that is handed two strings and an int port.
 */
package com.selnerel.platform.utils;

public interface UdpSearchReceiveListener {

    void receiveSearchData(final String unPerAddr,final String code,final int port);
}
