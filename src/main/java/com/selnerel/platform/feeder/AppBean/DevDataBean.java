/*
 * Serializable holder pairing a series string with a list of AppDevBean entries. It is filled
 * either by the two-argument constructor or by the no-argument one plus setters. The list is
 * stored as given, not copied.
 */
package com.selnerel.platform.feeder.AppBean;

import com.selnerel.platform.bean.AppDevBean;

import java.io.Serializable;
import java.util.List;

/**
 *
 * * 获取到的数据bean
 */
public class DevDataBean implements Serializable{
    private String series;
    private List<AppDevBean> appDevList;

    public DevDataBean(String series, List<AppDevBean> appDevList) {
        this.series = series;
        this.appDevList = appDevList;
    }
    public DevDataBean() { }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public List<AppDevBean> getAppDevList() {
        return appDevList;
    }

    public void setAppDevList(List<AppDevBean> appDevList) {
        this.appDevList = appDevList;
    }
}
