// Stand-in for the TUTK IOTC camera SDK: the native session API; there are no sessions to stop.
package com.tutk.IOTC;

public class IOTCAPIs {
    public static void IOTC_Connect_Stop_BySID(int sessionId) { }
}
