/*
 * Holds the user's tag list and one flag, with a non-static inner tag type that carries a pick
 * mark for list rows.
 */
package com.selnerel.platform.ptenotes.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's note tags. initNotesTag tells whether the default tags were ever created.
 */
public class NotesTagList implements Serializable {
    private List<PetNotesTag> list;
    /**
     * false by default, so a reply that omits it reads as default tags never created.
     */
    private boolean initNotesTag;

    public List<PetNotesTag> getList() {
        return list;
    }

    public void setList(List<PetNotesTag> list) {
        this.list = list;
    }

    public boolean isInitNotesTag() {
        return initNotesTag;
    }

    public void setInitNotesTag(boolean initNotesTag) {
        this.initNotesTag = initNotesTag;
    }

    /**
     * One tag; isClick marks the row picked in a tag list.
     */
    public class PetNotesTag implements Serializable {
        /**
         * PetNotesTag is an inner, non-static class, so a new one needs an enclosing NotesTagList,
         * as in tags.new PetNotesTag().
         */
        private String tagId;
        private String name;
        /**
         * Starts false; setClick stores the new state and isClick() returns it.
         */
        private boolean isClick;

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

        public boolean isClick() {
            return isClick;
        }

        public void setClick(boolean click) {
            isClick = click;
        }
    }
}
