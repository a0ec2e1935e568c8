package com.selnerel.platform.bean;

import java.io.Serializable;
import java.util.List;

/** A page of a collar's alarm history. */
public class AlertRecode implements Serializable {
    public List<ListBean> list;

    public static class ListBean implements Serializable {
        public int type;
        public long alarmTime;
    }
}
