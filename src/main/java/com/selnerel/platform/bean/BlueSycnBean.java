/*
 * Holds a key string and a value string, with no accessors.
 */
package com.selnerel.platform.bean;

public class BlueSycnBean{

    private String key;
    private String value;

}
