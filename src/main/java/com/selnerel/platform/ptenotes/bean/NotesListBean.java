/*
 * Models one page of notes: the outer list and size, and three nested types for a note, its tag
 * and each linked pet. A note keeps its photos, videos and pet links as JSON array text, so
 * callers must parse those strings, while tag and pets arrive as objects. All four types are
 * Serializable, and none holds logic beyond get/set pairs.
 */
package com.selnerel.platform.ptenotes.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of pet notes as the notes list and search replies carry it: the notes, with their tag
 * and linked pets, and the page size.
 */
public class NotesListBean implements Serializable {
    /**
     * null until set, so iterate only after a null check.
     */
    private List<PetNotes> list;
    /**
     * Stored as given, not computed from list, so the two can differ: a last page may hold 3 notes
     * while size says 20.
     */
    private int size;

    public List<PetNotes> getList() {
        return list;
    }

    public void setList(List<PetNotes> list) {
        this.list = list;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * One note. photos and videos are JSON arrays of URLs, petIds a JSON array of pet ids;
     * ifoneyer is set by the list screens on the first note of each year.
     */
    public static class PetNotes implements Serializable {
        /**
         * Ids here are Strings, unlike the long ids of the mine beans.
         */
        private String petNotesId;
        private String title;
        private String content;
        /**
         * A String whose format this class does not fix.
         */
        private String noteDate;
        /**
         * JSON array text such as ["a.jpg","b.jpg"], not a list; parse it before use and treat
         * null as no photos. videos follows the same rule.
         */
        private String photos;
        private String videos;
        /**
         * Repeats, as JSON text, the ids that pets holds as objects; nothing here keeps the two in
         * step.
         */
        private String petIds;
        /**
         * tagId and the tag object are stored separately; nothing in this class keeps
         * tag.getTagId() equal to tagId.
         */
        private String tagId;
        private PetNotesTag tag;
        private List<Pet> pets;
        /**
         * Defaults to false, so every note starts without the year mark until a screen sets it.
         */
        private boolean ifoneyer;

        public String getPetNotesId() {
            return petNotesId;
        }

        public void setPetNotesId(String petNotesId) {
            this.petNotesId = petNotesId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getNoteDate() {
            return noteDate;
        }

        public void setNoteDate(String noteDate) {
            this.noteDate = noteDate;
        }

        public String getPhotos() {
            return photos;
        }

        public void setPhotos(String photos) {
            this.photos = photos;
        }

        public String getVideos() {
            return videos;
        }

        public void setVideos(String videos) {
            this.videos = videos;
        }

        public String getPetIds() {
            return petIds;
        }

        public void setPetIds(String petIds) {
            this.petIds = petIds;
        }

        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public PetNotesTag getTag() {
            return tag;
        }

        public void setTag(PetNotesTag tag) {
            this.tag = tag;
        }

        public List<Pet> getPets() {
            return pets;
        }

        public void setPets(List<Pet> pets) {
            this.pets = pets;
        }

        public boolean getIfoneyer() {
            return ifoneyer;
        }

        public void setIfoneyer(boolean ifoneyer) {
            this.ifoneyer = ifoneyer;
        }
    }

    /**
     * The tag of a note.
     */
    public static class PetNotesTag implements Serializable {
        /**
         * This static PetNotesTag is a different type from NotesTagList.PetNotesTag, which adds
         * isClick; one cannot be used where the other is expected.
         */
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

    /**
     * A pet linked to a note. petType 0 is a dog, else a cat.
     */
    public static class Pet implements Serializable {
        private String petId;
        private String name;
        private String portrait;
        /**
         * Defaults to 0, so under the rule above a pet whose type was never set reads as a dog.
         */
        private int petType;

        public String getPetId() {
            return petId;
        }

        public void setPetId(String petId) {
            this.petId = petId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public int getPetType() {
            return petType;
        }

        public void setPetType(int petType) {
            this.petType = petType;
        }
    }
}
