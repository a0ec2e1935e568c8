/*
 * Public fields only, with no methods and only Java's null and zero defaults.
 */
package com.selnerel.platform.bean;

/**
 * 使用T03能力的Bean
 */
public class T03ABLEBean {
    public String i;
    public String p;
    public int r;
    public String s;
    public String t;
}
