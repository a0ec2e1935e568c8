package com.selnerel.platform.bean;

import java.io.Serializable;

/** The cloud-video service's answer to adding a camera. */
public class CreateDevBean implements Serializable {
    public Data data;
}
