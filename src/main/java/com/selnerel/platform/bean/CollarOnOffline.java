package com.selnerel.platform.bean;

/** A collar gone online or offline (push); no field of it is read. */
public class CollarOnOffline implements java.io.Serializable {
}
