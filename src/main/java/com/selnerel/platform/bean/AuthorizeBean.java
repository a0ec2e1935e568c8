package com.selnerel.platform.bean;

/** The server's answer to sharing a device; no field of it is read. */
public class AuthorizeBean implements java.io.Serializable {
}
