package com.selnerel.platform.bean;

import java.io.Serializable;

/** The cloud-video server a camera uses. */
public class BindServerBean implements Serializable {
    public Server data;

    public static class Server implements Serializable {
        public String get_binding_server;
    }
}
