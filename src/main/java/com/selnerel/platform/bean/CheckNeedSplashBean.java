package com.selnerel.platform.bean;

import java.io.Serializable;

/** Whether the guide pages still need showing for an app version. */
public class CheckNeedSplashBean implements Serializable {
    public int version;
    public boolean showSplash;

    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public boolean isShowSplash() { return showSplash; }
    public void setShowSplash(boolean showSplash) { this.showSplash = showSplash; }
}
