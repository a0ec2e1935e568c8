package com.selnerel.platform.bean;

import java.io.Serializable;

/** A collar alarm (fence, battery, ...) pushed or made locally; type is the alarm code. */
public class CollarAlarm implements Serializable {
    public String deviceCode;
    public int type;
    public long alarmTime;
    public boolean isPush;
    /** The text the user set for this alarm; empty when the app words it. */
    public String content;

    public void setPush(boolean v) { isPush = v; }
}
