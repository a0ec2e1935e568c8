package com.selnerel.platform.collar.dto;

import java.io.Serializable;

/**
 * Whether a collar is online: "on" or "off".
 */
public class CollarOnlineDTO implements Serializable {
    private String status;

    public String getStatus() {
        return status;
    }
}
