/*
 * Holds one guide step: the on-screen view to highlight, the tip text, whether the arrow points
 * up, and a topShowSkitp flag. The two guide dialogs read getView, getTip and isUpArrow from it.
 */
package com.selnerel.platform.selfview.indicate;

import android.view.View;

public class IndicateBean {
    private View view;
    private String tip;
    private boolean upArrow;//True = 上箭头,False = 下箭头
    private boolean topShowSkitp;


    /**
     * This constructor sets topShowSkitp to false; the four-argument one sets it from isTopShow.
     */
    public IndicateBean(View id, String tip, boolean upArrow){
        this.view = id;
        this.tip = tip;
        this.upArrow = upArrow;
        topShowSkitp = false;
    }

    public IndicateBean(View id, String tip, boolean upArrow,boolean isTopShow){
        this.view = id;
        this.tip = tip;
        this.upArrow = upArrow;
        this.topShowSkitp = isTopShow;
    }

    public boolean isTopShowSkitp() {
        return topShowSkitp;
    }

    public void setTopShowSkitp(boolean topShowSkitp) {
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
