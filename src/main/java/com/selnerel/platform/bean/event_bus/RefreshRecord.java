package com.selnerel.platform.bean.event_bus;

import java.io.Serializable;

/** Tells the walk list that a recorded walk was renamed (EventBus). */
public class RefreshRecord implements Serializable {
    public int id;
    public String name;

    public RefreshRecord(int id) { this.id = id; }
}
