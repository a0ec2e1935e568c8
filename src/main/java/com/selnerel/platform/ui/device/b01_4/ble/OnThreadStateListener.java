/*
 * Listener given a thread's id and name when it starts and ends.
 */
package com.selnerel.platform.ui.device.b01_4.ble;

public interface OnThreadStateListener {
    void onStart(long threadId, String threadName);

    void onEnd(long threadId, String threadName);
}
