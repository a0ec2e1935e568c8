/*
 * Pairs one AVIOCTRLDEFs.SSoundInfo with a selection flag. The flag starts false and the sound
 * info starts null until their setters are called.
 */
package com.selnerel.platform.plan.bean;

import com.tutk.IOTC.AVIOCTRLDEFs;

public class RecordSelectBean {
    private boolean isSelect;
    private AVIOCTRLDEFs.SSoundInfo sSoundInfo;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public AVIOCTRLDEFs.SSoundInfo getsSoundInfo() {
        return sSoundInfo;
    }

    public void setsSoundInfo(AVIOCTRLDEFs.SSoundInfo sSoundInfo) {
        this.sSoundInfo = sSoundInfo;
    }
}
