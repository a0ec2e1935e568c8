/*
 * Wraps a list of RecodeAudioBean entries; the list is null until setAudioMsgList is called and is
 * stored by reference.
 */
package com.selnerel.platform.bean;

import java.util.ArrayList;

public class ListAudioBean {
    private ArrayList<RecodeAudioBean> audioMsgList;

    public ArrayList<RecodeAudioBean> getAudioMsgList() {
        return audioMsgList;
    }

    public void setAudioMsgList(ArrayList<RecodeAudioBean> audioMsgList) {
        this.audioMsgList = audioMsgList;
    }
}
