package com.selnerel.platform.user.dto;

import com.selnerel.platform.bean.AppUpInfoBean;

/**
 * The app version check's answer, as the old screens read it through getters.
 */
public class UpSysDTO extends AppUpInfoBean {

    public int getCurrentVersion() {
        return currentVersion;
    }

    public int getLowestVersion() {
        return lowestVersion;
    }

    public String getDescription() {
        return description;
    }
}
