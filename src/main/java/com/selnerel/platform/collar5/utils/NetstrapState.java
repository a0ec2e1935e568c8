package com.selnerel.platform.collar5.utils;

/**
 * What a NetstrapTask asks for: handle a packet the device sent, start the firmware transfer,
 * send its next block, or end it.
 */
public enum NetstrapState {
    TO_PROCESS_RX_PACKET, OTA_START, OTA_SEND, OTA_END
}
