// Stand-in for the ByteRTC SDK: why a remote video state changed.
package com.ss.bytertc.engine.type;

public enum RemoteVideoStateChangeReason {  }
