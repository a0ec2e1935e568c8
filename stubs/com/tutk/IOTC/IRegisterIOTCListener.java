// Stand-in for the TUTK IOTC camera SDK: the listener of a Camera's session, channel, frame and IO events.
package com.tutk.IOTC;

import android.graphics.Bitmap;

public interface IRegisterIOTCListener {
    default void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) { }
    default void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) { }
    default void receiveSessionInfo(Camera camera, int resultCode) { }
    default void receiveChannelInfo(Camera camera, int avChannel, int resultCode) { }
    default void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) { }
    default void receiveExtraInfo(Camera camera, int avChannel, int eventType, int recvFrame, int dispFrame) { }
}
