package com.selnerel.platform.ui.device.collar.ble;

/** A collar's BLE reply (its address and data) under the name the current BLE code gives it. */
public class BleNomalBean extends com.selnerel.platform.collar5.bean.BleNomalBean {
}
