/*
 * Groups a code, a device detail record and an online flag in public fields.
 */
package com.selnerel.platform.feeder.activity.F01.bean;

public class F11OnBean {
    public String mcode;
    public F01DetailsBean inforDTO;
    public boolean ifonline;

}
