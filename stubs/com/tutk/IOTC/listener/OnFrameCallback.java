// Stand-in for the TUTK IOTC camera SDK: video frames received from a Camera.
package com.tutk.IOTC.listener;

import android.graphics.Bitmap;

import com.tutk.IOTC.Camera;

public interface OnFrameCallback {
    default void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) { }
    default void receiveFrameData(Camera camera, int avChannel, Bitmap bmp, long time) { }
    default void receiveFrameDataTime(long time) { }
    default void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) { }
}
