// Stand-in for the TUTK IOTC camera SDK: session and channel state of a Camera.
package com.tutk.IOTC.listener;

import com.tutk.IOTC.Camera;

public interface OnSessionChannelCallback {
    default void receiveSessionInfo(Camera camera, int resultCode) { }
    default void receiveChannelInfo(Camera camera, int avChannel, int resultCode) { }
}
