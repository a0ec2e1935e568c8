// Stand-in for the ByteRTC SDK: video rotations.
package com.ss.bytertc.engine.data;

public enum VideoRotation { VIDEO_ROTATION_90 }
