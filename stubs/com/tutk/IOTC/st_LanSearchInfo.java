// Stand-in for the TUTK IOTC camera SDK: one device found by a LAN search.
package com.tutk.IOTC;

public class st_LanSearchInfo {
    public byte[] UID = new byte[20];
}
