// Stand-in for the TUTK IOTC camera SDK: whether a monitor plays the camera's sound.
package com.tutk.IOTC.player;

public enum AudioListener { MUTE, UNMUTE }
