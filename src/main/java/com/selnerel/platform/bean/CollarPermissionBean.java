package com.selnerel.platform.bean;

/** The server's answer to saving a fence; no field of it is read. */
public class CollarPermissionBean implements java.io.Serializable {
}
