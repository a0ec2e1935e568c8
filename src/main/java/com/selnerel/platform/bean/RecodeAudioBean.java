package com.selnerel.platform.bean;

import java.io.Serializable;

/**
 * One recorded feeding audio clip of a feeder; isSelect marks the chosen row, delete the rows marked for removal.
 */
public class RecodeAudioBean implements Serializable {

    private String audioId;
    private String audioName;
    private Boolean delete = false;

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public Boolean getDelete() {
        return delete;
    }

    public void setDelete(Boolean delete) {
        this.delete = delete;
    }

    public boolean isSelect;

}
