/*
 * Carries one step for NetstrapService's queue; a task built without an address makes the service
 * fall back to OtaService's address.
 */
package com.selnerel.platform.ui.device.collar.update;

import java.util.HashMap;
import java.util.Map;

/** One queued upgrade step, with the collar's address and any data it carries. */
public class NetstrapTask {

    private final NetstrapState state;
    private final String address;
    /**
     * Holds free-form extras by key: TO_PROCESS_RX_PACKET tasks carry their NetstrapPacket under
     * netstrapPacket, and a missing key reads as null.
     */
    private final Map<String, Object> data = new HashMap<>();

    public NetstrapTask(NetstrapState state) {
        this(state, null);
    }

    public NetstrapTask(NetstrapState state, String address) {
        this.state = state;
        this.address = address;
    }

    public NetstrapState getState() {
        return state;
    }

    public String getAddress() {
        return address;
    }

    public void setData(String key, Object value) {
        data.put(key, value);
    }

    public Object getData(String key) {
        return data.get(key);
    }
}
