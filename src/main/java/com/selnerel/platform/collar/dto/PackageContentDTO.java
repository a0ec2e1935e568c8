package com.selnerel.platform.collar.dto;

import java.io.Serializable;

/**
 * One line of a package's description: title, text and star level.
 */
public class PackageContentDTO implements Serializable {
    private String title;
    private String content;
    private int star;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getStar() {
        return star;
    }
}
