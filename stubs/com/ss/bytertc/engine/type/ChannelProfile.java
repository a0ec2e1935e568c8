// Stand-in for the ByteRTC SDK: room profiles.
package com.ss.bytertc.engine.type;

public enum ChannelProfile { CHANNEL_PROFILE_CHAT_ROOM }
