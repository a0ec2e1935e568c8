package com.selnerel.platform.healthalert.bean;

/**
 * A health reminder theme from the server's title list.
 */
public class ThemeBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
