// Stand-in for the ByteRTC SDK: a user in a room.
package com.ss.bytertc.engine;

public class UserInfo {
    private final String uid;
    public final String extraInfo;

    public UserInfo(String uid, String extraInfo) { this.uid = uid; this.extraInfo = extraInfo; }

    public String getUid() { return uid; }
}
