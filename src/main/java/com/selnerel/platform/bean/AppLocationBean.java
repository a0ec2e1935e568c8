package com.selnerel.platform.bean;

import java.io.Serializable;

/** The position the server guesses from the phone's IP address. */
public class AppLocationBean implements Serializable {
    public String lat, lon;

    public String getLat() { return lat; }
    public String getLon() { return lon; }
}
