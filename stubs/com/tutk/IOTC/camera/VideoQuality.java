// Stand-in for the TUTK IOTC camera SDK: stream quality levels.
package com.tutk.IOTC.camera;

public enum VideoQuality { FHD, HD, SD, SSD, SMOOTH }
