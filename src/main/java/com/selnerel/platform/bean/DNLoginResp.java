package com.selnerel.platform.bean;

/** The server's answer to sending a code; no field of it is read. */
public class DNLoginResp implements java.io.Serializable {
}
