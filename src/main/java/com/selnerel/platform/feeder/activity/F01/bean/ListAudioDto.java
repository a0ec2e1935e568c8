/*
 * Wraps a single list of F01RecodeData entries; the list is stored and returned by reference,
 * without copying.
 */
package com.selnerel.platform.feeder.activity.F01.bean;

import java.util.List;

public class ListAudioDto {
    private List<F01RecodeData> audioMsgList;

    public List<F01RecodeData> getAudioMsgList() {
        return audioMsgList;
    }

    public void setAudioMsgList(List<F01RecodeData> audioMsgList) {
        this.audioMsgList = audioMsgList;
    }
}
