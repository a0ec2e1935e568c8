/*
 * Carries two AdvertBean values, screen and popup, each read and replaced through its own getter
 * and setter with no checks.
 */
package com.selnerel.platform.bean;

public class DownAdverData {
    private AdvertBean screen;
    private AdvertBean popup;

    public AdvertBean getScreen() {
        return screen;
    }

    public void setScreen(AdvertBean screen) {
        this.screen = screen;
    }

    public AdvertBean getPopup() {
        return popup;
    }

    public void setPopup(AdvertBean popup) {
        this.popup = popup;
    }
}
