/*
 * Bundles a MainPointDto, a CurActivityDto, a GoodsDto and a list of PackageContentDTO entries
 * into one serializable object, each held by reference and exposed through plain accessors.
 */
package com.selnerel.platform.collar.dto;

import java.io.Serializable;
import java.util.List;

public class CurPacDetailBean implements Serializable {
    private MainPointDto mainPoint;
    private CurActivityDto curActivity;
    private GoodsDto goods;
    /**
     * Separate from GoodsDto's own packageContent list; nothing here keeps the two in step. Java
     * serialization of this object also writes each non-null field, so those field types must be
     * Serializable too.
     */
    private List<PackageContentDTO> packageContent;

    public List<PackageContentDTO> getPackageContent() {
        return packageContent;
    }

    public void setPackageContent(List<PackageContentDTO> packageContent) {
        this.packageContent = packageContent;
    }

    public GoodsDto getGoods() {
        return goods;
    }

    public void setGoods(GoodsDto goods) {
        this.goods = goods;
    }

    public CurActivityDto getCurActivity() {
        return curActivity;
    }

    public void setCurActivity(CurActivityDto curActivity) {
        this.curActivity = curActivity;
    }


    public MainPointDto getMainPoint() {
        return mainPoint;
    }

    public void setMainPoint(MainPointDto mainPoint) {
        this.mainPoint = mainPoint;
    }
}
