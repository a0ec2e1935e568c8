// Stand-in for the ByteRTC SDK: why a stream was unpublished.
package com.ss.bytertc.engine.type;

public enum StreamRemoveReason {  }
