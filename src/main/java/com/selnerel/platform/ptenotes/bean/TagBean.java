package com.selnerel.platform.ptenotes.bean;

/**
 * A tag name sent when the default tags are created.
 */
public class TagBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
