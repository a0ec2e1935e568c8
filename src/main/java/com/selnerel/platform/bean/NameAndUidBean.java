/*
 * Pairs a user ID with a device name as two public string fields, both null until assigned.
 */
package com.selnerel.platform.bean;

public class NameAndUidBean {
    public String userID;
    public String deviceName;
}
