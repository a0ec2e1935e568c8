/*
 * Pairs a MAC string with a boolean ifring flag, both as public fields.
 */
package com.selnerel.platform.antidrop.bean;

public  class ShengyingBean {
    public String mac;
    public boolean ifring;

}
