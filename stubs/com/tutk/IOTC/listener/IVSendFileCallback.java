// Stand-in for the TUTK IOTC camera SDK: progress of a file sent to a Camera.
package com.tutk.IOTC.listener;

import com.tutk.IOTC.camera.SendFileStatus;

public interface IVSendFileCallback {
    void onAvChannelSendFileStatus(SendFileStatus status, int total, int sendTotal, int progress);
}
