// Stand-in for the ByteRTC SDK: stream indexes.
package com.ss.bytertc.engine.data;

public enum StreamIndex { STREAM_INDEX_MAIN }
