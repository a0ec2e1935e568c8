package com.selnerel.platform.bean;

import java.io.Serializable;

/** The code that signs in to the cloud-video service. */
public class CodeBean implements Serializable {
    public String code;
}
