package com.selnerel.platform.bean;

/** The server asking the app for its position (push); no field of it is read. */
public class CollarUpLoc implements java.io.Serializable {
}
