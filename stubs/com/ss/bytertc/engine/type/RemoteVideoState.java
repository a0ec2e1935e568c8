// Stand-in for the ByteRTC SDK: states of a remote video stream.
package com.ss.bytertc.engine.type;

public enum RemoteVideoState { REMOTE_VIDEO_STATE_FROZEN, REMOTE_VIDEO_STATE_FAILED }
