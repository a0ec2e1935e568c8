package com.selnerel.platform.ui.device.collar.update;

/**
 * The steps of a collar firmware upgrade over BLE: start, send the next block, end, and handle a
 * packet the collar sent.
 */
public enum NetstrapState {
    TO_PROCESS_RX_PACKET, OTA_START, OTA_SEND, OTA_END
}
