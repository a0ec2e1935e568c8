package com.selnerel.platform.universal.esptouch;

import java.net.InetAddress;

/**
 * Outcome of one EspTouch attempt, identifying the device by BSSID and address.
 */
public interface IEsptouchResult {
    // method for getting the result of EspTouch task
    // test if the task is suc
    boolean isSuc();

    // test if the task is cancelled
    boolean isCancelled();

    // get the BSSID of ESP device
    String getBssid();

    // get the InetAddress of ESP device
    InetAddress getInetAddress();
}
