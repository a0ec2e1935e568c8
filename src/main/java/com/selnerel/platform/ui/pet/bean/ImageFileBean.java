/*
 * Serializable holder for an image's name, file path and checked state.
 */
package com.selnerel.platform.ui.pet.bean;

import java.io.Serializable;

public class ImageFileBean implements Serializable {
    public String name;
    public String path;
    public boolean isChecked;
}
