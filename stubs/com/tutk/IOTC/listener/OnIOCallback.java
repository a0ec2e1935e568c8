// Stand-in for the TUTK IOTC camera SDK: IO control data received from a Camera.
package com.tutk.IOTC.listener;

import com.tutk.IOTC.Camera;

public interface OnIOCallback {
    void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data);
}
