/*
 * Groups seven private string fields describing one note: tag, date, title, content, pet, photos
 * and videos.
 */
package com.selnerel.platform.ptenotes.bean;

public class NotesAdd {

    private String tagId;
    private String noteDate;
    private String title;
    private String content;
    private String petId;
    private String photos;
    private String videos;

}
