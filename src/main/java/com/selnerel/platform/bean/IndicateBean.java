/*
 * Holds a target View together with a tip string, an arrow-direction flag and a topShowSkitp flag,
 * all changeable through getters and setters. The three-argument constructor leaves topShowSkitp
 * false, and the four-argument one takes it as a parameter.
 */
package com.selnerel.platform.bean;

import android.view.View;

public class IndicateBean {

    private View view;
    private String tip;
    //上下箭头指向
    private boolean upArrow;

    private boolean topShowSkitp;

    public boolean isTopShowSkitp() {
        return topShowSkitp;
    }

    public void setTopShowSkitp(boolean topShowSkitp) {
        this.topShowSkitp = topShowSkitp;
    }

    public IndicateBean(View view, String tip, boolean upArrow) {
        this.view = view;
        this.tip = tip;
        this.upArrow = upArrow;
        // Set explicitly to false, matching the field default, so a caller that needs it true must
        // use the four-argument constructor or the setter.
        this.topShowSkitp = false;
    }

    public IndicateBean(View view, String tip, boolean upArrow , boolean topShowSkitp ) {
        this.view = view;
        this.tip = tip;
        this.upArrow = upArrow;
        this.topShowSkitp = topShowSkitp;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public boolean isUpArrow() {
        return upArrow;
    }

    public void setUpArrow(boolean upArrow) {
        this.upArrow = upArrow;
    }

}
