// Stand-in for the TUTK IOTC camera SDK: whether a monitor sends the phone's microphone.
package com.tutk.IOTC.player;

public enum AudioTalker { TALK, UNTALK }
