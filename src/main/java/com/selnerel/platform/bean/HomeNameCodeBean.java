package com.selnerel.platform.bean;

import java.io.Serializable;

/** A device row in the device picker: name, code, model, chosen or not. */
public class HomeNameCodeBean implements Serializable {
    public String name, code, devModel;
    public boolean isSelect;
}
