/*
 * Holds only the id and name of a tag, each with one get/set pair; the id is a String.
 */
package com.selnerel.platform.ptenotes.bean;

/**
 * The tag the server returns after adding one.
 */
public class NotesTagBean {
    private String tagId;
    private String name;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
