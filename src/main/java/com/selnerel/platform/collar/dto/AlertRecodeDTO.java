package com.selnerel.platform.collar.dto;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a collar's alert records.
 */
public class AlertRecodeDTO implements Serializable {
    private List<ListBean> list;

    /**
     * One alert: its type code, when it was raised (ms) and the pet it concerns.
     */
    public static class ListBean implements Serializable {
        private int type;
        private long alarmTime;
        private long createTime;
        private String petName;
        private int petType;
        private String petPortrait;

        public int getType() {
            return type;
        }

        public long getAlarmTime() {
            return alarmTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getPetName() {
            return petName;
        }

        public int getPetType() {
            return petType;
        }

        public String getPetPortrait() {
            return petPortrait;
        }
    }

    public List<ListBean> getList() {
        return list;
    }
}
