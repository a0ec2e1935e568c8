package com.selnerel.platform.bean.event_bus;

/** A collar's lights switched on or off (push); no field of it is read. */
public class PushLedDTO implements java.io.Serializable {
}
