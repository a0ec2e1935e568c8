// Stand-in for the TUTK IOTC camera SDK: extra stream events of a Camera.
package com.tutk.IOTC.listener;

import com.tutk.IOTC.Camera;

public interface OnExtraCallback {
    void receiveExtraInfo(Camera camera, int avChannel, int eventType, int recvFrame, int dispFrame);
}
