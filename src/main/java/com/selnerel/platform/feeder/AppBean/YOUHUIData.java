/*
 * Plain holder of name, type, state, url and time strings, with no behaviour.
 */
package com.selnerel.platform.feeder.AppBean;

public class YOUHUIData {
    public String beginTime;
    public String createTime;
    public String endTime;
    public int id;
    public String name;
    public String state;
    public String type;
    public String url;
}
