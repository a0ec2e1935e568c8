// Stand-in for the TUTK IOTC camera SDK: file transfer states.
package com.tutk.IOTC.camera;

public enum SendFileStatus { RDSENDER_STATE_START, RDSENDER_STATE_STOP }
